// Stand-in for Twitter Kit (sign-in): a click starts the login for result; the result is always a failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                new Intent("com.twitter.android.action.SSO").setPackage("com.twitter.android"), REQUEST_CODE));
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && mCallback != null) {
            // Fails for every result code and every data, where Twitter Kit would finish the login
            // and pass a session to success.
            mCallback.failure(new TwitterException("Authorize failed."));
        }
    }
}
