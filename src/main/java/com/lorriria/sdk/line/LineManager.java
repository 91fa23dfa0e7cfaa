/*
 * Starts LINE login as an activity for result, then turns the returned LINE result into one call
 * on the callback that login saved. login must run before onActivityResult, because that saved
 * callback is the only state the two methods share. A later login replaces the earlier callback.
 */
package com.lorriria.sdk.line;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

/**
 * LINE登录: starts the LINE login for result and answers the callback when the result comes back.
 */
public class LineManager {
    public static final int REQUEST_CODE = 20000;
    private static final String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    private OnLineLoginSuccess mCallback;

    public void login(Activity activity, OnLineLoginSuccess callback) {
        mCallback = callback;
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, CHANNEL_ID), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Results with another request code, or results that arrive before any login, are ignored.
        // This lets the host activity forward all of its results here.
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() != LineApiResponseCode.SUCCESS) {
            mCallback.loginFailure(result.getResponseCode().name());
            return;
        }
        LineProfile profile = result.getLineProfile();
        // A profile without a picture gives the callback "" instead of null.
        String headUrl = profile.getPictureUrl() == null ? "" : profile.getPictureUrl().toString();
        mCallback.loginSuccess(profile.getUserId(), profile.getDisplayName(),
                result.getLineCredential().getAccessToken().getTokenString(), headUrl);
    }
}
