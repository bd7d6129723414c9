/*
 * Receives the results the WeChat app sends back, passing each intent to the application's shared
 * IWXAPI, which then calls onReq or onResp on this activity.
 */
package com.yxxinglin.xzid778856.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririvik.baselibrary.utils.LogUtil;
import com.drarotro.awgame.GameApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns here; SendAuth's code goes on, as WECHAT_CODE, to the activity that the request's
 * state names.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused for a new result.
        setIntent(intent);
        GameApplication.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login response is forwarded; failures, cancels and other response
        // types just close this screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            try {
                // state is taken as a simple class name in com.drarotro.awgame.activity: a state
                // of Foo starts com.drarotro.awgame.activity.Foo.
                Class<?> target = Class.forName("com.drarotro.awgame.activity." + authResp.state);
                startActivity(new Intent(this, target).putExtra("WECHAT_CODE", authResp.code));
            } catch (ClassNotFoundException e) {
                LogUtil.e("WXEntryActivity: unknown state " + authResp.state);
            }
        }
        // Finishing in every case keeps this pass-through screen from staying on the back stack.
        finish();
    }
}
