/*
 * Covers WeChat and QQ sign-in started from the page's bridge on one GameActivity. Its controller
 * is kept so later intents can be fed back to the same instance. WeChat's answer is replayed
 * through WXEntryActivity, and whatever that starts is handed to the game activity with newIntent.
 * QQ's answer comes back as an activity result on the intent the activity started for result.
 * Network steps are awaited with idleUntil against what SdkServer recorded.
 */
package com.drarotro.awgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.drarotro.awgame.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bririvik.baselibrary.utils.SPDataUtils;
import com.drarotro.awgame.activity.GameActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yxxinglin.xzid778856.R;
import com.yxxinglin.xzid778856.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    private String loadedUrl() {
        return shadowOf(TestSupport.webViewOf(game)).getLastLoadedUrl();
    }

    /** WeChat answers SendAuth through the entry activity; what it starts reaches the asking activity. */
    private void wechatAnswers(String code) {
        // Taking WeChat's request from the application's queue also removes it. Its state extra is
        // copied into the response, so the answer carries the same state as the request.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = toWeChat.getStringExtra("_wxapi_sendauth_req_state");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // Delivers what the entry activity started to the existing game activity through
        // onNewIntent instead of building a new one.
        controller.newIntent(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void wechatLoginLoadsTheLoginPageWithWeChatsCode() {
        TestSupport.install("com.tencent.mm");
        TestSupport.bridge(game).wechatLogin("");
        // Idling first makes sure the auth request has been started before wechatAnswers reads it.
        idle();
        wechatAnswers("wx-code-1");
        // Only the prefix up to the code and its following & is checked. The loaded URL doubles as
        // the failure message.
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://h5.gamehub.example/sp/wxlogin?package_name=com.yxxinglin.xzid778856&code=wx-code-1&"));
    }

    @Test
    public void wechatBindPostsTheCodeAndStoresTheFlag() throws Exception {
        TestSupport.install("com.tencent.mm");
        TestSupport.bridge(game).wechatBind("user-7");
        idle();
        wechatAnswers("wx-code-2");
        TestSupport.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-code-2", SdkServer.received.get("/sp/wxbind").get("code"));
        // The bind flag is stored under the user id that was passed to wechatBind.
        assertEquals("1", SPDataUtils.getInstance().getString("user-7", ""));
    }

    @Test
    public void wechatLoginNeedsWeChatAndTheSwitch() {
        TestSupport.bridge(game).wechatLogin("");
        idle();
        assertEquals(app.getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());

        // GameConfig.wechatLoginEnabled is static, so finally restores it for the tests that
        // follow.
        GameConfig.wechatLoginEnabled = false;
        try {
            TestSupport.bridge(game).wechatLogin("");
            idle();
            assertEquals("微信登录未启用", ShadowToast.getTextOfLatestToast());
        } finally {
            GameConfig.wechatLoginEnabled = true;
        }
    }

    private void qqAnswers(int resultCode, Intent answer) {
        Intent toQq = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        // receiveResult hands the answer to onActivityResult for that exact request intent.
        shadowOf(game).receiveResult(toQq, resultCode, answer);
        idle();
    }

    @Test
    public void qqLoginExchangesQqsAnswerForATokenAndLoadsTheGame() throws Exception {
        TestSupport.install("com.tencent.mobileqq");
        TestSupport.bridge(game).qqLogin("");
        idle();
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0,\"access_token\":\"qq-tok\"}"));
        // The expected token is "token-" followed by the hex hashCode of the access token QQ
        // returned. The wait ends once the home URL carrying it has been loaded.
        String expected = GameConfig.getHomeUrl() + "?token=token-" + Integer.toHexString("qq-tok".hashCode());
        TestSupport.idleUntil(() -> expected.equals(loadedUrl()));
    }

    @Test
    public void qqLoginShowsMissingQqErrorsAndCancel() {
        TestSupport.bridge(game).qqLogin("");
        idle();
        assertEquals(app.getString(R.string.qq_not_install), ShadowToast.getTextOfLatestToast());

        TestSupport.install("com.tencent.mobileqq");
        TestSupport.bridge(game).qqLogin("");
        idle();
        // An answer with an error code and a message gives the failure toast ending in that
        // message.
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("key_error_code", -6).putExtra("key_error_msg", "授权失败"));
        assertEquals("QQ操作失败: 授权失败", ShadowToast.getTextOfLatestToast());

        TestSupport.bridge(game).qqLogin("");
        idle();
        // A cancelled result with no data gives the cancel toast.
        qqAnswers(Activity.RESULT_CANCELED, null);
        assertEquals("QQ操作已取消", ShadowToast.getTextOfLatestToast());
    }
}
