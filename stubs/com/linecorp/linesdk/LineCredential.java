// Stand-in for the LINE SDK (sign-in): the credential of a login.
package com.linecorp.linesdk;

public class LineCredential {
    private LineAccessToken mAccessToken;

    public LineAccessToken getAccessToken() {
        return mAccessToken;
    }
}
