// Stand-in for Google Play Billing (billing): answers unpaid: setup OK, no purchases, a launched flow ends USER_CANCELED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    // Test hook, for tests only: unconsumed purchases the store holds; queries return them, a launched
    // flow delivers them and consuming removes them. Empty unless a test fills it.
    public static final List<Purchase> sTestPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK and binds to no store, unlike the real client, which can report
        // an unavailable or disconnected service.
        mReady = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            // One empty details object per requested product, whatever its id; the real client
            // returns details only for products the store knows.
            list.add(new ProductDetails());
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * No purchase screen is shown, unlike the real client: the listener later gets a copy of the
     * test purchases with OK, or USER_CANCELED and a null list when there are none.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = new ArrayList<>(sTestPurchases);
        post(() -> {
            if (purchases.isEmpty()) {
                mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else {
                mListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean owned = sTestPurchases.removeIf(p -> p.getPurchaseToken().equals(token));
        post(() -> listener.onConsumeResponse(result(owned ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED, ""), token));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(sTestPurchases);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
