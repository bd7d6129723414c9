/*
 * On start, registers the WeChat API, creates the QQ Tencent instance and starts PreLoadX5Service.
 * It keeps both SDK handles for activities such as WXEntryActivity, which reach them through
 * getInstance.
 */
package com.drarotro.awgame;

import android.content.Intent;

import com.bririvik.baselibrary.BaseApplication;
import com.drarotro.awgame.service.PreLoadX5Service;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class GameApplication extends BaseApplication {

    private IWXAPI wxApi;
    private Tencent tencent;

    @Override
    public void onCreate() {
        // Must run first: it stores the instance that getInstance casts, and that cast holds only
        // while this class is the running application.
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        startService(new Intent(this, PreLoadX5Service.class));
    }

    public static GameApplication getInstance() {
        return (GameApplication) BaseApplication.getInstance();
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
