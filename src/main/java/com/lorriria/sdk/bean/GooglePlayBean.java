/*
 * Holds a store order id and its signature together with the app id and version, all as public
 * strings.
 */
package com.lorriria.sdk.bean;

public class GooglePlayBean {
    public String orderId, signature, appId, version;

    public GooglePlayBean(String orderId, String signature, String appId, String version) {
        this.orderId = orderId;
        this.signature = signature;
        this.appId = appId;
        this.version = version;
    }
}
