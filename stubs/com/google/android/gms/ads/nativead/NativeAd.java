// Stand-in for Google Mobile Ads' NativeAd: an ad with no assets (no headline, store, icon, rating or call to action).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private boolean destroyed;

    public String getHeadline() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeAd{no assets" + (destroyed ? ", destroyed" : "") + "}";
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Told when the AdLoader has a native ad. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
