/*
 * Hosts the RN personal centre and routes its events. open stores the page and callback statically
 * and starts the activity, and the bundle adds "page" only when one is given. onEvenMainThread
 * answers native replies, such as the red-dot count on 41, and turns RN events (17) into
 * platform-data requests, bind callbacks, cache clearing or EventBus messages. Messages are posted
 * through the default EventBus and handled elsewhere. Logout and close finish the page before they
 * post.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * RN personal centre (account, binding, orders, red dots). The callback fires when RN reports a
 * finished bind (the *Bind events); the request*Data events fetch the third-party data for it.
 */
public class ModoReactPersonInfoActivity extends ModoReactBaseActivity {
    /**
     * Shared by all instances and overwritten by each open, so only the latest caller's callback
     * and page are used.
     */
    protected static OpenCenterCallback mOpenCenterCallback;
    protected static String mPage;

    public static void open(Context context) {
        // An empty page means getLanchBundle adds no "page" key.
        open(context, "", null);
    }

    public static void open(Context context, OpenCenterCallback callback) {
        open(context, "", callback);
    }

    public static void open(Context context, String page, OpenCenterCallback callback) {
        mPage = page;
        mOpenCenterCallback = callback;
        safedk_Context_startActivity(context, new Intent(context, ModoReactPersonInfoActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "personalCenter";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        if (!TextUtils.isEmpty(mPage)) bundle.putString("page", mPage);
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // Events that arrive while the page is closing are dropped, including native replies.
        if (isFinishing()) return;
        // These checks don't return, but none of these actions is 17, so they never reach the
        // switch as well.
        if (action == 100009) wechatLoginSuccess(obj.toString());
        if (action == 100010) wechatLoginFailure(obj.toString());
        if (action == 41) sendRedPoint(obj);
        if (action != 17) return;
        JsonObject json = JsonParser.parseString(obj.toString()).getAsJsonObject();
        String event = json.get("event").getAsString();
        switch (event) {
            // Each request*Data event passes its own name to the base class's helper for that
            // platform.
            case REQUEST_FB_DATA: fbLogin(event); break;
            case REQUEST_LINE_DATA: lineLogin(event); break;
            case REQUEST_TWITTER_DATA: twitterLogin(event); break;
            case REQUEST_WECHAT_DATA: wechatLogin(event); break;
            case REQUEST_VK_DATA: vkLogin(event); break;
            case REQUEST_FB_BIND:
            case REQUEST_LINE_BIND:
            case REQUEST_TWITTER_BIND:
            case REQUEST_WECHAT_BIND:
            case REQUEST_VK_BIND:
                // The cached bound state is stale now; the next query asks the server.
                SPUtil.getInstance(mActivity).putString("isFBBind", "");
                if (mOpenCenterCallback != null) mOpenCenterCallback.callback();
                break;
            case SHOW_CUSTOMER_SERVICE: showCustomerService(obj); break;
            // deleteDir empties the app cache directory without removing it, and its true or false
            // result goes on to clearCacheData.
            case CLEAR_CACHE_DATA: clearCacheData(event, deleteDir(mActivity.getCacheDir())); break;
            case PERSON_RATE: post(18, null); break;
            case MODO_PUSH_RED_DOT: post(40, null); break;//MainActivity replies 41 with the count
            case UPDATE_TASK_DATA:
                // The "data" member is mapped with the base Gson; a missing or JSON-null member
                // gives null, and then nothing is posted.
                UpdateTaskBean updateTaskBean = mGson.fromJson(json.get("data"), UpdateTaskBean.class);
                if (updateTaskBean != null) post(48, updateTaskBean);
                break;
            case CONSUME_ORDER_DATA: post(37, null); break;
            case REQUEST_ORDER_DATA: post(38, null); break;
            case LOGOUT:
                // apply updates the in-memory value at once, so the flag is already readable when
                // the posted message is handled.
                SPUtil.getInstance(mActivity).putString("isSwitchAccount", "1");
                finish();
                post(6, null);//MainActivity restarts into the login page
                break;
            case PERSON_CENTER_CLOSE:
                finish();
                post(19, null);
                break;
        }
    }

    //未读消息数回传rn
    private void sendRedPoint(Object count) {
        WritableMap data = Arguments.createMap();
        // Anything that is not an Integer, null included, is sent as 0.
        data.putInt("redPoint", count instanceof Integer ? (Integer) count : 0);
        WritableMap eventMsg = Arguments.createMap();
        eventMsg.putString("event", MODO_PUSH_RED_DOT);
        eventMsg.putString("status", "success");
        eventMsg.putMap("data", data);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), eventMsg);
    }

    /**
     * Depth-first: a folder's contents are deleted before the folder itself. It returns false at
     * the first entry that cannot be deleted and leaves the remaining entries. The top folder is
     * emptied, never deleted.
     */
    private static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteDir(file);
                if (!file.delete()) return false;
            }
        }
        return true;
    }

    /**
     * Message.obtain takes a Message from the shared pool; only what and obj are set before it is
     * posted on the default EventBus.
     */
    private static void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }
}
