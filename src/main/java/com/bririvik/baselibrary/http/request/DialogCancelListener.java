/*
 * Cancel listener set on ProgressDialogCallback's dialog. When the dialog is cancelled, it
 * dismisses that callback's dialog field and touches nothing else.
 */
package com.bririvik.baselibrary.http.request;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private ProgressDialogCallback dialogCallback;

    DialogCancelListener(ProgressDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialogCallback.dialog.dismiss();
    }
}
