// Stand-in for Twitter Kit (sign-in): a signed-in session; none is made, as no login completes.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private TwitterAuthToken mAuthToken;
    private long mUserId;
    private String mUserName;

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
