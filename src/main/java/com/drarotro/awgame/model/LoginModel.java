/*
 * Holds the token field that Gson fills from the response data.
 */
package com.drarotro.awgame.model;

/**
 * /sp/auth 返回的数据
 */
public class LoginModel {
    private String token;

    public String getToken() {
        return token;
    }
}
