/*
 * Keeps the SDK's process-wide state in static fields and exposes the account calls the game shell
 * makes. Each call is a thin wrapper that builds arguments, sends them through the ModoLoginHttp
 * singleton and turns the Retrofit reply into a typed callback. setQueryAppBean copies the init
 * server's config into the statics read by the update prompt, the pages and the login. keep stores
 * the first context seen, so calls without a context (purchase report, order upload, addRole) can
 * run; before that they fail or do nothing. loginByAppId sets the app id and refreshes mToken,
 * which the purchase report and addRole later send.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.googlePay.PurchaseBean;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SDK facade: process-wide SDK state and the account operations the game shell uses. Results
 * come back on the main thread (ModoLoginHttp's callback executor).
 */
public class ModoUtil {
    /**
     * Callback for calls whose answer nobody needs.
     */
    public static final Callback IGNORE = new Callback() {
        // Both methods are empty, so callers that pass IGNORE notice neither a server error nor a
        // network failure.
        @Override
        public void onResponse(Call call, Response response) {
        }

        @Override
        public void onFailure(Call call, Throwable t) {
        }
    };

    /**
     * The application context when one exists, otherwise the given context; keep sets it once and
     * nothing replaces it.
     */
    private static Context mContext;
    private static String mAppId;
    private static int mClid;
    /**
     * Boxed, so they stay null until setQueryAppBean sees a data block; mClid is a primitive and
     * reads 0 instead.
     */
    private static Integer mSdkclId;
    private static Integer mGameId;
    /**
     * Defaults to 2, and nothing in this class changes it.
     */
    private static int mArea = 2;
    /**
     * Session token, replaced by setToken or by a non-empty token in a successful loginByAppId
     * reply.
     */
    private static String mToken;
    private static String mSession0;
    private static String mTrackPage;
    private static String mGoogleVersion;
    /**
     * Both stay false until setQueryAppBean copies them, and ModoReactUpdateActivity shows nothing
     * while both are false.
     */
    private static boolean mForceUpdate;
    private static boolean mWeakUpdate;
    private static String mUserInitAgreementUrl;
    private static String mGameVersion;
    private static InitQueryAppBean mQueryAppBean;
    private static String mOfficialUrl;
    private static String mGameInfo;
    private static ModoMainActivity.ModoLoginCallback mSwitchCallback;

    // state 0 new user, 1 no password set, 2 returning user; name for the welcome text
    public interface AccountCallback {
        void onAccount(int state, String name);
    }

    public interface BindCallback {
        void onBind(boolean bound);
    }

    /**
     * failureLogin gets the server status as text, or the HTTP code when there is no body, or "-1"
     * on a network failure; initLoginSDK follows a successful check.
     */
    public interface InitLoginCallback {
        void failureLogin(String code, String msg, String userId);

        void initLoginSDK();
    }

    public interface OrderInitCallback {
        void success(String orderStatus, String orderId, String orderNo);

        void failed(String msg);
    }

    /**
     * success gets back the same PurchaseBean that was reported; failed gets the server message,
     * the HTTP reason or the exception message.
     */
    public interface GooglePayBillCallback {
        void success(PurchaseBean bean);

        void failed(String msg);
    }

    /**
     * Keeps the first context given, for calls that get none (uploadGooglePayOrder, addRole).
     */
    private static void keep(Context context) {
        // Only the first non-null context is stored, and later calls with other contexts do not
        // replace it. The application context is preferred, so an Activity is not held for the
        // life of the process.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getAppid() {
        return mAppId;
    }

    public static void setAppId(String appId) {
        mAppId = appId;
    }

    public static int getClid() {
        return mClid;
    }

    public static Integer getSdkclId() {
        return mSdkclId;
    }

    public static Integer getGameId() {
        return mGameId;
    }

    public static int getmArea() {
        return mArea;
    }

    public static String getToken() {
        return mToken;
    }

    public static void setToken(String token) {
        mToken = token;
    }

