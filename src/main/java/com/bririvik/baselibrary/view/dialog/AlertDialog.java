/*
 * A dialog with no title, built from a layout resource. The Builder collects the layout id and two
 * window options. create inflates the layout, wraps it in the dialog, and applies bottom gravity
 * and full width to the dialog's window. After that, setOnclickListener wires clicks on views
 * inside the inflated layout.
 */
package com.bririvik.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * @discript 自定义布局的弹窗
 */
public class AlertDialog extends Dialog {

    private final View contentView;

    private AlertDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    public void setOnclickListener(int viewId, View.OnClickListener listener) {
        // findViewById returns null for an id that isn't in the layout, so the id must exist there
        // or this call throws NullPointerException.
        contentView.findViewById(viewId).setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean fromBottom;
        private boolean fullWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder formBottom(boolean fromBottom) {
            this.fromBottom = fromBottom;
            return this;
        }

        public Builder fullWidth() {
            this.fullWidth = true;
            return this;
        }

        public AlertDialog create() {
            // setContentView must be called on the Builder first, because layoutId stays 0
            // otherwise and inflation fails. Inflating without a parent drops the root's layout
            // params, which is why width is set on the window.
            AlertDialog dialog = new AlertDialog(context, LayoutInflater.from(context).inflate(layoutId, null));
            Window window = dialog.getWindow();
            if (fromBottom) {
                window.setGravity(Gravity.BOTTOM);
            }
            if (fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
