/*
 * Pairs a store SKU with a version string in public fields.
 */
package com.lorriria.sdk.bean;

public class GoogleOrderInitBean {
    public String sku, version;

    public GoogleOrderInitBean(String sku, String version) {
        this.sku = sku;
        this.version = version;
    }
}
