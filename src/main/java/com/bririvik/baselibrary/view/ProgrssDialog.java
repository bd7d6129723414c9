/*
 * A dialog with no title whose whole content is a default indeterminate ProgressBar.
 */
package com.bririvik.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * @discript 加载中弹窗
 */
public class ProgrssDialog extends Dialog {

    public ProgrssDialog(Context context) {
        super(context);
        // The title feature has to be dropped before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
