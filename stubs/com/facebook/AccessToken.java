// Stand-in for the Facebook SDK (sign-in): the signed-in token; there is none, as no login completes.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private String mToken;
    private String mUserId;

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
