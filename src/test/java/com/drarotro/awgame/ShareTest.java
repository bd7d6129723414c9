/*
 * Exercises the page's share calls on a fresh GameActivity by calling its `android` bridge
 * directly. Results are read from Robolectric's shadows: the latest dialog, toast, clipboard and
 * started intents. share() builds the JSON the page would send and returns the dialog it opens,
 * and click() presses one of its buttons. SdkServer keeps what reaches it under each path, which
 * lets the cache test prove that a second call made no request.
 */
package com.drarotro.awgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarotro.awgame.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.drarotro.awgame.activity.GameActivity;
import com.drarotro.awgame.api.ShareHelper;
import com.drarotro.awgame.model.SystemInfo;
import com.yxxinglin.xzid778856.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The JSON is built by concatenation: `type` picks the share style and `picture` goes into the
     * pic_ulr field as given. Idling lets the dialog be shown before it is read.
     */
    private Dialog share(int type, String picture) {
        TestSupport.bridge(game).shareGamePackage("{\"game_url\":\"https://h5.gamehub.example/g/7\",\"title\":\"T\",\"content\":\"C\",\"pic_ulr\":\""
                + picture + "\",\"type\":" + type + "}");
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        // Every share button must dismiss the dialog, whatever else it goes on to do.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareGameAppAsksTheServerOnceThenUsesTheCache() throws Exception {
        // Clearing the cache forces the first call to ask the server, and the wait ends once its
        // answer has been stored.
        SystemInfo.getInstance().cacheShareInfo = null;
        TestSupport.bridge(game).shareGameApp("");
        TestSupport.idleUntil(() -> SystemInfo.getInstance().cacheShareInfo != null);
        assertEquals(SystemInfo.getInstance().gameName, SystemInfo.getInstance().cacheShareInfo.getTitle());
        click(ShadowDialog.getLatestDialog(), R.id.share_cancel);

        // Drops the record of the first request, so a null afterwards can only mean the second
        // call used the cache.
        SdkServer.received.remove("/sp/share");
        TestSupport.bridge(game).shareGameApp("");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(SdkServer.received.get("/sp/share"));
    }

    @Test
    public void shareGamePackageNeedsReadableJson() {
        TestSupport.bridge(game).shareGamePackage("");
        idle();
        assertEquals("暂时未获取到分享信息", ShadowToast.getTextOfLatestToast());
        // Reset so that the second check cannot pass on the first toast.
        ShadowToast.reset();
        TestSupport.bridge(game).shareGamePackage("{title:");
        idle();
        assertEquals("暂时未获取到分享信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyTakesTheContentOrTheContentAndUrl() {
        click(share(1, ""), R.id.share_copy);
        assertEquals("C", TestSupport.clipboard());
        click(share(2, ""), R.id.share_copy);
        // Type 2 joins the content and the game URL with a blank line between them, while type 1
        // copies the content alone.
        assertEquals("C\n\nhttps://h5.gamehub.example/g/7", TestSupport.clipboard());
        assertEquals("分享链接复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeOneCopiesAndOpensWeChatOrQq() {
        // Only QQ is installed, yet the WeChat button is still expected to start an activity in
        // WeChat's package.
        TestSupport.install("com.tencent.mobileqq");
        click(share(1, ""), R.id.share_wechat);
        assertEquals("C", TestSupport.clipboard());
        assertEquals("com.tencent.mm", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        click(share(1, ""), R.id.share_qq);
        assertEquals("分享链接已复制，即将跳转到 QQ", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mobileqq", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void cardGoesToQqThroughTencent() {
        TestSupport.install("com.tencent.mobileqq");
        click(share(2, ""), R.id.share_qq);
        // Card shares to QQ go out through startActivityForResult, so they sit in the for-result
        // queue, not the plain one.
        Intent toQq = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("https://h5.gamehub.example/g/7", toQq.getStringExtra("targetUrl"));
    }

    @Test
    public void cardGoesToWeChatWithThePictureOrTheLogo() throws Exception {
        TestSupport.install("com.tencent.mm");
        // The picture, then one that fails to load, so the logo stands in.
        for (String picture : new String[]{new File("src/main/res/drawable/game_logo.png").getAbsolutePath(), "/none/pic.png"}) {
            click(share(2, picture), R.id.share_wechat);
            // The WeChat intent is started from the application rather than the activity and can
            // come after the click has been handled, so the test waits on the application's queue.
            TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent toWeChat = shadowOf(app).getNextStartedActivity();
            assertEquals(2, toWeChat.getIntExtra("_wxapi_command_type", 0));
            assertEquals("https://h5.gamehub.example/g/7", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
            byte[] thumb = toWeChat.getByteArrayExtra("_wxobject_thumbdata");
            // Both the real picture and the one that fails to load must give a thumbnail between 1
            // and 32768 bytes.
            assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);
        }
    }

    @Test
    public void shareHelperLogsLongMessagesIn4000CharacterPieces() {
        StringBuilder msg = new StringBuilder();
        // 9000 characters cycling a to z give the pieces 0–4000, 4000–8000 and 8000–9000, so there
        // are three log lines and the last holds 1000 characters.
        for (int i = 0; i < 9000; i++) {
            msg.append((char) ('a' + i % 26));
        }
        new ShareHelper().a("share", msg.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("share");
        assertEquals(3, logs.size());
        assertEquals(msg.substring(4000, 8000), logs.get(1).msg);
        assertEquals(msg.substring(8000), logs.get(2).msg);
    }
}
