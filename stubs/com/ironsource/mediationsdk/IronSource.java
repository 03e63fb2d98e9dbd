// Stand-in for the ironSource mediation SDK's IronSource: no ad is ever ready here; listeners are kept
// but never called; every other call only logs.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    /** Kept, but never called: nothing loads or shows here. */
    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Kept, but never called: nothing loads or shows here. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial(Activity activity) {
        Log.d(TAG, "loadInterstitial: no ad network here, nothing loads");
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial: no interstitial is ready");
    }

    public static void showRewardedVideo(String placementName) {
        Log.d(TAG, "showRewardedVideo(" + placementName + "): no rewarded video is available");
    }

    public static void showOfferwall() {
        Log.d(TAG, "showOfferwall: no offerwall here");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause: " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume: " + activity);
    }
}
