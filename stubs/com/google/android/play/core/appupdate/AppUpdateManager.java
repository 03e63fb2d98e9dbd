// Stand-in for Play Core's AppUpdateManager: always reports that no update is available; keeps the
// registered install-state listeners, which are never called since nothing is installed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    /** Fails, as nothing was downloaded. */
    public Task<Void> completeUpdate() {
        return Task.forException(new IllegalStateException("No downloaded update to install."));
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo());
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Returns whether an update flow was started (never, here). */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return info.updateAvailability() == 2 && info.isUpdateTypeAllowed(updateType);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }
}
