// Stand-in for Play Core's ReviewInfo: the token needed to launch an in-app review.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
