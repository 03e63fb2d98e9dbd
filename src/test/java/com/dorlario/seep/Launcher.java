/*
 * Launches the app's start activity in Robolectric and follows each screen it starts until one
 * starts no other, then saves that last screen as a PNG image. Each pass of the loop builds and
 * sets up the activity named by the current intent. It then idles the main looper, so that delayed
 * hand-offs such as a splash timer can fire. The next intent is read from that activity's shadow,
 * and a null intent ends the loop. The last screen's decor view is drawn into a bitmap and
 * compressed to a file named after the activity class.
 */
package com.dorlario.seep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the manifest's launcher activity, then every screen it opens in
 * turn, until one stays (HomeScreen after the splash). What that screen shows is written to
 * target/screens/. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screen = controller.get();
            // Robolectric's main looper is paused, so posted and delayed work only runs when time
            // is advanced here; a screen that starts its successor later than five seconds would
            // be taken as the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // This returns the next intent the activity started, and consumes it; null means the
            // screen stayed, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView();
        // The size comes from the layout done during setup, at the width and height of the
        // configured landscape qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels rather than an empty bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
