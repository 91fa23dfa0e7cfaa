/*
 * Carries the game from startup to running and then links it with native code. getSdkDataSuccess
 * either gives the engine a URL directly or, for a zip, downloads it on a new thread, unpacks it
 * with UnZipUtil and starts the engine on the shallowest index.html, reporting progress and
 * failure codes on MainView through the UI thread. Once the engine runs, its "sendToNative"
 * messages are parsed on the caller's thread and dispatched on the UI thread to the callback;
 * answers reuse the request's action and callbackId. mAppId and mUserId are set by
 * getSdkDataSuccess and read by initCallback. setJCNCallback must come before getSdkDataSuccess,
 * which uses the callback without a null check, and setExternalInterface before any answer, or
 * send only logs it.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.driverlibrary.bean.CdnBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.ModoEnterFanPageBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.view.MainView;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bridge between the game and native code, and the loading overlay until the game runs.
 *
 * The game sends {"action","callbackId","data"} through "sendToNative"; each action calls the
 * JConnectNCallback method of the same name on the main thread. Answers (*Callback) and events go
 * back through "sendToJS" as {"action","callbackId","data"}. Data keys per action:
 *   onLog, onState, onError, onJSError: message | loginFail: failString | accountCreate: accountId
 *   pay: partyName, roleId, serverId, bizId, quantity, amount, fee, discount, channelId, gameId
 *   moreShare: list, type, s1..s4 | oneShare: shareType, type, s1..s4 | showLoadingMsg: msg, msgShow
 *   showConversation: conversation (object) | sdk2Adjust: token | modoSetLang: lang
 *   loadVideo, playVideo: rewardType | playVideoErr: errorCode, errorMsg
 *   roleCreate: roleId, roleName, createTime, serverId | roleLevelUp: roleId, roleName, roleLevel
 *   roleLogin: roleId, roleName, serverName, roleLevel, createTime, serverId, gameId, channelId,
 *     openId, serverIndex, vipLevel | runProgress: data1, data2, data3, data4
 *   modoAgreeAppAgreement: agree (1/0) | modoSaveImgToLocal: image (Base64)
 *   sdk2Firebase: evenCode, platform, param | modoEnterFanPage: url
 *   modoPushRedDot: redPoint, pushMsgUrl, pushMsgData, updateTaskUrl, updateTaskData
 *   modoSetAdjustParam: the parameters themselves (the callback gets the whole message)
 *   every other action: none.
 */
public class JConnectN {
    private static final String TAG = "JConnectN";
    /**
     * One static client for every instance; only the zip download uses it, blocking on the loader
     * thread with execute.
     */
    private static final OkHttpClient mClient = new OkHttpClient();
    /**
     * Decodes share lists and beans from the game and encodes every answer's data.
     */
    private final Gson mGson = new Gson();
    private final Activity mActivity;
    private final MainView mMainView;
    /**
     * Read once per message in dispatch; while null, game messages are ignored.
     */
    private JConnectNCallback mCallback;
    private EgretNativeAndroid mNative;
    private View mLoadingView;
    /**
     * Starts false, so until setInit(true) a failure only shows its text with no retry.
     */
    private boolean mInit;
    /**
     * Null until getSdkDataSuccess runs; initCallback sends whatever it holds.
     */
    private String mAppId;
    private String mUserId;

    /**
     * Set to true only by the doJsReady action and never cleared here.
     */
    public boolean mIsJsReady;
    // Status texts of the game package steps, "success..." or "fail...".
    public String loadZip;
    public String unzip;
    // "html" or "zip", set by the callback's initEngine.
    public String runModels;
    // "1" once the game has sent closeLoading.
    public String mCloseLoading;

    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    public void setLoadingView(View view) {
        mLoadingView = view;
    }

    // Marks that the startup chain has begun; a failure offers a retry only after that.
    public void setInit(boolean init) {
        // Read on the UI thread by getSdkDataFail when it picks between the retry prompt and the
        // plain text.
        mInit = init;
    }

