// Stand-in for Play Core's ReviewManager: a review can always be requested, and launching it
// completes at once (nothing is shown, as the real flow may also do).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    ReviewManager() {
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) return Task.forException(new IllegalArgumentException("No ReviewInfo given."));
        return Task.forResult(null);
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }
}
