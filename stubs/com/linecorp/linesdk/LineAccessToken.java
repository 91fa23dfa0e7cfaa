// Stand-in for the LINE SDK (sign-in): the access token of a login.
package com.linecorp.linesdk;

public class LineAccessToken {
    private String mTokenString;

    public String getTokenString() {
        return mTokenString;
    }
}
