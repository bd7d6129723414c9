/*
 * A service that warms up the Tencent X5 web engine when it is created. It starts the X5
 * environment with an X5PreInitCallback that logs progress. If the core is still not initialized
 * after that, it asks QbSdk to pre-initialize it. onBind returns null, so the service can only be
 * started, not bound.
 */
package com.drarotro.awgame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bririvik.baselibrary.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

public class PreLoadX5Service extends Service {

    private QbSdk.PreInitCallback preInitCallback;

    public PreLoadX5Service() {
        preInitCallback = new X5PreInitCallback(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

        LogUtil.e("预加载中...");

        ///x5内核如果未初始化,就预加载
        if (!QbSdk.isTbsCoreInited()) {
            LogUtil.e("预加载中...preinitX5WebCore");
            // This call passes no callback. Progress is reported only through the callback given
            // to initX5Environment.
            QbSdk.preInit(getApplicationContext(), null);
        }
    }
}
