// Stand-in for the Facebook SDK (sign-in): a completed login; none completes here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken mAccessToken;

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
