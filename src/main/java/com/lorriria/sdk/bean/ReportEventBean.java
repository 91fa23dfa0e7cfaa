package com.lorriria.sdk.bean;

import java.util.Map;

/**
 * Body of reportEvent: an event key, its attributes and the time it happened.
 */
public class ReportEventBean {
    private String event_key;
    private Map<String, Object> attr;
    private long time = System.currentTimeMillis();

    public ReportEventBean(String event_key, Map<String, Object> attr) {
        this.event_key = event_key;
        this.attr = attr;
    }

    public String getEvent_key() {
        return event_key;
    }
}
