// Stand-in for Play Core's InstallState: the install status of an update.
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** The install status, e.g. 11 = downloaded. */
    public int installStatus() {
        return installStatus;
    }
}
