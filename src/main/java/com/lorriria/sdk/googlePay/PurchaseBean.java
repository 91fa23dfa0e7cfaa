/*
 * Holds a Play purchase together with optional product details; neither field changes after
 * construction. Every getter reads straight from the wrapped purchase, so the purchase passed in
 * must be non-null. GoogleBillingManager creates these beans with null product details.
 */
package com.lorriria.sdk.googlePay;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

/**
 * 谷歌订单: a Google purchase and, when known, the details of its product.
 */
public class PurchaseBean {
    private final Purchase mPurchase;
    private final ProductDetails mProductDetails;

    public PurchaseBean(Purchase purchase, ProductDetails productDetails) {
        mPurchase = purchase;
        mProductDetails = productDetails;
    }

    public String getPurchaseToken() {
        return mPurchase.getPurchaseToken();
    }

    public String getSku() {
        // Same rule as GoogleBillingManager.getSku: the first product, or "" when there is none.
        return GoogleBillingManager.getSku(mPurchase);
    }

    public String getOrderId() {
        return mPurchase.getOrderId();
    }

    // 下单时传入的订单号
    public AccountIdentifiers getAccountIdentifiers() {
        return mPurchase.getAccountIdentifiers();
    }

    /**
     * Milliseconds since the epoch, as Play Billing reports it.
     */
    public long getPurchaseTime() {
        return mPurchase.getPurchaseTime();
    }

    /**
     * The purchase's raw JSON exactly as Play returned it.
     */
    public String getOriginalJson() {
        return mPurchase.getOriginalJson();
    }
}
