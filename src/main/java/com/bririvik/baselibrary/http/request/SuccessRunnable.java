/*
 * Main-thread task that delivers a response body. It re-checks connectivity when it runs and
 * stores the result in HttpClient.networkAvailable. If the device is offline, the body is dropped
 * and onFailure gets a connection message; otherwise onSuccess receives the body. Exceptions
 * thrown by the callback are printed and swallowed.
 */
package com.bririvik.baselibrary.http.request;

import com.bririvik.baselibrary.BaseApplication;
import com.bririvik.baselibrary.utils.CheckNetStatueUtil;

final class SuccessRunnable implements Runnable {
    private HttpClient.Callback callback;
    private HttpClient client;
    private String data;

    SuccessRunnable(HttpClient client, HttpClient.Callback callback, String data) {
        this.client = client;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        if(callback != null) {
            try {
                client.networkAvailable = CheckNetStatueUtil.checkNET(BaseApplication.getContext());
                if (client.networkAvailable) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure("请检查网络连接");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
