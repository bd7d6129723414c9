/*
 * Hostname verifier that hands each check to the platform's default HttpsURLConnection verifier,
 * so the usual host-to-certificate matching applies.
 */
package com.bririvik.baselibrary.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @discript 使用系统默认的主机名校验
 */
final class DefaultHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
