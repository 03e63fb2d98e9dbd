// Stand-in for Play Core's AppUpdateInfo: no update is available (availability 1) and no update type
// is allowed.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    AppUpdateInfo() {
    }

    /** Update availability: 1 = no update available. */
    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
