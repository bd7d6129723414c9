/*
 * The single callback through which a permission request reports its outcome.
 */
package com.bririvik.baselibrary.permission;

/**
 * The answer of PermissionManager.requestPermissions: true once every permission is granted.
 */
public interface PermissionCallback {
    void onResult(boolean result);
}
