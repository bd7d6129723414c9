/*
 * Dialog button listener that reports denial to the PermissionFragment's callback with
 * onResult(false) and then dismisses the dialog.
 */
package com.bririvik.baselibrary.permission;

import android.content.DialogInterface;

final class PermissionCancelListener implements DialogInterface.OnClickListener {
    private PermissionFragment fragment;

    PermissionCancelListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.callback.onResult(false);
        dialog.dismiss();
    }
}
