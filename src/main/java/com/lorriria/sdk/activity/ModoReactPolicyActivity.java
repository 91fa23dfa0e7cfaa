/*
 * Shows the RN "policy" page and turns its agree, reject and close events into calls on the
 * PolicyCallBack that open stored statically before starting the page. The stored isAgreePolicy
 * flag decides the boolean each call receives.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.lorriria.sdk.util.SPUtil;

/**
 * RN user agreement page. isFirst is true while the agreement has not been accepted yet.
 */
public class ModoReactPolicyActivity extends ModoReactBaseActivity {
    private static PolicyActivity.PolicyCallBack mPolicyCallBack;

    public static void open(Context context, PolicyActivity.PolicyCallBack callBack) {
        // The callback is static, so a second open before the page answers replaces the first
        // caller's callback.
        mPolicyCallBack = callBack;
        safedk_Context_startActivity(context, new Intent(context, ModoReactPolicyActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "policy";
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // With no callback stored, every event is ignored and the page stays open.
        if (action != 17 || isFinishing() || mPolicyCallBack == null) return;
        boolean agreed = SPUtil.getInstance(mActivity).getBoolean("isAgreePolicy");
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case POLICY_AGREE:
                finish();
                // Example: when the flag reads false, comfirm and cancel both get true; look gets
                // the flag as it is.
                mPolicyCallBack.comfirm(!agreed);
                break;
            case POLICY_REJECT:
                finish();
                mPolicyCallBack.cancel(!agreed);
                break;
            case POLICY_CLOSE:
                finish();
                mPolicyCallBack.look(agreed);
                break;
        }
    }
}