    /**
     * Session id of this process (a random UUID), the key of the BI reports.
     */
    public static synchronized String getSession0() {
        // Created lazily under the class lock, so every caller in the process gets the same UUID.
        // It lives only in a static field, so a new process gets a new one.
        if (mSession0 == null) {
            mSession0 = UUID.randomUUID().toString();
        }
        return mSession0;
    }

    /**
     * ANDROID_ID ("" when the system has none); sent as the deviceId header.
     */
    public static String getDeviceId(Context context) {
        // Also keeps the context, so after this call the context-free calls can run.
        keep(context);
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings is mapped to "", so callers always get a String.
        return id == null ? "" : id;
    }

    public static String getBaseUrl() {
        // Reads the mutable ModoContents.BASE_URL on each call, so a switched URL applies to every
        // later call.
        return ModoContents.BASE_URL;
    }

    public static String getTrackPage() {
        return mTrackPage;
    }

    public static void setTrackPage(String trackPage) {
        mTrackPage = trackPage;
    }

    public static String getGoogleVersion() {
        return mGoogleVersion;
    }

    public static void setGoogleVersion(String googleVersion) {
        mGoogleVersion = googleVersion;
    }

    public static boolean isForceUpdate() {
        return mForceUpdate;
    }

    public static boolean isWeakUpdate() {
        return mWeakUpdate;
    }

    /**
     * The language the game set (LANGUAGE_CACHE: cht, zh, spa, kor, fra, idn...); "" when none is
     * set or no context has been kept yet.
     */
    public static String getRnLang() {
        return mContext == null ? "" : SPUtil.getInstance(mContext).getString("LANGUAGE_CACHE");
    }

    public static String getUserInitAgreementUrl() {
        return mUserInitAgreementUrl;
    }

    public static String getGameVersion() {
        return mGameVersion;
    }

    public static String getAppConfig() {
        // Serialised afresh with Gson on each call; null when no config has been set.
        return mQueryAppBean == null ? null : new Gson().toJson(mQueryAppBean);
    }

    public static InitQueryAppBean getQueryAppBean() {
        return mQueryAppBean;
    }

    /**
     * The init server's app config; its data holds the SDK values the pages and the login read.
     */
    public static void setQueryAppBean(Context context, InitQueryAppBean bean) {
        // bean must not be null, because bean.data is read directly.
        keep(context);
        mQueryAppBean = bean;
        InitQueryAppBean.DataDTO data = bean.data;
        // With no data block, the earlier values stay as they were, even though mQueryAppBean has
        // already been replaced.
        if (data != null) {
            mClid = data.clid;
            mSdkclId = data.sdkclId;
            mGameId = data.gameId;
            mGameVersion = data.gameVersion;
            mUserInitAgreementUrl = data.userInitAgreementUrl;
            // Example: a config with forceUpdate true makes ModoReactUpdateActivity.open show the
            // page, and closing it posts message 4 instead of calling next.
            mForceUpdate = data.forceUpdate;
            mWeakUpdate = data.weakUpdate;
        }
    }

    public static String getOfficialUrl() {
        return mOfficialUrl;
    }

    public static void setOfficialUrl(String officialUrl) {
        mOfficialUrl = officialUrl;
    }

    // The customer-service language: the set language.
    public static String getSdkLanguage() {
        return getRnLang();
    }

