/*
 * Wraps a single message version string for a request.
 */
package com.lorriria.sdk.bean;

public class VersionBean {
    public String messageVersion;

    public VersionBean(String messageVersion) {
        this.messageVersion = messageVersion;
    }
}
