/*
 * Builds the TLS pieces that HttpClient installs on its OkHttp client. One is a socket factory
 * from an SSLContext initialised with default key and trust managers; the other is a hostname
 * verifier that defers to the platform default.
 */
package com.bririvik.baselibrary.http;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * @discript https 工具类
 */
public final class HttpsUtil {

    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure, such as an unsupported protocol name, is rethrown unchecked, so
            // building HttpClient fails at once.
            throw new RuntimeException(e);
        }
        return sSLSocketFactory;
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new DefaultHostnameVerifier();
    }
}
