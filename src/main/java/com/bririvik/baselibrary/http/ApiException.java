/*
 * Checked exception that pairs a numeric error code with its message, used for request and parsing
 * failures.
 */
package com.bririvik.baselibrary.http;

/**
 * @discript http请求错误封装
 */
public final class ApiException extends Exception {
    private int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
