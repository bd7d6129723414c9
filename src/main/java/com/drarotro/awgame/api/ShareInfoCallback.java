/*
 * Handles the share info reply from SdkApiClient.share. The info is cached in SystemInfo and, when
 * the caller is a GameActivity, passed on to it.
 */
package com.drarotro.awgame.api;

import android.app.Activity;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.request.ProgressDialogCallback;
import com.drarotro.awgame.activity.GameActivity;
import com.drarotro.awgame.model.ShareInfo;
import com.drarotro.awgame.model.SystemInfo;

final class ShareInfoCallback extends ProgressDialogCallback<ShareInfo> {
    private SdkApiClient api;

    ShareInfoCallback(SdkApiClient api, Activity activity) {
        super(activity);
        this.api = api;
    }

    @Override
    public final void onResult(R<ShareInfo> result) {
        final ShareInfo shareInfo = result.getData();
        // The cache is set before the activity check, so it is kept even when the caller is not a
        // GameActivity.
        SystemInfo.getInstance().cacheShareInfo = shareInfo;  //做个缓存
        if (activity instanceof GameActivity) {
            final GameActivity gameActivity = (GameActivity) activity;
            gameActivity.onGetShareInfo(shareInfo);
        }
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
    }
}
