/*
 * Builds one map of device and game parameters from SystemInfo, signs it with GameSignUtils and
 * sends it through HttpLoadingUtil, with a separate callback class for each request: the startup,
 * WeChat bind, QQ auth and share endpoints. Each request method adds its own keys to the same map
 * before signing, so keys from earlier calls on one instance are still sent with later requests.
 * The signature must be computed after every key for a request is in place.
 */
package com.drarotro.awgame.api;

import android.app.Activity;

import com.bririvik.baselibrary.http.HttpLoadingUtil;
import com.bririvik.baselibrary.utils.GameSignUtils;
import com.drarotro.awgame.model.SystemInfo;

import java.util.HashMap;

public final class SdkApiClient {
    /**
     * This instance owns the map and reuses it for every request; nothing ever clears it.
     */
    private HashMap<String, String> params;

    public SdkApiClient() {
        final SystemInfo sysInfo = SystemInfo.getInstance();
        params = new HashMap<>();
        params.put("game_id", sysInfo.gameID);
        params.put("game_name", sysInfo.gameName);
        params.put("app_key", sysInfo.appKey);
        params.put("os", sysInfo.os);
        params.put("os_version", sysInfo.osVersion);
        params.put("apk_version_name", sysInfo.gameVersion);
        params.put("apk_version_code", sysInfo.gameVersionCode);
        params.put("device_unique_id", sysInfo.deviceID);
        params.put("device_version", sysInfo.deviceVersion);
        params.put("package_name", sysInfo.packageName);
        params.put("mac", sysInfo.mac);
        params.put("uid", sysInfo.uid);
        params.put("suid", sysInfo.suid);
        params.put("device_type", "1");
        params.put("device_name", sysInfo.deviceType);
        params.put("android_imei", sysInfo.imei);
        params.put("android_id", sysInfo.androidID);
        // This is Unix time in seconds, taken once here: for example, 1234567 ms becomes "1234".
        // Every later request on the same instance sends this same value.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /*
     * 添加签名的request请求参数
     */
    private void addSignature() {
        // Sorts and hashes every entry present at this moment, so the signature covers keys left
        // by earlier requests as well as the new ones.
        final String[] str = GameSignUtils.hashMapKeyValueSort(params);
        final String sign = GameSignUtils.getSignString(str);
        params.put("signature", sign);
    }

    public final void reportStartup() {
        final SystemInfo sysInfo = SystemInfo.getInstance();
        params.put("is_first", sysInfo.isFirst);

        final String[] str = GameSignUtils.hashMapKeyValueSort(params);
        final String sign = GameSignUtils.getSignString(str);
        params.put("signature", sign);

        HttpLoadingUtil.request("https://promote.service.example//log/dv/startup", params, new StartupCallback(this));
    }

    /*绑定微信*/
    public final void bindWechat(Activity activity, String wxCode) {
        params.put("code", wxCode);
        params.put("appkey", "YOUR_WECHAT_APP_ID");
        params.put("userid", SystemInfo.getInstance().userID);
        // Signing comes after the three puts, so the code, app key and user id are part of the
        // signed data.
        addSignature();
        HttpLoadingUtil.request("https://h5.service.example/sp/wxbind", params, new WxBindCallback(this, activity));
    }

    /*QQ登录换token*/
    public final void authQq(Activity activity, String qqCode) {
        params.put("qqcode", qqCode);
        addSignature();
        HttpLoadingUtil.request("https://h5.service.example/sp/auth", params, new QqAuthCallback(this, activity));
    }

    /*获取分享信息*/
    public final void share(Activity activity) {
        addSignature();
        HttpLoadingUtil.request("https://h5.service.example/sp/share", params, new ShareInfoCallback(this, activity));

    }

}
