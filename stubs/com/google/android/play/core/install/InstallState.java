// Stand-in for Play Core's InstallState: the install status of an update (shrunk getter name c()).
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** The install status, e.g. 11 = downloaded. */
    public int c() {
        return installStatus;
    }
}
