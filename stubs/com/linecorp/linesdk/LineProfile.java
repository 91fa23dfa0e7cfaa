// Stand-in for the LINE SDK (sign-in): the signed-in user's profile; none is made, as no login completes.
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {
    private String mUserId;
    private String mDisplayName;
    private Uri mPictureUrl;

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPictureUrl() {
        return mPictureUrl;
    }
}
