/*
 * Sends click events through ModoLoginHttp.reportEvent and ignores the answer. One shared instance
 * exists, and each getInstance call overwrites its session token, so a click carries whichever
 * token was passed most recently.
 */
package com.lorriria.sdk.birepost;

import android.content.Context;

import com.lorriria.sdk.bean.ReportEventBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import java.util.HashMap;

/**
 * BI click events of the SDK UI, keyed by the session token.
 */
public class BiReport {
    private static BiReport mInstance;
    private String mSessionToken;

    public static synchronized BiReport getInstance(Context context, String sessionToken) {
        if (mInstance == null) {
            mInstance = new BiReport();
        }
        // Set on every call, even when the instance already exists; the context argument is not
        // used here.
        mInstance.mSessionToken = sessionToken;
        return mInstance;
    }

    // floating ball tapped
    public void accountCenterClick(Context context) {
        click(context, "account_center_click", null);
    }

    public void shareClick(Context context, String shareContent) {
        click(context, "share_click", shareContent);
    }

    public void clickSavePicture(Context context) {
        click(context, "save_picture_click", null);
    }

    private void click(Context context, String eventKey, String content) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("session", mSessionToken);
        // A null content leaves the content key out instead of sending null.
        if (content != null) {
            attr.put("content", content);
        }
        ModoLoginHttp.getInstance().reportEvent(context, new ReportEventBean(eventKey, attr), ModoUtil.IGNORE);
    }
}
