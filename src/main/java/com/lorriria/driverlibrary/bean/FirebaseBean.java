package com.lorriria.driverlibrary.bean;

/**
 * A Firebase event from the game; param is the event's parameter object.
 */
public class FirebaseBean {
    public String evenCode;
    public String platform;
    public Object param;
}
