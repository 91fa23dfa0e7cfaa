package com.lorriria.sdk.bean;

/**
 * Free-form report body for commonReport.
 */
public class CommonBean {
    public String event;
    public Object data;
}
