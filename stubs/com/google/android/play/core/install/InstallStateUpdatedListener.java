// Stand-in for Play Core's InstallStateUpdatedListener: told when the state of an update install changes.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
