package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' rewarded ad, with no ad server: loadAd fills the ad on the main
 * thread, and show plays it at once (opened, reward earned, closed), after which it is used up.
 */
public class RewardedAd {

    private boolean loaded = false;

    /**
     * The context and ad unit id are ignored here.
     */
    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * Always loads here, with the request ignored; Google Mobile Ads loads from its server and can
     * report onRewardedAdFailedToLoad.
     */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(new AdError("The ad is not loaded."));
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem("reward"));
        callback.onRewardedAdClosed();
    }
}
