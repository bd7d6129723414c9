/*
 * Entry screen. It either jumps straight to a live GameActivity or first requests phone-state and
 * storage permissions. After a grant, it writes device identifiers into SystemInfo, reports
 * startup, and half a second later opens GameActivity and closes itself through OpenGameRunnable.
 * On denial it only shows a message and stays open.
 */
package com.drarotro.awgame.activity;

import android.os.Bundle;
import android.os.Handler;

import com.bririvik.baselibrary.permission.PermissionCallback;
import com.bririvik.baselibrary.permission.PermissionManager;
import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.drarotro.awgame.api.SdkApiClient;
import com.drarotro.awgame.model.SystemInfo;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true flag means a GameActivity instance still exists, so the permission and reporting
        // steps are skipped.
        if (GameActivity.returnActivityB) {
            navigateTo(GameActivity.class);
            finish();
        } else {
            goGameActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void goGameActivity() {

        //申请权限
        PermissionManager.getManager(this).setPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .requestPermissions(new PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            SystemInfo info = SystemInfo.getInstance();
                            // All four identifiers are written to the shared SystemInfo before the
                            // startup report is sent.
                            info.mac = GameDeviceInfo.getDeviceMac(context);
                            info.imei = GameDeviceInfo.getDeviceIMEI(context);
                            info.androidID = GameDeviceInfo.getAndroidId(context);
                            info.deviceID = GameDeviceInfo.getDeviceId(context);
                            new SdkApiClient().reportStartup();
                            new Handler().postDelayed(new OpenGameRunnable(LaunchActivity.this), 500);
                        } else {
                            ShowMessageUtils.show(activity, "获取用户授权失败");
                        }
                    }
                });
    }
}
