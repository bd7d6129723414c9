package com.bririvik.baselibrary;

/**
 * @discript 一次请求解析后的结果
 */
public class R<T> {
    private int errno;
    private String msg;
    private T data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
