/*
 * Centered dialog that loads a payment page in its own X5 WebView and exposes a JavaScriptObject
 * to the page as "android". All setup happens in the constructor, so the page starts loading as
 * soon as the dialog is built, before show. The loading indicator appears when a page starts or a
 * known pay-request resource loads, and it hides when a page finishes or fails. URL routing
 * follows JTWebViewClient, with one difference: WeChat and Alipay scheme URLs also dismiss the
 * dialog after the hand-off or the not-installed message.
 */
package com.drarotro.awgame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.bririvik.baselibrary.view.AVLoadingIndicatorView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.drarotro.awgame.model.JavaScriptObject;
import com.yxxinglin.xzid778856.R;

import java.util.HashMap;
import java.util.Map;

public class WebPayDialog extends Dialog {
    WebView webView;
    Activity activity;
    private String url;

    private AVLoadingIndicatorView indicatorView = null;

    public WebPayDialog(Context context, String url) {
        super(context, R.style.game_activity_dialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        setOwnerActivity(activity);
        this.url = url;

        setContentView(R.layout.view_web_pay_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        // The back key closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);

        indicatorView = findViewById(R.id.indicatorView);
        // The indicator is shown at once, so it covers the time before the first onPageStarted.
        indicatorView.show();
        webView = findViewById(R.id.webView);

        // Without a WebView in the layout, the dialog stays up with no client and nothing loaded.
        if (null == webView) {
            return;
        }

        // Script on the page reaches this object as window.android.
        webView.addJavascriptInterface(new JavaScriptObject(this, webView), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                startLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
                // Each finished page makes the view visible again, undoing the INVISIBLE set in
                // onLoadResource.
                WebPayDialog.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                hideLoading();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                // Matches on substrings. For example, any resource under "wx.tenpay.com" hides the
                // page and shows the indicator while the payment moves on to the external app.
                if (url.contains("h5.gamepay.example/pay/doPay") || url.contains("wx.tenpay.com") || url.contains("openapi.alipay.com")) {
                    startLoading();
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    if (GameDeviceInfo.isAppInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.wx_not_install);
                    }
                    // The dialog closes in both branches, so a failed WeChat hand-off does not
                    // leave an empty pay page open.
                    WebPayDialog.this.dismiss();
                    return true;
                } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    if (GameDeviceInfo.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.alipay_not_install);
                    }
                    WebPayDialog.this.dismiss();
                    return true;
                } else {
                    final PayTask task = new PayTask(activity);
                    final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        if (!GameDeviceInfo.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                            // Returning false lets this dialog's WebView load the URL itself when
                            // the Alipay app is absent.
                            return false;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // h5Pay blocks, so it runs on a worker thread. "9000" loads the
                                // SDK's return URL, and any other code steps back a page. Both
                                // happen on the UI thread.
                                final H5PayResultModel result = task.h5Pay(new com.alipay.sdk.m.s.a(activity, orderInfo, "h5Pay"), orderInfo, true);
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
                                            WebPayDialog.this.webView.goBack();
                                        }
                                    });
                                }
                            }
                        }).start();
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });

        // The Referer header goes only with this first request. Later navigations inside the page
        // do not get it from here.
        Map<String, String> header = new HashMap<String, String>();
        header.put("Referer", "https://h5.gamepay.example");
        webView.loadUrl(this.url, header);
    }

    public Activity getActivity() {
        return activity;
    }


    /**
     * The indicator switches between VISIBLE and INVISIBLE, so it keeps its layout space while
     * hidden.
     */
    public void startLoading() {
        try {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void hideLoading() {
        try {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

}
