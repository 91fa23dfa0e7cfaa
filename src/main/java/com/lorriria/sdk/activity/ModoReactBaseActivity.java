/*
 * Bridges a React Native screen to native social-login SDKs, system settings, push-permission
 * checks and error-log upload. The React delegate takes its launch options from getLanchBundle,
 * and the activity registers on EventBus so each posted Message reaches onCommonEvent and then the
 * subclass hook. Each login stores the requesting event name in mEvent and starts an SDK. The
 * answer returns through onActivityResult or an SDK callback, profile data is fetched, and an
 * {event, status, data} map goes to RN through NativeToRNModule.sendMsg. The window is kept
 * fullscreen and a non-default font scale is reset.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.duige.hzw.multilingual.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.RequestReport.RequestReportMgr;
import com.lorriria.sdk.bean.ConversationBean;
import com.lorriria.sdk.bean.ExtraBean;
import com.lorriria.sdk.bean.GameUserBean;
import com.lorriria.sdk.bean.GameUserRoleBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OfficialUrlBean;
import com.lorriria.sdk.bean.RNBean;
import com.lorriria.sdk.bean.RNReportBean;
import com.lorriria.sdk.bean.RNSaveBean;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.line.LineManager;
import com.lorriria.sdk.line.OnLineLoginSuccess;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.PhoneUtils;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SimulatorUtil;
import com.lorriria.sdk.vk.VKUser;
import com.lorriria.sdk.vk.VKUserRequest;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.partials.ReactNativeNetworkBridge;
import com.safedk.android.utils.Logger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Subclasses must implement onEvenMainThread(int, Object), which receives each EventBus Message's
 * what and obj after onCommonEvent has handled them.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {

    /**
     * String keys shared with the RN side. Here TO_PUSH_AUTH is used as an outgoing event value
     * and CALL_NATVIE_REPORT_PARAM as an incoming one, while MODO_PUSH_RED_DOT also serves as a
     * SharedPreferences key.
     */
    public static final String FB_LOGIN = "fbLogin";//facebook登录
    public static final String LINE_LOGIN = "lineLogin";//line登录
    public static final String TWITTER_LOGIN = "twitterLogin";//Twitter登录
    public static final String WECHAT_LOGIN = "wechatLogin";//微信登录
    public static final String GOOGLE_LOGIN = "googleLogin";//google登录
    public static final String VK_LOGIN = "VKLogin";//VK登录
    public static final String MODO_LOGIN = "modoLogin";//MODO登录
    public static final String MODO_PUSH_RED_DOT = "modoPushRedDot";//Modo推送消息红点
    public static final String SUCCESS_OFFICIAL_URL = "successofficialUrl";//获取到的RN域名
    public static final String SHOW_CUSTOMER_SERVICE = "showCustomerService";//调用唯一客服
    public static final String PICK_NATIVE_IMAGE = "pickNativeImage";//加载native图片
    public static final String REQUEST_ORDER_DATA = "failOrder";//长时间loading消掉前重新请求订单数据
    public static final String CONSUME_ORDER_DATA = "orderRedelivery";//请求消耗订单
    public static final String POPUP_CLOSE = "popupClose";//Popup关闭
    public static final String POPUP_RELOAD = "reload";//Popup重新加载
    public static final String ERROR_TOAST_CLOSE = "errorToastClose";//ErrorToast关闭
    public static final String INIT_FAIL = "initError";//初始化失败
    public static final String UPDATE_TASK_DATA = "updateTaskData";//更新点更新状态
    public static final String STRONG_UP_GO = "strongUpGo";//有强更按钮点击
    /**
     * RELOAD has the same value "reload" as POPUP_RELOAD, so the two cannot both be case labels in
     * one switch over the event string, because Java rejects duplicate case constants.
     */
    public static final String RELOAD = "reload";//重新加载
    public static final String UPDATE_CLOSE = "updateClose";//更新弹窗关闭
    public static final String NO_MORE_UPDATE = "noMoreUpdate";//updateBundle有强更不再提示按钮点击
    public static final String UPDATE_BUNDLE_CLOSE = "updateBundleClose";//updateBundle关闭弹窗
    public static final String CACHE_PROTOCOL_CONTIUNE = "protocolContiune";//contiune按钮点击
    public static final String CACHE_PROTOCOL_CLOSE = "protocolClose";//close按钮点击
    public static final String PERSON_RATE = "evaluationGo";//评价Go
    public static final String PERSON_EVALUATION_CLOSE = "evaluationClose";//评价Close
    public static final String POLICY_AGREE = "agreementAgree";//隐私弹窗agree
    public static final String POLICY_REJECT = "agreementReject";//隐私弹窗reject
    public static final String POLICY_DOWNLOAD = "agreementDownload";//隐私弹窗download
    public static final String POLICY_CLOSE = "agreementClose";//隐私弹窗close
    public static final String PERSON_CENTER_CLOSE = "personalCenterClose";//个人中心关闭
    public static final String DEVICE_LOGIN = "deviceLogin";//平台登录
    public static final String LOGOUT = "logout";//切换账号
    public static final String LOGIN_SHOW_UMP = "showUMP";//显示UMP弹窗
    public static final String TO_SETTING = "toSetting";//跳转应用权限设置页面
    public static final String REQUEST_PUSH_AUTH = "requestPushAuth";//请求系统通知权限状态
    public static final String TO_PUSH_AUTH = "toPushAuth";//跳转了通知权限页面
    public static final String REQUEST_FB_DATA = "requestFbData";//请求facebook数据
    public static final String REQUEST_LINE_DATA = "requestLineData";//请求line数据
    public static final String REQUEST_TWITTER_DATA = "requestTwitterData";//请求twitter数据
    public static final String REQUEST_WECHAT_DATA = "requestWechatData";//请求微信数据
    public static final String REQUEST_VK_DATA = "requestVKData";//VK
    public static final String REQUEST_GOOGLE_DATA = "requestGoogleData";//请求google数据
    public static final String REQUEST_FB_BIND = "fbBind";//绑定facebook数据
    public static final String REQUEST_LINE_BIND = "lineBind";//绑定line数据
    public static final String REQUEST_TWITTER_BIND = "twitterBind";//绑定twitter数据
    public static final String REQUEST_WECHAT_BIND = "wechatBind";//绑定微信数据
    public static final String REQUEST_VK_BIND = "VKBind";//绑定VK数据
    public static final String CLEAR_CACHE_DATA = "clearCache";//清除缓存
    public static final String PUSH_AUTH_CLOSE = "noticeToastClose";//PushAuth弹窗关闭
    /**
     * This has the same value as TO_PUSH_AUTH, which toPushAuth sends back, so a handler that
     * matches either constant matches both.
     */
    public static final String PUSH_AUTH_OPEN_NOTIFY_PERMISSION = "toPushAuth";//跳转到通知权限页面
    public static final String ERROR_REPAIT = "repair";//Error 弹窗重试
    public static final String VERIFY_TOKEN_SUCCESS = "verifyTokenSuccess";//验证token成功
    public static final String CALL_NATVIE_REPORT_PARAM = "callNativeReportParams";//上报埋点数据
    /**
     * Extra key under which the static startActivity stores the caller's package name.
     */
    private static final String APPLICATION_ID = "applicationId";

    protected Gson mGson = new Gson();
    protected Activity mActivity;
    protected ReactInstanceManager mReactInstanceManager;
    /**
     * Event name of the login request in progress. Every SDK callback reads it when it fires, so
     * if a second login starts before the first answers, both replies carry the newer name.
     */
    private String mEvent;
    /**
     * A new one is created by each initFBLogin call, and onActivityResult forwards the Facebook
     * login request code to it.
     */
    private CallbackManager mCallbackManager;
    /**
     * Hidden Twitter login button, created on the first twitterLogin and reused after that.
     * onActivityResult also forwards results to it.
     */
    private TwitterLoginButton mTwitterLogin;
    private LineManager mLineManager;
    private static int REQUEST_GOOGLE = 10000;
    /**
     * Request code that onActivityResult compares against to route the VK login result to
     * resultVK.
     */
    private static int REQUEST_VK = 282;
    /**
     * Crop result code. Its branch in onActivityResult does nothing.
     */
    private static int CROP_CODE = 30000;

    /**
     * SharedPreferences key whose stored value is sent to RN as reportUuid.
     */
    private static final String sUuid = "UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate because ReactActivity can start the React app inside
        // onCreate, and getLanchBundle, reached through getLaunchOptions, reads mActivity.
        mActivity = this;
        super.onCreate(savedInstanceState);
        // This is fetched after super.onCreate, once the delegate exists. Every sendMsg call below
        // uses its current React context.
        mReactInstanceManager = getReactInstanceManager();
        // The object registered here is the same one unregistered in onDestroy. EventBus then
        // delivers Messages to the @Subscribe method onEvenMainThread(Message) on the main thread.
        EventBus.getDefault().register(mActivity);
    }

    /**
     * Applies the app language stored under LANGUAGE_CACHE to the activity's Resources, or falls
     * back to the system default locale when nothing is stored.
     */
    private void initLang() {
        String langCache = SPUtil.getInstance(mActivity).getString("LANGUAGE_CACHE");
        if (!langCache.equals("")) {
            Resources resources = mActivity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Three-letter app codes map to locales: "cht" to Locale.TAIWAN, "kor" to
            // Locale.KOREA, "spa" to Spanish, "fra" to Locale.FRANCE, and "idn" to the legacy Java
            // code "in" for Indonesian.
            if (TextUtils.equals(langCache, "cht"))
                config.locale = Locale.TAIWAN;
            else if (TextUtils.equals(langCache, "kor"))
                config.locale = Locale.KOREA;
            else if (TextUtils.equals(langCache, "spa"))
                config.locale = new Locale("es");
            else if (TextUtils.equals(langCache, "fra"))
                config.locale = Locale.FRANCE;
            else if (langCache.equals("idn"))
                config.locale = new Locale("in");
            else {
                // Any other cached code is used directly as a language tag, so "ru" becomes new
                // Locale("ru") and "zh" becomes new Locale("zh").
                config.locale = new Locale(langCache);
            }
            // The Configuration object returned by getConfiguration is changed in place, then
            // pushed back together with the current display metrics.
            resources.updateConfiguration(config, dm);
        } else {
            // With an empty cache the locale is reset to Locale.getDefault(), which undoes any
            // language applied earlier.
            Resources resources = mActivity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.locale = Locale.getDefault();
            resources.updateConfiguration(config, dm);
        }
    }

    // The RN page gets getLanchBundle() as its launch options.
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLanchBundle();
            }
        };
    }

    /**
     * 获取rn端需要的参数
     */
    public Bundle getLanchBundle() {
        // Builds the launch properties that the RN root component reads. Values come from
        // ModoUtil, SPUtil, device utilities and stored push data. Several keys (sdkclId, gameId,
        // appConfig, sdkConfig, officialUrl and the push fields) are left out entirely when their
        // source is null or empty.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", ModoMainActivity.getDeviceId(mActivity));
        bundle.putString("appId", ModoUtil.getAppid());
        bundle.putInt("clId", ModoUtil.getClid());
        // The same version string is set as packageVersion in showCustomerService, so the two must
        // change together.
        bundle.putString("packVersion", "v1.3.8");
        bundle.putString("platform", "Android");
        bundle.putString("reportUuid", SPUtil.getInstance(mActivity).getString(sUuid));
        // The check is needed because putInt unboxes the Integer, and a null value would throw
        // NullPointerException and abort the whole bundle.
        if (ModoUtil.getSdkclId() != null) {
            bundle.putInt("sdkclId", ModoUtil.getSdkclId());
        }
        if (ModoUtil.getGameId() != null) {
            bundle.putInt("gameId", ModoUtil.getGameId());
        }
        bundle.putInt("area", 2);
        // A language set explicitly for RN takes priority. Otherwise the system language string is
        // upper-cased and mapped to the app's codes.
        if (TextUtils.isEmpty(ModoUtil.getRnLang())) {
            //当设置的语言取值为空的时候取本地语言
            String lang = CommonUtil.getSysLanguage(mActivity);
            // For example, "zh_HK" becomes "ZH_HK" and maps to "cht", "zh_CN" maps to "zh",
            // "ru_RU" maps to "ru", and "in_ID" maps to "idn".
            lang = lang.toUpperCase();
            if (lang.startsWith("ZH_")) {
                if (lang.startsWith("ZH_TW") || lang.startsWith("ZH_HK") || lang.startsWith("ZH_MO")) {
                    lang = "cht";
                } else {
                    lang = "zh";
                }
            } else if (lang.startsWith("RU")) {
                lang = "ru";
            } else if (lang.startsWith("ES")) {
                lang = "spa";
            } else if (lang.startsWith("KO")) {
                lang = "kor";
            } else if (lang.startsWith("DE")) {
                lang = "de";
            } else if (lang.startsWith("FR")) {
                lang = "fra";
            } else if (lang.startsWith("IN")) {
                lang = "idn";
            }
            // Languages that match no branch are sent upper-cased and unmapped, so "en_US" is sent
            // as "EN_US".
            bundle.putString("lang", lang);
        } else {
            bundle.putString("lang", ModoUtil.getRnLang());
        }
        bundle.putString("country", com.lorriria.sdk.util.CommonUtil.getSysCountry(mActivity));
        bundle.putString("agreementUrl", ModoUtil.getUserInitAgreementUrl());
        bundle.putString("gameVersion", ModoUtil.getGameVersion());

        // countryCode uses the SIM country first, then the network country, then the region part
        // of the system language string.
        String country = "";
        if (!PhoneUtils.getSimCountryIso(mActivity).isEmpty()) {
            country = PhoneUtils.getSimCountryIso(mActivity);
        } else if (!PhoneUtils.getNetworkCountryIso(mActivity).isEmpty()) {
            country = PhoneUtils.getNetworkCountryIso(mActivity);
        } else {
            String systemLanguage = com.lorriria.sdk.util.CommonUtil.getSystemLanguage(mActivity);
            // For example, "en_US" splits into ["en","US"] and gives "US". A string with no
            // underscore, such as "en", gives "en", which is sent as "EN" after upper-casing.
            String[] split = systemLanguage.split("_");
            if (split.length > 1) {
                country = split[1];
            } else if (split.length == 1) {
                country = split[0];
            }
        }
        // Upper-casing turns a SIM value of "jp" into "JP".
        bundle.putString("countryCode", country.toUpperCase());

        bundle.putString("cacheSize", PreloadUtil.totalCacheSize);//内置cache大小
        bundle.putString("packageName", mActivity.getPackageName());

        boolean permissionOpen = FCMNoticeUtil.isPermissionOpen(mActivity);
        // These flags are sent as the strings "1" and "0" rather than booleans, both here and for
        // isSimulator.
        bundle.putString("pushState", permissionOpen ? "1" : "0");
        // The result is empty unless the stored isSwitchAccount flag is exactly "0" (see
        // getModoPushData).
        String modoPushData = getModoPushData();//获取Modo推送消息、点更消息数据
        if (!TextUtils.isEmpty(modoPushData)) {
            // The stored JSON is parsed into PushRedDotBean. Its data fields are expected to be
            // Gson LinkedTreeMap values, which pushDataToJson turns into nested Bundles.
            PushRedDotBean pushRedDotBean = mGson.fromJson(modoPushData, PushRedDotBean.class);
            bundle.putString("pushMsgUrl", pushRedDotBean.pushMsgUrl);
            bundle.putBundle("pushMsgData", pushDataToJson(pushRedDotBean.pushMsgData));
            bundle.putString("updateTaskUrl", pushRedDotBean.updateTaskUrl);
            bundle.putBundle("updateTaskData", pushDataToJson(pushRedDotBean.updateTaskData));
        }
        // When an emulator is detected, the device build fields are also uploaded through
        // sendClientLog, so building the bundle starts a network call.
        boolean simulator = SimulatorUtil.isSimulator(mActivity);
        bundle.putString("isSimulator", simulator ? "1" : "0");
        if (simulator) {
            sendClientLog("Build.FINGERPRINT:" + Build.FINGERPRINT + ",Build.MODEL=" + Build.MODEL + ",Build.SERIAL=" + Build.SERIAL + ",Build.MANUFACTURER="
                    + Build.MANUFACTURER + ",Build.BRAND=" + Build.BRAND + ",Build.DEVICE=" + Build.DEVICE + ",Build.PRODUCT=" + Build.PRODUCT);
        }
        // appConfig is passed through as a raw string, while sdkConfig is the query-app bean
        // serialized to JSON with mGson.
        if (ModoUtil.getAppConfig() != null)
            bundle.putString("appConfig", ModoUtil.getAppConfig());

        if (ModoUtil.getQueryAppBean() != null) {
            bundle.putString("sdkConfig", mGson.toJson(ModoUtil.getQueryAppBean()));
        }
        if (!TextUtils.isEmpty(ModoUtil.getOfficialUrl())) {
            bundle.putString("officialUrl", ModoUtil.getOfficialUrl());
        }
        // isFirstLoad reflects the first-start flag stored by FirstStartUtil.
        bundle.putBoolean("isFirstLoad", FirstStartUtil.getFirstStart(mActivity));
        // initLang runs last, after the language code has been chosen. As a side effect of
        // building the bundle, it changes the activity's resources.
        initLang();
        return bundle;
    }

    /**
     * 重新设置url
     */
    protected void successofficialUrl(Object obj) {
        // Expects RN to send JSON shaped as an RNBean with data.url. Only a non-empty URL
        // beginning with "http" is applied, and that prefix also covers "https".
        if (obj != null) {
            Type type = new TypeToken<RNBean<OfficialUrlBean>>() {
            }.getType();
            RNBean<OfficialUrlBean> officialUrlBeanRNBean = mGson.fromJson(obj.toString(), type);
            String url = officialUrlBeanRNBean.data.url;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    // The URL is written to ModoContents.BASE_URL first, then the login HTTP
                    // client is rebuilt with reSetRetrofit, then ModoUtil stores it.
                    // getLanchBundle later sends it as officialUrl.
                    ModoContents.BASE_URL = url;
                    ModoLoginHttp.getInstance().reSetRetrofit();
                    ModoUtil.setOfficialUrl(url);
                }
            }
        }
    }

    //跳到系统设置权限页面
    protected boolean toSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI selects this app's own details page in system settings.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // The intent is started through safedk_Context_startActivity. The method returns true
        // whether or not the settings screen actually opens.
        safedk_Context_startActivity(context, intent);
        return true;
    }

    //获取RN调用的新的push数据
    private String getModoPushData() {
        // Push red-dot data is only offered when isSwitchAccount is the string "0". Any other
        // value yields "".
        String isSwitchAccount = SPUtil.getInstance(mActivity).getString("isSwitchAccount");
        if ("0".equals(isSwitchAccount)) {
            return SPUtil.getInstance(mActivity).getString(MODO_PUSH_RED_DOT);
        } else {
            return "";
        }
    }

    //数据转换
    private Bundle pushDataToJson(Object data) {
        try {
            // Converts a Gson LinkedTreeMap into a Bundle, recursing into nested maps.
            LinkedTreeMap<Object, Object> map = (LinkedTreeMap<Object, Object>) data;
            Bundle msgData = new Bundle();
            // Only String, Integer, Double and nested map values are copied, and other value types
            // such as lists or booleans are dropped. For example,
            // {"title":"x","n":2.0,"extra":{"a":"b"}} gives a Bundle with string title, double n
            // and a nested Bundle extra.
            for (Object key : map.keySet()) {
                Object object = map.get(key);
                if (object instanceof String) {
                    msgData.putString((String) key, (String) object);
                } else if (object instanceof Integer) {
                    msgData.putInt((String) key, (Integer) object);
                } else if (object instanceof Double) {
                    msgData.putDouble((String) key, (Double) object);
                } else if (object instanceof LinkedTreeMap<?, ?>) {
                    msgData.putBundle((String) key, pushDataToJson(object));
                }
            }
            return msgData;
        } catch (Exception e) {
            e.printStackTrace();
            return new Bundle();
        }
    }

    /**
     * 跳转加载权限页面
     */
    protected void toPushAuth() {
        // Opens the notification permission screen and immediately replies with event TO_PUSH_AUTH
        // and data.status set to "success" or "fail". The status only shows whether the screen
        // could be opened.
        boolean opened = FCMNoticeUtil.openPermissionSetting(mActivity);
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", TO_PUSH_AUTH);
        WritableMap data = Arguments.createMap();
        data.putString("status", opened ? "success" : "fail");
        eventMsg.putMap("data", data);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
    }

    /**
     * 加载系统本地通知权限状态
     */
    protected void requestPushAuth() {
        // Replies with the current permission state as data.pushState "1" or "0", and status is
        // always "success".
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", "requestPushAuth");
        WritableMap data = Arguments.createMap();
        data.putString("pushState", FCMNoticeUtil.isPermissionOpen(mActivity) ? "1" : "0");
        data.putString("status", "success");
        eventMsg.putMap("data", data);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
    }

    /**
     * Returns the upper-cased country of the activity's current locale, or "" if reading it
     * throws.
     */
    private String getCountry() {
        try {
            return mActivity.getResources().getConfiguration().locale.getCountry().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected void initFBLogin() {
        // A new CallbackManager replaces the previous one on each call, so onActivityResult
        // forwards to the most recently created one.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.e("js:fblogin", "onSuccess");
                getFaceBookUserInfo(loginResult);
            }

            @Override
            public void onCancel() {
                Log.e("js:fblogin", "onCancel");
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                // Cancel and error both report the same facebook_error text as status, so RN
                // cannot tell them apart. Only the uploaded log differs.
                eventMsg.putString("status", mActivity.getResources().getString(R.string.facebook_error));
                String errorToJson = eventMsg.toString();
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                sendClientLog(errorToJson);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("js:fblogin", "onError exception = " + exception.getMessage());
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                eventMsg.putString("status", mActivity.getResources().getString(R.string.facebook_error));
                String errorToJson = eventMsg.toString();
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                // A log is uploaded only when an exception object is present, and the RN reply has
                // already been sent by then.
                if (exception != null) {
                    sendClientLog(errorToJson + exception.getMessage());
                }
            }
        });
    }

    //facebook登录
    protected void fbLogin(String event) {
        // Login behavior is NATIVE_ONLY, so the Facebook app (package com.facebook.katana) must be
        // installed. Without it, RN gets fb_not_install and no SDK call is made.
        mEvent = event;
        Log.e("js:fblogin", "fblogin event = " + event);
        if (PhoneUtils.checkApkExist(mActivity, "com.facebook.katana")) {
            initFBLogin();
            Log.e("js:fblogin", "fblogin checkApkExist");
            if (AccessToken.getCurrentAccessToken() != null) {
                //退出上次登录的账号
                LoginManager.getInstance().logOut();
            }
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
            // Requests public_profile and email. The result arrives in onActivityResult, passes to
            // mCallbackManager, and then reaches the callback registered in initFBLogin.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
        } else {
            Log.e("js:fblogin", "fblogin checkApkExist not");
            WritableMap eventMsg = Arguments.createMap();
            eventMsg.putString("event", mEvent);
            eventMsg.putString("status", mActivity.getString(R.string.fb_not_install));
            NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
        }
    }

    /**
     * 唯一客服
     */
    protected void showCustomerService(Object param) {
        // Assembles a ConversationBean from the stored local_user (parsed with fastjson), the
        // stored CUS_GAME_ID, the SDK language, and package and device details. It then opens the
        // conversation with the URL-encoded JSON.
        ModoUserinfo modoUserinfo = null;
        String user = SPUtil.getInstance(mActivity).getString("local_user");
        if (!TextUtils.isEmpty(user)) {
            modoUserinfo = JSON.parseObject(user, ModoUserinfo.class);
        }
        String cusGameId = SPUtil.getInstance(mActivity).getString("CUS_GAME_ID");
        ConversationBean mConversationBean = new ConversationBean();
        GameUserBean mGameUserBean = new GameUserBean();
        mGameUserBean.setGameId(cusGameId);
        mGameUserBean.setLanguage(ModoUtil.getSdkLanguage());
        // sdkOpenId is set only when a local user was stored; otherwise the field stays unset.
        if (modoUserinfo != null) mGameUserBean.setSdkOpenId(modoUserinfo.getOpenId());
        mConversationBean.setGameUser(mGameUserBean);
        GameUserRoleBean mGameUserRole = new GameUserRoleBean();
        mGameUserRole.setGameId(cusGameId);
        mGameUserRole.setGameName(mActivity.getResources().getString(R.string.app_name));
        mConversationBean.setGameUserRole(mGameUserRole);
        ExtraBean mExtraBean = new ExtraBean();
        mExtraBean.setPackageId(mActivity.getPackageName());
        mExtraBean.setPackageVersion("v1.3.8");
        mExtraBean.setDeviceId(ModoMainActivity.getDeviceId(mActivity));
        mExtraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
        mExtraBean.setMemoryState(DeviceUtil.getDeviceRam(mActivity));
        mExtraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(mActivity));
        mExtraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(mActivity));
        mExtraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
        mConversationBean.setExtra(mExtraBean);
        mConversationBean.setIsH5(0);//0=sdk, 1=h5
        // Serialized with a fresh Gson, which by default omits fields left null above.
        String customerUrl = new Gson().toJson(mConversationBean);
        try {
            // Encoded as UTF-8, so "{" becomes "%7B" and a quote becomes "%22". UTF-8 is always
            // supported, so the catch path that keeps the raw JSON is not expected to run.
            customerUrl = URLEncoder.encode(customerUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ModoUtil.showConversation(mActivity, customerUrl);
    }

    //Line登录
    protected void lineLogin(String event) {
        mEvent = event;
        // The LineManager is created once and reused, so that onActivityResult can hand it the
        // result for LineManager.REQUEST_CODE.
        if (mLineManager == null)
            mLineManager = new LineManager();
        // Requires the LINE app. On success it sends the token, user id, a fixed channelId string
        // and the nickname, and adds headUrl only when it is non-empty.
        if (PhoneUtils.checkApkExist(mActivity, "jp.naver.line.android")) {
            mLineManager.login(mActivity, new OnLineLoginSuccess() {
                @Override
                public void loginSuccess(String userId, String nickname, String accessToken, String headUrl) {
                    WritableMap data = Arguments.createMap();
                    data.putString("accessToken", accessToken);
                    data.putString("userId", userId);
                    data.putString("channelId", "YOUR_LINE_CHANNEL_ID");
                    data.putString("nickname", nickname);
                    if (!TextUtils.isEmpty(headUrl)) {
                        data.putString("headUrl", headUrl);
                    }
                    WritableMap eventMsg = Arguments.createMap();
                    eventMsg.putString("event", mEvent);
                    eventMsg.putString("status", "success");
                    eventMsg.putMap("data", data);
                    NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                }

                @Override
                public void loginFailure(String msg) {
                    WritableMap eventMsg = Arguments.createMap();
                    eventMsg.putString("event", mEvent);
                    // On failure it sends the line_error text, and the SDK's msg is not passed on.
                    eventMsg.putString("status", mActivity.getResources().getString(R.string.line_error));
                    NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                }
            });
        } else {
            WritableMap eventMsg = Arguments.createMap();
            eventMsg.putString("event", mEvent);
            eventMsg.putString("status", mActivity.getString(R.string.line_not_install));
            NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
        }
    }

    //Twitter登录
    protected void twitterLogin(String event) {
        mEvent = event;
        if (PhoneUtils.checkApkExist(mActivity, "com.twitter.android")) {
            // The button is created once. Its callback reads mEvent when it fires, so the reused
            // button still reports under the latest event name.
            if (mTwitterLogin == null) {
                mTwitterLogin = new TwitterLoginButton(mActivity);
                mTwitterLogin.setCallback(new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        getTwitterInfo(result);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        WritableMap eventMsg = Arguments.createMap();
                        eventMsg.putString("event", mEvent);
                        eventMsg.putString("status", mActivity.getResources().getString(R.string.twitter_error));
                        String errorToJson = eventMsg.toString();
                        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                        if (exception != null) {
                            sendClientLog(errorToJson + exception.getMessage());
                        }
                    }
                });
            }
            // performClick on the unattached button starts Twitter authorization, and the result
            // comes back through onActivityResult.
            mTwitterLogin.performClick();
        } else {
            WritableMap eventMsg = Arguments.createMap();
            eventMsg.putString("event", mEvent);
            eventMsg.putString("status", mActivity.getString(R.string.tw_not_install));
            NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
        }
    }

    //微信登录
    protected void wechatLogin(String event) {
        mEvent = event;
        // This only starts WeChat authorization. wechatLoginSuccess and wechatLoginFailure report
        // the outcome under the mEvent stored here.
        WXEntryActivity.wxLogin(mActivity, WXEntryActivity.getIWXAPIInstance(mActivity));
    }

    /**
     * 微信登录成功
     */
    protected void wechatLoginSuccess(String data) {
        try {
            // The JSON must contain openid, access_token and unionid. If any is missing, the
            // JSONException is printed and RN receives no reply.
            JSONObject object = new JSONObject(data);
            getWeChatUserInfo(object.getString("openid")
                    , object.getString("access_token"), object.getString("unionid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信登录失败
    protected void wechatLoginFailure(String msg) {
        // The failure text is passed to RN unchanged as status.
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", mEvent);
        eventMsg.putString("status", msg);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
    }

    protected void vkLogin(String event) {
        mEvent = event;
        if (PhoneUtils.checkApkExist(mActivity, "com.vkontakte.android")) {
            // Requests only the OFFLINE scope. The result comes back to onActivityResult under
            // REQUEST_VK and is decoded by resultVK.
            VK.login(mActivity, Collections.singletonList(VKScope.OFFLINE));
        } else {
            WritableMap eventMsg = Arguments.createMap();
            eventMsg.putString("event", mEvent);
            eventMsg.putString("status", mActivity.getString(R.string.vk_not_install));
            NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
        }
    }

    //VK登录成功回调
    private void vkLoginSuccess(VKAccessToken vkAccessToken) {
        // Login success alone is not reported. RN hears about it only after getVkUserInfo
        // finishes.
        getVkUserInfo(vkAccessToken);
    }

    //VK登录失败回调
    private void vkLoginFailure(String msg) {
        // Sends the failure to RN and uploads the same map text as a client log.
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", mEvent);
        eventMsg.putString("status", msg);
        String errorToJson = eventMsg.toString();
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
        sendClientLog(errorToJson);
    }

    //Google登录
    private void googleLogin() {
    }

    //清除缓存结果返回
    protected void clearCacheData(String clearCacheEvent, boolean clearCacheSuccess) {
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", clearCacheEvent);
        // The status strings here are "success" and "failed", unlike "fail" in toPushAuth.
        eventMsg.putString("status", clearCacheSuccess ? "success" : "failed");
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
    }


    @Override
    protected void onPause() {
        // Errors and exceptions thrown during the superclass pause handling are printed and
        // swallowed.
        try {
            super.onPause();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branch order matters: once mTwitterLogin exists, every request code other than the
        // Facebook, LINE and VK ones is sent to it. An exception in any branch is printed and also
        // skips super.onActivityResult, which otherwise runs after the branch.
        try {
            if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
                //FB登录返回
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            } else if (LineManager.REQUEST_CODE == requestCode) {
                //Line登录返回
                mLineManager.onActivityResult(requestCode, resultCode, data, mActivity);
            } else if (mTwitterLogin != null && REQUEST_VK != requestCode) {
                //Twitter登录返回
                mTwitterLogin.onActivityResult(requestCode, resultCode, data);
            } else if (REQUEST_VK == requestCode) {
                resultVK(requestCode, resultCode, data);
            } else if (CROP_CODE == requestCode) {
                //裁切返回
            }
            // super runs for every request code, so ReactActivity's delegate also receives the
            // result.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resultVK(int requestCode, int resultCode, Intent data) {
        try {
            // VK.onActivityResult decodes the intent and calls onLogin or onLoginFailed, and both
            // paths end in a reply to RN.
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    vkLoginSuccess(vkAccessToken);
                }

                @Override
                public void onLoginFailed(VKAuthException e) {
                    vkLoginFailure(mActivity.getResources().getString(R.string.vk_error));
                }
            });
        } catch (Exception e) {
            // A decoding exception is reported like a login failure, using the vk_error text.
            e.printStackTrace();
            vkLoginFailure(mActivity.getResources().getString(R.string.vk_error));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus change because dialogs and other windows can
        // clear the immersive flags.
        hideNavigationBar();
    }

    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        // Uses immersive sticky mode with the navigation and status bars hidden. Content is laid
        // out as if both bars were absent, so it does not jump when they reappear.
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Whenever the system clears the fullscreen bit, the same flags are set again to keep the
        // bars hidden.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting a non-default font scale
        // before the superclass handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any fontScale other than 1, such as 1.3 from large system text, causes the whole
        // configuration to be replaced by defaults, not just fontScale.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            // setToDefaults sets fontScale to 1 and also puts every other configuration field back
            // to its default value.
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Subclass hook called for every EventBus Message after onCommonEvent, with what as action and
     * obj as object.
     */
    protected abstract void onEvenMainThread(int action, Object object);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message msg) {
        // onCommonEvent runs first, so the shared report handling finishes before the subclass
        // sees the message.
        onCommonEvent(msg.what, msg.obj);
        onEvenMainThread(msg.what, msg.obj);
    }

    /**
     * 通用处理
     */
    public void onCommonEvent(int action, Object params) {
        // Only action 17 is handled here. The toString of params must be JSON with a top-level
        // "event" field.
        if (action == 17) {
            try {
                // For example,
                // {"event":"callNativeReportParams","data":{"event_key":"k","attr_str":"{\"lv\":3}"}}
                // selects the report case.
                String event = new JsonParser().parse(params.toString()).getAsJsonObject().get("event").getAsString();
                switch (event) {
                    case CALL_NATVIE_REPORT_PARAM: {
                        HashMap<String, Object> attr = null;
                        Type type = new TypeToken<RNBean<RNReportBean>>() {
                        }.getType();
                        RNBean<RNReportBean> jsonObj = new Gson().fromJson(params.toString(), type);
                        RNReportBean data = jsonObj.data;
                        if (data != null) {
                            attr = new HashMap<>();
                            // attr_str holds a JSON object as text. Each top-level key is copied
                            // into attr, so {"lv":3} becomes {lv=3}, and nested objects stay as
                            // JSONObject values.
                            JSONObject jo = new JSONObject(data.getAttr_str());
                            Iterator iterator = jo.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                attr.put(key, jo.get(key));
                            }
                            // The report is queued with RequestReportMgr under event_key. If the
                            // data field is missing, nothing is queued.
                            RequestReportMgr.getInstance(mActivity).addRNReport(mActivity
                                    , new RNSaveBean(data.getEvent_key(), attr));
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                //忽略解析异常
            }
        }
    }

    public static void startActivity(Context context, Intent intent) {
        // Adds the caller's package name under applicationId before starting the activity.
        // putExtra runs before the null check in the helper, so this method needs a non-null
        // intent.
        intent.putExtra(APPLICATION_ID, context.getPackageName());
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    //后台上传错误日志
    protected void sendClientLog(String clientLog) {
        // Appends ", deviceId:" and the device id to the message before uploading it. The response
        // is ignored, and a failure is only printed.
        String deviceId = ModoMainActivity.getDeviceId(mActivity);
        ModoLoginHttp.getInstance().uploadClientLog(mActivity, clientLog + ", deviceId:" + deviceId, new retrofit2.Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t != null) t.printStackTrace();
            }
        });
    }

    //获取 Twitter用户信息
    private void getTwitterInfo(Result<TwitterSession> result) {
        // Called after Twitter authorization succeeds. It verifies credentials to read the
        // profile, then sends RN the session tokens, the user id, the consumer key and secret from
        // resources, and the nickname.
        AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();
        ReactNativeNetworkBridge.retrofitCall_enqueue(accountService.verifyCredentials(false, true, false), new Callback<User>() {
            @Override
            public void success(Result<User> userResult) {
                // If either the session result or the user data is null, RN receives no reply for
                // this login.
                if (result != null && userResult.data != null) {
                    User user = userResult.data;
                    WritableMap data = Arguments.createMap();
                    data.putString("authToken", result.data.getAuthToken().token);
                    data.putString("authTokenSecret", result.data.getAuthToken().secret);
                    data.putString("userId", result.data.getUserId() + "");
                    data.putString("twitterId", mActivity.getResources().getString(R.string.twitter_consumer_key));
                    data.putString("twitterSecret", mActivity.getResources().getString(R.string.twitter_consumer_secret));
                    data.putString("nickname", result.data.getUserName());
                    // headUrl is set to the HTTPS profile image URL.
                    if (user != null && user.profileImageUrl != null) {
                        data.putString("headUrl", user.profileImageUrlHttps);
                    }
                    WritableMap eventMsg = Arguments.createMap();
                    eventMsg.putString("event", mEvent);
                    eventMsg.putMap("data", data);
                    eventMsg.putString("status", "success");
                    NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                    //日志中不带令牌和密钥
                    sendClientLog("event:" + mEvent + ",status:success");
                }
            }

            @Override
            public void failure(TwitterException e) {
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                eventMsg.putString("status", mActivity.getResources().getString(R.string.twitter_error));
                String errorToJson = eventMsg.toString();
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                if (e != null) {
                    sendClientLog(errorToJson + e.getMessage());
                }
            }
        });
    }

    //获取FaceBook用户信息
    private void getFaceBookUserInfo(final LoginResult loginResult) {
        Log.e("js:fblogin", "getFaceBookUserInfo");
        Bundle params = new Bundle();
        // Requests id, name, gender and picture for the logged-in user, but only name and
        // picture.data.url are forwarded.
        params.putString("fields", "id,name,gender,picture");
        GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.e("js:fblogin", "getFaceBookUserInfo onCompleted: response = " + response.toString());
                // When the object is null, as happens when the Graph request fails, nothing is
                // sent to RN and the response is only logged.
                if (object != null) {
                    Log.e("js:fblogin", "getFaceBookUserInfo object!=null");
                    WritableMap data = Arguments.createMap();
                    data.putString("accessToken", loginResult.getAccessToken().getToken());
                    data.putString("userId", loginResult.getAccessToken().getUserId());
                    // nickName is always sent empty, and the real name goes under nickname.
                    data.putString("nickName", "");//预留参数
                    data.putString("nickname", object.optString("name"));
                    data.putString("headUrl", object.optJSONObject("picture").optJSONObject("data").optString("url"));
                    data.putString("facebookId", mActivity.getResources().getString(R.string.facebook_app_id));
                    WritableMap eventMsg = Arguments.createMap();
                    eventMsg.putString("event", mEvent);
                    eventMsg.putString("status", "success");
                    eventMsg.putMap("data", data);
                    NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                }
            }
        });
        graphRequest.setParameters(params);
        // Runs asynchronously, and onCompleted delivers the reply later.
        graphRequest.executeAsync();
    }


    //获取微信用户信息
    private void getWeChatUserInfo(String openId, String accessToken, String unionId) {
        // Fetches nickname and avatar from WeChat's userinfo endpoint, building a new OkHttpClient
        // for each call.
        String urlAPI = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(urlAPI).build();
        // 异步请求
        ReactNativeNetworkBridge.okhttp3CallEnqueue(httpClient.newCall(request), new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure still reports success with the login fields, just without
                // nickname and headUrl.
                WritableMap data = Arguments.createMap();
                data.putString("accessToken", accessToken);
                data.putString("openId", openId);
                data.putString("unionId", unionId);
                data.putString("wechatId", "YOUR_WECHAT_APP_ID");
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                eventMsg.putString("status", "success");
                eventMsg.putMap("data", data);
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    // OkHttp callbacks run on a background thread, so sendMsg is called off the
                    // main thread here. body().string() reads the body and closes it, so the body
                    // can be read only once.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    WritableMap data = Arguments.createMap();
                    data.putString("accessToken", accessToken);
                    data.putString("openId", openId);
                    data.putString("unionId", unionId);
                    data.putString("wechatId", "YOUR_WECHAT_APP_ID");
                    // getString throws if nickname or headimgurl is missing, and RN then gets no
                    // reply at all.
                    data.putString("nickname", jsonObject.getString("nickname"));
                    data.putString("headUrl", jsonObject.getString("headimgurl"));
                    WritableMap eventMsg = Arguments.createMap();
                    eventMsg.putString("event", mEvent);
                    eventMsg.putString("status", "success");
                    eventMsg.putMap("data", data);
                    NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取VK用户信息
    private void getVkUserInfo(VKAccessToken vkAccessToken) {
        // Fetches the VK profile for the token's user id through VKUserRequest.
        VK.execute(new VKUserRequest(vkAccessToken.getUserId()), new VKApiCallback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                WritableMap data = Arguments.createMap();
                // userId is sent as an int parsed from the string form of the user id. VKId comes
                // from the com_vk_sdk_AppId integer resource.
                data.putInt("userId", Integer.parseInt(vkAccessToken.getUserId().toString()));
                data.putString("accessToken", vkAccessToken.getAccessToken());
                data.putInt("VKId", mActivity.getResources().getInteger(R.integer.com_vk_sdk_AppId));
                VKUser vkUser = new VKUser();
                try {
                    JSONArray response = result.getJSONArray("response");
                    // The first element of the response array is mapped to VKUser. On a JSON
                    // error, the empty VKUser created above is kept.
                    vkUser = new Gson().fromJson(response.getJSONObject(0).toString(), VKUser.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (vkUser != null) {
                    // The name parts are joined with no separator, so "Ivan" and "Petrov" give
                    // "IvanPetrov".
                    data.putString("nickname", vkUser.firstName + vkUser.lastName);
                    data.putString("headUrl", vkUser.photo);
                }
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                eventMsg.putString("status", "success");
                eventMsg.putMap("data", data);
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                //日志中不带令牌
                sendClientLog("event:" + mEvent + ",status:success");
            }

            @Override
            public void fail(Exception e) {
                // If the profile request fails, RN still receives success with userId, accessToken
                // and VKId, just without nickname and headUrl.
                WritableMap data = Arguments.createMap();
                data.putInt("userId", Integer.parseInt(vkAccessToken.getUserId().toString()));
                data.putString("accessToken", vkAccessToken.getAccessToken());
                data.putInt("VKId", mActivity.getResources().getInteger(R.integer.com_vk_sdk_AppId));
                WritableMap eventMsg = Arguments.createMap();
                eventMsg.putString("event", mEvent);
                eventMsg.putString("status", "success");
                eventMsg.putMap("data", data);
                NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
                //日志中不带令牌
                sendClientLog("event:" + mEvent + ",status:success");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null intent is ignored. Otherwise the intent is passed to BrandSafetyUtils.detectAdClick
     * under "com.facebook.react" and then started. The context must be non-null.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook.react");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch is passed to DetectTouchUtils under "com.facebook.react" before normal
        // dispatch, and the dispatch result is returned unchanged.
        DetectTouchUtils.activityOnTouch("com.facebook.react", me);
        return super.dispatchTouchEvent(me);
    }
}
