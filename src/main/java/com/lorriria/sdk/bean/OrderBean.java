/*
 * Holds one purchase's token, product id, order ids, original JSON and purchase time; the fields
 * are set one by one and have no getters.
 */
package com.lorriria.sdk.bean;

/**
 * One unconsumed Google purchase, uploaded by uploadPayOrde.
 */
public class OrderBean {
    /**
     * ucOrderId is a separate value beside the store orderId. With no getters, the content leaves
     * the object only by reflection, such as JSON serialisation.
     */
    private String purchaseToken, productId, orderId, ucOrderId, originalJson;
    private long purchaseTime;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUcOrderId(String ucOrderId) {
        this.ucOrderId = ucOrderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
