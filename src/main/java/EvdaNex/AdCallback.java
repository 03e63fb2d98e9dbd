/*
 * Base listener for ad outcomes; every hook is empty, so subclasses override only what they need.
 */
package EvdaNex;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class AdCallback {
    public void onNativeAdReady(NativeAd nativeAd) {
    }

    public void onAdClosed(boolean showed) {
    }

    public void onAdSkipped() {
    }

    public void onRewardEarned() {
    }
}