    public static void setmGameInfo(String gameInfo) {
        mGameInfo = gameInfo;
    }

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback callback) {
        mSwitchCallback = callback;
    }

    /**
     * App login: checks the RN login's token for this app; initLoginSDK lets the game start.
     */
    public static void loginByAppId(Activity activity, String appId, String platform, int clid, String version, String deviceId,
                                    String token, InitLoginCallback callback) {
        keep(activity);
        // Set before the request, so mAppId holds the new id even if the check fails.
        setAppId(appId);
        ModoLoginHttp.getInstance().tokenCheckRN(activity, token, null, new Callback<TokenCheckModel>() {
            @Override
            public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
                TokenCheckModel body = response.body();
                if (body != null && body.isSuccess()) {
                    // A success without a token keeps the current mToken; only a non-empty token
                    // replaces it.
                    if (body.getData() != null && !TextUtils.isEmpty(body.getData().token)) {
                        mToken = body.getData().token;
                    }
                    callback.initLoginSDK();
                } else {
                    // Example: a 500 reply with no body gives ("500", the HTTP reason, ""); a body
                    // with status 3 gives ("3", its msg, its userId or "").
                    callback.failureLogin(body == null ? String.valueOf(response.code()) : String.valueOf(body.getCode()),
                            body == null ? response.message() : body.getMsg(),
                            body == null || body.getData() == null ? "" : body.getData().userId);
                }
            }

            @Override
            public void onFailure(Call<TokenCheckModel> call, Throwable t) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null.
                callback.failureLogin("-1", String.valueOf(t.getMessage()), "");
            }
        });
    }

    /**
     * Creates the server order; success hands (product id, product type, order number) to the
     * store purchase.
     */
    public static void pay(Activity activity, Context context, String gameId, String serverId, String roleId, String partyName,
                           String quantity, String amount, String channelId, String fee, String bizId, String discount,
                           String token, String version, int area, String platform, int clid, String modoDeviceId,
                           String deviceId, String googleAdId, String ip, String osVersion, String phoneModel,
                           OrderInitCallback callback) {
        keep(context);
        // Example: "499" becomes 499, while "4.99" or "" throws NumberFormatException and the
        // order is created with a null amount.
        Long amountValue = null;
        try {
            amountValue = Long.valueOf(amount);
        } catch (NumberFormatException e) {
            // not a whole number: left out
        }
        // Arguments map to fields by position, so this call must stay aligned with orderInitRN's
        // parameter list; mAppId comes from the static state and the token is passed twice.
        ModoLoginHttp.getInstance().orderInitRN(context, mAppId, null, bizId, null, null, null, null, platform,
                token, token, channelId, clid, null, amountValue, gameId, serverId, roleId, partyName, null, null,
                new Callback<OrderInitModel>() {
                    @Override
                    public void onResponse(Call<OrderInitModel> call, Response<OrderInitModel> response) {
                        OrderInitModel body = response.body();
                        // Success needs status 1 and a data block; a success without data is
                        // reported as a failure with the server message.
                        if (body != null && body.isSuccess() && body.getData() != null) {
                            String productId = body.getData().productId;
                            // When the server sends no product id, the game's bizId is used.
                            // Example: productId "" with bizId "gem_100" gives "gem_100".
                            callback.success(TextUtils.isEmpty(productId) ? bizId : productId, "inapp", body.getData().orderNo);
                        } else {
                            // Without a body, the HTTP reason phrase is passed in place of a
                            // server message.
                            callback.failed(body == null ? response.message() : body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderInitModel> call, Throwable t) {
                        callback.failed(String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * Reports a store purchase; success returns the same bean so the caller can consume it.
     */
    public static void googlePayBillSuccess(PurchaseBean bean, GooglePayBillCallback callback) {
        // mContext is set only by keep, so a context-taking call such as setQueryAppBean must come
        // first; otherwise failed runs at once and nothing is sent.
        if (mContext == null) {
            callback.failed("SDK not initialised");
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("appId", mAppId);
        data.put("token", mToken);
        data.put("orderNo", bean.getAccountIdentifiers().getObfuscatedAccountId());
        data.put("orderId", bean.getOrderId());
        data.put("productId", bean.getSku());
        data.put("purchaseToken", bean.getPurchaseToken());
        // purchaseTime goes in as a number, and Gson writes the whole map as one JSON object
        // string for paySuccess.
        data.put("purchaseTime", bean.getPurchaseTime());
        data.put("originalJson", bean.getOriginalJson());
        ModoLoginHttp.getInstance().paySuccess(mContext, new Gson().toJson(data), new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                GooglePayModel body = response.body();
                if (body != null && body.isSuccess()) {
                    // The original bean is returned unchanged, so the caller consumes the exact
                    // purchase the server accepted.
                    callback.success(bean);
                } else {
                    callback.failed(body == null ? response.message() : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                callback.failed(String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Uploads unconsumed purchases; the four strings are passed on by position.
     */
    public static void uploadGooglePayOrder(String pUid, String playerId, String productId, String cpOrderId, ArrayList<OrderBean> orders) {
        // Without a kept context the upload is skipped, and because of IGNORE a failed upload is
        // not reported either.
        if (mContext != null) {
            ModoLoginHttp.getInstance().uploadPayOrder(mContext, pUid, playerId, productId, cpOrderId, orders, IGNORE);
        }
    }

    public static void addRole(String roleId, String createTime) {
        if (mContext != null) {
            // Sends mAppId, the role id, the literal 1 and the current network type together with
            // mToken; it does nothing before a context has been kept.
            ModoLoginHttp.getInstance().addRoleRN(mContext, mAppId, roleId, 1, DeviceUtil.getDeviceNetworkType(mContext), mToken, IGNORE);
        }
    }

    public static void addRoleLogin(Context context, String deviceId, String userId, String roleName, String unionId,
                                    String serverName, String loginType) {
        keep(context);
        // userId, roleName, unionId and serverName follow loginType by position, and the last
        // argument is an empty string.
        ModoLoginHttp.getInstance().addRoleLogin(context, loginType, userId, roleName, unionId, serverName, "", IGNORE);
    }

    /**
     * Asks the account state; data {"state": 0|1|2, "name": "..."}. No answer on failure.
     */
    public static void getAccount(Activity activity, AccountCallback callback) {
        keep(activity);
        ModoLoginHttp.getInstance().getAccount(activity, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                // Only a successful reply whose data parsed as a map reaches the callback; every
                // other reply also gets no answer.
                if (body != null && body.isSuccess() && body.getData() instanceof Map) {
                    Map<?, ?> data = (Map<?, ?>) body.getData();
                    Object state = data.get("state");
                    Object name = data.get("name");
                    // Gson parses numbers in untyped data as Double, hence the Number check: 2.0
                    // becomes 2. A missing state reads as 0 and a missing name as "".
                    callback.onAccount(state instanceof Number ? ((Number) state).intValue() : 0, name == null ? "" : name.toString());
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            }
        });
    }

    /**
     * Bound when the server answers success with data.isBind 1 / true. No answer on a network failure.
     */
    public static void queryBindRN(Context context, BindCallback callback) {
        keep(context);
        ModoLoginHttp.getInstance().queryFbBindRN(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                // When isBind is absent, bind is null and String.valueOf gives "null", which
                // counts as not bound.
                Object bind = body != null && body.getData() instanceof Map ? ((Map<?, ?>) body.getData()).get("isBind") : null;
                String data = String.valueOf(bind);
                // The three strings cover an integer, a Gson Double (1 becomes "1.0") and a JSON
                // boolean; "0", false or a failed status all give false.
                callback.onBind(body != null && body.isSuccess() && (data.equals("1") || data.equals("1.0") || data.equals("true")));
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            }
        });
    }

    /**
     * Keeps the context and opens the auth page; the result comes back through ModoAuthActivity's
     * callback.
     */
    public static void authen(Activity activity, ModoUserinfo userinfo, String type, ModoAuthActivity.ModoAuthCallback callback) {
        keep(activity);
        ModoAuthActivity.open(activity, userinfo, type, callback);
    }

    /**
     * Opens the customer-service page with the URL-encoded ConversationBean JSON.
     */
    public static void showConversation(Activity activity, String encodedJson) {
        // Built from getBaseUrl, so a switched BASE_URL also moves the conversation page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getBaseUrl() + "conversation?data=" + encodedJson));
        // When no app handles the view intent, the exception is printed and nothing opens.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
