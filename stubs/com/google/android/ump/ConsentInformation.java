// Stand-in for Google UMP (consent): the update succeeds with NOT_REQUIRED unless a test sets sTestStatus.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    // Test hook, for tests only: the status the next consent info update reports.
    public static int sTestStatus = ConsentStatus.NOT_REQUIRED;
    private int mConsentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        mConsentStatus = sTestStatus;
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return mConsentStatus;
    }

    // A shown form is accepted.
    void formShown() {
        if (mConsentStatus == ConsentStatus.REQUIRED) {
            mConsentStatus = ConsentStatus.OBTAINED;
        }
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
