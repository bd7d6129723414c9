/*
 * Handles the reply to the QQ code exchange sent by SdkApiClient.authQq. The token from the login
 * data goes to the game activity that started the request, which loads its game page with it.
 */
package com.drarotro.awgame.api;

import android.app.Activity;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.request.ProgressDialogCallback;
import com.drarotro.awgame.activity.GameActivity;
import com.drarotro.awgame.activity.PlayActivity;
import com.drarotro.awgame.model.LoginModel;

final class QqAuthCallback extends ProgressDialogCallback<LoginModel> {
    private SdkApiClient api;

    QqAuthCallback(SdkApiClient api, Activity activity) {
        super(activity);
        this.api = api;
    }

    @Override
    public final void onResult(R<LoginModel> result) {
        final LoginModel model = result.getData();
        final String token = model.getToken();
        // Only GameActivity and PlayActivity are handled. In any other activity the token is
        // dropped and nothing is loaded.
        if (activity instanceof GameActivity) {
            ((GameActivity) activity).loadGameUrl(token);
        } else if (activity instanceof PlayActivity) {
            ((PlayActivity) activity).loadGameUrl(token);
        }
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
    }
}
