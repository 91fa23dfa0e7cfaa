package com.lorriria.sdk.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.greenrobot.eventbus.EventBus;

/**
 * Google UMP 用户同意: requests the consent information and shows the consent form when required.
 */
public class AdmobUmp {
    private static AdmobUmp mInstance;
    private final ConsentInformation mConsentInformation;
    private boolean mReady;
    private boolean mRequesting;
    private Activity mPendingActivity;
    private int mPendingFrom;

    private AdmobUmp(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
    }

    public static synchronized AdmobUmp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdmobUmp(context);
        }
        return mInstance;
    }

    // 请求用户同意信息
    public void init(Activity activity) {
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        mConsentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                this::onConsentInfoReady, formError -> onConsentInfoReady());
    }

    private void onConsentInfoReady() {
        mRequesting = false;
        mReady = true;
        if (mPendingActivity != null) {
            Activity activity = mPendingActivity;
            mPendingActivity = null;
            showUmp(activity, mPendingFrom);
        }
    }

    /**
     * from 0 shows the form on this activity when required. Any other from (1 MainActivity, 2 the
     * login page) is handed back as EventBus 96 with obj = from once the consent info is there, and
     * that screen then calls showUmp(itself, 0).
     */
    public void showUmp(Activity activity, int from) {
        if (!mReady) {
            mPendingActivity = activity;
            mPendingFrom = from;
            init(activity);
            return;
        }
        if (from != 0) {
            Message message = Message.obtain();
            message.what = 96;
            message.obj = from;
            EventBus.getDefault().post(message);
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
        });
    }
}
