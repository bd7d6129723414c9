/*
 * Adds WeChat and QQ sign-in to the web view screens. wechatLogin sends an authorization request
 * through the app-wide WeChat API, and the code comes back as a WECHAT_CODE extra in a new intent.
 * wechatLoginHandler then either loads a login page or calls bindWechat, depending on
 * GameConfig.isWechatLogin. QQ login runs through the shared Tencent instance with qqAuthListener,
 * whose results arrive via onActivityResult, and qqLoginHandler forwards a received code to
 * SdkApiClient. Subclasses supply getGameUrl, which loadGameUrl tags with a token.
 */
package com.drarotro.awgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.LogUtil;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.drarotro.awgame.GameApplication;
import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.listener.QqAuthListener;
import com.drarotro.awgame.api.SdkApiClient;
import com.drarotro.awgame.model.SystemInfo;
import com.yxxinglin.xzid778856.R;

public abstract class BaseThirdLoginActivity extends BaseWebViewActivity {

    protected QqAuthListener qqAuthListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate because it needs activity, which BaseActivity sets there.
        qqAuthListener = new QqAuthListener(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the screen.
        setIntent(intent);
        wechatLoginHandler(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqAuthListener != null) {
            // Tencent routes a QQ login or share result to qqAuthListener before the base class
            // looks for the file chooser result.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录
     */
    public void wechatLogin() {
        if (!GameConfig.isWechatLoginEnabled()) {
            ShowMessageUtils.show(context, "微信登录未启用");
            return;
        }
        if (GameDeviceInfo.isAppInstalled(context, "com.tencent.mm")) {
            SendAuth.Req req = new SendAuth.Req();
            // state carries the simple class name of the requesting screen, for example
            // GameActivity or PlayActivity.
            req.scope = "snsapi_userinfo";
            req.state = getClass().getSimpleName();
            GameApplication.getInstance().getWxApi().sendReq(req);
        } else {
            ShowMessageUtils.show(context, R.string.wx_not_install);
        }
    }

    /**
     * 微信登录回调
     *
     * @param intent 要处理的数据
     */
    public void wechatLoginHandler(Intent intent) {
        // Intents without the extra, or with an empty code, are ignored, so ordinary onNewIntent
        // deliveries pass straight through.
        if (intent.hasExtra("WECHAT_CODE")) {
            String wechatCode = intent.getStringExtra("WECHAT_CODE");
            if (!TextUtils.isEmpty(wechatCode)) {
                LogUtil.e("WX_CODE------>received");
                // When the flag is set, the code signs in through a web page. Otherwise it goes to
                // SdkApiClient.bindWechat together with this activity.
                if (GameConfig.isWechatLogin) {
                    String wechatUrl = getWeChatUrl(wechatCode);
                    loadPage(wechatUrl);
                } else {
                    new SdkApiClient().bindWechat(activity, wechatCode);
                }
            }
        }
    }

    /**
     * QQ登录
     */
    public void qqLogin() {
        if (!GameConfig.isQqLoginEnabled()) {
            ShowMessageUtils.show(context, "QQ登录未启用");
            return;
        }
        if (GameDeviceInfo.isAppInstalled(context, "com.tencent.mobileqq")) {
            Tencent mTencent = GameApplication.getInstance().getTencent();
            // Logging out first drops any earlier session held by the shared Tencent instance
            // before a fresh login starts.
            mTencent.logout(activity);
            mTencent.login(activity, "all", qqAuthListener);
        } else {
            ShowMessageUtils.show(context, R.string.qq_not_install);
        }
    }

    /**
     * QQ登录回调
     *
     * @param qqCode 回调的数据
     */
    public void qqLoginHandler(String qqCode) {
        if (!TextUtils.isEmpty(qqCode)) {
            LogUtil.e("QQ_CODE------>received");
            new SdkApiClient().authQq(activity, qqCode);
        }
    }

    public void loadGameUrl(String token) {
        // The token is appended as a token query parameter to the subclass game URL before the
        // page loads.
        String gameUrl = GameConfig.appendUrlParam(getGameUrl(), "token", token);
        loadPage(gameUrl);
    }


    /**
     * 返回带微信登录信息的链接
     *
     * @param wechatCode 微信code
     * @return url
     */
    public static String getWeChatUrl(String wechatCode) {

        // The query starts with ? on package_name and appends each further field with &. For
        // example, package p, code c and uid 5 give ...?package_name=p&code=c&uid=5&suid=... The
        // debug log prints only package, uid and suid, leaving out the code and the key.
        SystemInfo info = SystemInfo.getInstance();

        String packageName = "?package_name=" + info.packageName;
        String code = "&code=" + wechatCode;

        String uid = "&uid=" + info.uid;
        String suid = "&suid=" + info.suid;
        String appid = "&appid=YOUR_WECHAT_APP_ID";
        String appkey = "&appkey=" + info.appKey;

        String url = "https://h5.gamehub.example/sp/wxlogin" + packageName + code + uid + suid + appid + appkey;
        LogUtil.d("wechat----->" + packageName + uid + suid);
        return url;
    }


    public abstract String getGameUrl();
}
