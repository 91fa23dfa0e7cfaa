package com.lorriria.sdk.bean;

import java.util.HashMap;

/**
 * A BI event reported by an RN page (callNativeReportParams).
 */
public class RNSaveBean {
    public String event_key;
    public HashMap<String, Object> attr;

    public RNSaveBean(String event_key, HashMap<String, Object> attr) {
        this.event_key = event_key;
        this.attr = attr;
    }
}
