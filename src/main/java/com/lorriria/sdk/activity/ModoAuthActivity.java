/*
 * Opens the RN real-name verification page and turns its result into a callback. open stores the
 * user, the type and the callback in static fields and starts the activity. getLanchBundle passes
 * them to the "certification" component, and onEvenMainThread closes the page and calls the
 * callback when RN reports the outcome. Because the state is static, a second open before the
 * first page closes replaces the first caller's callback.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonParser;
import com.lorriria.sdk.bean.ModoUserinfo;

/**
 * RN real-name verification, opened by ModoUtil.authen. The base has no event names for it:
 * "authSuccess" answers authSuc, "authClose" answers authFail.
 */
public class ModoAuthActivity extends ModoReactBaseActivity {
    private static final String AUTH_SUCCESS = "authSuccess";
    private static final String AUTH_CLOSE = "authClose";
    private static ModoAuthCallback mModoAuthCallback;
    private static ModoUserinfo mModoUserinfo;
    private static String mType;

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }

    /**
     * Must run before the activity is created, since getLanchBundle reads the static fields set
     * here.
     */
    public static void open(Activity activity, ModoUserinfo modoUserinfo, String type, ModoAuthCallback callback) {
        mModoUserinfo = modoUserinfo;
        mType = type;
        mModoAuthCallback = callback;
        safedk_Context_startActivity(activity, new Intent(activity, ModoAuthActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "certification";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putString("type", mType);
        // Without a user, only the type goes to RN.
        if (mModoUserinfo != null) {
            bundle.putString("userId", mModoUserinfo.getUserId());
            bundle.putString("token", mModoUserinfo.getToken());
            // Concatenation with "" sends isNameAuth as text, whatever its type.
            bundle.putString("isNameAuth", mModoUserinfo.getIsNameAuth() + "");
        }
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // Events other than 17, events that reach a page already closing, and events with no
        // callback are all ignored.
        if (action != 17 || isFinishing() || mModoAuthCallback == null) return;
        // Any other event value falls through the switch and leaves the page open.
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case AUTH_SUCCESS:
                // finish comes before the callback, so the page is already closing when the caller
                // reacts.
                finish();
                mModoAuthCallback.authSuc();
                break;
            case AUTH_CLOSE:
                finish();
                mModoAuthCallback.authFail();
                break;
        }
    }
}
