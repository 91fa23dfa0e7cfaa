package com.qualevia.gf.global.flow;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.sdk.activity.ModoReactBaseActivity;
import com.lorriria.sdk.activity.ModoReactCacheProtocolActivity;

/**
 * The RN consent ("cache protocol") page in DialogReact. page ("EU", "California" or "") goes to RN as
 * "page" and back to the listener as the area; the consent is data.flag of "protocolContiune".
 */
public class ReactCacheProtocol extends ModoReactBaseActivity {
    private final String mPage;
    private final ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener mListener;
    private boolean mAnswered;

    public ReactCacheProtocol(Activity activity, ReactInstanceManager reactInstanceManager, String page,
                              ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener callback) {
        // A context of its own: attaching the activity itself would make this object its autofill client.
        attachBaseContext(activity.createConfigurationContext(activity.getResources().getConfiguration()));
        mActivity = activity;
        mReactInstanceManager = reactInstanceManager;
        mPage = page == null ? "" : page;
        mListener = callback;
    }

    @Override
    public String getMainComponentName() {
        return "cacheProtocol";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putString("page", mPage);
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        if (action != 17 || mListener == null) return;
        JsonObject json = JsonParser.parseString(obj.toString()).getAsJsonObject();
        switch (json.get("event").getAsString()) {
            case CACHE_PROTOCOL_CONTIUNE:
                // No flag given counts as no consent.
                mAnswered = true;
                JsonElement data = json.get("data");
                JsonElement flag = data != null && data.isJsonObject() ? data.getAsJsonObject().get("flag") : null;
                mListener.callback(mActivity, this, mPage, flag != null && flag.getAsBoolean());
                break;
            case CACHE_PROTOCOL_CLOSE:
                mAnswered = true;
                mListener.finish(mActivity, this);
                break;
        }
    }

    @Override
    public void finish() {
        // Closes only once RN has answered; a back key alone (55) leaves the consent open.
        if (mAnswered) {
            DialogReact.dismiss();
        }
    }
}
