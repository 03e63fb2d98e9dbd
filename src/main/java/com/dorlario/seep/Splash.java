/*
 * Shows the launch screen and prepares shared state for later screens. It enables Firebase
 * analytics collection and messaging auto-init, then seeds GameUtils.screenWidth and screenHeight
 * from display metrics. After 3000 ms, it replaces them with the root frame's laid-out size,
 * ordered so that height is the smaller side. It then records the process id in GamePreferences,
 * which Spinner's checkProcessChanged compares against, starts HomeScreen and finishes. The
 * delayed work runs through splashHandler, which is paused and resumed along with the activity.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.queue.ActivityHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import utility.GameUtils;
import utility.GamePreferences;

public class Splash extends Activity {

    ActivityHandler splashHandler;

    /**
     * Same full-screen setup as in Spinner: the value 5894 is applied and reapplied when
     * SYSTEM_UI_FLAG_FULLSCREEN is cleared, with no cutout layout on API 28 and above.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            Splash.this.getWindow().getDecorView().setSystemUiVisibility(5894);

            final View decorView = Splash.this.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Hide the system bars again once they become visible
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                        decorView.setSystemUiVisibility(5894);

                    }
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate so the window is built with this style.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);
        hideSystemUi();

        FirebaseAnalytics.getInstance(Splash.this).setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Provisional values from the display metrics, overwritten by the root frame's size when
        // the delayed task runs.
        GameUtils.screenHeight = metrics.heightPixels;
        GameUtils.screenWidth = metrics.widthPixels;

        splashHandler = new ActivityHandler(Splash.this, "SPALSHSCREEN");

        splashHandler.postDelayedOrQueue(new Runnable() {
            @Override
            public void run() {
                // Posted once more, so the size is read in a later handler task rather than inside
                // the delayed one.
                splashHandler.postOrQueue(new Runnable() {
                    @Override
                    public void run() {

                        GameUtils.screenHeight = findViewById(R.id.frm_main).getHeight();
                        GameUtils.screenWidth = findViewById(R.id.frm_main).getWidth();


                        // Keep the smaller side as height (landscape)
                        if (GameUtils.screenHeight > GameUtils.screenWidth) {
                            // Swaps without a temporary using a sum and differences: height 1920
                            // and width 1080 give 3000, then width 1920, then height 1080.
                            GameUtils.screenHeight = GameUtils.screenHeight + GameUtils.screenWidth;
                            GameUtils.screenWidth = GameUtils.screenHeight - GameUtils.screenWidth;
                            GameUtils.screenHeight = GameUtils.screenHeight - GameUtils.screenWidth;
                        }

                        Log.e("SplashScreen", "GameData.gameHeight: --->   " + GameUtils.screenHeight);
                        Log.e("SplashScreen", "GameData.gameWidth: --->   " + GameUtils.screenWidth);

                        // Stored before leaving, so later screens can detect a new process by
                        // comparing against it.
                        GamePreferences.getInstance().setPid(android.os.Process.myPid());

                        startActivity(new Intent(Splash.this, HomeScreen.class));
                        finish();
                        overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                    }
                });
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        splashHandler.resume();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's shown notifications each time the splash comes to the front.
        notificationManager.cancelAll();


    }

    /**
     * Back is ignored, so the splash can't be left before the delayed start runs.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }
}
