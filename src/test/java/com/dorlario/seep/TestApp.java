package com.dorlario.seep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app as the launcher does and works its screens as a user would. */
final class TestApp {

    /** Splash, then the HomeScreen it opens after about 3 s; Splash finishes, as it does. */
    static ActivityController<HomeScreen> startHome() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        pass(3000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause();
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class, next).setup();
        splash.stop().destroy();
        return home;
    }

    /** Lets time pass: timers, posted work, animations and the stand-ins' answers run. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, a second after the last one, so that the screens' double-tap guards let it through. */
    static void tap(View view) {
        pass(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the activity started last, and clears it. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
