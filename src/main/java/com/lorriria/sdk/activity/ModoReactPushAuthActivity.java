package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.lorriria.sdk.push.FCMNoticeUtil;

/**
 * RN notification permission prompt. Closing answers the listener with the permission state ("1"/"0");
 * going to the settings page closes it without an answer, so the caller reads the state on resume.
 */
public class ModoReactPushAuthActivity extends ModoReactBaseActivity {
    private static PushAuthListener mPushAuthListener;

    public interface PushAuthListener {
        void onCallback(String authFlag);
    }

    public static void open(Context context, PushAuthListener listener) {
        mPushAuthListener = listener;
        safedk_Context_startActivity(context, new Intent(context, ModoReactPushAuthActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "pushAuth";
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        if (action != 17 || isFinishing()) return;
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case PUSH_AUTH_CLOSE:
                finish();
                if (mPushAuthListener != null) {
                    mPushAuthListener.onCallback(FCMNoticeUtil.isPermissionOpen(mActivity) ? "1" : "0");
                }
                break;
            case TO_PUSH_AUTH:
                toPushAuth();
                finish();
                break;
            case REQUEST_PUSH_AUTH:
                requestPushAuth();
                break;
        }
    }
}
