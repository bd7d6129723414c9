/*
 * Consumes long presses on the WebView unless the hit is an editable text field. Returning true
 * marks the event handled, so the default long-press behaviour runs only for text input.
 */
package com.drarotro.awgame.view;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * H5页面长按监听：仅命中类型为 9 时交由默认处理
 */

public class LongPressListenerWrapper implements View.OnLongClickListener {

    private WebView webView;
    private Context context;

    public LongPressListenerWrapper(Context mContext, WebView webView) {
        this.webView = webView;
        this.context = mContext;
    }

    @Override
    public boolean onLongClick(View v) {
        return webView.getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
    }
}
