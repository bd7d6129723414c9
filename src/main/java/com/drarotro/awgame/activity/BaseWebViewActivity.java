/*
 * Hosts a Tencent X5 WebView for subclasses, which name the layout and view ids through four
 * abstract getters. onCreate inflates the layout and wires custom view and chrome clients, a
 * long-press handler, and a JavaScript bridge. The lifecycle overrides forward resume, pause, low
 * memory and destroy to the web view. loadPage checks connectivity first; when offline, it shows a
 * reload view whose button retries the same URL.
 */
package com.drarotro.awgame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bririvik.baselibrary.utils.CheckNetStatueUtil;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.tencent.smtt.sdk.WebView;
import com.drarotro.awgame.model.JavaScriptObject;
import com.drarotro.awgame.view.JTWebChromeClient;
import com.drarotro.awgame.view.JTWebViewClient;
import com.drarotro.awgame.view.LongPressListenerWrapper;

public abstract class BaseWebViewActivity extends BaseActivity {

    protected WebView webView;
    private JTWebViewClient webViewClient;
    private JTWebChromeClient webChromeClient;
    private JavaScriptObject jsBridge;
    private View reloadView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Looked up right after setContentView. loadPage later toggles it, so every subclass
        // layout must contain this view.
        reloadView = findViewById(getReloadViewStubId());
        webViewClient = new JTWebViewClient(activity);
        webChromeClient = new JTWebChromeClient(activity);

        webView = findViewById(getWebViewId());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(new LongPressListenerWrapper(activity, webView));
        // A transparent colour plus zero background alpha lets whatever lies behind the web view
        // show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        jsBridge = new JavaScriptObject(activity, webView);
        // Pages reach the jsBridge methods under the name android.
        webView.addJavascriptInterface(jsBridge, "android");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser request goes to the chrome client. BaseThirdLoginActivity handles
        // the QQ result before calling this.
        if (requestCode == JTWebChromeClient.FILE_CHOOSER_RESULT_CODE) {
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewClient != null) {
            webViewClient.onDismiss();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy. The field is then nulled so the
        // null checks in the other lifecycle methods skip it, and super.onDestroy runs last.
        if (webViewClient != null) {
            webViewClient.onDismiss();
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the screen only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 加载网页
     *
     * @param url 网页链接
     */
    protected final void loadPage(String url) {
        // When online, the reload view is hidden and the URL loads. When offline, a toast appears
        // and the reload view shows with a listener that calls loadPage again with the same URL,
        // so each retry rechecks the network.
        if (CheckNetStatueUtil.checkNET(getApplicationContext())) {
            reloadView.setVisibility(View.GONE);
            webView.loadUrl(url);
            return;
        }

        ShowMessageUtils.show(this, "网络连接失败，请检查网络设置");
        reloadView.setVisibility(View.VISIBLE);
        View reloadButton = findViewById(getReloadButtonId());
        // If the button is missing, the reload view is shown with no retry action.
        if (reloadButton != null)
            reloadButton.setOnClickListener(new ReloadClickListener(this, url));
    }

    public abstract int getContentView();

    public abstract int getReloadViewStubId();

    public abstract int getReloadButtonId();

    public abstract int getWebViewId();

}
