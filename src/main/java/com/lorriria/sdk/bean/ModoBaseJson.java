package com.lorriria.sdk.bean;

import java.io.Serializable;

/**
 * Reply of the SDK account server: status (1 = success), msg, data.
 */
public class ModoBaseJson<T> implements Serializable {
    private Integer status;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return Integer.valueOf(1).equals(status);
    }
}
