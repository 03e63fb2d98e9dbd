/*
 * Both ad types share one callback slot. Each show call fills it and starts the ad, the listeners
 * set in the constructor read it, and a close empties it. loadAds loads an interstitial and
 * nothing else.
 */
package EvdaNex;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * The IronSource provider behind AdManager. AdManager checks readiness itself; the outcome of a
 * shown ad reaches the caller's AdCallback through the IronSource listeners set here.
 */
public class IronSourceAds {
    private final Activity activity;
    /**
     * This is the callback of the ad being shown. Each show call replaces it, and a close or
     * release clears it.
     */
    private AdCallback callback;

    public IronSourceAds(Activity activity) {
        this.activity = activity;
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdClosed() {
                closed();
            }
        });
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdRewarded() {
                // A reward reaches the callback without clearing it, so the close that follows
                // still reports to it.
                if (callback != null) callback.onRewardEarned();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                closed();
            }
        });
    }

    private void closed() {
        // The slot is cleared before the call, so a callback that starts another ad keeps the new
        // callback it sets.
        AdCallback shown = callback;
        callback = null;
        if (shown != null) shown.onAdClosed(true);
    }

    public void loadAds() {
        IronSource.loadInterstitial(activity);
    }

    public void release() {
        callback = null;
    }

    public void showInterstitialAd(AdCallback callback) {
        this.callback = callback;
        IronSource.showInterstitial();
    }

    public void showRewardedVideoForPlacement(String placement, AdCallback callback) {
        this.callback = callback;
        IronSource.showRewardedVideo(placement);
    }
}
