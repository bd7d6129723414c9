/*
 * A fragment with no view that asks the system for permissions and turns the answer into one
 * boolean. request stores the callback and starts the system request under REQUEST_CODE.
 * onRequestPermissionsResult then reports true when every result is granted. Otherwise it shows a
 * dialog that can't be cancelled, whose only button is handled by PermissionCancelListener.
 */
package com.bririvik.baselibrary.permission;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 无界面的权限申请 Fragment：全部授予回调 true，有拒绝则弹窗，取消回调 false
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private String[] permissions;
    PermissionCallback callback;

    public static PermissionFragment create() {
        return new PermissionFragment();
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * getActivity is null while the fragment is detached, so this check and request both need it
     * attached first.
     */
    public boolean checkPermission(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An answer for another request code, or one that arrives before request has set a
        // callback, is ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // An empty answer means the request was interrupted: it counts as refused.
        boolean granted = grantResults.length > 0;
        // The &= keeps granted false once any single result is refused; for example, results
        // granted and then denied give false.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage("缺少必要权限，部分功能无法使用")
                    .setCancelable(false)
                    .setNegativeButton("取消", new PermissionCancelListener(this))
                    .show();
        }
    }

    public static void log(String message) {
        Log.d("PermissionFragment", message);
    }
}
