// Stand-in for Play Core's ReviewManagerFactory (shrunk name): makes the review manager.
package com.google.android.play.core.review;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }
}
