// Stand-in for the LINE SDK (sign-in): the result of a login.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode mResponseCode;
    /**
     * Never set in this stub, so null even where LINE fills it on success.
     */
    private LineProfile mLineProfile;
    private LineCredential mLineCredential;

    LineLoginResult(LineApiResponseCode responseCode) {
        mResponseCode = responseCode;
    }

    public LineApiResponseCode getResponseCode() {
        return mResponseCode;
    }

    public LineProfile getLineProfile() {
        return mLineProfile;
    }

    public LineCredential getLineCredential() {
        return mLineCredential;
    }
}
