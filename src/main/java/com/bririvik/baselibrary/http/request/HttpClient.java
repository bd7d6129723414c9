/*
 * Sends form-encoded POST requests through one lazily created OkHttp client and delivers the
 * outcome on the main thread. post creates the singleton on first use, doPost builds the form body
 * and URL and enqueues the call, and OkHttpCallback posts a SuccessRunnable or ErrorRunnable to
 * mainHandler. networkAvailable is shared state: the callback and the runnables write it, and the
 * runnables read it to choose between the normal result and onFailure.
 */
package com.bririvik.baselibrary.http.request;

import android.os.Handler;
import android.os.Looper;

import com.bririvik.baselibrary.http.HttpsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @discript 针对 POST 操作的简单 http 封装
 */
public final class HttpClient {

    /**
     * 自定义接口，方便上层处理回调
     */
    public interface Callback {

        void onError(Exception e);

        void onSuccess(String data);

        void onFailure(String msg);
    }

    private volatile static HttpClient instance = null;
    private static OkHttpClient okHttpClient;

    private String logTag = "okhttp";
    boolean networkAvailable;
    Handler mainHandler;

    private HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(HttpsUtil.createSslSocketFactory())
                .hostnameVerifier(HttpsUtil.createHostnameVerifier())
                .build();
        // A handler on the main looper makes posted runnables run on the UI thread, whatever
        // thread OkHttp reports from.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void post(String url, Map<String, String> params, Callback callback) {
        // The first call builds the client and later calls reuse the same instance.
        if (instance == null) {
            instance = new HttpClient();
        }
        instance.doPost(url, params, callback);
    }

    /**
     * 提交表单请求
     */
    private void doPost(String url, Map<String, String> params, Callback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // 构造Request->call->执行
        FormBody.Builder formBuilder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entity : entries) {
            // Null values are sent as empty strings, so {name=null} posts name= instead of
            // failing.
            formBuilder.add(entity.getKey(), entity.getValue() == null ? "" : entity.getValue());
        }
        FormBody formBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        if (url == null) {
            throw new NullPointerException("url == null");
        } else if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        // parse returns null for malformed or non-http(s) URLs. Both this case and a null URL
        // throw straight to the caller of post and never reach the callback.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        Request request = requestBuilder.url(parsed).method("POST", formBody).build();
        // enqueue runs the call on OkHttp's dispatcher threads, and OkHttpCallback receives the
        // outcome there.
        okHttpClient.newCall(request).enqueue(new OkHttpCallback(this, callback));
    }
}
