/*
 * Shows an app-open ad when the app returns to the foreground. The constructor registers for the
 * activity callbacks and the process lifecycle and starts the first load. The activity callbacks
 * keep currentActivity pointing at the latest started or resumed activity. On the process ON_START
 * event, a coin flip decides whether showAdIfAvailable shows the ad on that activity. One ad is
 * held with its load time, counts as available for four hours, and is dropped once dismissed,
 * after which the next one loads.
 */
package EvdaNex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.R;
import com.dorlario.seep.Splash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Random;

import utility.GamePreferences;
import utility.GameUtils;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final String logTag = "AppOpenManager__";
    private AppOpenAd appOpenAd = null;
    /**
     * Last activity seen starting or resuming; the ad is shown on it, and the destruction of any
     * activity clears it.
     */
    Activity currentActivity = null;
    private final GamePreferences gamePreferences;
    /**
     * True while a load is in flight, so loadAd never sends a second request; both load callbacks
     * clear it.
     */
    private boolean isLoadingAd = false;
    /**
     * Set once the ad is on screen and cleared on dismissal; while it is set, showAdIfAvailable
     * refuses to show.
     */
    private boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds at which the held ad loaded; 0 until the first load succeeds.
     */
    private long lastLoadTime = 0;

    /**
     * gamePreferences serves as the Application: it receives the activity callbacks and is the
     * context the ad loads with.
     */
    public AppOpenManager(GamePreferences gamePreferences) {
        this.gamePreferences = gamePreferences;
        gamePreferences.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAd = null;
        loadAd();
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * True when fewer than numHours have passed since lastLoadTime. For 4 hours the limit is 4 ×
     * 3,600,000 = 14,400,000 ms. Because the comparison is strict, an ad loaded exactly 4 hours
     * ago is already stale.
     */
    private boolean isAdFresh(long numHours) {
        return (new Date()).getTime() - this.lastLoadTime < numHours * 3600000L;
    }

    /**
     * Returns without loading while a load runs, while a fresh ad is held, when offline, or for
     * purchased users. A stale held ad does not block a new load.
     */
    public void loadAd() {
        if (isLoadingAd || isAdAvailable()) return;
        if (!GamePreferences.isNetworkConnected(gamePreferences.getApplicationContext())) return;
        if (GamePreferences.isPurchased()) return;

        isLoadingAd = true;
        AdRequest request = createAdRequest();

        AppOpenAd.load(gamePreferences,
                gamePreferences.getResources().getString(R.string.google_app_open),
                request, 2, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        Log.d(logTag, "fetchAd:    --->    onAdLoaded ");
                        // Replaces any stale ad and restarts the four-hour freshness window.
                        appOpenAd = ad;
                        lastLoadTime = (new Date()).getTime();
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(logTag, "fetchAd:    --->    onAdFailedToLoad  :  " + loadAdError);
                        // Failure leaves appOpenAd as it was; the next attempt comes from a later
                        // loadAd or showAdIfAvailable call.
                        isLoadingAd = false;

                    }
                });
    }

    public boolean isAdAvailable() {
        return (appOpenAd != null && isAdFresh(4));
    }


    /**
     * Purchased users and offline devices are turned away without starting a load. Only a fresh
     * ad, shown while nothing else is full-screen, reaches show().
     */
    public void showAdIfAvailable() {
        if (GamePreferences.isPurchased()) return;

        if (!GamePreferences.isNetworkConnected(gamePreferences.getApplicationContext())) return;

        // fullScreenShowing is set while a full-screen ad from these classes is showing, so no app-open ad
        // is stacked on it. Every refusal also starts a load for next time.
        if (GameUtils.fullScreenShowing || isShowingAd || !isAdAvailable()) {
            Log.d(logTag, "Can not show ad.");
            loadAd();
            return;
        }
        Log.d(logTag, "Will show ad.");
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(logTag, "showAdIfAvailable:   --->     onAdDismissedFullScreenContent");
                // Dropping the shown ad makes isAdAvailable false, so the loadAd call below is not
                // skipped.
                appOpenAd = null;
                isShowingAd = false;
                GameUtils.fullScreenShowing = false;

                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(logTag, "showAdIfAvailable:   --->     onAdDismissedFullScreenContent  :    " + adError);
                // Only the shared flag is reset; the ad is kept, so it can be tried again at a
                // later start while it is still fresh.
                GameUtils.fullScreenShowing = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(logTag, "showAdIfAvailable:   --->     onAdShowedFullScreenContent");
                isShowingAd = true;
                GameUtils.fullScreenShowing = true;
            }
        });
        // The ad is shown on whichever activity the lifecycle callbacks last recorded.
        appOpenAd.show(currentActivity);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(logTag, "onActivityCreated: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(logTag, "onActivityDestroyed: ");
        // Destroying the home screen drops the held ad, so the next show attempt finds none and
        // loads a fresh one.
        if (activity instanceof HomeScreen) {
            appOpenAd = null;
        }
        // Cleared whenever any activity is destroyed, even one other than currentActivity; the
        // next start or resume sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(logTag, "onActivityPaused: ");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(logTag, "onActivityResumed: ");
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(logTag, "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(logTag, "onActivityStarted: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(logTag, "onActivityStopped: ");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // No app-open ad is shown over the splash screen.
        if (currentActivity instanceof Splash) return;
        Log.d(logTag, "current activity: " + currentActivity);
        // Only try to show the ad on about half of the app starts
        boolean showAd = new Random().nextBoolean();
        if (showAd) {
            showAdIfAvailable();
        }
        Log.d(logTag, "onStart");
    }
}
