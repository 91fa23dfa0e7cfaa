/*
 * Shows the RN "popup" page and turns its reload and close events into PopupCallBack calls. The
 * type and the callback sit in static fields that open sets before starting the page, so the type
 * reaches the page through getLanchBundle.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonParser;

/**
 * RN popup (e.g. type "cache", the clear-cache prompt): "reload" and "popupClose" answer the callback.
 */
public class ModoReactPopupActivity extends ModoReactBaseActivity {
    private static PopupCallBack mPopupCallBack;
    private static String mType;

    public interface PopupCallBack {
        void reload();

        void close();
    }

    public static void open(Context context, String type, PopupCallBack callBack) {
        mType = type;
        mPopupCallBack = callBack;
        safedk_Context_startActivity(context, new Intent(context, ModoReactPopupActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "popup";
    }

    @Override
    public Bundle getLanchBundle() {
        // Adds to the bundle the base class returns rather than replacing it, so whatever the base
        // puts there stays present.
        Bundle bundle = super.getLanchBundle();
        bundle.putString("type", mType);
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // Other actions, and events that arrive while the page is finishing, are dropped. Unlike
        // the policy page, the popup finishes even when no callback is stored.
        if (action != 17 || isFinishing()) return;
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case POPUP_RELOAD:
                finish();
                if (mPopupCallBack != null) mPopupCallBack.reload();
                break;
            case POPUP_CLOSE:
                finish();
                if (mPopupCallBack != null) mPopupCallBack.close();
                break;
        }
    }
}
