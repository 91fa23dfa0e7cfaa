/*
 * Response envelope with a status (exposed through getCode), a message and a typed payload, where
 * status 1 means success.
 */
package com.qualevia.gf.global.bean;

import java.io.Serializable;

public class BaseJson<T> implements Serializable {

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
       return this.status.equals(1);
    }
}
