/*
 * Adapts HttpClient's three-outcome callback to an HttpCallback. Success text passes through
 * unchanged, transport or HTTP exceptions become ApiException code -102, and failure messages such
 * as the offline notice become code -101.
 */
package com.bririvik.baselibrary.http;

import com.bririvik.baselibrary.http.request.HttpCallback;
import com.bririvik.baselibrary.http.request.HttpClient;

final class ResponseCallbackAdapter implements HttpClient.Callback {
    private HttpCallback callback;

    ResponseCallbackAdapter(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String data) {
        callback.onSuccess(data);
    }

    @Override
    public final void onError(Exception e) {
        callback.onError(new ApiException(-102, e.getMessage()));
    }

    @Override
    public final void onFailure(String error) {
        callback.onError(new ApiException(-101, error));
    }
}
