// Stand-in for AppLovin MAX (ad mediation): a rewarded ad; loading reports no fill (204), showing reports not ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    /**
     * Always fails with no fill and requests nothing, unlike the real SDK, which fetches an ad.
     */
    public void loadAd() {
        post(() -> mListener.onAdLoadFailed(mAdUnitId, error(204, "No Fill")));
    }

    public void showAd() {
        post(() -> mListener.onAdDisplayFailed(null, error(-24, "Ad not ready")));
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                runnable.run();
            }
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
