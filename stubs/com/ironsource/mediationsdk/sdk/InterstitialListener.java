// Stand-in for the ironSource mediation SDK's InterstitialListener: told when an interstitial closes
// (never, here: no interstitial is ever ready).
package com.ironsource.mediationsdk.sdk;

public interface InterstitialListener {
    void onInterstitialAdClosed();
}
