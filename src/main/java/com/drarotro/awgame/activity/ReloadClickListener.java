/*
 * Retry action for the offline reload view. It calls loadPage again with the URL that failed,
 * which checks connectivity once more.
 */
package com.drarotro.awgame.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    private BaseWebViewActivity activity;
    private String url;

    ReloadClickListener(BaseWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        activity.loadPage(url);
    }
}
