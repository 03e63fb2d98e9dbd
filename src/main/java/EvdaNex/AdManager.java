/*
 * Fronts two ad providers, a Google one and an IronSource one, and picks between them for each ad
 * type. Each show method first turns away offline cases, and purchased users where it checks
 * purchases. It then makes sure both providers exist and tries one provider, falling back to the
 * other where there is one. If nothing is ready, it reports a non-result to the callback and
 * starts loads for next time. Outcomes reach callers only through AdCallback, either at once or
 * later from the provider's full-screen callbacks.
 */
package EvdaNex;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorlario.seep.R;
import com.ironsource.mediationsdk.IronSource;

import utility.AdPlacements;
import utility.GamePreferences;

public class AdManager {
    private final Activity activity;

    private IronSourceAds ironSourceAds = null;
    private GoogleAdsManager googleAds = null;

    public AdManager(Activity activity) {
        this.activity = activity;

        ensureAdsCreated();
    }

    /**
     * Besides creating any missing provider, this always calls loadAds, so every show path also
     * starts loads. The Google loads skip an ad type when one is already held or loading.
     */
    private void ensureAdsCreated() {
        // Create the ad providers only once
        if (googleAds == null) {
            googleAds = new GoogleAdsManager(activity);
        }
        if (ironSourceAds == null) {
            ironSourceAds = new IronSourceAds(activity);
        }

        loadAds();
    }

    public boolean isRewardedInterstitialReady() {
        return googleAds.isRewardedInterstitialReady();
    }

    public void loadAds() {
        ironSourceAds.loadAds();
        googleAds.loadAllAds();
    }

    public void preloadRewardedInterstitial() {
        googleAds.loadRewardedInterstitialAd();
    }

    /**
     * Google's release drops its held full-screen ads, but the provider objects stay, so later
     * show calls still find them.
     */
    public void release() {
        if (googleAds != null)
            googleAds.release();
        if (ironSourceAds != null)
            ironSourceAds.release();
    }

    public void destroyNativeAd() {
        if (googleAds != null)
            googleAds.destroyNativeAd();
    }

    /**
     * Google is tried before IronSource. Purchased users, offline devices and the case where
     * neither provider is ready all get onAdClosed(false) straight away.
     */
    public void showInterstitialAd(AdCallback callback) {

        if (GamePreferences.isPurchased() || !GamePreferences.isNetworkConnected(activity)) {
            if (callback != null) {
                callback.onAdClosed(false);
            }
            return;
        }

        ensureAdsCreated();

        // Play Google Ad
        if (googleAds.isInterstitialReady()) {
            googleAds.showInterstitialAd(callback);
        }
        // Play IronSource Ad
        else if (IronSource.isInterstitialReady()) {
            ironSourceAds.showInterstitialAd(callback);
        } else {
            if (callback != null) {
                callback.onAdClosed(false);
            }
            loadAds();
        }
    }

    /**
     * No purchase or network check happens here; the Google native load itself skips purchased
     * users.
     */
    public void showNativeAd(Activity activity, ViewGroup layout, AdCallback callback) {
        googleAds.showNativeAd(activity, layout, callback);
    }


    public void showRewardedVideo(AdCallback callback) {
        showRewardedVideoForPlacement(AdPlacements.defaultPlacement, callback);
    }

    /**
     * Unlike the interstitial paths, this does not check the purchase state, and IronSource is
     * tried before Google. When offline, or when no provider has a video, the callback gets
     * onAdSkipped and a toast tells the user why.
     */
    public void showRewardedVideoForPlacement(String placement, AdCallback callback) {

        if (!GamePreferences.isNetworkConnected(activity)) {
            if (callback != null) {
                callback.onAdSkipped();
            }
            Toast.makeText(activity,
                    activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();

            return;
        }

        ensureAdsCreated();

        // Play IronSource Ad
        if (IronSource.isRewardedVideoAvailable()) {
            ironSourceAds.showRewardedVideoForPlacement(placement, callback);
        }
        // Play Google Ad
        else if (googleAds.isRewardedReady()) {
            googleAds.showRewardedAd(callback);
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string._TextVideoNotAvailable), Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onAdSkipped();
            }

            loadAds();
        }
    }

    /**
     * Only Google supplies this ad type, so there is no fallback; anything but a ready ad ends in
     * onAdSkipped.
     */
    public void showRewardedInterstitial(AdCallback callback) {
        if (GamePreferences.isPurchased() || !GamePreferences.isNetworkConnected(activity)) {
            if (callback != null) {
                callback.onAdSkipped();
            }
            return;
        }

        ensureAdsCreated();

        // Play Google Ad
        if (googleAds.isRewardedInterstitialReady()) {
            googleAds.showRewardedInterstitialAd(callback);
        } else {
            if (callback != null) {
                callback.onAdSkipped();
            }
            // loadAds does not request this ad type; preloadRewardedInterstitial and the show
            // path's own reload do.
            loadAds();
        }
    }
}
