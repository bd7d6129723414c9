/*
 * Receives the two QbSdk pre-initialization events and only logs them. The first logs the success
 * flag once the view layer is ready. The second logs when core initialization has finished.
 */
package com.drarotro.awgame.service;

import com.bririvik.baselibrary.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * X5预加载
 */
final class X5PreInitCallback implements QbSdk.PreInitCallback {

    private PreLoadX5Service service;

    X5PreInitCallback(PreLoadX5Service service) {
        this.service = service;
    }

    @Override
    public final void onViewInitFinished(boolean success) {
        // 判断是否采用X5内核加载
        LogUtil.e(" onViewInitFinished is ".concat(String.valueOf(success)));
    }

    @Override
    public final void onCoreInitFinished() {
        // x5内核初始化完成
        LogUtil.e("预加载中...onCoreInitFinished");
    }
}
