/*
 * Calls GameActivity's `android` bridge directly, as page script would. Effects are checked
 * through Robolectric: toasts, clipboard, shared preferences, started intents, permission dialogs,
 * files and MediaStore rows. toast() and started() run the main looper first, because some calls
 * finish their work there. started() also removes the intent it returns, so each intent can be
 * checked once.
 */
package com.drarotro.awgame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarotro.awgame.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.bririvik.baselibrary.ScreenshotPaths;
import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The page's `android` object, called as page script calls it. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptObjectTest {
    private Application app;
    private GameActivity game;
    private JavaScriptObject bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        bridge = TestSupport.bridge(game);
    }

    private String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent started() {
        idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void gettersGiveTheAppsAndChannelsValues() {
        // Each getter is called with an empty argument, as the page does. The uid, suid, key,
        // package name and version are the app's configured values, and the game and device ids
        // come from SystemInfo.
        assertEquals("1001", bridge.getUid(""));
        assertEquals("2002", bridge.getSuid(""));
        assertEquals("YOUR_APP_KEY", bridge.getAppKey(""));
        assertEquals(SystemInfo.getInstance().gameID, bridge.getGameId(""));
        assertEquals(SystemInfo.getInstance().deviceID, bridge.getDeviceId(""));
        assertEquals("com.yxxinglin.xzid778856", bridge.getPackageName(""));
        assertEquals("1.0", bridge.getVersionName(""));
    }

    @Test
    public void dataIsKeptInTheAppsPreferences() {
        bridge.setData("level", "7");
        assertEquals("7", bridge.getData("level"));
        assertEquals("7", app.getSharedPreferences("game_data", Context.MODE_PRIVATE).getString("level", null));
        // A key that was never set reads back as an empty string, not null.
        assertEquals("", bridge.getData("missing"));
    }

    @Test
    public void actionsToastCopyAndOpenTheBrowser() {
        bridge.showToast("hello");
        assertEquals("hello", toast());
        bridge.copyText("code-42");
        assertEquals("内容复制成功", toast());
        assertEquals("code-42", TestSupport.clipboard());
        bridge.openSystemWebView("https://example.org/help");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
    }

    @Test
    public void callPhoneDialsOnceAllowed() {
        bridge.callPhone("10086");
        idle();
        // Both requested permissions are refused, so the explanation dialog appears, and its
        // negative button gives the failure toast.
        TestSupport.answerPermissions(game, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("拨打电话权限申请失败", toast());

        // With CALL_PHONE and WRITE_EXTERNAL_STORAGE granted, no request is made and the dialer
        // opens at once with a tel: URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.callPhone("10086");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void openQqAndWechatNeedTheirApps() {
        bridge.openQQ("12345");
        assertEquals("未检测到本机安装手机QQ", toast());
        bridge.openWechat("gh_box");
        assertEquals("未检测到本机安装手机微信", toast());

        TestSupport.install("com.tencent.mobileqq");
        TestSupport.install("com.tencent.mm");
        bridge.openQQ("12345");
        // The two numbers lead to different schemes: "12345" opens a mqqwpa chat of type wpa, and
        // "4008001234" opens a mqqapi chat of type crm.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", started().getDataString());
        bridge.openQQ("4008001234");
        assertEquals("mqqapi://im/chat?chat_type=crm&uin=4008001234", started().getDataString());
        bridge.openWechat("gh_box");
        // openWechat reports that it copied the account name, then launches WeChat.
        assertEquals("微信公众号已复制到粘贴板,请添加关注", toast());
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
    }

    /** Native graphics: adding the PNG to the gallery decodes it, as on a device; the gallery keeps a row for it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotSavesAPngOrSaysItFailed() throws Exception {
        File dir = new File(ScreenshotPaths.SCREENSHOT_DIR);
        java.io.FilenameFilter png = (d, name) -> name.endsWith(".png");
        // PNGs already in the folder are noted first, so the new one can be picked out by
        // difference.
        List<File> before = dir.exists() ? Arrays.asList(dir.listFiles(png)) : Collections.emptyList();
        bridge.startScreenShot("");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已将账号密码截图保存至相册", ShadowToast.getTextOfLatestToast());
        List<File> after = new ArrayList<>(Arrays.asList(dir.listFiles(png)));
        assertEquals(before.size() + 1, after.size());
        after.removeAll(before);
        File saved = after.get(0);
        // The saved file must also appear in MediaStore, with its file name as TITLE.
        try (android.database.Cursor rows = game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.TITLE + " = ?", new String[] {saved.getName()}, null)) {
            assertEquals(1, rows.getCount());
        }

        // Reset so the wait below sees only the toast from the second screenshot.
        ShadowToast.reset();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        // A plain file now sits where the screenshot folder belongs, so saving must fail and give
        // the failure toast; finally removes that file.
        assertTrue(dir.createNewFile());
        try {
            bridge.startScreenShot("");
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("很抱歉，截图保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            dir.delete();
        }
    }

    @Test
    public void closeViewClosesThePayDialogWhosePageAsked() {
        com.drarotro.awgame.view.WebPayDialog dialog = new com.drarotro.awgame.view.WebPayDialog(game, "https://wx.tenpay.com/pay?id=1");
        dialog.show();
        // The pay dialog has its own X5 web view with its own `android` object. closeView from
        // that object closes the dialog only and leaves the activity open.
        com.tencent.smtt.sdk.WebView x5 = dialog.findViewById(com.yxxinglin.xzid778856.R.id.webView);
        ((JavaScriptObject) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android")).closeView("");
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
