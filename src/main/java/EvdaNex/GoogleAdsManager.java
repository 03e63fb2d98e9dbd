/*
 * Loads and shows Google ads of four kinds: interstitial, rewarded, rewarded interstitial and
 * native. Each full-screen kind keeps one held ad and an in-flight flag; its load method does
 * nothing when offline, when an ad is held or loading, or for purchased users. The show methods
 * expect a held ad, report through AdCallback, set GameUtils.fullScreenShowing while an ad is up,
 * then drop and reload it. A native ad is preloaded without a view and bound into an inflated
 * layout later, or on arrival if a view is waiting.
 */
package EvdaNex;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlario.seep.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Date;

import utility.GamePreferences;
import utility.GameUtils;

public class GoogleAdsManager {
    private final String logTag = "__GoogleAds__";
    private final Activity activity;
    /**
     * Each held full-screen ad is null until its load callback stores it, and is set back to null
     * around showing. Its paired flag stays true from the request until either load callback
     * fires.
     */
    private RewardedAd rewardedAd;
    private boolean isLoadingRewardedAd;
    private InterstitialAd interstitialAd;
    private boolean isLoadingInterstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private boolean isLoadingRewardedInterstitialAd;

    /**
     * At most one native ad is held here; it is destroyed before being replaced, and in
     * destroyNativeAd.
     */
    private NativeAd nativeAd = null;
    private long nativeAdLoadTime = 0;

    long nativeAdVersion = 1;
    /**
     * Set when showNativeAd found no ad and started a load with its view. An arriving ad is bound
     * to that view only while this is true, and destroyNativeAd clears it.
     */
    boolean nativeAdRequested = false;

    /**
     * Initialization is started but not awaited; the loads begin at once.
     */
    public GoogleAdsManager(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAllAds();
    }


    /**
     * adView is null for a preload, and is the waiting view when called from showNativeAd. A
     * request is made only when no native ad is held and the user has not purchased.
     */
    private void loadNativeAd(NativeAdView adView) {
        if (nativeAd == null && !GamePreferences.isPurchased()) {

            AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.Google_NativeAd_Id));

