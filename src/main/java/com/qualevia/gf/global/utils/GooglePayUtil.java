/*
 * Wraps GoogleBillingManager for in-app purchases. The constructor initializes billing and
 * installs listeners for purchase updates and consume results; the public methods start queries,
 * purchases, recovery of unconsumed orders and shutdown. A completed purchase is looked up for its
 * product details, turned into a PurchaseBean and sent to ModoUtil.googlePayBillSuccess, and it is
 * consumed only if that call reports success. Results are broadcast as EventBus Messages: what 9
 * after success, 16 after failure and 39 for purchase query results. Errors also go to the
 * GooglePayCallBack.
 */
package com.qualevia.gf.global.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.qualevia.gf.global.R;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.OrderBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.googlePay.GoogleBillingManager;
import com.lorriria.sdk.googlePay.PurchaseBean;
import com.lorriria.sdk.http.ModoLoginHttp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GooglePayUtil {
    GoogleBillingManager mGoogleBillingManager;
    private Activity mActivity;

    public GooglePayUtil(Activity activity, GooglePayCallBack back) {
        // initGooglePay runs before mActivity is set; only sendClientLog reads mActivity.
        initGooglePay(activity, back);
        this.mActivity = activity;
    }

    private void initGooglePay(Activity activity, GooglePayCallBack back) {
        mGoogleBillingManager = new GoogleBillingManager();
        // Once billing setup succeeds, unconsumed purchases are recovered automatically with
        // isManual false. A failed setup triggers nothing here.
        mGoogleBillingManager.initialize(activity, (responseCode) -> {
            //谷歌支付初始化完毕之后，获取所有未消耗的礼包进行发货
            boolean isSuccess = mGoogleBillingManager.isBillResultSuccess(responseCode);
            if (isSuccess) {
                consumeAllAsync(activity, false);
            }
        });

        mGoogleBillingManager.setPurchasesUpdatedListener((billingResult, purchases) -> {
            // This path is taken only when the result is a success and the purchase list is
            // non-empty. A success with an empty list falls into the error branch.
            if (mGoogleBillingManager.isBillResultSuccess(billingResult) && purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    String skuId = GoogleBillingManager.getSku(purchase);
                    // Each purchase triggers its own product-details query. When that query
                    // returns no items, skuDetails stays null and is still passed to
                    // billPurchaseToBean.
                    mGoogleBillingManager.querySkuDetailsAsync(skuId, (result, list) -> {
                        ProductDetails skuDetails = null;
                        if (list != null && list.size() > 0) {
                            skuDetails = list.get(0);
                        }
                        //谷歌订单支付成功通用回调
                        PurchaseBean purchaseBean = mGoogleBillingManager.billPurchaseToBean(purchase, skuDetails);
                        ModoUtil.googlePayBillSuccess(purchaseBean, new ModoUtil.GooglePayBillCallback() {
                            @Override
                            public void success(PurchaseBean bean) {
                                // 下单成功之后执行消耗
                                mGoogleBillingManager.consumeAsync(bean);
                                // Consumption is started only after the server-side check
                                // succeeds; the what 9 message is then posted.
                                Message message = Message.obtain();
                                message.what = 9;
                                EventBus.getDefault().post(message);
                            }

                            @Override
                            public void failed(String msg) {
                                // On failure, device build fields and the message are uploaded as
                                // a client log, and the what 16 message is posted.
                                sendClientLog("googlePayBillSuccess 接口 failed : Build.FINGERPRINT = " + Build.FINGERPRINT +
                                        ",Build.MODEL=" + Build.MODEL + ",Build.SERIAL=" + Build.SERIAL +
                                        ",Build.MANUFACTURER=" + Build.MANUFACTURER + ",Build.BRAND=" + Build.BRAND +
                                        ",Build.DEVICE=" + Build.DEVICE +
                                        ",Build.PRODUCT=" + Build.PRODUCT + ",msg = " + msg);
                                Message message = Message.obtain();
                                message.what = 16;
                                EventBus.getDefault().post(message);
                            }
                        });
                        // onError is called with code 0 as soon as googlePayBillSuccess has been
                        // called, whatever outcome that call later reports.
                        if (back != null) {
                            back.onError(0, "充值成功");
                        }
                    });
                }
            } else {
                //谷歌支付并没有生效
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR && TextUtils.isEmpty(billingResult.getDebugMessage())) {
                    if (GoogleBillingManager.isInstallGoogleStore(activity)) {
                        GoogleBillingManager.openGoogleStoreSetting(activity);
                    } else {
                        ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_pay_fail) + "(code=N" + billingResult.getResponseCode() + ")");
                    }
                } else {
                    // A cancel returns before both the toast and onError, so the callback never
                    // hears about a cancelled purchase.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        return;
                    }
                    ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_pay_fail) + "(code=" + billingResult.getResponseCode() + ")");
                }
                // Every other failure, including both outcomes of the ERROR branch, reaches
                // onError with the raw response code and debug message.
                if (back != null) {
                    back.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });

        // Only consume failures are surfaced, as a toast with the response code; successful
        // consumes are silent.
        mGoogleBillingManager.setConsumeResponseListener((billingResult, s) -> {
            if (!mGoogleBillingManager.isBillResultSuccess(billingResult)) {
                ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_tip_pay) + "(code=" + billingResult.getResponseCode() + ")");
            }
        });
    }

    /**
     * 可以自行调用恢复当前google支付未消耗订单的内容，默认在google支付初始化完毕之后首先获取所有未消耗的礼包进行发货
     */
    public void consumeAllAsync(Activity activity, boolean isManual) {
        // Does nothing when the manager or the activity is null.
        if (mGoogleBillingManager != null && activity != null) {
            // Each unconsumed purchase goes through the same server check and then consume as in
            // the purchase listener. Here a server failure toasts its message instead of uploading
            // a client log.
            BillingResult billingResult = mGoogleBillingManager.consumeAllAsync(eventBean -> {
                ModoUtil.googlePayBillSuccess(eventBean, new ModoUtil.GooglePayBillCallback() {
                    @Override
                    public void success(PurchaseBean bean) {
                        mGoogleBillingManager.consumeAsync(bean);
                        Message message = Message.obtain();
                        message.what = 9;
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void failed(String msg) {
                        ToastUtil.showMsg(activity, msg);
                        Message message = Message.obtain();
                        message.what = 16;
                        EventBus.getDefault().post(message);
                    }
                });
            }, isManual);

            // A failed overall result posts its own what 16 message, with the debug message as
            // obj, separate from any per-purchase messages.
            if (!mGoogleBillingManager.isBillResultSuccess(billingResult)) {
                Message message = Message.obtain();
                message.what = 16;
                message.obj = billingResult.getDebugMessage();
                EventBus.getDefault().post(message);
            }
        }
    }

    public void queryAllPurchases() {
        if (mGoogleBillingManager != null) {
            // Each purchase bean reported by the query is posted as its own what 39 message,
            // carrying the bean as obj.
            mGoogleBillingManager.queryAllPurchases(bean -> {
                Message message = Message.obtain();
                message.what = 39;
                message.obj = bean;
                EventBus.getDefault().post(message);
            }, false);
        }
    }

    public void querySkuDetailsAndPurchaseAsync(String productId, String productType, String queryProductDetailsParams) {
        if (mGoogleBillingManager != null) {
            // The call is passed straight to the manager; the outcome comes back through the
            // purchase-update listener set in initGooglePay.
            mGoogleBillingManager.querySkuDetailsAndPurchaseAsync(productId, productType, queryProductDetailsParams);
        }
    }

    /**
     * 关闭谷歌支付
     */
    public void destroy() {
        if (mGoogleBillingManager != null) {
            // The manager field stays set after destroy, so later calls still reach the destroyed
            // manager.
            mGoogleBillingManager.destroy();
        }
    }

    protected void sendClientLog(String content) {
        // The device id is appended to the log content. The upload response is ignored, and a
        // failure is only printed.
        String deviceId = ModoMainActivity.getDeviceId(mActivity);
        ModoLoginHttp.getInstance().uploadClientLog(mActivity, content + ", deviceId:" + deviceId,
                new Callback<ModoBaseJson>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson> call,
                                           Response<ModoBaseJson> response) {
                        //上报成功了...目前这里没用
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                        if (t != null) {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取所有可消耗的内购商品并且上报服务器，此方法不做消耗，仅做查询并上报服务器
     *
     * @param account_id 账户ID
     * @param server_id  账号serverId
     * @param role_id    账号roleId
     * @param role_name  账号roleName
     */
    public void queryAllPurchaseList(String account_id, String server_id, String role_id, String role_name) {
        if (mGoogleBillingManager != null) {
            mGoogleBillingManager.queryAllPurchaseList(purchases -> {
                // A null or empty list uploads nothing. Otherwise all purchases are sent in one
                // upload and none are consumed.
                if (purchases != null && purchases.size() > 0) {
                    ArrayList<OrderBean> list = new ArrayList<>();
                    for (PurchaseBean purchaseBean : purchases) {
                        OrderBean orderBean = new OrderBean();
                        orderBean.setPurchaseToken(purchaseBean.getPurchaseToken());
                        orderBean.setProductId(purchaseBean.getSku());
                        orderBean.setOrderId(purchaseBean.getOrderId());
                        orderBean.setUcOrderId(purchaseBean.getAccountIdentifiers().getObfuscatedAccountId());
                        orderBean.setPurchaseTime(purchaseBean.getPurchaseTime());
                        orderBean.setOriginalJson(purchaseBean.getOriginalJson());
                        list.add(orderBean);
                    }
                    ModoUtil.uploadGooglePayOrder(account_id, server_id, role_id, role_name, list);
                }
            }, false);
        }
    }

    //定义Google支付回调接口
    public interface GooglePayCallBack {
        void onError(int errorCode, String debugMessage);
    }
}
