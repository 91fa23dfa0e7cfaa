package com.lorriria.driverlibrary.bean;

/**
 * A pending request from the game: the answer goes back with the same action and callbackId.
 */
public class ConnectionBean {
    public String action;
    public String callbackId;
    // The request's data object as JSON text.
    public String data;
    public boolean isAgree;

    public ConnectionBean(String action, String callbackId, String data) {
        this.action = action;
        this.callbackId = callbackId;
        this.data = data;
    }
}
