// Stand-in for Google Play Billing (billing): which products a details query asks for (only how many: one details each).
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> mProductList;

    private QueryProductDetailsParams(List<Product> productList) {
        mProductList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> getProductList() {
        return mProductList;
    }

    public static class Builder {
        private List<Product> mProductList;

        public Builder setProductList(List<Product> productList) {
            mProductList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProductList);
        }
    }

    public static final class Product {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product mProduct = new Product();

            /**
             * The id and type are ignored here; the real builder keeps both and requires them at
             * build time.
             */
            public Builder setProductId(String productId) {
                return this;
            }

            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return mProduct;
            }
        }
    }
}
