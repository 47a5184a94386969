package com.app.commom_ky.entity;

/**
 * Envelope of every server answer: {"code": int, "msg": string, "data": T}. Code 0 is success.
 */
public class BaseApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
