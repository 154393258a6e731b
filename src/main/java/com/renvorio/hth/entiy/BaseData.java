package com.renvorio.hth.entiy;

/**
 * The server's answer: a code (1 is success), a message and the data.
 */
public class BaseData<T> {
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
