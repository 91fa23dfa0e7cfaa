// Stand-in for Google Play Billing (billing): which product type a purchases query asks for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String mProductType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
