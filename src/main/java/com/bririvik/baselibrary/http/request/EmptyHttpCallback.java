/*
 * No-op HttpCallback that ignores start, success and error events alike.
 */
package com.bririvik.baselibrary.http.request;

import java.util.Map;

final class EmptyHttpCallback implements HttpCallback {
    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onStart(String url, Map<String, String> params) {
    }

    @Override
    public final void onSuccess(String data) {
    }
}
