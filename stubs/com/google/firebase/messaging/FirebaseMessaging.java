// Stand-in for Firebase Cloud Messaging's FirebaseMessaging:
// keeps the auto-init switch; asking for a token fails, since there is no messaging service here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    /** The single instance. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Sets whether messaging starts by itself. */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** The registration token: a task that has already failed. */
    public Task<String> getToken() {
        return Tasks.forException(new java.io.IOException("no messaging service here"));
    }
}
