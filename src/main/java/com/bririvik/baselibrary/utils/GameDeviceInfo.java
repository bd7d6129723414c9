/*
 * Static helpers that read device and app identity, copy text to the clipboard and open other
 * apps. Every identity getter returns an empty string rather than null when the system gives
 * nothing or throws, so callers can use the result directly. getDeviceId chains getDeviceIMEI and
 * then getAndroidId. The package lookups share getPackageInfo, which turns an unknown package into
 * null.
 */
package com.bririvik.baselibrary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GameDeviceInfo {

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static String getDeviceMac(Context context) {
        try {
            // Any failure here, such as a missing service or no connection info, yields an empty
            // string instead of an exception.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIMEI(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 无权限或系统不再提供 IMEI
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * IMEI when the device gives one, else the Android id.
     */
    public static String getDeviceId(Context context) {
        String imei = getDeviceIMEI(context);
        // Both sources return "" rather than null, so the result is never null; for example,
        // without phone-state permission the IMEI is "", so the Android id is used.
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static boolean copytText(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is fixed; any failure, for example a missing clipboard service,
            // returns false instead of throwing.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开微信扫一扫
     */
    public static void toWeChatScan(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Targets a fixed component of the WeChat package and adds the scanner extra; when
            // that component is absent, startActivity throws ActivityNotFoundException and the
            // catch below shows a toast instead.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ShowMessageUtils.show(activity, "未检测到本机安装手机微信");
        }
    }

    public static void openQQ(Activity activity) {
        // getLaunchIntentForPackage gives null when the QQ package isn't installed or has no
        // launcher activity, which is the toast case.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        if (intent == null) {
            ShowMessageUtils.show(activity, "未检测到本机安装手机QQ");
            return;
        }
        activity.startActivity(intent);
    }

    public static void openSystemWeb(Activity activity, String url) {
        // There is no catch here: if no app handles the URI, ActivityNotFoundException reaches the
        // caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Empty when the app's own package lookup fails or versionName is unset.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionCode is turned into text, so 12 gives "12"; the result is empty only if the
        // lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask for the basic info only; NameNotFoundException, the not-installed case,
            // becomes null, which isAppInstalled and the version getters test for.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the channel the app ships in assets/channel: "uid" or "uid#suid"; empty when there
     * is none
     */
    public static String getChannelByFile(Context context) {
        // Try-with-resources closes the asset stream. Only the first line is read and trimmed, so
        // trailing spaces don't end up in the channel. A missing file throws and yields an empty
        // string.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel"), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
