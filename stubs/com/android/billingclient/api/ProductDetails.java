// Stand-in for Google Play Billing (billing): the store's details of a product (only its id and type here).
package com.android.billingclient.api;

public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;

    ProductDetails(String productId, String productType) {
        mProductId = productId;
        mProductType = productType;
    }
}
