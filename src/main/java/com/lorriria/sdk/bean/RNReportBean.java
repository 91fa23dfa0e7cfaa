/*
 * Holds an event key and an attribute string with getters only, so only reflection, as in JSON
 * parsing, can fill it.
 */
package com.lorriria.sdk.bean;

public class RNReportBean {
    private String event_key, attr_str;

    public String getEvent_key() {
        return event_key;
    }

    public String getAttr_str() {
        return attr_str;
    }
}
