// Stand-in for Google Mobile Ads' InitializationStatus: an opaque value handed to the completion listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
