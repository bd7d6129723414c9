/*
 * Static app switches and a URL helper; the flags are plain mutable statics, and the two login
 * switches can be written only inside this package.
 */
package com.drarotro.awgame;

import android.net.Uri;

public final class GameConfig {
    // true: 微信登录后加载网页；false: 绑定微信
    public static boolean isWechatLogin = true;
    // 网页是否启用触摸菜单
    public static boolean touchMenuEnabled = false;

    static boolean wechatLoginEnabled = true;
    static boolean qqLoginEnabled = true;

    public static String getHomeUrl() {
        return "https://h5.gamehub.example/";
    }

    public static String appendUrlParam(String url, String key, String value) {
        // Picks ? or & by whether the URL already has one; only the value is encoded, so ("p",
        // "k", "a b") gives p?k=a%20b.
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }

    public static boolean isWechatLoginEnabled() {
        return wechatLoginEnabled;
    }

    public static boolean isQqLoginEnabled() {
        return qqLoginEnabled;
    }
}
