package com.lorriria.driverlibrary.bean;

/**
 * SDK config answer of the account server.
 */
public class ModoConfigBean {
    public int status;
    public String msg;
    public Object data;
}
