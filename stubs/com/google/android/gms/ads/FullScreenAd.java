// Stand-in for what Google Mobile Ads' full-screen ads (interstitial, rewarded, rewarded
// interstitial, app open) share: every load is filled, and show posts shown, one reward for the
// rewarded kinds, then dismissed, all on the main looper; an ad shows only once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    /** Every request is filled: the callback gets the new ad, posted on the main looper. */
    protected static <T> void fill(T ad, AdLoadCallback<T> loadCallback) {
        main.post(() -> loadCallback.onAdLoaded(ad));
    }

    /** Read when each event is delivered, so a callback set right after show() still hears them. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Posts shown, the reward when there is a listener for it, dismissed; a second show fails. */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            main.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        shown = true;
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        if (rewardListener != null) main.post(() -> rewardListener.onUserEarnedReward(new RewardItem(1, "coins")));
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
