/*
 * Handles the WeChat bind reply from SdkApiClient.bindWechat by telling the user the binding
 * worked and recording it.
 */
package com.drarotro.awgame.api;

import android.app.Activity;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.request.ProgressDialogCallback;
import com.bririvik.baselibrary.utils.SPDataUtils;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.drarotro.awgame.model.SystemInfo;

final class WxBindCallback extends ProgressDialogCallback<String> {
    private SdkApiClient api;

    WxBindCallback(SdkApiClient api, Activity activity) {
        super(activity);
        this.api = api;
    }

    @Override
    public final void onResult(R<String> result) {
        ShowMessageUtils.show(activity, "绑定成功");
        // Stores "1" with the current userID as the key; JavaScriptObject.wechatBind sets that
        // userID before the bind starts. An error goes to the base class and stores nothing.
        SPDataUtils.getInstance().savaString(SystemInfo.getInstance().userID, "1");
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
    }
}
