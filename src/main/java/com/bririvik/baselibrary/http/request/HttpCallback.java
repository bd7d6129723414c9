/*
 * Contract for the events of one request: onStart before sending, then onSuccess with the raw
 * response text or onError with the failure.
 */
package com.bririvik.baselibrary.http.request;

import java.util.Map;

/**
 * @discript 网络请求回调
 */
public interface HttpCallback {
    boolean initialized = initialize();

    /**
     * 请求错误
     */
    void onError(Exception e);

    /**
     * 拉取开始请求
     */
    void onStart(String url, Map<String, String> params);

    /**
     * 请求成功返回
     */
    void onSuccess(String data);

    static boolean initialize() {
        new EmptyHttpCallback();
        return true;
    }
}
