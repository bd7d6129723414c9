/*
 * Turns the QQ SDK's callbacks into app actions: a successful JSON response is forwarded, while
 * errors and cancels become toasts.
 */
package com.drarotro.awgame.listener;

import android.app.Activity;

import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.drarotro.awgame.activity.BaseThirdLoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录与分享的回调：登录的 access_token 交给 qqLoginHandler
 */
public class QqAuthListener implements IUiListener {

    private Activity activity;

    public QqAuthListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // Any other response, or an activity that isn't a BaseThirdLoginActivity, is dropped
        // silently; optString gives an empty token when access_token is absent.
        if (response instanceof JSONObject && activity instanceof BaseThirdLoginActivity) {
            ((BaseThirdLoginActivity) activity).qqLoginHandler(((JSONObject) response).optString("access_token"));
        }
    }

    @Override
    public void onError(UiError uiError) {
        ShowMessageUtils.show(activity, "QQ操作失败: " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        ShowMessageUtils.show(activity, "QQ操作已取消");
    }
}
