/*
 * Drives the lobby screen of a card game. On creation it checks for a process restart, scales
 * every view to the screen, restores the bet selectors and the timed bonus box, schedules two
 * daily reminder alarms, and starts sign-in and update checks. Taps go through one debounced
 * onClick that sets the static GameUtils bet and mode fields and then starts Playing, usually
 * behind a coin-flip interstitial. Code outside this instance talks back through static state:
 * messages posted to homeHandler credit coins with an animation, and the pending flags are read
 * and cleared in onResume to show one result, offer or ad dialog. Bonus progress survives restarts
 * because onStop saves the remaining countdown and stage index and onCreate restores them.
 */
package com.dorlario.seep;

import EvdaNex.AdCallback;
import EvdaNex.AdManager;
import EvdaNex.AdRewardListener;
import EvdaNex.GamesManager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.AdPopupDialog;
import app.dialog.CloseListener;
import app.dialog.DailyBonusDialog;
import app.dialog.GameResultPopup;
import app.dialog.LevelUpDialog;
import app.dialog.SpecialOfferHelper;
import app.dialog.WhatsAppSharePopup;
import app.queue.ActivityHandler;

import dialog.MessageDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Callback;
import utility.GameNotification;
import utility.GamePreferences;
import utility.GameUtils;
import utility.ScoreboardWriter;
import utility.SoundManager;

public class HomeScreen extends Activity implements OnClickListener, View.OnLongClickListener {

    /**
     * Static, so code outside this instance can post numbered messages to it. initHandler rebuilds
     * it on every onCreate, so it points at the most recent instance.
     */
    public static ActivityHandler homeHandler;
    /**
     * Coin balance that a game result is measured against: onResume subtracts it from the current
     * chips to get the amount won or lost.
     */
    public static long startCoins;
    /**
     * Static so a new instance can cancel a countdown left running by an older one;
     * startBonusTimer cancels it before replacing it.
     */
    public static CountDownTimer bonusTimer;

    /**
     * Parallel to bonusDurations by bonusIndex: stage 0 pays 50 coins after 120 s, and stage 3
     * pays 800 coins after 900 s.
     */
    public static int[] bonusAmounts = {50, 200, 400, 800};
    public static int[] bonusDurations = {120, 240, 480, 900}; // in seconds
    /**
     * Current bonus stage, 0 to 3. onCreate restores it from the chest index preference and onStop
     * writes it back; startNextBonus raises it but never past the last stage.
     */
    public static int bonusIndex = 0;

    /**
     * Each pending flag is consumed once in onResume, which clears it before showing its dialog or
     * ad, so a later resume does not show it again. pendingStoreReturn (raised here by the store
     * and special-offer taps) leads to the watch-ad offer, pendingProfileRefresh to an
     * interstitial, pendingOutOfCoins to the buy-coins prompt and pendingResultDialog to the
     * win/loss popup.
     */
    public static boolean pendingStoreReturn = false;
    public static boolean pendingProfileRefresh = false;
    public static boolean pendingOutOfCoins = false;
    public static boolean pendingResultDialog = false;

    /**
     * Request code matched in onActivityResult; a RESULT_OK reply with it triggers the one-time
     * share reward.
     */
    public static int adRequestCode = 2222;
    /**
     * Bound to the thread that builds the activity, the UI thread, so the blink task running on
     * the Timer thread can post its view work through it.
     */
    private final Handler handler = new Handler();
    /**
     * Not final because a cancelled Timer cannot schedule again; the blink task replaces it after
     * cancelling, so the next finished countdown can schedule a new task.
     */
    private Timer timer = new Timer();
    String LOG_TAG = "LOG";

    SoundManager soundManager;

    /**
     * Bet ladder of 39 entries, indexes 0..38. Selector indexes and GameUtils.betAmount are read
     * from it.
     */
    public static final long[] betAmounts = {100, 200, 300, 500, 600, 800,
            1000, 1500, 1600, 1800, 2000, 2500, 3000,
            4000, 4500, 5000, 7000, 8000, 9000,
            10000, 15000, 20000, 22000, 25000, 30000, 40000,
            45000, 50000, 70000, 80000, 90000,
            100000, 200000, 400000, 500000, 750000,
            1000000, 1250000, 1500000};

    /**
     * Local copy of the four-player bet index, loaded in onCreate. The plus/minus buttons change
     * this copy and then store it, so it stays equal to the stored index while only those buttons
     * change it.
     */
    private int fourPlayerBetIndex;
    private GamesManager gamesManager;

    /**
     * Shared by onClick (700 ms window) and the dialog buttons (600 or 700 ms window). A tap
     * inside the window of the last accepted one is dropped, so a double tap cannot launch two
     * screens.
     */
    private long lastClickTime = 0;
    /**
     * Today's and the saved date parts; checkDailyReset fills them and is the only method that
     * reads them.
     */
    int dayOfMonth;
    int monthOfYear;
    int currentYear;
    int savedDayOfMonth;
    int savedMonth;
    int savedYear;
    int dayOfYear;
    int savedDayOfYear;
    int maxDayOfYear;
    int savedTodayYear;
    Typeface boldFont;
    Typeface normalFont;
    /**
     * Local copy of the two-player bet index, kept in step with the stored value the same way as
     * fourPlayerBetIndex.
     */
    private int normalBetIndex;
    /**
     * Consumed in onResume, where it is cleared and a star-type LevelUpDialog is shown once.
     */
    public static boolean pendingRewardAd = false;
    /**
     * Held in a field because the bet is computed when a royal button is tapped but read later,
     * inside the interstitial callback.
     */
    public long royalBetAmount;
    /**
     * Loaded in layoutViews and replayed by the blink task to shake the bonus box.
     */
    Animation magicBoxAnimation;

    /**
     * Used both as GameUtils.gameType values (MODE_NORMAL, MODE_BAZZI) and as GameUtils.playerMode
     * values (MODE_PLAY_NOW, MODE_ROYAL). The royal buttons set both fields, pairing MODE_ROYAL
     * with gameType MODE_NORMAL.
     */
    public static int MODE_NORMAL = 0;
    public static int MODE_BAZZI = 1;
    public static int MODE_PLAY_NOW = 2;
    public static int MODE_ROYAL = 4;
    /**
     * Created only in checkInAppUpdate, so it stays null when offline or below API 21; onResume
     * and onStop test for null before touching the listener.
     */
    private AppUpdateManager appUpdateManager;
    private static int updateRequestCode = 100;
    /**
     * Receives install progress from the update flow; when the reported status equals 11 it calls
     * completeInAppUpdate.
     */
    private final InstallStateUpdatedListener installStateListener = state -> {
        Log.d("inappupdate", "onStateUpdate: " + state.installStatus());
        if (state.installStatus() == 11) {
            completeInAppUpdate();
        }
    };

