// Stand-in for Play Core's AppUpdateManager (shrunk name): always reports that no update is available;
// keeps the registered install-state listeners, which are never called since nothing is installed.
package i.a.a.d.a.a;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import i.a.a.d.a.e.e_2;

public final class b_2 {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    b_2() {
    }

    /** Completes a downloaded update: fails, as nothing was downloaded. */
    public e_2<Void> a() {
        return e_2.forException(new IllegalStateException("No downloaded update to install."));
    }

    /** The update info. */
    public e_2<a> b() {
        return e_2.forResult(new a());
    }

    /** Registers an install-state listener. */
    public void c(InstallStateUpdatedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Starts an update flow for a result; returns whether one was started (never, here). */
    public boolean d(a info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return info.c() == 2 && info.a(updateType);
    }

    /** Unregisters an install-state listener. */
    public void e(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }
}
