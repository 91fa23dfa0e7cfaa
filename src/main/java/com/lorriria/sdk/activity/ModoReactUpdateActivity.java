/*
 * Decides from the update flags ModoUtil copied from the init server's app config whether a prompt
 * is needed, shows the RN "update" page with the force flag and store version, and routes its
 * events. The go event posts an EventBus Message carrying the stored ConnectionBean. Close events
 * post message 4 or continue through the callback, and the no-more event continues through the
 * callback. ModoUtil.setQueryAppBean must have run first; otherwise both flags are false and open
 * shows nothing.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonParser;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.sdk.contents.ModoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * RN update prompt. "strongUpGo" asks MainActivity (18) to open the store page; closing goes on past the
 * prompt, except that closing a forced update ends the app (4).
 */
public class ModoReactUpdateActivity extends ModoReactBaseActivity {
    private static ConnectionBean mConnectionBean;
    private static UpdateCallback mUpdateCallback;

    public interface UpdateCallback {
        void next();
    }

    /**
     * Returns false, showing nothing, when the server asks for neither a forced nor a weak update.
     */
    public static boolean open(Context context, ConnectionBean connectionBean, UpdateCallback callback) {
        if (!ModoUtil.isForceUpdate() && !ModoUtil.isWeakUpdate()) {
            return false;
        }
        mConnectionBean = connectionBean;
        mUpdateCallback = callback;
        safedk_Context_startActivity(context, new Intent(context, ModoReactUpdateActivity.class));
        return true;
    }

    @Override
    public String getMainComponentName() {
        return "update";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        // The flag is read when the bundle is built, not captured at open.
        bundle.putBoolean("forceUpdate", ModoUtil.isForceUpdate());
        bundle.putString("googleVersion", ModoUtil.getGoogleVersion());
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        if (action != 17 || isFinishing()) return;
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case STRONG_UP_GO:
                // The page is not finished here, so it stays up after the store request is posted.
                post(18, mConnectionBean);
                break;
            case UPDATE_CLOSE:
            case UPDATE_BUNDLE_CLOSE:
                finish();
                // Checked again at close time: for a forced update, next is never called.
                if (ModoUtil.isForceUpdate()) {
                    post(4, null);
                } else if (mUpdateCallback != null) {
                    mUpdateCallback.next();
                }
                break;
            case NO_MORE_UPDATE:
                finish();
                if (mUpdateCallback != null) mUpdateCallback.next();
                break;
        }
    }

    /**
     * Wraps what and obj in a pooled Message and posts it on the default EventBus; the
     * subscribers, not this class, decide what each what value does.
     */
    private static void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }
}
