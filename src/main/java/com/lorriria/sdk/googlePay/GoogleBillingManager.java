/*
 * Wraps a single Play Billing client for one-time products and the occasional subscription.
 * initialize builds the client and starts its connection, which every other instance method relies
 * on. A purchase first looks up one product and then launches the billing flow. Purchase updates
 * and failed launch attempts both go to whichever purchase listener is set when the callback
 * fires. Owned in-app purchases are listed as PurchaseBean objects, and consuming one is a
 * separate call whose result goes to the consume listener. The two static helpers check for the
 * Play Store app and open its settings page, and they need no client.
 */
package com.lorriria.sdk.googlePay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 谷歌支付: owns the BillingClient; buys, consumes and queries in-app products.
 */
public class GoogleBillingManager {
    /**
     * Package name of the Play Store app, used both to test that it is installed and to open its
     * settings page.
     */
    private static final String GOOGLE_STORE = "com.android.vending";
    /**
     * Stays null until initialize runs. querySkuDetailsAsync and consumeAsync use it without a
     * null check, so initialize must come first.
     */
    private BillingClient mBillingClient;
    /**
     * Kept from initialize because launchBillingFlow needs an Activity; it is used only when a
     * purchase flow is launched.
     */
    private Activity mActivity;
    /**
     * The field is read each time a callback fires, so a listener set after initialize still takes
     * effect. It receives real purchase results from the client and the failures built in
     * querySkuDetailsAndPurchaseAsync.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener;
    private ConsumeResponseListener mConsumeResponseListener;

    public void initialize(Activity activity, OnInitListener listener) {
        mActivity = activity;
        // The client listener looks the field up on every update instead of capturing a listener,
        // which is what lets setPurchasesUpdatedListener swap listeners later.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    if (mPurchasesUpdatedListener != null) {
                        mPurchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
                    }
                }).build();
        // The connection is set up asynchronously, and its outcome reaches OnInitListener,
        // failures included. A later disconnect is not acted on here; consumeAllAsync checks
        // isReady before it queries.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (listener != null) {
                    listener.onInit(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * A null result counts as a failure, so callers need no separate null check.
     */
    public boolean isBillResultSuccess(BillingResult billingResult) {
        return billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    public void setConsumeResponseListener(ConsumeResponseListener listener) {
        mConsumeResponseListener = listener;
    }

    /**
     * A purchase can list several products, but only the first is taken. For example, ["gem_100",
     * "gem_500"] gives "gem_100" and an empty list gives "".
     */
    public static String getSku(Purchase purchase) {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? "" : products.get(0);
    }

    public PurchaseBean billPurchaseToBean(Purchase purchase, ProductDetails productDetails) {
        return new PurchaseBean(purchase, productDetails);
    }

    /**
     * Public entry point for one-time products only; subscription lookups go through
     * querySkuDetailsAndPurchaseAsync.
     */
    public void querySkuDetailsAsync(String productId, ProductDetailsResponseListener listener) {
        querySkuDetailsAsync(productId, BillingClient.ProductType.INAPP, listener);
    }

    private void querySkuDetailsAsync(String productId, String productType, ProductDetailsResponseListener listener) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(productType).build();
        // Each query asks about exactly one product, and the listener gets the client's result and
        // list unchanged.
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), listener);
    }

    /**
     * 查询商品并拉起支付; the order number goes along as the obfuscated account id, so the
     * purchase can be matched to its order later.
     */
    public void querySkuDetailsAndPurchaseAsync(String productId, String productType, String queryProductDetailsParams) {
        // Any type other than SUBS, including null or an empty string, is treated as INAPP.
        String type = BillingClient.ProductType.SUBS.equals(productType) ? productType : BillingClient.ProductType.INAPP;
        // Three outcomes are possible. A success with products launches the flow. A success with
        // an empty list becomes ITEM_UNAVAILABLE. A failed query keeps its own result.
        querySkuDetailsAsync(productId, type, (billingResult, list) -> {
            BillingResult result = billingResult;
            if (isBillResultSuccess(billingResult) && list != null && !list.isEmpty()) {
                BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(list.get(0)).build();
                // This result only says whether the flow opened; the purchase itself arrives later
                // through the client listener set in initialize. The account id passed here comes
                // back on the Purchase through its account identifiers.
                result = mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(params))
                        .setObfuscatedAccountId(queryProductDetailsParams).build());
            } else if (isBillResultSuccess(billingResult)) {
                // Without this, a query that succeeds but finds no product would look like a
                // success and nothing would be reported.
                result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                        .setDebugMessage("product not found: " + productId).build();
            }
            // Only failures are forwarded from here. A successful launch reports through the
            // client listener, so forwarding it here as well would report it twice.
            if (!isBillResultSuccess(result) && mPurchasesUpdatedListener != null) {
                mPurchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
    }

    /**
     * The bean's purchase token names the purchase to consume. The callback reads the consume
     * listener when the result arrives.
     */
    public void consumeAsync(PurchaseBean bean) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(bean.getPurchaseToken()).build();
        mBillingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            if (mConsumeResponseListener != null) {
                mConsumeResponseListener.onConsumeResponse(billingResult, purchaseToken);
            }
        });
    }

    /**
     * 查询所有未消耗的订单, each handed to the listener; the caller consumes them. Returns whether the query started.
     */
    public BillingResult consumeAllAsync(OnPurchaseListener listener, boolean isManual) {
        // Returns SERVICE_DISCONNECTED right away and skips the query when there is no client yet
        // or it is not ready.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("billing service not connected").build();
        }
        // An OK here only means the query started; the purchases reach the listener later, one
        // call each.
        queryAllPurchases(listener, isManual);
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).setDebugMessage("").build();
    }

    // 仅查询，不消耗
    public void queryAllPurchases(OnPurchaseListener listener, boolean isManual) {
        queryAllPurchaseList(purchases -> {
            // A failed query yields null, so the listener is simply not called, the same as when
            // there are no purchases.
            if (purchases != null) {
                for (PurchaseBean bean : purchases) {
                    // The listener must be non-null whenever at least one purchase comes back.
                    listener.onPurchase(bean);
                }
            }
        }, isManual);
    }

    // 仅查询，不消耗; the list is null when the query fails
    public void queryAllPurchaseList(OnPurchaseListListener listener, boolean isManual) {
        // Before initialize this returns silently, and the listener is never called.
        if (mBillingClient == null) {
            return;
        }
        PurchasesResponseListener responseListener = (billingResult, purchases) -> {
            // A failed query and a null list are both reported as a null list, as distinct from an
            // empty one.
            if (!isBillResultSuccess(billingResult) || purchases == null) {
                listener.onPurchases(null);
                return;
            }
            List<PurchaseBean> beans = new ArrayList<>();
            for (Purchase purchase : purchases) {
                // No product details are attached here, so beans from this path carry purchase
                // data only.
                beans.add(billPurchaseToBean(purchase, null));
            }
            listener.onPurchases(beans);
        };
        // Only in-app purchases are queried, so subscriptions never appear in this list.
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), responseListener);
    }

    public static boolean isInstallGoogleStore(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is how
            // absence is detected.
            context.getPackageManager().getPackageInfo(GOOGLE_STORE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 打开谷歌商店的应用设置页
    public static void openGoogleStoreSetting(Context context) {
        // Opens the settings page of the store app itself, not of the calling app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GOOGLE_STORE));
        // Needed when the context is not an Activity, because starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * After endConnection the client reports not ready, so consumeAllAsync returns
     * SERVICE_DISCONNECTED until initialize builds a new client.
     */
    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    public interface OnInitListener {
        void onInit(BillingResult billingResult);
    }

    public interface OnPurchaseListener {
        void onPurchase(PurchaseBean bean);
    }

    /**
     * A null list means the query failed; an empty list means it succeeded with nothing owned.
     */
    public interface OnPurchaseListListener {
        void onPurchases(List<PurchaseBean> purchases);
    }
}
