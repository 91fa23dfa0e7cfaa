/*
 * Shows the RN error toast and turns its buttons into callbacks. open stores the message, the type
 * and the callback statically and starts the activity. getLanchBundle hands the message and type
 * to the "errorToast" component, and onEvenMainThread maps RN's event to a callback. A later open
 * replaces the earlier caller's values.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonParser;

/**
 * RN error toast: "reload" restarts the app, "repair" clears the game cache, "errorToastClose" closes.
 */
public class ModoReactErrorToastActivity extends ModoReactBaseActivity {
    private static ReactErrorToastCallback mReactErrorToastCallback;
    private static String mMessage;
    private static String mType;

    public interface ReactErrorToastCallback {
        void reloadApp();

        void repair();
    }

    // type: "0" or "1", passed on to RN
    public static void open(Context context, String message, String type, ReactErrorToastCallback callback) {
        // Static state, read by getLanchBundle once the started activity builds its launch bundle.
        mMessage = message;
        mType = type;
        mReactErrorToastCallback = callback;
        safedk_Context_startActivity(context, new Intent(context, ModoReactErrorToastActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "errorToast";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putString("message", mMessage);
        bundle.putString("type", mType);
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // Only RN messages (17) of a page still open; other pages' events are ignored.
        if (action != 17 || isFinishing()) return;
        // The event text is matched against the base class's RELOAD, ERROR_REPAIT and
        // ERROR_TOAST_CLOSE; any other value leaves the page open.
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case RELOAD:
                // Every handled event calls finish first. The callback is optional, so with a null
                // callback the page still closes.
                finish();
                if (mReactErrorToastCallback != null) mReactErrorToastCallback.reloadApp();
                break;
            case ERROR_REPAIT:
                finish();
                if (mReactErrorToastCallback != null) mReactErrorToastCallback.repair();
                break;
            case ERROR_TOAST_CLOSE:
                // Closing only finishes the page; no callback method is called.
                finish();
                break;
        }
    }
}
