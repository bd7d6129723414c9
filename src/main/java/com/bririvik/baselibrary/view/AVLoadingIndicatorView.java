/*
 * A ProgressBar with a show method that makes it visible; its two-argument constructor is the one
 * that inflation from XML calls.
 */
package com.bririvik.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @discript 加载指示器
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
