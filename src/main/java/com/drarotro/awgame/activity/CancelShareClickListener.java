/*
 * Closes the share dialog without sharing. The cancel button built in GameActivity.onGetShareInfo
 * uses it, and it acts only on the dialog.
 */
package com.drarotro.awgame.activity;

import android.view.View;

import com.bririvik.baselibrary.view.dialog.AlertDialog;

final class CancelShareClickListener implements View.OnClickListener {

    private GameActivity activity;
    private AlertDialog dialog;

    CancelShareClickListener(GameActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
