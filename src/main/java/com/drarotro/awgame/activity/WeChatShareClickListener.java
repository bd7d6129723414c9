/*
 * Handles the WeChat button of the share dialog. It sends its ShareInfo to
 * GameActivity.startGetShareInfo under the WX tag, which copies the text or loads a thumbnail
 * depending on the type, then dismisses the dialog.
 */
package com.drarotro.awgame.activity;

import android.view.View;

import com.bririvik.baselibrary.view.dialog.AlertDialog;
import com.drarotro.awgame.model.ShareInfo;

final class WeChatShareClickListener implements View.OnClickListener {

    private GameActivity activity;
    private ShareInfo info;
    private AlertDialog dialog;

    WeChatShareClickListener(GameActivity activity, ShareInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.startGetShareInfo("WX", info);
        dialog.dismiss();
    }
}
