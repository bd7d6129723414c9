// Stand-in for the QQ SDK's sign-in and share service (not served). It hands each request to the
// QQ app with an Intent and reads QQ's answer back from the result Intent of that request:
// extra "key_response" (a JSON object) on success, "key_error_code" and "key_error_msg" on error,
// RESULT_CANCELED for a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(request("login").putExtra("scope", scope), REQUEST_LOGIN);
    }

    /** The stand-in keeps no session, so there is nothing to clear. */
    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(request("shareToQQ").putExtras(params), REQUEST_QQ_SHARE);
    }

    private Intent request(String action) {
        return new Intent("com.tencent.mobileqq.action." + action).setPackage("com.tencent.mobileqq")
                .putExtra("appid", appId);
    }

    /**
     * @return whether the result answered one of this SDK's requests; others are left alone
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("key_error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", 0), data.getStringExtra("key_error_msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "QQ's answer is no JSON object", e.getMessage()));
            }
        }
        return true;
    }
}
