// Stand-in for Play Core's ReviewManager (shrunk name): a review can always be requested, and
// launching it completes at once (nothing is shown, as the real flow may also do).
package com.google.android.play.core.review;

import android.app.Activity;

import i.a.a.d.a.e.e_2;

public final class b_2 {
    b_2() {
    }

    /** Launches the review flow. */
    public e_2<Void> a(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) return e_2.forException(new IllegalArgumentException("No ReviewInfo given."));
        return e_2.forResult(null);
    }

    /** Requests a ReviewInfo. */
    public e_2<ReviewInfo> b() {
        return e_2.forResult(new ReviewInfo());
    }
}
