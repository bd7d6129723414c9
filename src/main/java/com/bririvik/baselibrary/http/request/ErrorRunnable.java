/*
 * Main-thread task that OkHttpCallback posts to report a failed call. It reads the network flag
 * that OkHttpCallback stored on HttpClient just before posting. When the device was online, the
 * original exception goes to onError; otherwise onFailure receives a check-your-connection
 * message.
 */
package com.bririvik.baselibrary.http.request;

final class ErrorRunnable implements Runnable {
    private HttpClient.Callback callback;
    private HttpClient client;
    private Exception exception;
    private String message;

    ErrorRunnable(HttpClient client, HttpClient.Callback callback, String error, Exception exception) {
        this.client = client;
        this.callback = callback;
        this.message = error;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (callback != null) {
            try {
                if (client.networkAvailable) {
                    callback.onError(exception);
                } else {
                    callback.onFailure("请检查网络连接");
                }
            } catch (Exception ex) {
                // 回调中的异常直接忽略
            }
        }
    }
}
