/*
 * WebView client for the main game view. It shows a progress dialog while pages load, and it makes
 * the WebView visible when loading finishes or fails. It cancels any load with an SSL error. It
 * also routes payment URLs. Pay-page URLs open in a WebPayDialog, and WeChat or Alipay scheme URLs
 * go to those apps when they are installed. For other URLs, the Alipay SDK looks for H5 order
 * info. If there is some, the payment runs through the Alipay app on a worker thread, and the
 * result is handled on the UI thread. The host calls onDismiss on teardown.
 */
package com.drarotro.awgame.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.LogUtil;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.bririvik.baselibrary.view.ProgrssDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yxxinglin.xzid778856.R;

import java.util.Locale;

public class JTWebViewClient extends WebViewClient {
    Activity activity;

    /**
     * Stays null if the dialog could not be built. Every use checks for null, and pages then load
     * with no dialog.
     */
    ProgrssDialog progressDialog;

    /**
     * Each pay-page URL replaces this with a new dialog.
     */
    private WebPayDialog payDialog;

    public JTWebViewClient(Activity activity) {
        this.activity = activity;
        ensureProgressDialog();
    }

    /**
     * Returns the existing dialog or builds one. If building fails, the field is reset to null and
     * the failure is only logged.
     */
    private ProgrssDialog ensureProgressDialog() {
        if (progressDialog != null) {
            return progressDialog;
        }
        try {
            progressDialog = new ProgrssDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel by back key or outside touch dismisses the dialog, where
                    // hideProgressDialog only hides it.
                    progressDialog.dismiss();
                }
            });
            return progressDialog;
        } catch (Exception e) {
            progressDialog = null;
            LogUtil.w(e.getMessage());
            return null;
        }
    }

    private void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // hide keeps the dialog object, so onPageStarted can show the same one again. Only
                // onDismiss releases it.
                progressDialog.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        try {
            // The isShowing check means a chain of redirects, each starting a page, does not call
            // show again on a dialog already on screen.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        hideProgressDialog();

        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // On a failed load the view is also revealed, so the error page shows instead of a hidden
        // view.
        hideProgressDialog();
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        hideProgressDialog();
        // cancel aborts the load. With no super call, no prompt is shown to the user.
        sslErrorHandler.cancel();
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (isPayPageUrl(url)) {
            // Loading stops first so the main view does not go on loading the pay page behind the
            // dialog.
            view.stopLoading();
            payDialog = new WebPayDialog(activity, url);
            payDialog.show();
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            if (GameDeviceInfo.isAppInstalled(activity, "com.tencent.mm")) {
                openExternalUrl(url);
            } else {
                ShowMessageUtils.show(activity, R.string.wx_not_install);
            }
            return true;
        } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
            if (GameDeviceInfo.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                openExternalUrl(url);
            } else {
                ShowMessageUtils.show(activity, R.string.alipay_not_install);
            }
            return true;
        } else {
            // fetchOrderInfoFromH5PayUrl gives a non-empty string only for URLs the Alipay SDK
            // treats as H5 payment requests. Every other URL falls through to super.
            final PayTask task = new PayTask(activity);
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)) {
                if (!GameDeviceInfo.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                    // Returning false lets the WebView load the URL itself when the Alipay app is
                    // absent.
                    return false;
                }
                // h5Pay blocks until the payment ends, so it runs on a new thread. Its result goes
                // back to the UI thread through runOnUiThread, because the WebView must be used
                // there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final H5PayResultModel result = task.h5Pay(new com.alipay.sdk.m.s.a(activity, orderInfo, "h5Pay"), orderInfo, true);
                        // Result code "9000" loads the return URL the SDK gives. Any other code
                        // steps the view back a page.
                        if (TextUtils.equals(result.getResultCode(),
                                "9000")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(result.getReturnUrl());
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.goBack();
                                }
                            });
                        }
                    }
                }).start();
                // The Alipay app takes the payment, so the WebView does not load the URL too.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private static boolean isPayPageUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // URLs with no scheme, or none with a host such as "about:blank", are never pay pages.
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        host = host.toLowerCase(Locale.US);
        if ("h5.gamepay.example".equals(host)) {
            String path = uri.getPath();
            return ("http".equals(scheme) || "https".equals(scheme))
                    && ("/pay/".equals(path) || "/pay".equals(path))
                    && url.indexOf('?') >= 0;
        }
        return "https".equals(scheme) && ("wx.tenpay.com".equals(host) || "mclient.alipay.com".equals(host));
    }

    /**
     * Callers check that the target app is installed first, since startActivity throws
     * ActivityNotFoundException when no app handles the Uri.
     */
    private void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * The host calls this on teardown to dismiss the dialog, showing or hidden.
     */
    public void onDismiss() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
