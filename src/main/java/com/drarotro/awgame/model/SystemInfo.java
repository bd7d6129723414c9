/*
 * Builds one process-wide record of game and device identity strings the first time it is asked
 * for, and then keeps it. The build info and package info come from the platform and
 * GameDeviceInfo. The uid and suid come from a channel file. The first-launch flag depends on
 * whether a marker file exists under ScreenshotPaths.dirPath, and setHasFirst creates that file.
 * Every field is public and mutable, so callers read and write the shared instance directly.
 */
package com.drarotro.awgame.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bririvik.baselibrary.BaseApplication;
import com.bririvik.baselibrary.ScreenshotPaths;
import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.LogUtil;

import java.io.File;
import java.io.IOException;

public final class SystemInfo {

    private SystemInfo() {

    }

    /**
     * volatile is what lets the double-checked lock in getInstance work: a thread that sees a
     * non-null reference also sees the fields that initSystemInfo filled.
     */
    private static volatile SystemInfo instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from building two instances.
     */
    public static final SystemInfo getInstance() {
        if (instance == null) {
            synchronized (SystemInfo.class) {
                if (instance == null) {
                    SystemInfo info = new SystemInfo();
                    // Fields are filled once per process, before other threads can see the instance.
                    info.initSystemInfo();
                    instance = info;
                }
            }
        }
        return instance;
    }

    //游戏ID
    public String gameID = "";
    //游戏名称
    public String gameName = "";
    //AppKey
    public String appKey = "";
    // 渠道文件中的UID
    public String uid = "";
    // SUID
    public String suid = "";
    // 是否首次启动
    public String isFirst = "";
    // 设备ID
    public String deviceID = "";
    //包名
    public String packageName = "";
    //游戏版本名称
    public String gameVersion = "";
    //游戏版本号
    public String gameVersionCode = "";
    //设备厂商
    public String deviceType = "";
    //设备型号
    public String deviceVersion = "";
    //手机系统 android
    public String os = "";
    //手机系统版本号
    public String osVersion = "";
    //mac地址
    public String mac = "";
    //imei
    public String imei = "";
    //androidid
    public String androidID = "";
    //用户ID
    public String userID;
    public ShareInfo cacheShareInfo;

    /**
     * Reads the application context from BaseApplication, so that application object must be set
     * up before the first getInstance call.
     */
    private void initSystemInfo() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        gameID = "YOUR_GAME_ID";
        appKey = "YOUR_APP_KEY";
        gameName = "苍之女武神";

        packageName = GameDeviceInfo.getPackageName(context);
        gameVersion = GameDeviceInfo.getVersionName(context);
        gameVersionCode = GameDeviceInfo.getVersionCode(context);
        deviceType = Build.MANUFACTURER;
        deviceVersion = Build.MODEL;
        os = "android";
        osVersion = Build.VERSION.RELEASE;
        getIsFirst();

        // Examples of the channel string: "a#b" gives uid "a" and suid "b". "#b" gives uid "" and
        // suid "b". "a#" splits to one part and "a#b#c" to three, so in both cases neither field
        // is set. A string with no '#' goes whole into uid. An empty string leaves both fields at
        // "".
        String str = GameDeviceInfo.getChannelByFile(context);
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("#")) {
                String[] arr = str.split("#");
                if (arr.length == 2) {
                    uid = arr[0];
                    suid = arr[1];
                    LogUtil.d("uid:" + uid + "  suid:" + suid);
                }

            } else {
                uid = str;
            }
        }
    }

    /**
     * 根据标记文件是否存在判断是否首次
     */
    private void getIsFirst() {
        // The flag holds "1" when the marker file is absent and "0" when it is present. It is a
        // string, not a boolean.
        if (new File(ScreenshotPaths.dirPath, "YOUR_APP_KEY").exists()) {
            isFirst = "0";
        } else {
            isFirst = "1";
        }
    }

    /**
     * 记为非首次，并创建标记文件
     */
    public final void setHasFirst() {
        // The in-memory flag changes first, so this process treats the launch as not first even if
        // the marker file cannot be written.
        isFirst = "0";
        File dir = new File(ScreenshotPaths.dirPath);
        if (!dir.exists()) {
            // If the directory cannot be made, createNewFile throws an IOException. The loop below
            // then logs the error and stops.
            dir.mkdirs();
        }
        File f = new File(dir, "YOUR_APP_KEY");
        if (!f.exists()) {
            // The loop makes up to five attempts. It stops when createNewFile returns true or
            // throws, and it retries only while the call returns false.
            for (int i = 0; i < 5; i++) {
                boolean result;
                try {
                    result = f.createNewFile();
                } catch (IOException e) {
                    LogUtil.e(e.getLocalizedMessage());
                    break;
                }
                if (result) {
                    break;
                }
            }
        }
    }
}
