/*
 * Handles the startup report sent by SdkApiClient.reportStartup, with no progress dialog. A
 * successful reply marks the first launch as done in SystemInfo.
 */
package com.drarotro.awgame.api;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.request.BaseHttpCallback;
import com.drarotro.awgame.model.SystemInfo;

final class StartupCallback extends BaseHttpCallback<String> {
    private SdkApiClient api;

    StartupCallback(SdkApiClient api) {
        this.api = api;
    }

    @Override
    public final void onResult(R<String> result) {
        SystemInfo.getInstance().setHasFirst();
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
    }
}