            builder.forNativeAd(
                    nativeAd -> {

                        // Inside this lambda the parameter nativeAd shadows the field, so the
                        // field is always reached as this.nativeAd.
                        Log.d(logTag, "onNativeAdLoaded: ");

                        // An ad that arrives after the activity is gone is destroyed right away.
                        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }

                        // The held ad is destroyed before being replaced, so only one native ad
                        // stays alive. A preload that arrives while an ad is held is dropped
                        // instead, as the held ad may already be shown in a view.
                        if (this.nativeAd != null) {
                            if (adView == null) {
                                nativeAd.destroy();
                                return;
                            }
                            // This happens when a second load finishes after the first has stored
                            // its ad, since requests are skipped only while an ad is held and not
                            // while one is loading. An arrival that is bound to a view replaces
                            // the held ad.
                            this.nativeAd.destroy();

                            this.nativeAd = null;
                        }

                        this.nativeAd = nativeAd;
                        nativeAdLoadTime = new Date().getTime();

                        if (adView != null) {
                            // The view is filled only if destroyNativeAd has not cancelled the
                            // request since; otherwise the ad is simply kept for the next
                            // showNativeAd.
                            if (nativeAdRequested) {
                                // No callback is passed here; the caller of showNativeAd was
                                // already told at request time.
                                populateNativeAdView(this.nativeAd, adView, null);
                            }
                        }
                    });

            // Failures are only logged, with no retry; the next attempt comes from a later
            // loadAllAds, showNativeAd or destroyNativeAd call.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    String error = String.format(
                            "domain: %s, code: %d, message: %s",
                            adError.getDomain(),
                            adError.getCode(),
                            adError.getMessage());
                    Log.d(logTag, "(native)onAdFailedToLoad: " + error);
                }
            };
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Scales a design size to the screen as num × screenHeight ÷ getAdjustedHeight(), multiplying
     * first so integer division loses less. For example, 40 with a screen height of 1440 and an
     * adjusted height of 720 gives 80.
     */
    public static int scaleForScreen(int num) {
        return (num * GameUtils.getInstance().screenHeight / GameUtils.getInstance().getAdjustedHeight());
    }

    /**
     * Binds the ad's headline, icon, rating and call-to-action into the view's children, hiding
     * the icon, rating and button when the ad lacks that asset. It then attaches the ad to the
     * view and swaps the loading state for the ad frame. callback may be null, as when a
     * late-arriving ad fills a waiting view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, AdCallback callback) {

        nativeAdView.setIconView(nativeAdView.findViewById(com.unity3d.ads.R.id.icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.rating_bar));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));

        if (nativeAdView.getHeadlineView() != null) {
            if (nativeAd.getHeadline() != null)
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }


        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() != null)
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAdView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }

        if (nativeAdView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                nativeAdView.getStarRatingView().setVisibility(View.GONE);
            } else {
                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            }
        }

        if (nativeAdView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.GONE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        // The ad is attached after its asset views are registered and filled, so the view holds
        // the final asset views when it takes the ad.
        nativeAdView.setNativeAd(nativeAd);
        // With content bound, the progress bar and loading text are hidden and the ad frame is
        // shown.
        nativeAdView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        nativeAdView.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        nativeAdView.findViewById(R.id.ad_frame).setVisibility(View.VISIBLE);

        if (callback != null) {
            callback.onNativeAdReady(nativeAd);
        }
    }

    /**
     * Resizes the inflated native layout with scaleForScreen. The notification label keeps a 20:15
     * width-to-height ratio: a height of 30 gives a width of 40. The whole ad view is three times
     * as wide as it is tall: 100 scaled to 200 tall gives 600 wide. Each looked-up id must exist
     * in the layout, since the results are cast and used without null checks.
     */
    void adjustNativeAdLayout(NativeAdView adView) {
        ConstraintLayout.LayoutParams loadingParams = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.progressBar).getLayoutParams();
        loadingParams.width = scaleForScreen(40);
        loadingParams.height = loadingParams.width;

        int margin = scaleForScreen(5);
        ConstraintLayout.LayoutParams headerParams = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.content).getLayoutParams();
        headerParams.setMargins(margin, margin, margin, margin);

        margin = scaleForScreen(3);
        headerParams = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.row_two).getLayoutParams();
        headerParams.setMargins(margin, margin, margin, margin);

        int tempHeight = scaleForScreen(15);
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.ad_notification_view).getLayoutParams();
        textParams.width = tempHeight * 20 / 15;
        textParams.height = tempHeight;

        tempHeight = scaleForScreen(25);
        textParams = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.cta).getLayoutParams();
        textParams.height = tempHeight;

        tempHeight = scaleForScreen(100);
        adView.findViewById(R.id.native_ad_view).getLayoutParams().height = tempHeight;
        adView.findViewById(R.id.native_ad_view).getLayoutParams().width = 300 * tempHeight / 100;

        margin = scaleForScreen(4);
        textParams = (ConstraintLayout.LayoutParams) adView.findViewById(com.unity3d.ads.R.id.icon).getLayoutParams();
        textParams.setMargins(margin, margin, 0, margin);

        ((TextView) adView.findViewById(R.id.primary)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(13));
        ((TextView) adView.findViewById(R.id.ad_notification_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(10));
        ((TextView) adView.findViewById(R.id.cta)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
        ((TextView) adView.findViewById(R.id.tv_loading)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
    }

    /**
     * A fresh view is inflated, scaled and added to layout on every call, so two calls add two ad
     * views. It is added before any content, so its loading state shows while an ad loads.
     */
    public void showNativeAd(Activity activity, ViewGroup layout, AdCallback callback) {
        NativeAdView adView =
                (NativeAdView)
                        LayoutInflater.from(activity).inflate(R.layout.nativead_small, null);
        adjustNativeAdLayout(adView);

        layout.addView(adView);

        // With no ad held, the view is handed to a new load, which fills it on arrival while
        // nativeAdRequested stays true. The callback is told at once, with the still-null ad.
        if (nativeAd == null) {
            nativeAdRequested = true;
            loadNativeAd(adView);

            if (callback != null) {
                callback.onNativeAdReady(nativeAd);
            }
            return;
        }

        // A held ad, whether preloaded or left from an earlier show, is bound at once and reported
        // through the callback.
        populateNativeAdView(nativeAd, adView, callback);
    }

    /**
     * A missing ad triggers loadAllAds, but the load is asynchronous, so this still returns false.
     * A later check sees the ad once its callback has stored it.
     */
    protected boolean isInterstitialReady() {
        if (interstitialAd == null)
            loadAllAds();

        return interstitialAd != null;
    }

    /**
     * Same pattern as isInterstitialReady, for the rewarded ad.
     */
    protected boolean isRewardedReady() {
        if (rewardedAd == null)
            loadAllAds();

        return rewardedAd != null;
    }

    protected boolean isRewardedInterstitialReady() {
        if (rewardedInterstitialAd == null)
            loadAllAds();

        return rewardedInterstitialAd != null;
    }

    /**
     * Requests the rewarded, native (preload, no view) and interstitial ads. The rewarded
     * interstitial is not among them; loadRewardedInterstitialAd requests it.
     */
    public void loadAllAds() {
        loadRewardedAd();
        loadNativeAd(null);
        loadInterstitialAd();
    }

    /**
     * Guards in order: offline, an ad already held or a load in flight, then a purchase. Only
     * after all of them pass is the flag set and a single request sent.
     */
    protected void loadInterstitialAd() {
        if (!GamePreferences.isNetworkConnected(activity)) return;

        if (interstitialAd == null && !isLoadingInterstitialAd) {

            if (GamePreferences.isPurchased()) return;

            isLoadingInterstitialAd = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(activity,
                    activity.getResources().getString(R.string.Google_InterstitialAd_ID),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        // Both outcomes clear the in-flight flag, so the next call can try again.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(logTag, "onAdFailedToLoad(Interstitial): " + loadAdError.getMessage());
                            interstitialAd = null;
                            isLoadingInterstitialAd = false;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Log.d(logTag, "onAdLoaded(Interstitial): ");
                            // The outer field is named explicitly because the callback parameter
                            // shares its name.
                            GoogleAdsManager.this.interstitialAd = interstitialAd;
                            isLoadingInterstitialAd = false;
                        }
                    });
        }
    }

    /**
     * Same guards and flag handling as loadInterstitialAd, for the rewarded ad.
     */
    protected void loadRewardedAd() {
        if (!GamePreferences.isNetworkConnected(activity)) return;

        if (rewardedAd == null && !isLoadingRewardedAd) {

            if (GamePreferences.isPurchased()) return;

            isLoadingRewardedAd = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(activity,
                    activity.getResources().getString(R.string.Google_RewardedAd_Id),
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(logTag, "onAdFailedToLoad(Reward): " + loadAdError.getMessage());
                            rewardedAd = null;
                            isLoadingRewardedAd = false;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            Log.d(logTag, "onAdLoaded(Reward): ");
                            GoogleAdsManager.this.rewardedAd = rewardedAd;
                            isLoadingRewardedAd = false;
                        }
                    });
        }
    }

    /**
     * Same guards and flag handling as loadInterstitialAd, for the rewarded interstitial.
     */
    protected void loadRewardedInterstitialAd() {
        if (!GamePreferences.isNetworkConnected(activity)) return;

        if (rewardedInterstitialAd == null && !isLoadingRewardedInterstitialAd) {

            if (GamePreferences.isPurchased()) return;

            isLoadingRewardedInterstitialAd = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(activity,
                    activity.getResources().getString(R.string.Google_RewardInt_Id),
                    adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                            Log.d(logTag, "onAdLoaded(RewardInterstitial): ");

                            GoogleAdsManager.this.rewardedInterstitialAd = rewardedInterstitialAd;
                            isLoadingRewardedInterstitialAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(logTag, "onAdFailedToLoad(RewardInterstitial): " + loadAdError.getMessage());

                            rewardedInterstitialAd = null;
                            isLoadingRewardedInterstitialAd = false;
                        }
                    });
        }
    }

    /**
     * Drops the three held full-screen ads so later loads can request fresh ones. The loading
     * flags and the native ad are untouched, so a load still in flight stores its ad when it
     * lands.
     */
    protected void release() {
        rewardedAd = null;
        interstitialAd = null;
        rewardedInterstitialAd = null;
    }

    /**
     * Expects a held interstitial; AdManager checks isInterstitialReady first. The ad stays held
     * until it is dismissed or fails to show. The callback then gets onAdClosed(true) or
     * onAdClosed(false), and the next load starts.
     */
    protected void showInterstitialAd(AdCallback callback) {
        Log.d(logTag, "ShowIntertitialAd: ");

        interstitialAd.show(activity);

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d(logTag, "onAdDismissedFullScreenContent(Intertitial): ");

                if (callback != null) {
                    callback.onAdClosed(true);
                }

                // The ad is cleared before reloading, because loadInterstitialAd skips while an ad
                // is held.
                interstitialAd = null;
                loadInterstitialAd();
                GameUtils.fullScreenShowing = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d(logTag, "onAdFailedToShowFullScreenContent(Intertitial): ");

                if (callback != null) {
                    callback.onAdClosed(false);
                }

                interstitialAd = null;
                loadInterstitialAd();

                GameUtils.fullScreenShowing = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.d(logTag, "onAdShowedFullScreenContent(Intertitial): ");

                GameUtils.fullScreenShowing = true;
            }

        });
    }

    /**
     * Expects a held rewarded ad. The result comes on dismissal: onRewardEarned if the reward
     * listener fired during the show, otherwise onAdSkipped. A failure to show gives onAdSkipped.
     */
    protected void showRewardedAd(AdCallback callback) {
        // Holds the reward earned while the ad is shown
        RewardItem[] reward = {null};
        // The reward slot is a one-element array because the anonymous listeners may only capture
        // effectively final locals, yet must share and change the value.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(logTag, "onUserEarnedReward(Reward): ");

                Log.d(logTag, "The user earned the reward.");
                Log.d(logTag, "onUserEarnedReward: Amount  --->   " + rewardItem.getAmount() + "   |   Type  --->   " + rewardItem.getType());
                reward[0] = rewardItem;
            }
        });

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(logTag, "onAdFailedToShowFullScreenContent(Reward): " + adError.getMessage());
                rewardedAd = null;
                reward[0] = null;

                loadRewardedAd();

                // Failure clears the ad and the slot, starts a reload, and reports a skip.
                if (callback != null) callback.onAdSkipped();
                GameUtils.fullScreenShowing = false;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(logTag, "onAdDismissedFullScreenContent(Reward): ");
                // The ad was already dropped when shown, so this call is a no-op if that reload is
                // still in flight or has landed.
                loadRewardedAd();

                GameUtils.fullScreenShowing = false;
                if (callback != null) {
                    if (reward[0] == null) callback.onAdSkipped();
                    else callback.onRewardEarned();
                }

                reward[0] = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(logTag, "onAdShowedFullScreenContent(Reward): ");
                // The held ad is dropped as soon as it appears, so the next rewarded ad loads
                // while this one is on screen. isRewardedReady reports false until that load
                // lands.
                rewardedAd = null;
                reward[0] = null;

                loadRewardedAd();

                GameUtils.fullScreenShowing = true;
            }

        });
    }

    /**
     * Same contract as showRewardedAd: check readiness first, and the result is reported on
     * dismissal, or as a skip when the ad fails to show.
     */
    protected void showRewardedInterstitialAd(AdCallback callback) {
        // Holds the reward earned while the ad is shown
        RewardItem[] reward = {null};
        rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                reward[0] = rewardItem;
            }
        });

        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // Unlike showRewardedAd, dismissal does not reload; the held ad was already dropped
            // and reloaded when it appeared.
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d(logTag, "onAdDismissedFullScreenContent(RewardIntertitial): ");

                GameUtils.fullScreenShowing = false;
                if (callback != null) {
                    if (reward[0] != null) callback.onRewardEarned();
                    else callback.onAdSkipped();
                }
            }

            // As with the rewarded ad, the caller gets onAdSkipped.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d(logTag, "onAdFailedToShowFullScreenContent(RewardIntertitial): " + adError.getMessage());

                rewardedInterstitialAd = null;
                loadRewardedInterstitialAd();

                if (callback != null) callback.onAdSkipped();
                GameUtils.fullScreenShowing = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.d(logTag, "onAdShowedFullScreenContent(RewardIntertitial): ");
                // Dropping and reloading on show lets the next rewarded interstitial load while
                // this one is up.
                rewardedInterstitialAd = null;
                loadRewardedInterstitialAd();

                GameUtils.fullScreenShowing = true;
            }
        });
    }

    /**
     * Destroys the held native ad and cancels any waiting view binding by clearing
     * nativeAdRequested, then preloads a replacement without a view.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        nativeAdRequested = false;
        nativeAd = null;
        // With nativeAd now null, loadNativeAd passes its held-ad check and requests a new ad.
        loadNativeAd(null);
    }
}
