/*
 * Adds a progress dialog and toast error reporting on top of BaseHttpCallback. onStart creates the
 * dialog on the given Activity the first time and shows it, and onSuccess and onError dismiss it.
 * onError also toasts the ApiException message or a generic failure text. Each callback creates
 * one dialog and reuses it, and cancelling the dialog only dismisses it through
 * DialogCancelListener.
 */
package com.bririvik.baselibrary.http.request;

import android.app.Activity;
import android.widget.Toast;

import com.bririvik.baselibrary.http.ApiException;
import com.bririvik.baselibrary.utils.LogUtil;
import com.bririvik.baselibrary.view.ProgrssDialog;

import java.util.Map;

/**
 * @discript 带弹窗的数据加载失败以及数据成功回调
 */
public abstract class ProgressDialogCallback<T> extends BaseHttpCallback<T> {

    private boolean showDialog = true;
    /**
     * Package-private so that DialogCancelListener can dismiss it. It stays null until an onStart
     * finds a live activity.
     */
    ProgrssDialog dialog = null;
    protected Activity activity;

    public ProgressDialogCallback(Activity activity) {
        this.activity = activity;
        showDialog = true;
    }

    private ProgrssDialog createDialog() {
        if (dialog != null) {
            return dialog;
        }
        try {
            // A null or finishing activity gets no dialog, and the null return makes onStart skip
            // showing one.
            if (activity == null || activity.isFinishing()) {
                LogUtil.w("DialogHttpCallBack Activity is finishing");
                return null;
            }
            dialog = new ProgrssDialog(activity);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogCancelListener(this));
            return dialog;
        } catch (Exception e) {
            // Clearing the field lets a later onStart try to create the dialog again.
            dialog = null;
            LogUtil.w(e.getMessage());
            return null;
        }
    }

    @Override
    public final void onStart(String url, Map<String, String> params) {
        super.onStart(url, params);
        if (!showDialog) {
            return;
        }
        ProgrssDialog dialog = createDialog();
        if (dialog != null) {
            try {
                // Errors from show are printed and the request continues without a visible dialog.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (showDialog && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(e instanceof ApiException){
            ApiException exception = (ApiException) e;
            // ApiException messages come from the server's msg or the adapter codes, so errno 5
            // with msg "x" shows "x". Any other exception, such as JSONException, gets the generic
            // short toast.
            Toast.makeText(activity,exception.getMessage(), Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(activity, "服务器访问失败,请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(String data) {
        // super parses the body and runs onResult or onError while the dialog is still showing.
        // When onError runs it has already dismissed the dialog, so dismiss is called a second
        // time here.
        super.onSuccess(data);
        if (!showDialog) {
            return;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
