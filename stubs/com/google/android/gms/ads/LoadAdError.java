// Stand-in for Google Mobile Ads' LoadAdError: the error given to a failed load (never produced here, loads succeed).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
