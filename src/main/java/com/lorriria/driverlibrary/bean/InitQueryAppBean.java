package com.lorriria.driverlibrary.bean;

/**
 * App config from the init server.
 */
public class InitQueryAppBean {
    public int status;
    public String msg;
    public DataDTO data;

    // Data for the login page; native code reads none of it.
    public static class DataDTO {
    }
}