    /**
     * Sets up the two bet selectors, each a label showing betAmounts at the stored index with
     * minus and plus buttons. onCreate calls this after bindClickListeners, so these listeners
     * replace the activity as the handler for the four buttons and onClick never sees them.
     */
    private void initBootControls() {
        TextView bootController = findViewById(R.id.txt_bootValue);

        TextView bootControllerF = findViewById(R.id.txt_bootValuef);
        bootController.setTextSize(0, scaleWidth(15));
        bootController.setTypeface(boldFont);
        bootControllerF.setTextSize(0, scaleWidth(15));
        bootControllerF.setTypeface(boldFont);

        // Each label shows the short form of the ladder value, e.g. a stored index of 6 gives
        // formatShortNumber(1000).
        String strCount = "" + GameUtils.formatShortNumber(betAmounts[GamePreferences.getTwoPlayerBetIndex()]);
        String strCountF = "" + GameUtils.formatShortNumber(betAmounts[GamePreferences.getFourPlayerBetIndex()]);

        bootController.setText(strCount);
        bootControllerF.setText(strCountF);
        // Sets the two-player label again, using the first ladder entry when the stored index is
        // -1; any exception here is only logged.
        try {
            bootController.setText(GameUtils.formatShortNumber(
                    GamePreferences.getTwoPlayerBetIndex() != -1
                            ? betAmounts[GamePreferences.getTwoPlayerBetIndex()]
                            : betAmounts[0]));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        findViewById(R.id.btn_minus).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
                // The bound check reads the stored index, while the change is made on
                // normalBetIndex and written back, so both move together. Example: index 5 (800)
                // becomes 4 (600); at index 0, minus does nothing.
                if (GamePreferences.getTwoPlayerBetIndex() > 0) {
                    GamePreferences.setTwoPlayerBetIndex(--normalBetIndex);
                    bootController.setText(GameUtils.formatShortNumber(betAmounts[GamePreferences.getTwoPlayerBetIndex()]));
                }
            }
        });
        findViewById(R.id.btn_plus).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
                // Stops at the last index, 38 (1,500,000). Below it, plus moves one step, e.g.
                // from 12 (3000) to 13 (4000).
                if (GamePreferences.getTwoPlayerBetIndex() < betAmounts.length - 1) {
                    GamePreferences.setTwoPlayerBetIndex(++normalBetIndex);
                    bootController.setText(GameUtils.formatShortNumber(betAmounts[GamePreferences.getTwoPlayerBetIndex()]));
                }
            }
        });

        findViewById(R.id.btn_minusf).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
                // Same stepping for the four-player selector, through fourPlayerBetIndex and its
                // own stored index.
                if (GamePreferences.getFourPlayerBetIndex() > 0) {
                    GamePreferences.setFourPlayerBetIndex(--fourPlayerBetIndex);
                    bootControllerF.setText(GameUtils.formatShortNumber(betAmounts[GamePreferences.getFourPlayerBetIndex()]));
                }
            }
        });
        findViewById(R.id.btn_plusf).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
                if (GamePreferences.getFourPlayerBetIndex() < betAmounts.length - 1) {
                    GamePreferences.setFourPlayerBetIndex(++fourPlayerBetIndex);
                    bootControllerF.setText(GameUtils.formatShortNumber(betAmounts[GamePreferences.getFourPlayerBetIndex()]));
                }
            }
        });
    }

    /**
     * Builds the task that the bonus countdown's onFinish schedules every 2000 ms. run executes on
     * the Timer's thread, so the shake is posted to the UI handler: it starts the vibrate
     * animation and clears it 2000 ms later, giving one shake per period.
     */
    private TimerTask createBonusBlinkTask() {
        return new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        findViewById(R.id.imgMagicBox).startAnimation(magicBoxAnimation);

                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.imgMagicBox).clearAnimation();
                            }
                        }, 2000);
                    }
                });
                // Once the bonus has been collected the button is no longer clickable. The timer
                // is then cancelled, which stops this task, and swapped for a fresh Timer that the
                // next onFinish can use.
                if (!findViewById(R.id.llbonus).isClickable()) {
                    timer.cancel();
                    timer = new Timer();
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Handles numbered requests posted to the static homeHandler. Several codes credit coins
        // through animateCoinGain, which moves the bonus box to its next stage once the animation
        // ends, so each of those credits restarts the bonus countdown.
        homeHandler = new ActivityHandler(this, "HomeScreenHandler") {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 is accepted and ignored.
                    case 1:

                        break;

                    // Code 2 offers a rewarded video for coins when online, otherwise a
                    // connectivity toast.
                    case 2:
                        if (GamePreferences.isNetworkConnected(getApplicationContext())) watchAdForCoins();
                        else
                            Toast.makeText(HomeScreen.this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Log.d("L--", "called OpenOfferWall");
                        showOfferwall();
                        break;
                    case 7:
                        gamesManager.showAchievements();
                        break;
                    case 8:
                        startScreen(CoinMarket.class);
                        break;
                    // Code 11 tells the player they were removed for lack of coins and offers the
                    // store; the trailing 11 is the MessageDialog's own code.
                    case 11:
                        new MessageDialog(HomeScreen.this, "Message", "You are booted out of the table because of insufficient coins", "Cancel ", "Buy Coins", 11);
                        break;
                    case 12:
                        // Code 12 credits 100 coins per level, e.g. level 7 gives 700.
                        animateCoinGain((long) (GamePreferences.getLevel() * 100));
                        break;
                    case 13:
                        // Code 13 is the magic box payout. The shake stops, the box is disabled
                        // until the next countdown ends, and the amount is read from the "coins"
                        // key of msg.obj's string form. If that string is not valid JSON, the
                        // error is logged and 0 coins are animated, which still advances the bonus
                        // stage.
                        if (findViewById(R.id.imgMagicBox).getAnimation() != null) {
                            findViewById(R.id.imgMagicBox).clearAnimation();
                        }
                        findViewById(R.id.llbonus).setClickable(false);

                        long magicBoxCoins = 0;

                        try {

                            JSONObject jsonObject = new JSONObject(msg.obj.toString());

                            magicBoxCoins = jsonObject.getLong("coins");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        animateCoinGain(magicBoxCoins);

                        break;

                    case 15:
                        // Code 15 credits a fixed 1000 coins.
                        animateCoinGain(1000);
                        break;
                    case 16:
                        // Code 16 credits a spin payout, read from msg.obj the same way as code
                        // 13; bad JSON also gives 0.
                        long spinCoins = 0;
                        try {

                            JSONObject jsonObject = new JSONObject(msg.obj.toString());

                            spinCoins = jsonObject.getLong("coins");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        animateCoinGain(spinCoins);
                        break;
                }
            }
        };
    }

    // immersive sticky fullscreen, re-applied whenever the system bars come back
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & 4) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            });
            // The display cutout mode is set only on API 28 and later, where that window attribute
            // exists.
            if (Build.VERSION.SDK_INT >= 28) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        2;
            }
        }
    }

    /**
     * Called after every animated coin credit. Moves to the next bonus stage unless already at the
     * last one, resets the label, and starts that stage's full countdown with sound. Example: from
     * index 2 it moves to 3 and counts 900 s for 800 coins; at 3 it stays and counts 900 s again.
     */
    private void startNextBonus() {
        if (bonusIndex != bonusDurations.length - 1) {
            bonusIndex++;
        }

        ((TextView) findViewById(R.id.tvbonusText)).setText(getString(R.string._TextBonus));
        startBonusTimer(bonusDurations[bonusIndex] * 1000, true);
    }

    /**
     * Registers two daily repeating RTC alarms that broadcast to GameNotification, one at 9 PM and
     * one at 4 PM local time. Different request codes (0 and 1) keep them as separate
     * PendingIntents. Running this again on each onCreate hands AlarmManager a matching
     * PendingIntent, so it replaces the earlier alarm instead of adding another.
     */
    private void scheduleNotifications() {
        PendingIntent pi;
        AlarmManager am;

        Intent notificationIntent = new Intent(this, GameNotification.class);
        // From VERSION_CODES.S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
        }
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        Calendar currentTime = Calendar.getInstance();
        // HOUR 9 with AM_PM set to PM gives 21:00 today. If that moment has passed, the first
        // alarm moves to tomorrow: at 22:30 it first fires at 21:00 the next day, then every
        // 86,400,000 ms.
        calendar.set(Calendar.HOUR, 9);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.AM_PM, Calendar.PM);
        long alarmTime = calendar.getTimeInMillis();
        if (alarmTime >= currentTime.getTimeInMillis()) {
            am.setRepeating(AlarmManager.RTC, alarmTime, 24 * 60 * 60 * 1000, pi);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pi);
        }

        PendingIntent pi2;
        AlarmManager am2;
        Intent notificationIntentEvening = new Intent(this, GameNotification.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi2 = PendingIntent.getBroadcast(this, 1, notificationIntentEvening, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi2 = PendingIntent.getBroadcast(this, 1, notificationIntentEvening, 0);
        }
        am2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar2 = Calendar.getInstance();
        Calendar currentTime2 = Calendar.getInstance();
        // Same rule for the second alarm at 16:00: run at 10:00, it first fires today at 16:00;
        // run at 17:00, it first fires tomorrow.
        calendar2.set(Calendar.HOUR, 4);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 00);
        calendar2.set(Calendar.AM_PM, Calendar.PM);
        long alarmTime2 = calendar2.getTimeInMillis();
        if (alarmTime2 >= currentTime2.getTimeInMillis()) {
            am2.setRepeating(AlarmManager.RTC, alarmTime2, 24 * 60 * 60 * 1000, pi2);
        } else {
            calendar2.add(Calendar.DAY_OF_MONTH, 1);
            am2.setRepeating(AlarmManager.RTC, calendar2.getTimeInMillis(), 24 * 60 * 60 * 1000, pi2);
        }
    }

    /**
     * Grants the share reward once. checkDailyReset raises the flag on a new day, and it is
     * cleared here after the 1000-coin share dialog opens. Called from onActivityResult when the
     * ad request returns RESULT_OK.
     */
    private void showDailyReward() {
        if (GamePreferences.isFirstTimeWpShare()) {
            new LevelUpDialog(false, this, LevelUpDialog.TYPE_SHARE, 1000);
            GamePreferences.setFirstTimeWpShare(false);
        }
    }

    /**
     * Asks the update manager to complete the update that the install listener reported on.
     */
    private void completeInAppUpdate() {
        appUpdateManager.completeUpdate();
    }


    /**
     * Spins the round spinner image around its own centre at constant speed, one full turn every
     * 1500 ms without end, then starts the frame animation of the ring behind it.
     */
    private void startRoundSpinner() {
        RoundedImageView roundSpinner = (findViewById(R.id.roundspinner));
        roundSpinner.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        roundSpinner.startAnimation(rotateAnimation);

        startOuterBackgroundAnimation();
    }

    private void checkInAppUpdate() {
        // Runs only online and on API 21 or higher. The state listener added here is removed in
        // onStop and added again in onResume.
        if (!GamePreferences.isNetworkConnected(this)) return;
        if (Build.VERSION.SDK_INT >= 21) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    Log.d("inappupdate", "onSuccess: " + appUpdateInfo.updateAvailability());
                    // Starts the update flow only when both checks on the returned info pass, with
                    // updateRequestCode as the request code for the result; a SendIntentException
                    // is only logged.
                    if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, HomeScreen.this, updateRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("inappupdate", "onFailure: " + e.getMessage());
                }
            });
            // Registered right after the request while its result arrives asynchronously, so
            // install progress from a flow started in onSuccess is already observed.
            appUpdateManager.registerListener(installStateListener);
        }
    }


    /**
     * Shows a floating "+ amount" label that rises onto the coin counter, then credits the coins.
     * The chip balance changes only in onAnimationEnd, so the counter and the stored balance
     * update together when the label arrives. One second later the label is removed and
     * startNextBonus restarts the bonus countdown. Example: coins 700 shows "+ " followed by
     * formatShortNumber(700) and adds 700 to the stored chips.
     */
    private void animateCoinGain(final long coins) {

        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundCoinCollection);
        final TextView coinText = new TextView(getApplicationContext());

        String coinString = "+ " + GameUtils.formatShortNumber(coins);
        coinText.setText(coinString);
        coinText.setTypeface(boldFont);
        coinText.setTextColor(getResources().getColor(R.color.chipsgreen));
        coinText.setTextSize(0, scaleWidth(15));


        int[] loc = new int[2];
        findViewById(R.id.tvUserCoin).getLocationOnScreen(loc);
        float fromX = (float) loc[0];
        float fromY = (float) loc[1];
        // The label starts at the counter's on-screen position, shifted right by scaleWidth(10).
        coinText.setX(fromX + (float) scaleWidth(10));
        coinText.setY(fromY);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        coinText.setLayoutParams(layoutParams);

        ((FrameLayout) findViewById(R.id.frm_parentHome)).addView(coinText, layoutParams);
        // Slides the label from 75 px below the counter up to it over 1000 ms.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(coinText, View.Y, coinText.getY() + 75, coinText.getY()).setDuration(1000);

        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {

                coinText.setVisibility(View.GONE);
                // The credit happens here, after the animation, not when the reward message
                // arrives.
                GamePreferences.setChips(GamePreferences.getChips() + coins);
                ((TextView) findViewById(R.id.tvUserCoin)).setText(GameUtils.formatShortNumber(GamePreferences.getChips()));
                try {
                    // The delay keeps the finished, hidden label in place for a second before it
                    // is detached from its parent and the next stage starts.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((ViewGroup) coinText.getParent()).removeView(coinText);
                            startNextBonus();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Only one countdown runs: the static previous timer is cancelled first. Each tick writes the
     * remaining ms to GameUtils.magicBoxTimeLeft, which onStop persists.
     */
    private void startBonusTimer(final long time, final boolean blink) {
        final TextView timeView = findViewById(R.id.tvBonusTime);

        if (bonusTimer != null) {
            bonusTimer.cancel();
        }

        bonusTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    GameUtils.magicBoxTimeLeft = millisUntilFinished;

                    // The remaining time is shown as mm:ss. Example: 125,000 ms gives minutes 2
                    // and seconds 5, shown as 02:05. Minutes wrap at 60, which the longest stage,
                    // 900 s, never reaches.
                    int seconds = ((int) (millisUntilFinished / 1000)) % 60;
                    int minutes = ((int) ((millisUntilFinished / (1000 * 60)) % 60));
                    String display = String.format("%02d:%02d", minutes, seconds);
                    timeView.setText(display);
                } catch (ArithmeticException ax) {
                    ax.printStackTrace();
                }
            }

            // Also runs right after start when the time passed in is 0, as happens in onResume
            // once a box is full, so the collect state returns at once.
            public void onFinish() {
                GameUtils.magicBoxTimeLeft = 0;

                ((TextView) findViewById(R.id.tvbonusText)).setText(getString(R.string._TextCollectUPPPER));
                findViewById(R.id.llbonus).setClickable(true);
                // Starts the shake loop, first after 2000 ms and then every 2000 ms, until the
                // blink task finds the box disabled.
                timer.schedule(createBonusBlinkTask(), 2000L, 2000L);

                ((TextView) findViewById(R.id.tvBonusTime)).setText(HomeScreen.bonusAmounts[HomeScreen.bonusIndex] + "\nCoins");
                // The blink flag only gates the full-box sound. onCreate and startNextBonus pass
                // true; onResume passes false, so returning to the screen does not replay it.
                if (blink) {
                    soundManager.playSound(SoundManager.soundMagicBoxFull);
                }
            }
        };

        bonusTimer.start();
    }


    /**
     * Opens the leaderboard when online and signed in, or starts a sign-in when not signed in. Any
     * exception on the way also falls back to a sign-in attempt.
     */
    private void openLeaderboard() {
        try {
            if (GamePreferences.isNetworkConnected(this)) {
                if (gamesManager.isSignedIn())
                    gamesManager.showLeaderboard(gamesManager.getLeaderboardId());
                else gamesManager.signIn(false);
            } else Toast.makeText(this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            gamesManager.signIn(false);
            e.printStackTrace();
        }
    }

    /**
     * Requests the messaging token and only logs the outcome; the token value is not used in this
     * class.
     */
    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.getException());
                } else {
                    Log.d("FirebaseMessaging", "onComplete: token received");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception exc) {
                Log.d("FirebaseMessaging", "onFailure: " + exc.getMessage());
            }
        });
    }

    /**
     * Must run before anything that uses the ad support object or GameUtils.currentActivity. It
     * stores a new AdManager on the GamePreferences singleton and points currentActivity at this
     * activity, which the rewarded-coin dialog later uses.
     */
    private void initGameServices() {
        gamesManager = new GamesManager(this);

        GamePreferences.getInstance().adSupport = new AdManager(this);
        GameUtils.getInstance();
        GameUtils.currentActivity = this;
    }

    private void showOfferwall() {
        IronSource.showOfferwall();
    }

    private void startOuterBackgroundAnimation() {
        // The background must be an AnimationDrawable for the cast below to succeed; the image is
        // cleared first so only the animated background is drawn.
        ImageView outer = findViewById(R.id.rndouter_main);
        outer.setImageResource(0);
        outer.setVisibility(View.VISIBLE);
        outer.setBackgroundResource(R.drawable.home_outer);
        AnimationDrawable outerAnim = (AnimationDrawable) outer.getBackground();
        outerAnim.setVisible(true, false);
        outerAnim.start();
    }

    /**
     * Non-cancelable rating prompt shown from onCreate. The negative button opens the store
     * listing and records the app as rated only when online; if no app handles the store URI,
     * ActivityNotFoundException leads to the web page instead. The positive button only closes the
     * prompt.
     */
    private void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.Theme_AppCompat_Light_Dialog));
        builder.setMessage(getString(R.string._TextRATEGame)).setCancelable(false).setNegativeButton(getString(R.string._TextRATEGAME), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                soundManager.playSound(SoundManager.soundButtonClick);
                if (GamePreferences.isNetworkConnected(getApplicationContext())) {
                    GamePreferences.setRated(true);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName()));
                    startActivity(intent);
                }
                dialog.dismiss();

            }
        }).setPositiveButton(getString(R.string._TextCANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.cancel();
            }
        });
        builder.setIcon(R.drawable.iv_star);
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string._TextRATE));
        alert.show();

    }

    /**
     * Bet for a royal button. The left button uses a quarter of the chips clamped to
     * 2,500..2,500,000, the right one half the chips clamped to 5,000..5,000,000. Examples: 40,000
     * chips give 10,000 left and 20,000 right; 8,000 chips give the minimums 2,500 and 5,000;
     * 20,000,000 chips give 2,500,000 and 5,000,000. The minimum is returned even when the player
     * holds less, so callers compare the result against the chips.
     */
    private long computeRoyalBet(boolean rightButton) {
        int divisor = 4;
        long minBet = 2500;
        long maxBet = 2500000;

        if (rightButton) {
            divisor = 2;
            minBet = 5000;
            maxBet = 5000000;
        }

        long bet;
        // The test is strictly greater, but a quarter of exactly 2,500 (10,000 chips) still yields
        // 2,500, because the minimum is the same number.
        if (GamePreferences.getChips() / divisor > minBet) {
            bet = GamePreferences.getChips() / divisor <= maxBet ? (GamePreferences.getChips() / divisor) : maxBet;
        } else {
            bet = minBet;
        }
        return bet;
    }

    /**
     * Pulses the view between 85% and full size on both axes, 750 ms each way, reversing forever;
     * refreshProfile starts it while the chips are 100 or less.
     */
    private void pulseView(View v) {

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", 0.85f, 1f);
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", 0.85f, 1f);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setTarget(v);
        scaleDown.setDuration(750);
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.start();
    }

    /**
     * Routes the main buttons to onClick. initBootControls later takes over the four bet buttons,
     * and the spinner's inner parts are made non-clickable so they do not handle taps themselves.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_minusf).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_plusf).setOnClickListener(this);
        findViewById(R.id.btnfreecoins).setOnClickListener(this);
        findViewById(R.id.btnHowToPlay).setOnClickListener(this);
        findViewById(R.id.btnLeaderboard).setOnClickListener(this);
        findViewById(R.id.btninvitefriend).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnplaynnow).setOnClickListener(this);
        findViewById(R.id.btnfourplayer).setOnClickListener(this);
        findViewById(R.id.btnroyalplayleft).setOnClickListener(this);
        findViewById(R.id.btnCreateTable).setOnClickListener(this);
        findViewById(R.id.btnSpecialOffers).setOnClickListener(this);
        findViewById(R.id.frmChipsStore).setOnClickListener(this);
        findViewById(R.id.frmUserProfile).setOnClickListener(this);
        findViewById(R.id.llbonus).setOnClickListener(this);
        findViewById(R.id.tvspin).setClickable(false);
        findViewById(R.id.btn_spin).setClickable(false);
        findViewById(R.id.rndouter_main).setClickable(false);
        findViewById(R.id.roundspinner).setClickable(false);
    }

    /**
     * Redraws the profile block, the royal bet labels and the coin counter from stored values;
     * onResume calls it, so amounts changed elsewhere appear on return.
     */
    private void refreshProfile() {

        try {
            ((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageBitmap(null);
            ((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageResource(0);
            // A preset avatar is stored as a drawable resource name and looked up by that name;
            // otherwise the stored value is a file path.
            if (GamePreferences.isAvatar()) {
                Drawable d = getResources().getDrawable(getResources()
                        .getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
                ((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageDrawable(d);
            } else {

                // A photo is decoded, re-encoded as JPEG at quality 20, decoded again and scaled
                // to a quarter in each dimension, e.g. 800×600 becomes 200×150. Any failure here,
                // including OutOfMemoryError or a null bitmap from an unreadable path, shows a
                // toast, and the rest of the method still runs.
                Bitmap avatarBitmap = BitmapFactory.decodeFile(GamePreferences.getAvatar());

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                byte[] byteArray = out.toByteArray();
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                Bitmap rescaleProfile = Bitmap.createScaledBitmap(compressedBitmap,
                        (compressedBitmap.getWidth() / 4), (compressedBitmap.getHeight() / 4), true);

                ((RoundedImageView) findViewById(R.id.ivuserProfile)).setImageBitmap(rescaleProfile);
            }
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error To Load Profile", Toast.LENGTH_SHORT).show();
        }

        ((TextView) findViewById(R.id.tvUsername)).setText(GamePreferences.getUserName());

        ((TextView) findViewById(R.id.tvUserLevel)).setText("Lv." + String.valueOf((int) GamePreferences.getLevel()));

        ((TextView) findViewById(R.id.btnroyalplayleft)).setText(GameUtils.formatShortNumber(computeRoyalBet(false)));
        ((TextView) findViewById(R.id.btnroyalplayright)).setText(GameUtils.formatShortNumber(computeRoyalBet(true)));

        ((TextView) findViewById(R.id.tvUserCoin)).setText(GameUtils.formatShortNumber(GamePreferences.getChips()));

        // Pulses the special offers button while the balance is 100 or less, otherwise clears any
        // view animation on it.
        if (GamePreferences.getChips() <= 100) {
            pulseView(findViewById(R.id.btnSpecialOffers));
        } else {
            if (findViewById(R.id.btnSpecialOffers).getAnimation() != null) {
                findViewById(R.id.btnSpecialOffers).clearAnimation();
            }
        }

    }

    /**
     * Decides on app start whether a new calendar day began since the last saved play date and, if
     * so, shows the daily bonus with the current streak. Today's day of year is stored at once, so
     * the next start compares against today whatever happens below. saveLastPlayDate writes the
     * play date itself, from onStop and onDestroy.
     */
    private void checkDailyReset() {

        final Calendar now = Calendar.getInstance();
        dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        monthOfYear = now.get(Calendar.MONTH);
        currentYear = now.get(Calendar.YEAR);
        dayOfYear = now.get(Calendar.DAY_OF_YEAR);
        maxDayOfYear = now.getActualMaximum(Calendar.DAY_OF_YEAR);

        savedDayOfMonth = GamePreferences.getDate();
        savedMonth = GamePreferences.getMonth();
        savedYear = GamePreferences.getYear();
        savedDayOfYear = GamePreferences.getDayOfYear();
        savedTodayYear = GamePreferences.getTodayYear();
        GamePreferences.setDayOfYear(dayOfYear);
        // The first-open state ends on the first start that falls exactly one day of year after
        // the previous start.
        if (dayOfYear == savedDayOfYear + 1 && GamePreferences.isFirstTimeOpen()) {
            GamePreferences.setFirstTimeOpen(false);
        }

        // While isFirstTimeOpen is still set, isFirstTime is left as stored; otherwise it is
        // cleared, which lets the daily check below run.
        if (dayOfYear == savedDayOfYear && now.getActualMaximum(Calendar.DAY_OF_YEAR) == savedDayOfYear && dayOfYear == 1 || GamePreferences.isFirstTimeOpen()) {
        } else {
            GamePreferences.setFirstTime(false);
        }
        if (!GamePreferences.isFirstTime()) {
            // Today counts as later than the saved play date when the day grew in the same month
            // and year, the month grew in the same year, or the year grew. Examples: saved 5 March
            // and today 6 March passes; saved 31 December and today 1 January passes through the
            // year clause; the same day does not pass. Month values are Calendar's 0-based ones on
            // both sides.
            if (dayOfMonth > savedDayOfMonth && monthOfYear == savedMonth && currentYear == savedYear ||
                    dayOfMonth > savedDayOfMonth && dayOfMonth <= savedDayOfMonth ||
                    monthOfYear > savedMonth && currentYear == savedYear ||
                    currentYear > savedYear) {

                GamePreferences.setFirstTimeWpShare(true);

                // the streak is kept only on the next day, including the new-year rollover
                if (dayOfYear != savedDayOfYear + 1 && (now.getActualMaximum(Calendar.DAY_OF_YEAR) != savedDayOfYear || dayOfYear != 1))
                    GamePreferences.setTotalDays(0);

                // The dialog receives the streak after any reset, together with today's date
                // parts.
                new DailyBonusDialog(getApplicationContext(), this, GamePreferences.getTotalDays(), dayOfMonth, monthOfYear, currentYear);
            }
        }

    }

    /**
     * Loads the shared animation and fonts first, since initBootControls, animateCoinGain and the
     * dialogs read boldFont later, then sizes every home view. Sizes are given in design units and
     * converted with scaleHeight or scaleWidth. Widths and margins are derived from the converted
     * height by the design ratio, so each element keeps its shape.
     */
    private void layoutViews() {
        magicBoxAnimation = AnimationUtils.loadAnimation(this, R.anim.magicchestvibrate);
        boldFont = Typeface.createFromAsset(this.getAssets(), "fonts/font_bold.ttf");
        normalFont = Typeface.createFromAsset(this.getAssets(), "fonts/font_normal.ttf");

        // ---- Image Background ----------------------------

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.bgImg).getLayoutParams();
        // Sizes the background to cover the screen at a 1.77 width-to-height ratio, cropping the
        // overflow. Example: 1280×720 gives 723 ≥ 720, so the width is 1280 and the height 723;
        // 1280×800 gives 723 < 800, so the height is 800 and the width 1416.
        float width = GameUtils.screenWidth / 1.77f;

        if (width < GameUtils.screenHeight) {
            lp.height = GameUtils.screenHeight;
            lp.width = (int) ((1.77f * lp.height));

        } else {
            lp.width = GameUtils.screenWidth;
            lp.height = (int) ((lp.width / 1.77f));
        }

        // ---- LayoutTop ----------------------------------

        int height = scaleHeight(60);
        FrameLayout.LayoutParams lpLayoutTop = (FrameLayout.LayoutParams) findViewById(R.id.lltoplayout).getLayoutParams();
        lpLayoutTop.height = height;
        lpLayoutTop.setMargins(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));


        // ---- User Profile Button ------------------------

        height = scaleHeight(51);
        // Ratio example: a converted height of 102 gives a width of 170·102/51 = 340, keeping the
        // 170:51 design shape.
        FrameLayout.LayoutParams lpUserProfile = (FrameLayout.LayoutParams) findViewById(R.id.frmUserProfile).getLayoutParams();
        lpUserProfile.height = height;
        lpUserProfile.width = 170 * height / 51;

        // ---- Profile Picture ----------------------------

        height = scaleHeight(47);
        FrameLayout.LayoutParams lpUserProfileImage = (FrameLayout.LayoutParams) findViewById(R.id.ivuserProfile).getLayoutParams();
        lpUserProfileImage.height = height;
        lpUserProfileImage.width = height;
        // Both margins are 2.3/47 of the image height, e.g. 4 px when the height is 82.
        lpUserProfileImage.topMargin = lpUserProfileImage.leftMargin = (int) (height * 2.3f / 47);

        // ---- Username ---------------------------------

        FrameLayout.LayoutParams lpUsername = (FrameLayout.LayoutParams) findViewById(R.id.tvUsername).getLayoutParams();
        lpUsername.width = scaleHeight(80);
        lpUsername.leftMargin = scaleHeight(7);

        TextView tvUsername = findViewById(R.id.tvUsername);
        tvUsername.setTextSize(0, scaleHeight(16));
        tvUsername.setTypeface(boldFont);
        tvUsername.setPadding(scaleHeight(1), scaleHeight(1), scaleHeight(1), scaleHeight(1));

        // ---- User Level ----------------------------------

        FrameLayout.LayoutParams lpLevel = (FrameLayout.LayoutParams) findViewById(R.id.tvUserLevel).getLayoutParams();
        lpLevel.width = scaleHeight(36);

        TextView tvUserLevel = findViewById(R.id.tvUserLevel);
        tvUserLevel.setTextSize(0, scaleHeight(12));
        tvUserLevel.setTypeface(boldFont);

        // ---- Chips Store ---------------------------------

        height = scaleHeight(51);
        FrameLayout.LayoutParams lpFrameChipStore = (FrameLayout.LayoutParams) findViewById(R.id.frmChipsStore).getLayoutParams();
        lpFrameChipStore.height = height;
        lpFrameChipStore.width = 170 * height / 51;
        // A left margin of 185/51 of the height places the store frame past the 170-unit-wide
        // profile frame, 15 design units further on.
        lpFrameChipStore.leftMargin = 185 * height / 51;

        FrameLayout.LayoutParams lpUserCoin = (FrameLayout.LayoutParams) findViewById(R.id.tvUserCoin).getLayoutParams();
        lpUserCoin.width = scaleHeight(80);
        lpUserCoin.leftMargin = scaleHeight(7);

        TextView tvUserCoin = findViewById(R.id.tvUserCoin);
        tvUserCoin.setTextSize(0, scaleHeight(16));
        tvUserCoin.setTypeface(boldFont);

        // ---- Buttons(Settings, Leaderboard ..) Layout -------------------------------

        FrameLayout.LayoutParams lpButtons = (FrameLayout.LayoutParams) findViewById(R.id.llbuttonsLayer).getLayoutParams();
        lpButtons.rightMargin = scaleHeight(5);

        height = scaleHeight(50);
        LinearLayout.LayoutParams lpHowToPlay = (LinearLayout.LayoutParams) findViewById(R.id.btnHowToPlay).getLayoutParams();
        lpHowToPlay.height = height;
        lpHowToPlay.width = height;

        LinearLayout.LayoutParams lpLeaderboard = (LinearLayout.LayoutParams) findViewById(R.id.btnLeaderboard).getLayoutParams();
        lpLeaderboard.height = height;
        lpLeaderboard.width = height;
        // Neighbouring buttons are spaced by 7/50 of the button size, e.g. 14 px for 100-px
        // buttons.
        lpLeaderboard.leftMargin = 7 * height / 50;

        LinearLayout.LayoutParams lpInviteFriend = (LinearLayout.LayoutParams) findViewById(R.id.btninvitefriend).getLayoutParams();
        lpInviteFriend.height = height;
        lpInviteFriend.width = height;
        lpInviteFriend.leftMargin = 7 * height / 50;

        LinearLayout.LayoutParams lpSetting = (LinearLayout.LayoutParams) findViewById(R.id.btnSettings).getLayoutParams();
        lpSetting.height = height;
        lpSetting.width = height;
        lpSetting.leftMargin = 7 * height / 50;

        // ---- Normal Deal List---------------------------------------------

        LinearLayout.LayoutParams lpllDeshButtons = (LinearLayout.LayoutParams) findViewById(R.id.llDeshButtonList).getLayoutParams();
        lpllDeshButtons.width = scaleHeight(196);
        lpllDeshButtons.leftMargin = scaleHeight(15);

        // ---- Play Now! Button ----------------------------

        height = scaleHeight(165);
        LinearLayout.LayoutParams lpPlayNow = (LinearLayout.LayoutParams) findViewById(R.id.btnplaynnow).getLayoutParams();
        lpPlayNow.height = height;
        lpPlayNow.width = 160 * height / 165;

        // ---- Play with 2 Player-----------------------------------------------------

        LinearLayout.LayoutParams lpNumberMinus = (LinearLayout.LayoutParams) findViewById(R.id.btn_minus).getLayoutParams();
        lpNumberMinus.width = lpNumberMinus.height = scaleHeight(38);

        LinearLayout.LayoutParams lpNumberplus = (LinearLayout.LayoutParams) findViewById(R.id.btn_plus).getLayoutParams();
        lpNumberplus.width = lpNumberplus.height = scaleHeight(38);

        height = scaleHeight(38);
        LinearLayout.LayoutParams lpCoinLayout = (LinearLayout.LayoutParams) findViewById(R.id.llPlayCoinCenter).getLayoutParams();
        lpCoinLayout.height = height;
        // The bet field is 96:38 of its height, with 2/38 margins on each side; at a height of 76
        // that is 192 px wide with 4-px margins.
        lpCoinLayout.width = 96 * height / 38;
        lpCoinLayout.rightMargin = lpCoinLayout.leftMargin = 2 * height / 38;

        height = scaleHeight(20);

        LinearLayout.LayoutParams lpCoinIcon = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin).getLayoutParams();
        lpCoinIcon.height = height;
        lpCoinIcon.width = height;

        ((LinearLayout.LayoutParams) findViewById(R.id.txt_bootValue).getLayoutParams()).leftMargin = scaleHeight(3);

        ((LinearLayout.LayoutParams) findViewById(R.id.llbtnfourp).getLayoutParams()).width = scaleHeight(196);

        LinearLayout.LayoutParams lpplayfourPlayerButton = (LinearLayout.LayoutParams) findViewById(R.id.btnfourplayer).getLayoutParams();
        lpplayfourPlayerButton.height = scaleHeight(170);
        // Height and width both come from scaleHeight(170); the width is 148/170 of it.
        lpplayfourPlayerButton.width = 148 * scaleHeight(170) / 170;

        ((LinearLayout.LayoutParams) findViewById(R.id.llPlayCoinsf).getLayoutParams()).topMargin = scaleHeight(5);
        LinearLayout.LayoutParams lpNumberMinusf = (LinearLayout.LayoutParams) findViewById(R.id.btn_minusf).getLayoutParams();
        lpNumberMinusf.width = lpNumberMinusf.height = scaleHeight(38);

        height = scaleHeight(38);
        LinearLayout.LayoutParams lpllPlayCoinCenterf = (LinearLayout.LayoutParams) findViewById(R.id.llPlayCoinCenterf).getLayoutParams();
        lpllPlayCoinCenterf.height = height;
        lpllPlayCoinCenterf.width = 96 * height / 38;
        lpllPlayCoinCenterf.rightMargin = lpllPlayCoinCenterf.leftMargin = 2 * height / 38;

        height = scaleHeight(20);

        LinearLayout.LayoutParams lpCoinIconf = (LinearLayout.LayoutParams) findViewById(R.id.ivCoinf).getLayoutParams();
        lpCoinIconf.height = height;
        lpCoinIconf.width = height;

        ((LinearLayout.LayoutParams) findViewById(R.id.txt_bootValuef).getLayoutParams()).leftMargin = scaleHeight(3);
        LinearLayout.LayoutParams lpNumberPlusf = (LinearLayout.LayoutParams) findViewById(R.id.btn_plusf).getLayoutParams();
        lpNumberPlusf.width = lpNumberPlusf.height = scaleHeight(38);

        // ---- Play with 4 Player--------------------------------------------

        height = scaleHeight(180);
        LinearLayout.LayoutParams lpRoyalPlay = (LinearLayout.LayoutParams) findViewById(R.id.frmroyalplay).getLayoutParams();
        lpRoyalPlay.height = height;
        lpRoyalPlay.width = height;
        lpRoyalPlay.leftMargin = 15 * height / 180;

        height = scaleHeight(89);
        FrameLayout.LayoutParams lpRoyalPlayLeft = (FrameLayout.LayoutParams) findViewById(R.id.btnroyalplayleft).getLayoutParams();
        lpRoyalPlayLeft.height = height;
        lpRoyalPlayLeft.width = 85 * height / 89;
        lpRoyalPlayLeft.leftMargin = 5 * height / 89;
        lpRoyalPlayLeft.bottomMargin = 7 * height / 89;

        TextView tvRoyalPlayLeft = findViewById(R.id.btnroyalplayleft);
        tvRoyalPlayLeft.setTextSize(0, scaleHeight(28));
        tvRoyalPlayLeft.setTypeface(boldFont);

        height = scaleHeight(89);
        FrameLayout.LayoutParams lpRoyalPlayRight = (FrameLayout.LayoutParams) findViewById(R.id.btnroyalplayright).getLayoutParams();
        lpRoyalPlayRight.height = height;
        lpRoyalPlayRight.width = 85 * height / 89;
        lpRoyalPlayRight.leftMargin = 5 * height / 89;
        lpRoyalPlayRight.bottomMargin = 7 * height / 89;

        TextView tvRoyalPlayRight = findViewById(R.id.btnroyalplayright);
        tvRoyalPlayRight.setTextSize(0, scaleHeight(28));
        tvRoyalPlayRight.setTypeface(boldFont);

        // ---- Create and Special offer-----------------------------------------

        height = scaleWidth(191);
        // The create-table and special-offer sizes are based on scaleWidth rather than
        // scaleHeight, so they follow the screen width.
        LinearLayout.LayoutParams lpCreate = (LinearLayout.LayoutParams) findViewById(R.id.btnCreateTable).getLayoutParams();
        lpCreate.height = height;
        lpCreate.width = 180 * height / 191;
        lpCreate.leftMargin = 15 * height / 191;
        lpCreate.bottomMargin = 5 * height / 191;

        height = scaleWidth(179);
        LinearLayout.LayoutParams lpSpecialOffer = (LinearLayout.LayoutParams) findViewById(R.id.btnSpecialOffers).getLayoutParams();
        lpSpecialOffer.height = height;
        lpSpecialOffer.width = 196 * height / 179;
        lpSpecialOffer.bottomMargin = lpSpecialOffer.leftMargin = 10 * height / 179;

        // ---- Free Coins -------------------------------------------------------

        height = scaleHeight(41);
        FrameLayout.LayoutParams lpfreeCoins = (FrameLayout.LayoutParams) findViewById(R.id.btnfreecoins).getLayoutParams();
        lpfreeCoins.height = height;
        lpfreeCoins.width = 142 * height / 41;
        lpfreeCoins.leftMargin = 15 * height / 41;
        lpfreeCoins.bottomMargin = 8 * height / 41;

        // ---- Bonus -------------------------------------------------------

        height = scaleHeight(41);
        FrameLayout.LayoutParams lpBonus = (FrameLayout.LayoutParams) findViewById(R.id.llbonus).getLayoutParams();
        lpBonus.height = height;
        lpBonus.width = 142 * height / 41;
        lpBonus.rightMargin = 15 * height / 41;
        lpBonus.bottomMargin = 8 * height / 41;

        height = scaleHeight(30);
        LinearLayout.LayoutParams lpMagicBox = (LinearLayout.LayoutParams) findViewById(R.id.imgMagicBox).getLayoutParams();
        lpMagicBox.height = height;
        lpMagicBox.width = height;
        lpMagicBox.leftMargin = 6 * height / 30;

        height = scaleHeight(41);
        LinearLayout.LayoutParams lpTvBonusText = (LinearLayout.LayoutParams) findViewById(R.id.tvbonusText).getLayoutParams();
        lpTvBonusText.height = height;
        lpTvBonusText.width = 57 * height / 41;
        lpTvBonusText.leftMargin = 6 * height / 41;

        TextView tvbtnBonus = findViewById(R.id.tvbonusText);
        tvbtnBonus.setTextSize(0, scaleHeight(12));
        tvbtnBonus.setTypeface(boldFont);

        height = scaleHeight(41);
        LinearLayout.LayoutParams lpBonusTime = (LinearLayout.LayoutParams) findViewById(R.id.tvBonusTime).getLayoutParams();
        lpBonusTime.height = height;
        lpBonusTime.width = 45 * height / 41;

        TextView tvBonusTime = findViewById(R.id.tvBonusTime);
        tvBonusTime.setTextSize(0, scaleHeight(12));
        tvBonusTime.setTypeface(boldFont);

        // ---- Round Spinner ---------------------------------------------

        height = scaleHeight(110);
        FrameLayout.LayoutParams lpspinner = (FrameLayout.LayoutParams) findViewById(R.id.spinner_main).getLayoutParams();
        lpspinner.height = height;
        lpspinner.width = height;
        // The bottom margin is negative, 58/110 of the spinner height, e.g. -58 at a height of
        // 110.
        lpspinner.bottomMargin = -58 * height / 110;

        FrameLayout.LayoutParams lpInnerSpinner = (FrameLayout.LayoutParams) findViewById(R.id.roundspinner).getLayoutParams();
        lpInnerSpinner.height = scaleHeight(100);
        lpInnerSpinner.width = scaleHeight(100);

        height = scaleHeight(70);
        FrameLayout.LayoutParams lpSpinnControl = (FrameLayout.LayoutParams) findViewById(R.id.btn_spin).getLayoutParams();
        lpSpinnControl.height = height;
        lpSpinnControl.width = height;

        height = scaleHeight(24);
        FrameLayout.LayoutParams lpSpinnText = (FrameLayout.LayoutParams) findViewById(R.id.tvspin).getLayoutParams();
        lpSpinnText.height = height;
        lpSpinnText.width = 52 * height / 24;
        lpSpinnText.topMargin = 15 * height / 24;

        // The spinner and the right royal button get their click listeners only here; the other
        // three repeat what bindClickListeners set.
        findViewById(R.id.spinner_main).setOnClickListener(this);
        findViewById(R.id.btnroyalplayright).setOnClickListener(this);
        findViewById(R.id.btnroyalplayleft).setOnClickListener(this);
        findViewById(R.id.btnplaynnow).setOnClickListener(this);
        findViewById(R.id.btnfourplayer).setOnClickListener(this);
    }

    /**
     * Runs the action with a 50% chance of an interstitial first. On the ad path the whole home
     * layout is disabled so no other button can be pressed, and both the action and the
     * re-enabling happen when the ad closes. In both paths the action is invoked through its
     * onAdSkipped method, so callers put their work there.
     */
    private void runWithInterstitial(AdCallback action) {

        if (new Random().nextBoolean()) {
            GameUtils.setEnabledRecursive(findViewById(R.id.frm_parentHome), false);
            GamePreferences.getInstance().adSupport.showInterstitialAd(new AdCallback() {
                @Override
                public void onAdClosed(boolean isBackPressed) {
                    super.onAdClosed(isBackPressed);
                    action.onAdSkipped();
                    GameUtils.setEnabledRecursive(findViewById(R.id.frm_parentHome), true);
                }
            });
        } else {
            action.onAdSkipped();
        }
    }

    /**
     * Asks the player to watch a rewarded video. listener.onReward runs, and the dialog closes,
     * only when a reward is earned; Cancel just closes it.
     */
    private void showRewardedAdDialog(String mesg, String title, AdRewardListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.Theme_AppCompat_Light_Dialog))
                .setTitle(title)
                .setCancelable(false)
                .setMessage(mesg)
                .setIcon(R.drawable.ad_icon_interstitial)
                .setPositiveButton(getResources().getString(R.string.hsWatchVideo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.soundButtonClick);
                        GamePreferences.getInstance().getAdSupport().showRewardedVideo(new AdCallback() {
                            @Override
                            public void onRewardEarned() {
                                super.onRewardEarned();
                                if (listener != null)
                                    listener.onReward();
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setNegativeButton(getResources().getString(R.string._TextCANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.soundButtonClick);
                        dialog.dismiss();
                    }
                }).create();

        // Not shown once the activity is finishing. The window is kept non-focusable while it
        // appears and given the activity's system UI visibility, then made focusable again, so the
        // dialog opens with the same full-screen flags as the activity.
        if (!this.isFinishing() && !alertDialog.isShowing()) {
            Window w = alertDialog.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.overridePendingTransition(R.anim.scale_alpha_in, 0);
        }
    }

    /**
     * Offers 100 coins for a rewarded interstitial after a return from the store, and does nothing
     * unless such an ad is ready, the device is online and the player has not purchased. The Yes
     * button has no listener and stays grey and unclickable; instead a 4000 ms countdown labels it
     * and plays the ad when it ends. No Thanks closes the dialog.
     */
    private void showWatchAdDialog() {

        if (!GamePreferences.getInstance().getAdSupport().isRewardedInterstitialReady()
                || !GamePreferences.isNetworkConnected(this)
                || GamePreferences.isPurchased()) return;

        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.Theme_AppCompat_Light_Dialog))
                .setTitle(getResources().getString(R.string.hsWatchAD))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.hsWatchadtoget))
                .setIcon(R.drawable.ad_icon_interstitial)
                .setPositiveButton(getResources().getString(R.string.hs_TextYES), null)
                .setNegativeButton(getResources().getString(R.string.hs_NoThanks), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Same 700 ms debounce, shared through lastClickTime with the rest of the
                        // screen.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.soundButtonClick);
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                final Button btn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setClickable(false);
                btn.setTextColor(Color.parseColor("#A3A3A3"));

                // skipRewardedAd is reset each time the dialog shows. If it or fullScreenShowing is set by the
                // time the countdown ends, the ad is skipped.
                GameUtils.skipRewardedAd = false;
                btn.getText();
                new CountDownTimer(4000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Shows the remaining whole seconds after the start label, as two digits.
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        btn.setText(getResources().getString(R.string.hs_AdStart) + String.format(" %02d", seconds));
                    }

                    public void onFinish() {
                        // If No Thanks already closed the dialog, the countdown ends with nothing
                        // further. Otherwise the dialog closes and the ad plays unless one of the
                        // two skip flags is set.
                        if (alertDialog.isShowing()) {
                            dialog.dismiss();
                            if (!GameUtils.skipRewardedAd && !GameUtils.fullScreenShowing) {
                                GamePreferences.getInstance().getAdSupport().showRewardedInterstitial(new AdCallback() {
                                    @Override
                                    public void onRewardEarned() {
                                        super.onRewardEarned();
                                        // Posted to the UI thread because animateCoinGain creates
                                        // and animates views.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                animateCoinGain(100);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }.start();
            }
        });

        if (!this.isFinishing() && !alertDialog.isShowing()) {
            Window w = alertDialog.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
        }
    }

    /**
     * Converts a design height to pixels as h × screenHeight ÷ getAdjustedHeight in integer math,
     * truncating the result. Multiplying first keeps precision for small values. When screenHeight
     * equals the adjusted height, values pass through unchanged.
     */
    public int scaleHeight(int h) {

        GameUtils.getInstance();
        h *= GameUtils.screenHeight;
        GameUtils.getInstance();
        return (h / GameUtils.getAdjustedHeight());
    }

    /**
     * Converts a design width to pixels as w × screenWidth ÷ 719, truncated. Example: on a
     * 1438-px-wide screen 15 becomes 30; on a 720-px screen 15 stays 15.
     */
    public int scaleWidth(int w) {
        GameUtils.getInstance();
        w *= GameUtils.screenWidth;
        return (w / 719);
    }

    /**
     * Rewarded-video offer of 300 coins. The reward dialog opens on GameUtils.currentActivity, set
     * in initGameServices, rather than on this instance directly.
     */
    public void watchAdForCoins() {
        showRewardedAdDialog(getResources().getString(R.string.hsWatchadtoGet) + " 300 COINS.", getResources().getString(R.string.hsFreeCoins), new AdRewardListener() {
            @Override
            public void onReward() {
                new LevelUpDialog(false, GameUtils.currentActivity, LevelUpDialog.TYPE_GIFT, 300);
            }
        });
    }


    /**
     * Stores today's day, 0-based month and year; checkDailyReset compares the next start against
     * these. Called from both onStop and onDestroy.
     */
    public void saveLastPlayDate() {
        Calendar now = Calendar.getInstance();
        GamePreferences.setDate(now.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setMonth(now.get(Calendar.MONTH));
        GamePreferences.setYear(now.get(Calendar.YEAR));
    }

    /**
     * A stored pid that is non-zero and differs from the running process shows the process changed
     * since it was stored. The whole task is then finished and Splash started again, and true
     * tells onCreate and onResume to stop at once.
     */
    public boolean checkPidChanged() {
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != Process.myPid()) {
            Log.d(this.LOG_TAG, "MyPIDisChanged: ---------------------->");
            this.finishAffinity();
            this.startActivity(new Intent(getApplicationContext(), Splash.class));
            return true;
        }
        return false;
    }

    /**
     * The caller sets GameUtils.betAmount and playerMode before showing this dialog. Each option
     * only picks gameType and launches Playing.
     */
    public void showGameTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_typeselection);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ScaleAnimation;

        // Sizes follow the home screen's design-unit scaling: both buttons are 150 units wide and
        // 60 high, the normal one with a right margin and the bazzi one with a left margin of 100
        // units.
        FrameLayout.LayoutParams lpmain = (FrameLayout.LayoutParams) dialog.findViewById(R.id.ffmain).getLayoutParams();
        lpmain.height = scaleHeight(140);

        FrameLayout.LayoutParams lpnormal = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnnormal).getLayoutParams();
        lpnormal.width = scaleWidth(150);
        lpnormal.height = scaleHeight(60);
        lpnormal.rightMargin = 100 * scaleWidth(150) / 150;

        FrameLayout.LayoutParams lpbazzi = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnbazzi).getLayoutParams();
        lpbazzi.width = scaleWidth(150);
        lpbazzi.height = scaleHeight(60);
        lpbazzi.leftMargin = 100 * scaleWidth(150) / 150;

        TextView tvbtnnormal = dialog.findViewById(R.id.btnnormal);
        tvbtnnormal.setTextSize(0, scaleWidth(25));
        tvbtnnormal.setTypeface(boldFont);

        TextView tvbtnbazzi = dialog.findViewById(R.id.btnbazzi);
        tvbtnbazzi.setTextSize(0, scaleWidth(25));
        tvbtnbazzi.setTypeface(boldFont);

        dialog.findViewById(R.id.btnnormal).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same 600 ms debounce as the other dialog taps. The dialog is dismissed before
                // the possible interstitial, so it is not left open behind Playing.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);

                dialog.dismiss();

                HomeScreen.this.runWithInterstitial(new AdCallback() {

                    @Override
                    public void onAdSkipped() {
                        super.onAdSkipped();

                        // playingLaunched allows only one launch of Playing per visit, even if this
                        // callback fires twice or two buttons race. onResume clears it.
                        if (GameUtils.playingLaunched) return;
                        GameUtils.playingLaunched = true;
                        Intent intent = new Intent(HomeScreen.this, Playing.class);
                        // The normal variant sets only the static fields and passes no extras,
                        // while the bazzi variant below also passes its settings as extras.
                        GameUtils.gameType = MODE_NORMAL;
                        GameUtils.resumeSavedGame = false;
                        HomeScreen.this.startActivity(intent);
                    }
                });

            }
        });

        dialog.findViewById(R.id.btnbazzi).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
                dialog.dismiss();

                HomeScreen.this.runWithInterstitial(new AdCallback() {

                    @Override
                    public void onAdSkipped() {
                        super.onAdSkipped();

                        if (GameUtils.playingLaunched) return;
                        GameUtils.playingLaunched = true;

                        Intent intent = new Intent(HomeScreen.this, Playing.class);

                        // Bazzi games go out with 5 rounds, 1000 maximum points, the stored game
                        // speed, the current bet, and RESUME set to false.
                        intent.putExtra("TotalRound", 5);
                        intent.putExtra("MaxPoints", 1000);
                        intent.putExtra("GameSpeed", GamePreferences.getGameSpeed());
                        intent.putExtra("Boot", GameUtils.betAmount);
                        intent.putExtra("RESUME", false);

                        GameUtils.resumeSavedGame = false;
                        GameUtils.gameType = MODE_BAZZI;
                        HomeScreen.this.startActivity(intent);
                        HomeScreen.this.overridePendingTransition(R.anim.outfromright, 0);
                    }
                })
                ;
            }
        });

        dialog.findViewById(R.id.frmperent).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });


        {
            // Same focus-flag sequence as the ad dialogs, so this dialog keeps the activity's
            // full-screen flags.
            Window w = dialog.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request groups are handled. The ad request code grants the share reward on
        // RESULT_OK, and codes 1000 or 1004 go to the games manager, where a failure gives a
        // leaderboard toast. Other codes are ignored, and any other exception gives a generic
        // toast.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == adRequestCode) {
                if (resultCode == RESULT_OK) {
                    showDailyReward();
                }
            } else if (requestCode == 1000 || requestCode == 1004) {
                try {
                    gamesManager.handleActivityResult(data, requestCode);
                } catch (Exception ex) {
                    Toast.makeText(this, getResources().getString(R.string.hsLeaderBoardException), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Somthing want Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When ads are possible (not purchased and online), the exit prompt carries a native ad; its
     * QUIT button releases the ad support before killing the process, since code after killProcess
     * on the own pid cannot be relied on to run. KEEP PLAYING has no callback there. Otherwise a
     * plain MessageDialog with code 6 asks instead.
     */
    public void onBackPressed() {
        if (!GamePreferences.isPurchased() && GamePreferences.isNetworkConnected(this))
            new AdPopupDialog(this).showNativeAd().setTitleRes(R.string._TextGameExit)
                    .setMessage(getResources().getString(R.string._TextConfimationToCloseHomescreen))
                    .setLeftButton("QUIT", new Callback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            GamePreferences.getInstance().adSupport.release();
                            Process.killProcess(Process.myPid());
                            finishAffinity();
                            overridePendingTransition(0, R.anim.intoright);
                        }
                    }).setRightButton("KEEP PLAYING", null);
        else {
            new MessageDialog(this, getString(R.string._TextGameExit), getString(R.string._TextConfimationToCloseHomescreen), "QUIT", "KEEP PLAYING", 6);
        }
    }

    /**
     * Single handler for the home buttons, each identified by comparing the view with a
     * findViewById result. Taps within 700 ms of the previous accepted tap are dropped.
     */
    @SuppressLint({"WrongConstant", "NonConstantResourceId"})
    @TargetApi(16)
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (view == findViewById(R.id.spinner_main)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            startActivity(new Intent(HomeScreen.this, Spinner.class));
            overridePendingTransition(R.anim.outfromleft, 0);
            return;
        } else if (view == findViewById(R.id.frmChipsStore)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            // Raising the flag makes the next onResume offer the watch-ad reward dialog.
            pendingStoreReturn = true;
            startScreen(CoinMarket.class);
        } else if (view == findViewById(R.id.frmUserProfile)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            startScreenWithFlag(UserProfile.class, false);
        } else if (view == findViewById(R.id.btnSettings)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            startScreen(Playing_Setting.class);
        } else if (view == findViewById(R.id.btnCreateTable)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            startScreen(PrivateTable.class);
        } else if (view == findViewById(R.id.btnSpecialOffers)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            SpecialOfferHelper helper = new SpecialOfferHelper();
            helper.initialize(this);
            // When the offer screen closes, the flag is raised and onResume is called directly.
            // The counter and profile then refresh and the watch-ad offer appears without a
            // lifecycle change.
            helper.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    HomeScreen.pendingStoreReturn = true;
                    onResume();
                }
            });
        } else if (view == findViewById(R.id.btnHowToPlay)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            startScreen(Help.class);
        } else if (view == findViewById(R.id.btninvitefriend)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            new WhatsAppSharePopup(getApplicationContext(), this, getString(R.string._TextInviteFriends));
        } else if (view == findViewById(R.id.btnfreecoins)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            if (GamePreferences.isNetworkConnected(getApplicationContext())) watchAdForCoins();
            else
                Toast.makeText(this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
        } else if (view == findViewById(R.id.btnLeaderboard)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            openLeaderboard();
        } else if (view == findViewById(R.id.llbonus)) {
            // Collecting the full box stops its shake and disables it so it cannot be collected
            // twice. It then opens the coin dialog with the current stage's amount, e.g. stage 2
            // offers 400.
            if (findViewById(R.id.imgMagicBox).getAnimation() != null) {
                findViewById(R.id.imgMagicBox).clearAnimation();
            }
            findViewById(R.id.llbonus).setClickable(false);
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
            new LevelUpDialog(false, this, LevelUpDialog.TYPE_COINS, bonusAmounts[bonusIndex]);
        } else if (view == findViewById(R.id.btnplaynnow)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            // betAmount is the bet for the coming game, taken from the two-player selector. The
            // four-player branch reads the bonus level instead.
            GameUtils.betAmount = betAmounts[GamePreferences.getTwoPlayerBetIndex()];
            GameUtils.playerMode = MODE_PLAY_NOW;
            // A saved unfinished game takes priority: the player is asked to resume or start new
            // (dialog code -1), and nothing else happens here. Otherwise a balance below the
            // selected bet shows the out-of-coins prompt (code 10), e.g. 900 chips against index 6
            // (1000). Only a covered bet opens the type dialog.
            if (GamePreferences.isGameSaved()) {
                new MessageDialog(this, "Alert", "Would you like to Resume your previously unfinished game. ", "Resume", "New game", -1);
                return;
            } else {
                GameUtils.betAmount = betAmounts[GamePreferences.getTwoPlayerBetIndex()];
                if (GamePreferences.getChips() < betAmounts[GamePreferences.getTwoPlayerBetIndex()]) {
                    new MessageDialog(this,
                            "Out of Coins",
                            getApplicationContext().getResources()
                                    .getString(R.string.LackOfCoinsMessage), "Cancel ", "Buy coins", 10);
                    return;
                } else {
                    showGameTypeDialog();
                }
            }
        } else if (view == findViewById(R.id.btnfourplayer)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            // Same checks as Play Now, but with the four-player selector's bet and MODE_ROYAL as
            // the player mode.
            GameUtils.betAmount = betAmounts[GamePreferences.getFourPlayerBetIndex()];
            GameUtils.playerMode = MODE_ROYAL;
            if (GamePreferences.isGameSaved()) {
                new MessageDialog(this, "Alert", "Would you like to Resume your previously unfinished game. ", "Resume", "New game", -1);
                return;
            } else {
                GameUtils.betAmount = betAmounts[GamePreferences.getFourPlayerBetIndex()];
                if (GamePreferences.getChips() < betAmounts[GamePreferences.getFourPlayerBetIndex()]) {
                    new MessageDialog(this,
                            "Out of Coins",
                            getApplicationContext().getResources()
                                    .getString(R.string.LackOfCoinsMessage), "Cancel ", "Buy coins", 10);
                    return;
                } else {
                    showGameTypeDialog();
                }
            }
        } else if (view == findViewById(R.id.btnroyalplayleft)) {
            soundManager.playSound(SoundManager.soundButtonClick);

            // The bet is fixed at tap time. Checking the chips against the fixed 2,500 is enough
            // here: with at least 2,500 chips, the left bet is either 2,500 or a quarter of the
            // chips, never more than the balance. A saved game uses dialog code 18.
            royalBetAmount = computeRoyalBet(false);

            if (GamePreferences.isGameSaved()) {
                new MessageDialog(this, "Alert", "Would you like to Resume your previously unfinished game. ", "Resume", "New game", 18);
                return;
            } else if (GamePreferences.getChips() < 2500) {
                new MessageDialog(this, "Out of Coins", "You don't have enough coins,Let's purchase and continue", "Cancel ", "Buy coins", 10);
                return;
            } else {
                runWithInterstitial(new AdCallback() {

                    @Override
                    public void onAdSkipped() {
                        super.onAdSkipped();

                        // Uses the royalBetAmount saved at tap time, since this runs after the
                        // possible interstitial.
                        if (GameUtils.playingLaunched) return;
                        GameUtils.playingLaunched = true;
                        GameUtils.resumeSavedGame = false;
                        GameUtils.betAmount = royalBetAmount;

                        Intent intent = new Intent(HomeScreen.this, Playing.class);
                        GameUtils.playerMode = MODE_ROYAL;
                        GameUtils.gameType = MODE_NORMAL;
                        HomeScreen.this.startActivity(intent);
                        HomeScreen.this.overridePendingTransition(R.anim.outfromright, 0);
                    }
                });
            }

        } else if (view == findViewById(R.id.btnroyalplayright)) {
            soundManager.playSound(SoundManager.soundButtonClick);

            royalBetAmount = computeRoyalBet(true);

            if (GamePreferences.isGameSaved()) {
                new MessageDialog(this, "Alert", "Would you like to Resume your previously unfinished game. ", "Resume", "New game", 18);
                return;
            } else if (GamePreferences.getChips() < royalBetAmount) {
                new MessageDialog(this, "Out of Coins", "You don't have enough coins,Let's purchase and continue", "Cancel ", "Buy coins", 10);
                return;
            } else {
                runWithInterstitial(new AdCallback() {

                    @Override
                    public void onAdSkipped() {
                        super.onAdSkipped();

                        if (GameUtils.playingLaunched) return;
                        GameUtils.playingLaunched = true;
                        GameUtils.resumeSavedGame = false;
                        GameUtils.betAmount = royalBetAmount;

                        Intent intent = new Intent(HomeScreen.this, Playing.class);
                        GameUtils.playerMode = MODE_ROYAL;
                        GameUtils.gameType = MODE_NORMAL;
                        HomeScreen.this.startActivity(intent);
                        HomeScreen.this.overridePendingTransition(R.anim.outfromright, 0);
                    }
                });
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme overlays are applied before super.onCreate so they are in force when the window
        // and views are created; only API 26 and API 19–20 get one.
        if (Build.VERSION.SDK_INT == 26)
            this.getTheme().applyStyle(R.style.Transparen11, true);
        else if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20)
            this.getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        super.onCreate(savedInstanceState);
        // After a process change, the task finishes and restarts through Splash, so nothing is
        // built here.
        if (checkPidChanged()) return;
        setContentView(R.layout.layout_homescreen);
        hideSystemUi();

        soundManager = SoundManager.getInstance(getApplicationContext());


        bindClickListeners();


        try {
            // An installed versionCode higher than the stored one clears the saved game and its
            // files and stores the new code, so a saved game does not carry over once the
            // versionCode grows. If the package info cannot be read, the save is cleared the same
            // way.
            int curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (curVersionCode > GamePreferences.getCurrentVersion()) {
                GamePreferences.setGameSaved(false);
                GamePreferences.setCurrentVersion(curVersionCode);
                ScoreboardWriter.deleteSavedFiles(this);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            GamePreferences.setGameSaved(false);
            ScoreboardWriter.deleteSavedFiles(this);
        }

        try {
            // The local bet indexes are copied from storage before initBootControls wires the
            // buttons that change them.
            normalBetIndex = GamePreferences.getTwoPlayerBetIndex();
            fourPlayerBetIndex = GamePreferences.getFourPlayerBetIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters here. The services come first for the ad object, and layoutViews runs
        // before initBootControls for boldFont. The bonus stage and remaining time are restored
        // before the countdown restarts, and a restored time of 0 makes the box collectable at
        // once.
        initGameServices();
        layoutViews();
        checkDailyReset();
        initHandler();
        bonusIndex = GamePreferences.getChestIndex();
        GameUtils.magicBoxTimeLeft = GamePreferences.getMagicBoxTimeLeft();
        startBonusTimer(GameUtils.magicBoxTimeLeft, true);
        scheduleNotifications();
        initBootControls();
        fetchFcmToken();

        // Each start raises the rate counter by one until it reaches 5; the start after that shows
        // the prompt and resets the counter to 0. Example: counts 0 to 4 are raised on five
        // starts, and the sixth start shows the prompt. Once the app is rated, the counter simply
        // keeps growing.
        if (GamePreferences.getRateCount() == 5 && !GamePreferences.isRated()) {
            GamePreferences.setRateCount(0);
            showRateDialog();
        } else {
            GamePreferences.setRateCount(GamePreferences.getRateCount() + 1);
        }

        // Sign-in starts 200 ms later, and only when online.
        if (GamePreferences.isNetworkConnected(this))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gamesManager.signIn(true);
                }
            }, 200);


        checkInAppUpdate();
        startRoundSpinner();
    }


    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops any blink task still scheduled.
        timer.cancel();
        saveLastPlayDate();
    }


    public void onPause() {
        super.onPause();
        // Paired with IronSource.onResume in onResume.
        IronSource.onPause(this);
        Log.d(this.LOG_TAG, "onPause: ");

    }

    protected void onResume() {
        super.onResume();
        if (checkPidChanged()) return;
        IronSource.onResume(this);
        // The update listener that onStop removed is added again.
        if (appUpdateManager != null) appUpdateManager.registerListener(installStateListener);
        // Cleared so that the one-launch-per-visit rule allows a launch again after returning from
        // a game.
        GameUtils.playingLaunched = false;

        ((TextView) findViewById(R.id.tvUserCoin)).setText(GameUtils.formatShortNumber(GamePreferences.getChips()));
        refreshProfile();

        // The box is disabled and relabelled before the countdown restarts with the saved
        // remaining time and no sound. If that time is 0, the timer finishes at once and
        // re-enables the box.
        findViewById(R.id.llbonus).setClickable(false);

        ((TextView) findViewById(R.id.tvbonusText)).setText(getString(R.string._TextBonus));
        Log.d("HOME_SCREEN", "onResume: " + pendingStoreReturn);
        if (pendingStoreReturn) {
            pendingStoreReturn = false;
            if (!GamePreferences.isPurchased()) showWatchAdDialog();
        }

        if (pendingProfileRefresh) {
            pendingProfileRefresh = false;
            GamePreferences.getInstance().getAdSupport().showInterstitialAd(new AdCallback() {
                @Override
                public void onAdClosed(boolean isBackPressed) {
                    super.onAdClosed(isBackPressed);

                }
            });
        }

        try {
            startBonusTimer(GameUtils.magicBoxTimeLeft, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pendingResultDialog) {
            pendingResultDialog = false;

            GameUtils.playingLaunched = false;
            // Result popup after a game, with earnings = chips − startCoins. Example: a start of
            // 10,000 and a balance of 12,500 show "Congratulations" with 2,500; a balance of 9,000
            // shows "Ohh no..." with -1,000; no change shows the bet amount instead of 0.
            long earnings = GamePreferences.getChips() - startCoins;
            new GameResultPopup(this,
                    earnings > 0 ? "Congratulations" : "Ohh no...",
                    earnings == 0 ? GameUtils.betAmount : earnings);
        }
        if (pendingRewardAd) {
            pendingRewardAd = false;
            new LevelUpDialog(false, this, LevelUpDialog.TYPE_STAR, 0);
        }
        if (pendingOutOfCoins) {
            pendingOutOfCoins = false;
            new MessageDialog(this,
                    "Out of Coins",
                    "You don't have enough coins,Let's purchase and continue",
                    "Cancel ", "Buy coins", 10);
        }
    }

    protected void onStop() {
        super.onStop();
        // Saves the remaining countdown and the stage so onCreate can resume the bonus where it
        // stopped, plus the play date for the daily check.
        GamePreferences.setMagicBoxTimeLeft(GameUtils.magicBoxTimeLeft);
        GamePreferences.setChestIndex(bonusIndex);
        saveLastPlayDate();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the same full-screen flags each time the window regains focus, from API 19
        // on.
        if (Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public void startScreen(Class<?> className) {
        // Starts a screen from the application context with the slide-in transition.
        startActivity(new Intent(getApplicationContext(), className));
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    public void startScreenWithFlag(Class<?> className, boolean fromPlaying) {
        Intent i = new Intent(getApplicationContext(), className);
        // FromPlaying is added only for UserProfile, and onClick passes false; other classes get a
        // plain intent.
        if (className == UserProfile.class) {
            i.putExtra("FromPlaying", fromPlaying);
        }
        startActivity(i);
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves a long press unconsumed.
        return false;
    }
}
