/*
 * Requests runtime permissions for an Activity through a headless PermissionFragment attached
 * under the tag "PermissionsManager". getManager requires an Activity, the constructor reuses or
 * adds that fragment, and setPermissions records the list. requestPermissions filters the list and
 * passes what remains to the fragment. setPermissions must be called before requestPermissions, or
 * the loop iterates a null array.
 */
package com.bririvik.baselibrary.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {
    private PermissionFragment fragment;
    private String[] permissions;

    public static PermissionManager getManager(Context context) {
        if (!(context instanceof Activity))
            throw new IllegalArgumentException("PermissionsManager.getManager/Context can not cast to Activity");
        Activity activity = (Activity) context;
        return new PermissionManager(activity);
    }

    private PermissionManager(Activity activity) {
        PermissionFragment fragment = (PermissionFragment)
                activity.getFragmentManager().findFragmentByTag("PermissionsManager");
        // Reusing the tagged fragment keeps a single fragment per Activity across managers.
        // executePendingTransactions attaches a new fragment at once, so getActivity works in
        // requestPermissions.
        if (fragment == null) {
            fragment = PermissionFragment.create();
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, "PermissionsManager").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        this.fragment = fragment;
        Log.e("TAG", fragment.toString());
    }

    public final PermissionManager setPermissions(String... permissions) {
        this.permissions = permissions;
        fragment.setPermissions(permissions);
        return this;
    }

    public final void requestPermissions(PermissionCallback callback) {
        String[] permissions = this.permissions;
        List<String> requestList = new ArrayList<>(); // 需要申请的权限列表
        for (String permission : permissions) { // 逐条权限检查
            PermissionFragment.log("Requesting permission " + permission);
            // Below API 23 permissions are granted at install, so every permission counts as
            // granted and nothing is requested.
            boolean permissionGranted = !isMarshmallow() || fragment.checkPermission(permission);
            if (!permissionGranted) {
                // Permissions revoked by device policy cannot be granted by the user. They are
                // left out of the request and never reported individually.
                if (!(isMarshmallow() && fragment.getActivity().getPackageManager()
                        .isPermissionRevokedByPolicy(permission, fragment.getActivity().getPackageName()))) {
                    requestList.add(permission);
                }
            }
        }
        // With [CAMERA, LOCATION] and CAMERA already granted, only LOCATION is requested. If every
        // permission is granted or skipped, the callback gets true immediately.
        if (!requestList.isEmpty()) {
            String[] permissionsToRequest = requestList.toArray(new String[requestList.size()]);
            fragment.request(permissionsToRequest, callback); // 开始申请，并注册内部回调函数
        } else {
            callback.onResult(true);
        }
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
