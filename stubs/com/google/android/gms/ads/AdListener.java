// Stand-in for Google Mobile Ads' AdListener: events of a native ad load; methods are empty and may be overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
