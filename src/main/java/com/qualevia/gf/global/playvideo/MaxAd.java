/*
 * Wraps one rewarded ad for a single ad unit and routes its callbacks. Load results go to the
 * listener of the latest loadRewardedAd call, and play results go to the listener of the latest
 * playRewardedAd call. A reward during playback only sets a flag, which is reported when the ad is
 * hidden, so the listener learns of the reward and the close together.
 */
package com.qualevia.gf.global.playvideo;

import android.app.Activity;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * 激励视频: one AppLovin MAX rewarded ad; load and play results go to the listener of each call.
 */
public class MaxAd implements MaxRewardedAdListener {
    public static final String AD_UNIT_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    private final MaxRewardedAd mRewardedAd;
    private LoadRewardAdListener mLoadListener;
    private PlayRewardAdListener mPlayListener;
    private boolean mRewarded;

    public MaxAd(Activity activity) {
        // setListener makes this object receive every callback of that ad.
        mRewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID, activity);
        mRewardedAd.setListener(this);
    }

    public void loadRewardedAd(LoadRewardAdListener listener) {
        // Replacing the listener before loadAd means a newer call takes over the result of any
        // load still pending.
        mLoadListener = listener;
        mRewardedAd.loadAd();
    }

    public void playRewardedAd(PlayRewardAdListener listener) {
        mPlayListener = listener;
        // Reset before each show so a reward from an earlier playback is not reported again.
        mRewarded = false;
        mRewardedAd.showAd();
    }

    @Override
    public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
        if (mLoadListener != null) {
            mLoadListener.onSuccess(ad);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mLoadListener != null) {
            mLoadListener.onFail(error);
        }
    }

    @Override
    public void onUserRewarded(com.applovin.mediation.MaxAd ad, MaxReward reward) {
        // Read in onAdHidden; an ad closed before the reward leaves it false.
        mRewarded = true;
    }

    // 广告关闭时回调是否获得奖励
    @Override
    public void onAdHidden(com.applovin.mediation.MaxAd ad) {
        if (mPlayListener != null) {
            mPlayListener.onSuccess(mRewarded, ad);
        }
    }

    @Override
    public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {
        if (mPlayListener != null) {
            mPlayListener.onFail(error);
        }
    }

    @Override
    public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {
    }

    @Override
    public void onAdClicked(com.applovin.mediation.MaxAd ad) {
    }

    public interface LoadRewardAdListener {
        void onSuccess(com.applovin.mediation.MaxAd ad);

        void onFail(MaxError error);
    }

    public interface PlayRewardAdListener {
        void onSuccess(boolean isRewarded, com.applovin.mediation.MaxAd ad);

        void onFail(MaxError error);
    }
}
