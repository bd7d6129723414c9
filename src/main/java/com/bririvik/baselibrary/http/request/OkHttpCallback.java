package com.bririvik.baselibrary.http.request;

import a.ak;
import a.g;

import android.util.Log;

import com.bririvik.baselibrary.BaseApplication;
import com.bririvik.baselibrary.http.ApiException;
import com.bririvik.baselibrary.utils.CheckNetStatueUtil;

import java.io.IOException;

final class OkHttpCallback implements g {
    private HttpClient httpClient;
    private HttpClient.Callback callback;

    OkHttpCallback(HttpClient httpClient, HttpClient.Callback callback) {
        this.httpClient = httpClient;
        this.callback = callback;
    }

    /**
     * Network state is sampled before posting, so ErrorRunnable reports onFailure instead of
     * onError when offline.
     */
    @Override
    public final void a(IOException e) {
        httpClient.networkAvailable = CheckNetStatueUtil.checkNET(BaseApplication.getContext());
        httpClient.mainHandler.post(new ErrorRunnable(httpClient, callback, "操作失败,请稍候重试", e));
    }

    @Override
    public final void a(ak response) {
        try {
            // Any exception in this branch is only printed. Like a false check, it falls through
            // to the -102 error below.
            if (response.c()) {
                Log.i("okhttp", "new headers :: " + response.i().a().c());
                String data = response.g().d();
                httpClient.mainHandler.post(new SuccessRunnable(httpClient, callback, data));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 返回错误信息
        ApiException error = new ApiException(-102, response.d());
        httpClient.networkAvailable = CheckNetStatueUtil.checkNET(BaseApplication.getContext());
        httpClient.mainHandler.post(new ErrorRunnable(httpClient, callback, "操作失败,请稍候重试", error));
    }
}
