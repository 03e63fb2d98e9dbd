// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad; every load is filled, show posts shown then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        fill(new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        present(null);
    }
}
