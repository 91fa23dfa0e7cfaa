// Stand-in for Google Play Billing (billing): the store's details of a product (none kept here).
package com.android.billingclient.api;

public final class ProductDetails {
    ProductDetails() {
    }
}