    /**
     * Also keeps the engine for send; before this call every answer and event is logged and not
     * delivered.
     */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        mNative = nativeAndroid;
        nativeAndroid.setExternalInterface("sendToNative", this::onGameMessage);
    }

    // ---- loading overlay ----

    public void startLoadingAppInfo() {
        // Posted to the UI thread so the loader thread can call it; progress is reset to 0 for the
        // new attempt.
        mActivity.runOnUiThread(() -> {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mMainView.setProgress(0);
            mMainView.setTips("Loading...");
        });
    }

    public void setLoadingAppInfo(int percent) {
        // The percent is shown unchanged; the zip path sets 60 after download and 80 after
        // unpacking.
        mActivity.runOnUiThread(() -> mMainView.setProgress(percent));
    }

    // Codes: -1 app config, -2 login init, -3 game info, -4 app login, -5 download, -6 unzip.
    public void getSdkDataFail(String code) {
        // A retry tap calls requestSdk, which starts the startup chain again; with no callback the
        // tap does nothing.
        mActivity.runOnUiThread(() -> {
            if (mInit) {
                mMainView.showFail("Loading failed (" + code + "). Tap here to retry.", () -> {
                    if (mCallback != null) {
                        mCallback.requestSdk();
                    }
                });
            } else {
                mMainView.setTips("Loading failed (" + code + ").");
            }
        });
    }

    // ---- game start ----

    public void getSdkDataSuccess(String appId, String userId, String url) {
        mAppId = appId;
        mUserId = userId;
        String preloadPath = PreloadUtil.getPreloadPath(mActivity);
        if (url != null && url.split("\\?")[0].toLowerCase().endsWith(".zip")) {
            // A separate thread because the download blocks with execute and must not run on the
            // UI thread.
            new Thread(() -> loadZipGame(url, preloadPath)).start();
        } else {
            runModels = "html";
            // No zip: the engine loads the given URL with a default NativeConfigBean, and loadZip
            // and unzip stay null.
            mActivity.runOnUiThread(() -> mCallback.initEngine(new NativeConfigBean(), url, preloadPath));
        }
    }

    private File gameDir() {
        // Holds game.zip and the www folder; doClearGameCache deletes it whole.
        return new File(mActivity.getFilesDir(), "game");
    }

    // Runs on its own thread: download, unzip, then start the engine on index.html.
    private void loadZipGame(String url, String preloadPath) {
        mActivity.runOnUiThread(() -> mMainView.setTips("Downloading game..."));
        // Same name every time, so each download overwrites the last package.
        File zip = new File(gameDir(), "game.zip");
        // The probe keeps code 0 when no response arrives, and gets its time on every outcome.
        CdnBean probe = new CdnBean(url);
        long start = System.currentTimeMillis();
        // The response is closed by try-with-resources; a non-2xx status or missing body is thrown
        // so that every failure ends in the catch and in a "fail: ..." loadZip.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            probe.code = response.code();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // On a first run the game folder may not exist yet, and FileOutputStream would then
            // fail.
            gameDir().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                UnZipUtil.copy(in, out, new byte[8192]);
            }
            loadZip = "success: " + zip.length() + " bytes";
        } catch (Exception e) {
            loadZip = "fail: " + e.getMessage();
        }
        probe.time = System.currentTimeMillis() - start;
        // Read from the status text because loadZip is set on both paths.
        boolean downloaded = loadZip.startsWith("success");
        // cdnListLog is sent once per attempt with one-element lists; since getSdkDataFail also
        // posts to the UI thread, the logs reach the callback before the failure text appears.
        mActivity.runOnUiThread(() -> {
            mCallback.cdnListLog(Collections.singletonList(url), Collections.singletonList(probe));
            if (downloaded) {
                mCallback.cdnDownloadLog(url);
                mCallback.zipDownloadSuccess();
            }
        });
        if (!downloaded) {
            getSdkDataFail("-5");
            return;
        }
        setLoadingAppInfo(60);
        mActivity.runOnUiThread(() -> mMainView.setTips("Unpacking game..."));
        File wwwDir = new File(gameDir(), "www");
        String index = null;
        try {
            // unZip empties www first, so files from an older package do not linger next to the
            // new ones.
            List<String> names = UnZipUtil.unZip(mActivity, zip, wwwDir);
            // The shallowest index.html is the game's start page.
            for (String name : names) {
                // Matches "index.html" or any path ending "/index.html" but not "myindex.html".
                // With "index.html" (depth 1) and "game/index.html" (depth 2) the root one wins;
                // between "a/index.html" and "b/index.html" the first listed stays, because the
                // test is strict.
                if ((name.equals("index.html") || name.endsWith("/index.html")) && (index == null || depth(name) < depth(index))) {
                    index = name;
                }
            }
            // An archive that unpacks but has no index.html still counts as failed.
            unzip = index == null ? "fail: no index.html" : "success: " + names.size() + " files";
        } catch (Exception e) {
            unzip = "fail: " + e.getMessage();
        }
        // index is null both after an exception and when none was found; both give code -6.
        if (index == null) {
            getSdkDataFail("-6");
            return;
        }
        setLoadingAppInfo(80);
        String indexUrl = "file://" + new File(wwwDir, index).getAbsolutePath();
        mActivity.runOnUiThread(() -> {
            mCallback.unZipSuccess();
            mCallback.initEngine(new NativeConfigBean(), indexUrl, preloadPath);
        });
    }

    private static int depth(String name) {
        // Counts the "/" separated parts: "a/b/index.html" gives 3.
        return name.split("/").length;
    }

    // Deletes the game package, the engine's preload folder and the cache dir. Touches no view.
    public void doClearGameCache() {
        // Runs on the caller's thread and does blocking file work; the stored name list is cleared
        // last, so getUnZipFiles returns "" afterwards.
        FileUtil.delete(gameDir());
        FileUtil.delete(new File(PreloadUtil.getPreloadPath(mActivity)));
        // listFiles returns null when the folder cannot be listed; the cache folder's contents go,
        // the folder itself stays.
        File[] cache = mActivity.getCacheDir().listFiles();
        if (cache != null) {
            for (File f : cache) {
                FileUtil.delete(f);
            }
        }
        UnZipUtil.clear(mActivity);
    }

    // ---- from the game ----

    private void onGameMessage(String message) {
        // Called on the engine's thread; parsing happens here and only dispatch moves to the UI
        // thread.
        JsonObject msg;
        try {
            // Text that is not JSON, or JSON that is not an object such as an array, throws here
            // and the message is logged and skipped.
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (Exception e) {
            LogUtil.e(TAG, "bad message from the game: " + message);
            return;
        }
        JsonElement d = msg.get("data");
        // A missing or non-object data becomes {}, so every field read yields null or its default
        // and bean.data is "{}".
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        // A missing action is stored as null, which dispatch ignores.
        ConnectionBean bean = new ConnectionBean(str(msg, "action"), str(msg, "callbackId"), data.toString());
        mActivity.runOnUiThread(() -> dispatch(bean, data, message));
    }

    private void dispatch(ConnectionBean bean, JsonObject data, String message) {
        // Read once so the whole switch uses the same callback even if setJCNCallback runs in
        // between.
        JConnectNCallback callback = mCallback;
        if (callback == null || bean.action == null) {
            return;
        }
        switch (bean.action) {
            case "init": callback.init(bean); break;
            case "onLog": callback.onLog(str(data, "message")); break;
            case "onState": callback.onState(str(data, "message")); break;
            case "onError": callback.onError(str(data, "message")); break;
            case "onJSError": callback.onJSError(str(data, "message")); break;
            case "login": callback.login(bean); break;
            case "loginSuc": callback.loginSuc(); break;
            case "loginFail": callback.loginFail(str(data, "failString")); break;
            case "accountLogin": callback.accountLogin(); break;
            case "pay":
                callback.pay(bean, str(data, "partyName"), str(data, "roleId"), str(data, "serverId"), str(data, "bizId"), str(data, "quantity"),
                        str(data, "amount"), str(data, "fee"), str(data, "discount"), str(data, "channelId"), str(data, "gameId"));
                break;
            case "doJsReady":
                // Set before the callback so the callback already sees the game as ready.
                mIsJsReady = true;
                callback.doJsReady(bean);
                break;
            case "moreShare":
                // Gson turns the JSON array into plain lists and maps, with numbers as Double; a
                // missing "list" gives an empty list.
                List<?> list = data.has("list") ? mGson.fromJson(data.get("list"), List.class) : new ArrayList<>();
                callback.moreShare(bean, list, num(data, "type", 0), str(data, "s1"), str(data, "s2"), str(data, "s3"), str(data, "s4"));
                break;
            case "oneShare":
                callback.oneShare(bean, str(data, "shareType"), num(data, "type", 0), str(data, "s1"), str(data, "s2"), str(data, "s3"), str(data, "s4"));
                break;
            case "modoScore": callback.modoScore(bean); break;
            case "showLoadingMsg": callback.showLoadingMsg(str(data, "msg"), str(data, "msgShow")); break;
            case "modoVibrateLong": callback.modoVibrateLong(bean); break;
            case "modoVibrateShort": callback.modoVibrateShort(bean); break;
            // The conversation object reaches the callback as its JSON text through str.
            case "showConversation": callback.showConversation(str(data, "conversation")); break;
            case "accountCreate": callback.accountCreate(str(data, "accountId")); break;
            case "loadVideo": callback.loadVideo(bean, num(data, "rewardType", 0)); break;
            // A missing errorCode gives null, while one that is present but not a number gives 0.
            case "playVideoErr": callback.playVideoErr(bean, data.has("errorCode") ? num(data, "errorCode", 0) : null, str(data, "errorMsg")); break;
            case "playVideo": callback.playVideo(bean, num(data, "rewardType", 0)); break;
            case "roleCreate":
                // IDs arrive as Long, or null when absent, JSON null or not numeric.
                callback.roleCreate(lng(data, "roleId"), str(data, "roleName"), str(data, "createTime"), lng(data, "serverId"));
                break;
            case "roleLogin":
                callback.roleLogin(lng(data, "roleId"), str(data, "roleName"), str(data, "serverName"), lng(data, "roleLevel"),
                        str(data, "createTime"), lng(data, "serverId"), str(data, "gameId"), str(data, "channelId"),
                        str(data, "openId"), str(data, "serverIndex"), str(data, "vipLevel"));
                break;
            // Unlike roleCreate, roleId is read as text here, so 123 arrives as "123".
            case "roleLevelUp": callback.roleLevelUp(str(data, "roleId"), str(data, "roleName"), lng(data, "roleLevel")); break;
            case "closeLoading":
                // The flag is set and the callback runs before the overlay and MainView are
                // hidden.
                mCloseLoading = "1";
                callback.closeLoading();
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                mMainView.hide();
                break;
            case "runProgress":
                callback.runProgress(num(data, "data1", 0), num(data, "data2", 0), str(data, "data3"), str(data, "data4"));
                break;
            case "reloadGame": callback.reloadGame(); break;
            case "exitGame": callback.exitGame(); break;
            case "modoExitApp": callback.modoExitApp(); break;
            case "requestSdk": callback.requestSdk(); break;
            case "certification": callback.certification(bean); break;
            case "modoBind": callback.modoBind(bean); break;
            case "modoQueryBound": callback.modoQueryBound(bean); break;
            case "modoQueryAppAgreement": callback.modoQueryAppAgreement(bean); break;
            case "modoShowAppAgreement": callback.modoShowAppAgreement(bean); break;
            // -1 when agree is missing or not numeric, apart from the expected 1 or 0.
            case "modoAgreeAppAgreement": callback.modoAgreeAppAgreement(bean, num(data, "agree", -1)); break;
            case "modoSaveImgToLocal": callback.modoSaveImgToLocal(bean, str(data, "image")); break;
            // Gson fills the bean's fields from data keys of the same name; keys with no field are
            // ignored.
            case "sdk2Firebase": callback.sdk2Firebase(bean, mGson.fromJson(data, FirebaseBean.class)); break;
            case "sdk2Adjust": callback.sdk2Adjust(str(data, "token")); break;
            case "modoEnterFanPage": callback.modoEnterFanPage(bean, mGson.fromJson(data, ModoEnterFanPageBean.class)); break;
            case "clearCache": callback.clearCache(bean); break;
            case "sdkOnEventInit": callback.sdkOnEventInit(bean); break;
            case "modoPushRedDot": callback.modoPushRedDot(bean, mGson.fromJson(data, PushRedDotBean.class)); break;
            case "modoQueryAuthStatus": callback.modoQueryAuthStatus(bean); break;
            case "modoShowNotifyAuth": callback.modoShowNotifyAuth(bean); break;
            // Gets the raw message string, not just data, as the callback's second argument.
            case "modoSetAdjustParam": callback.modoSetAdjustParam(bean, message); break;
            case "modoSetLang":
                // A null lang leaves both cached keys unchanged, but the callback still runs.
                String lang = str(data, "lang");
                if (lang != null) {
                    SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", lang);
                    SPUtil.getInstance(mActivity).putString("USER_LANG_CHCHE", lang);
                }
                callback.modoSetLang(bean);
                break;
            default:
                // Logged, and no answer goes back to the game.
                LogUtil.e(TAG, "unknown action from the game: " + bean.action);
        }
    }

    private static String str(JsonObject o, String key) {
        // Primitives come back as text (5 gives "5", true gives "true"), objects and arrays as
        // JSON text, and absent keys or JSON null as null.
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            // A numeric string such as "12" gives 12; JSON null, an object or a non-numeric string
            // throws and falls back to def.
            return o.has(key) ? o.get(key).getAsInt() : def;
        } catch (Exception e) {
            return def;
        }
    }

    private static Long lng(JsonObject o, String key) {
        try {
            // Returns null instead of 0 so callers can tell a missing value from zero.
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- to the game ----

    private void send(String action, String callbackId, Object data) {
        // The reply always has the same three keys; a null callbackId is written as JSON null.
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("callbackId", callbackId);
        // data is turned into a JSON tree by Gson, so maps, beans and lists keep their structure.
        o.add("data", mGson.toJsonTree(data));
        if (mNative != null) {
            mNative.callExternalInterface("sendToJS", o.toString());
        } else {
            LogUtil.e(TAG, "no engine for: " + o);
        }
    }

    // Answers a request with the given key / value pairs.
    private void answer(ConnectionBean bean, Object... keyValues) {
        // With no request bean there is no callbackId to answer, so nothing is sent.
        if (bean == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // Reads the arguments in key, value pairs and drops a trailing key with no value;
        // ("status", "1") gives {"status":"1"}, and LinkedHashMap keeps the given key order.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        send(bean.action, bean.callbackId, data);
    }

    public void initCallback(ConnectionBean bean, String url) {
        // Sends the values stored by getSdkDataSuccess; called earlier, appId and userId are null.
        answer(bean, "appId", mAppId, "userId", mUserId, "url", url);
    }

    public void loginSuccess(ConnectionBean bean, Userinfo userinfo) {
        if (bean != null) {
            // A null userinfo is sent as {}; otherwise its fields as Gson serializes them.
            send(bean.action, bean.callbackId, userinfo == null ? new JsonObject() : userinfo);
        }
    }

    public void onPayErrorCallback(ConnectionBean bean, int errorCode, String errorMsg) {
        answer(bean, "errorCode", errorCode, "errorMsg", errorMsg);
    }

    // Keeps the values for the game; the map holds "equipmentInfo" -> the bean given.
    public Map<String, Object> doJsReadyCallback(ConnectionBean bean, String sdkVer, int sdkBuild, int versionCode,
            String sysLanguage, String languageCache, String sdkDate, List<String> functions,
            ModoEquipmentInfoBean equipmentInfo, String simCountryIso, String networkCountryIso,
            String googlePlayStoreCountry) {
        // Built and returned whether or not a request bean exists; with a null bean nothing is
        // sent.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sdkVer", sdkVer);
        data.put("sdkBuild", sdkBuild);
        data.put("versionCode", versionCode);
        data.put("sysLanguage", sysLanguage);
        data.put("languageCache", languageCache);
        data.put("sdkDate", sdkDate);
        data.put("functions", functions);
        data.put("equipmentInfo", equipmentInfo);
        data.put("simCountryIso", simCountryIso);
        data.put("networkCountryIso", networkCountryIso);
        data.put("googlePlayStoreCountry", googlePlayStoreCountry);
        if (bean != null) {
            send(bean.action, bean.callbackId, data);
        }
        return data;
    }

    // An event the game did not ask for: action "sdkOnEvent", data {"event", "data"}.
    public void sdkOnEvent(String event, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("event", event);
        m.put("data", data);
        // An empty callbackId marks a message no request is waiting for.
        send("sdkOnEvent", "", m);
    }

    // The Android back key, passed to the game.
    public void modoOnEvent() {
        // Goes out as {"event":"androidBtnBack","data":{}}.
        sdkOnEvent("androidBtnBack", new LinkedHashMap<>());
    }

    public void shareCallback(ConnectionBean bean, String status, String errorCode, String message) {
        // This and the answer methods below differ only in their keys; each value keeps its Java
        // type in the JSON, such as a string, a number or a boolean.
        answer(bean, "status", status, "errorCode", errorCode, "message", message);
    }

    public void playVideoCallback(ConnectionBean bean, String status, String errorCode, String errorMsg) {
        answer(bean, "status", status, "errorCode", errorCode, "errorMsg", errorMsg);
    }

    public void modoQueryCallback(ConnectionBean bean, String status, String agreementText) {
        answer(bean, "status", status, "agreementText", agreementText);
    }

    public void certificationResult(ConnectionBean bean, boolean status) {
        // status goes out as JSON true or false, not as text.
        answer(bean, "status", status);
    }

    public void popupCallback(ConnectionBean bean, int status) {
        // status goes out as a JSON number.
        answer(bean, "status", status);
    }

    public void modoScoreCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void vibratorCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void bindCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void queryBindCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void modoShowCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void modoAgreeCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void savePhotoCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void enterFanPageCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void pushRedDotCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void modoQueryAuthStatusCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    public void modoShowNotifyAuthCallback(ConnectionBean bean, String status) {
        answer(bean, "status", status);
    }

    /**
     * dispatch calls its action methods on the UI thread, one per game action. initEngine,
     * cdnListLog, cdnDownloadLog, zipDownloadSuccess and unZipSuccess come from the loading path
     * instead, and requestSdk comes both from the game and from the retry tap.
     */
    public interface JConnectNCallback {
        void init(ConnectionBean connectionBean);

        void onLog(String message);

        void onState(String message);

        void onError(String message);

        void onJSError(String message);

        void login(ConnectionBean connectionBean);

        void loginSuc();

        void loginFail(String failString);

        void accountLogin();

        void pay(ConnectionBean connectionBean, String partyName, String roleId, String serverId, String bizId,
                 String quantity, String amount, String fee, String dicount, String channelId, String gameId);

        void doJsReady(ConnectionBean connectionBean);

        void moreShare(ConnectionBean connectionBean, List list, int type, String s1, String s2, String s3, String s4);

        void oneShare(ConnectionBean connectionBean, String shareType, int type, String shareContent, String title, String s3, String s4);

        void modoScore(ConnectionBean connectionBean);

        void showLoadingMsg(String msg, String msgShow);

        void modoVibrateLong(ConnectionBean connectionBean);

        void modoVibrateShort(ConnectionBean connectionBean);

        void showConversation(String conversation);

        void accountCreate(String accountId);

        void loadVideo(ConnectionBean connectionBean, int rewardType);

        void playVideoErr(ConnectionBean connectionBean, Integer errorCode, String errorMsg);

        void playVideo(ConnectionBean connectionBean, int rewardType);

        void roleCreate(Long roleId, String roleName, String createTime, Long serverId);

        void roleLogin(Long roleId, String roleName, String serverName, Long roleLevel, String createTime,
                       Long serverId, String gameId, String channelId, String openId, String serverIndex,
                       String vipLevel);

        void roleLevelUp(String roleId, String roleName, Long roleLevel);

        void closeLoading();

        void runProgress(int data1, int data2, String data3, String data4);

        void reloadGame();

        void exitGame();

        void modoExitApp();

        void requestSdk();

        void initEngine(NativeConfigBean nativeConfigBean, String url, String preloadPath);

        void certification(ConnectionBean connectionBean);

        void modoBind(ConnectionBean connectionBean);

        void modoQueryBound(ConnectionBean connectionBean);

        void modoQueryAppAgreement(ConnectionBean connectionBean);

        void modoShowAppAgreement(ConnectionBean connectionBean);

        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agree);

        void modoSaveImgToLocal(ConnectionBean connectionBean, String data);

        void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean firebaseBean);

        void sdk2Adjust(String token);

        void modoEnterFanPage(ConnectionBean connectionBean, ModoEnterFanPageBean bean);

        void clearCache(ConnectionBean connectionBean);

        void sdkOnEventInit(ConnectionBean connectionBean);

        void modoPushRedDot(ConnectionBean connectionBean, PushRedDotBean bean);

        void modoQueryAuthStatus(ConnectionBean connectionBean);

        void modoShowNotifyAuth(ConnectionBean connectionBean);

        /**
         * In this class both lists always hold one element: the download URL and its probe.
         */
        void cdnListLog(List<String> cdnList, List<CdnBean> cdnProbeList);

        void cdnDownloadLog(String downloadUrl);

        /**
         * message is the full text from the game, action and callbackId included.
         */
        void modoSetAdjustParam(ConnectionBean connectionBean, String message);

        void zipDownloadSuccess();

        void unZipSuccess();

        void modoSetLang(ConnectionBean connectionBean);
    }
}
