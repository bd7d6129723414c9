/*
 * Receives OkHttp's outcome on a background thread and forwards it to the main thread. A
 * successful response body is read here and posted in a SuccessRunnable. Transport failures,
 * non-2xx responses and errors while reading are posted as an ErrorRunnable after
 * HttpClient.networkAvailable is refreshed.
 */
package com.bririvik.baselibrary.http.request;

import android.util.Log;

import com.bririvik.baselibrary.BaseApplication;
import com.bririvik.baselibrary.http.ApiException;
import com.bririvik.baselibrary.utils.CheckNetStatueUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class OkHttpCallback implements Callback {
    private HttpClient httpClient;
    private HttpClient.Callback callback;

    OkHttpCallback(HttpClient httpClient, HttpClient.Callback callback) {
        this.httpClient = httpClient;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Connectivity is sampled now so that ErrorRunnable can tell an offline failure apart from
        // a server failure.
        httpClient.networkAvailable = CheckNetStatueUtil.checkNET(BaseApplication.getContext());
        httpClient.mainHandler.post(new ErrorRunnable(httpClient, callback, "操作失败,请稍候重试", e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                Log.i("okhttp", "new headers :: " + response.networkResponse().request().headers());
                // The whole body is read here on the background thread, so the main-thread
                // runnable receives a complete string.
                String data = response.body().string();
                httpClient.mainHandler.post(new SuccessRunnable(httpClient, callback, data));
                return;
            }
        } catch (Exception e) {
            // An exception while logging or reading falls through to the error path below, which
            // uses the response's status message.
            e.printStackTrace();
        }

        // 返回错误信息
        response.close();
        // Code -102 carries the HTTP status message. SuccessRunnable's offline path bypasses this
        // and reaches onFailure instead.
        ApiException error = new ApiException(-102, response.message());
        httpClient.networkAvailable = CheckNetStatueUtil.checkNET(BaseApplication.getContext());
        httpClient.mainHandler.post(new ErrorRunnable(httpClient, callback, "操作失败,请稍候重试", error));
    }
}
