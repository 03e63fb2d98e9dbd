/*
 * Runs a prize wheel screen. A tap on the spin button, debounced at 600 ms, sends a JSON message
 * with key "sm" through the static spinHandler, and the handler shows a rewarded-ad prompt.
 * Choosing to watch plays a rewarded video, and only an earned reward starts the spin.
 * startSpinAnimation animates the wheel to a chosen angle; when it ends, getPrizeForRotation maps
 * the resting angle to one of twelve 30-degree slices and a LevelUpDialog gift is built with that
 * coin amount. The spin and close buttons stay disabled for the whole animation, and full-screen
 * flags are applied on create, on focus gain and whenever SYSTEM_UI_FLAG_FULLSCREEN is cleared.
 */
package com.dorlario.seep;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.dialog.LevelUpDialog;
import app.queue.ActivityHandler;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class Spinner extends Activity {

    /**
     * Static, so it holds the handler of the most recently created Spinner; initSpinHandler
     * assigns it and sendSpinMessage sends through it.
     */
    public static ActivityHandler spinHandler;
    /**
     * Message codes stored under the key "sm" in the JSON payload and compared by the handler.
     */
    public static int MSG_SHOW_AD_DIALOG = 1;
    public static int MSG_START_SPIN = 2;
    /**
     * Shared by the spin and close buttons, so a tap on either within 600 ms of the last accepted
     * tap on either is ignored.
     */
    public long lastClickTime = 0;
    SoundManager soundManager;

    int screenWidth, screenHeight;

    Button spinButton;
    RoundedImageView wheelView;

    // Prize for each 30-degree slice of the wheel
    int[] prizeValues = {800, 950, 750, 400, 250, 1000, 650, 500, 700, 200, 350, 100};
    int spinDuration = 5000; // Duration of spin in milliseconds

    /**
     * The handler parses msg.obj back into JSON through its string form and reads the int "sm".
     * Code 1 opens the ad prompt, code 2 spins at once, and any other code is ignored. A payload
     * that fails to parse or lacks "sm" throws JSONException, which is only printed, so the
     * message is dropped.
     */
    private void initSpinHandler() {
        spinHandler = new ActivityHandler(Spinner.this, "SpinHandler") {
            @Override
            public void handleMessage(Message msg) {
                int messageType;
                JSONObject payload;
                try {
                    payload = new JSONObject(msg.obj.toString());
                    messageType = payload.getInt("sm");
                    if (messageType == MSG_SHOW_AD_DIALOG) {

                        // show ad prompt for spin
                        showAdPrompt();

                    } else if (messageType == MSG_START_SPIN) {
                        startSpinAnimation(); // begin the spin logic

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Clears the image source and animates the background instead. That background must be an
     * animation-list drawable, since it is cast to AnimationDrawable. setVisible(true, false)
     * makes it visible without restarting it, and then start() runs the frames.
     */
    private void startOuterRingAnimation() {
        ImageView ringImage = findViewById(R.id.rndouter_main);
        ringImage.setImageResource(0);
        ringImage.setVisibility(View.VISIBLE);
        ringImage.setBackgroundResource(R.drawable.outerring);

        AnimationDrawable ringAnimation = (AnimationDrawable) ringImage.getBackground();
        ringAnimation.setVisible(true, false);
        ringAnimation.start();
    }


    /**
     * Chooses a target angle, turns the wheel to it over a decelerating 5000 ms animation, and
     * turns the resting angle into a prize when the animation ends.
     */
    private void startSpinAnimation() {
        Log.d("tag", "spiner rotation at start: " + wheelView.getRotation());
        // randomAngle is drawn once, so every candidate below has the same angle modulo 360, namely
        // (70 + randomAngle) % 360. Redrawing only changes the number of whole turns (0 to 49).
        int randomAngle = new Random().nextInt(360);
        long newRotation = -10;

        // Starting at -10 makes the loop run at least once for any non-negative current angle. It
        // stops when the target reaches five times the current angle, or when the target lies
        // within 4 degrees of a multiple of 30. Example: randomAngle = 100 and 3 turns give 1250;
        // with the wheel at 200, 1250 >= 1000 ends the loop.
        while (newRotation < wheelView.getRotation() * 5 && !isNearSliceBorder(newRotation)) {

            newRotation = Math.abs(new Random().nextInt(50) * 360 + 70 + randomAngle);
        }
        Log.d("tag", "Run: " + newRotation);
        // With a single value, ofFloat animates from the wheel's current rotation to the target,
        // so the wheel turns forward by the difference and slows toward the end.
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(wheelView, View.ROTATION, newRotation).setDuration(spinDuration);
        spinAnimator.setDuration(spinDuration);
        spinAnimator.setInterpolator(new DecelerateInterpolator());

        spinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both buttons are disabled so that neither a second spin nor closing the screen
                // can start while the animation runs.
                spinButton.setClickable(false);
                findViewById(R.id.close).setClickable(false);
                spinButton.setBackgroundResource(R.drawable.btn_blank);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Log.d("tag", "spiner rotation at end: " + wheelView.getRotation());
                // getPrizeForRotation also writes back the rotation modulo 360. The next spin then
                // starts from an angle below 360, which keeps its bound of five times the current
                // angle under 1800.
                int prizeCoins = getPrizeForRotation(wheelView.getRotation());
                Log.d("tag", "onAnimationEnd: " + prizeCoins);
                // Buttons are re-enabled only after the dialog is built, so the next spin has to
                // wait for this end callback.
                new LevelUpDialog(false, Spinner.this, LevelUpDialog.TYPE_GIFT, prizeCoins);
                spinButton.setClickable(true);
                spinButton.setBackgroundResource(R.drawable.btn_start);
                findViewById(R.id.close).setClickable(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        spinAnimator.start();
    }

    /**
     * Wraps the code in a JSONObject under "sm" and passes it to sendOrQueue; the handler later
     * reads it back through toString. Any exception is printed, and the message is then not sent.
     */
    private void sendSpinMessage(int messageType) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("sm", messageType);
            Message message = new Message();
            message.obj = payload;
            spinHandler.sendOrQueue(message);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reduces the rotation modulo 360 and writes that back to the view, so the wheel looks the
     * same but holds a small angle. Java's % keeps the sign, so a negative angle is made positive
     * before dividing. The angle is then below 360, so the index is 0 to 11. Example: 1250 gives
     * 170; 170 / 30 = 5.67, so the index is 5 and the prize is 1000.
     */
    private int getPrizeForRotation(float rotation) {
        float normalizedRotation = rotation % 360;
        wheelView.setRotation(normalizedRotation);
        wheelView.invalidate();
        Log.d("tag", "final rotation " + normalizedRotation);
        float finalRotation = normalizedRotation;

        if (finalRotation < 0) {
            finalRotation = -finalRotation;
        }
        int prizeIndex = (int) (finalRotation / 30);
        return prizeValues[prizeIndex];
    }

    /**
     * Builds a themed dialog that can't be cancelled. The positive button plays a click and asks
     * the shared ad support for a rewarded video; it calls rewardListener, if non-null, and
     * dismisses only when the reward is earned. The negative button plays a click and dismisses.
     */
    private void showAdDialog(String dialogMessage, String rewardButtonText, final EvdaNex.AdRewardListener rewardListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(Spinner.this, R.style.Theme_AppCompat_Light_Dialog))
                .setTitle(rewardButtonText)
                .setCancelable(false)
                .setMessage(dialogMessage)
                .setIcon(R.drawable.ad_icon_interstitial)
                .setPositiveButton(getResources().getString(R.string.hsWatchVideo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundManager.getInstance(Spinner.this).playSound(SoundManager.soundButtonClick);
                        GamePreferences.getInstance().getAdSupport().showRewardedVideo(new EvdaNex.AdCallback() {
                            @Override
                            public void onRewardEarned() {
                                super.onRewardEarned();
                                if (rewardListener != null) {
                                    rewardListener.onReward();
                                }

                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setNegativeButton(getResources().getString(R.string._TextCANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SoundManager.getInstance(Spinner.this).playSound(SoundManager.soundButtonClick);
                        dialogInterface.dismiss();
                    }
                }).create();

        if (!Spinner.this.isFinishing() && !alertDialog.isShowing()) {
            // While the dialog is shown, its window is made non-focusable and given the activity's
            // system UI visibility, then made focusable again. This way the dialog takes the
            // activity's full-screen flags before it gains focus.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(Spinner.this.getWindow().getDecorView().getSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.scale_alpha_in, 0);
        }
    }

    /**
     * Reduces the angle modulo 360 and tests it against each multiple of 30 from 0 to 360.
     * Including 360 makes 356 to 359 count as near the border at 0. Because % keeps the sign, the
     * starting value -10 stays -10 and matches none.
     */
    private boolean isNearSliceBorder(long finalRotation) {

        int rotation = (int) (finalRotation % 360);
        Log.d("tag", "isSpinTrue: " + rotation);
        return isNearAngle(rotation, 0) ||
                isNearAngle(rotation, 30) ||
                isNearAngle(rotation, 60) ||
                isNearAngle(rotation, 90) ||
                isNearAngle(rotation, 120) ||
                isNearAngle(rotation, 150) ||
                isNearAngle(rotation, 180) ||
                isNearAngle(rotation, 210) ||
                isNearAngle(rotation, 240) ||
                isNearAngle(rotation, 270) ||
                isNearAngle(rotation, 300) ||
                isNearAngle(rotation, 330) ||
                isNearAngle(rotation, 360);

    }

    private boolean isNearAngle(int rotation, int angle) {
        // Strict bounds on an int mean the angle must lie within 4 degrees: for 30, the values 26
        // through 34 match, while 25 and 35 do not.
        return rotation < angle + 5 && rotation > angle - 5;
    }

    /**
     * On API 19 and above, applies the flag value 5894 to the decor view and reapplies it whenever
     * a visibility change clears SYSTEM_UI_FLAG_FULLSCREEN. On API 28 and above, the window is
     * also set never to lay out into a display cutout.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            Spinner.this.getWindow().getDecorView().setSystemUiVisibility(5894);

            final View decorView = Spinner.this.getWindow().getDecorView();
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

    /**
     * Must run after setContentView, since it looks up views, and it reads the GameUtils screen
     * size that Splash fills in. Sizes go through scaleToScreen so the layout scales with screen
     * height.
     */
    private void initViews() {

        soundManager = SoundManager.getInstance(getApplicationContext());

        screenWidth = GameUtils.screenWidth;
        screenHeight = GameUtils.screenHeight;


        spinButton = findViewById(R.id.btn_spin);
        spinButton.setBackgroundResource(R.drawable.btn_start);
        FrameLayout.LayoutParams roundImageParams = (FrameLayout.LayoutParams) findViewById(R.id.spinner_main).getLayoutParams();
        roundImageParams.width = roundImageParams.height = scaleToScreen(350);

        wheelView = findViewById(R.id.roundspinner);
        wheelView.setPadding(scaleToScreen(10), scaleToScreen(10), scaleToScreen(10), scaleToScreen(10));

        findViewById(R.id.rndouter_main).setPadding(scaleToScreen(6), scaleToScreen(6), scaleToScreen(6), scaleToScreen(6));

        FrameLayout.LayoutParams btnSpinParams = (FrameLayout.LayoutParams) findViewById(R.id.btn_spin).getLayoutParams();
        btnSpinParams.width = btnSpinParams.height = scaleToScreen(221);


        FrameLayout.LayoutParams btncloseParams = (FrameLayout.LayoutParams) findViewById(R.id.close).getLayoutParams();
        btncloseParams.height = btncloseParams.width = scaleToScreen(45);
        // Margins keep a 10:45 ratio to the scaled button size; for example, a 90 px button gets
        // 20 px margins.
        btncloseParams.topMargin = 10 * btncloseParams.height / 45;
        btncloseParams.rightMargin = 10 * btncloseParams.height / 45;


        FrameLayout.LayoutParams tvspinParams = (FrameLayout.LayoutParams) findViewById(R.id.tvspin).getLayoutParams();
        tvspinParams.height = scaleToScreen(73);
        // Width and margins follow the 73-unit height so the label keeps its proportions. A height
        // of 146 gives a width of 296, a left margin of 20 and a top margin of 40.
        tvspinParams.width = 148 * tvspinParams.height / 73;
        tvspinParams.leftMargin = 10 * tvspinParams.height / 73;
        tvspinParams.topMargin = 20 * tvspinParams.height / 73;


        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((SystemClock.elapsedRealtime() - lastClickTime) < 600){ // do nothing
                    return;
                }
                // Only accepted taps update the time, so repeated fast taps are all compared
                // against the last tap that went through.
                lastClickTime = SystemClock.elapsedRealtime();

                soundManager.playSound(SoundManager.soundButtonClick);
                // Does not spin directly: the handler shows the ad prompt, and the spin starts
                // only after a rewarded video pays out.
                sendSpinMessage(MSG_SHOW_AD_DIALOG);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((SystemClock.elapsedRealtime() - lastClickTime) < 600){ // do nothing
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                soundManager.playSound(SoundManager.soundButtonClick);
                Spinner.this.finish();
                Spinner.this.overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    /**
     * Splash records the process id before leaving. A stored id that is nonzero and differs from
     * the current one means this activity runs in a new process. In that case every activity in
     * the task is finished and Splash is started to set the screen size and id again. A zero id
     * counts as unchanged. Returns true when it restarted.
     */
    public boolean checkProcessChanged(){

        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()){
            Log.d("TAG", "MyPIDisChanged: ---------------------->");
            finishAffinity();
            Intent startIntent = new Intent(getApplicationContext(), Splash.class);
            startActivity(startIntent);
            return true;
        }
        return  false;
    }

    // helpers methods
    public int scaleToScreen(int size) {
        // Multiplies before dividing so integer division loses less. For example, with a screen
        // height of 1080 and an adjusted height of 720, 350 becomes 525.
        return (GameUtils.getInstance().screenHeight * size) / GameUtils.getInstance().getAdjustedHeight();
    }

    // Show ad to spin
    public void showAdPrompt() {
        // The reward listener starts the spin, so the wheel turns only after the video's reward
        // callback.
        showAdDialog(getResources().getString(R.string.hsWatchadtoGetSpin), getResources().getString(R.string.hsWatchVideo), new EvdaNex.AdRewardListener() {
            @Override
            public void onReward() {
                startSpinAnimation();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Themes are applied before super.onCreate so the window is created with them: O gets one
        // style, and KitKat devices get a translucent full-screen one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.getTheme().applyStyle(R.style.Transparen11, true);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                this.getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
            }
        }

        super.onCreate(savedInstanceState);

        // Stops before setContentView when the process has changed, because this activity is
        // already being finished and replaced.
        if( checkProcessChanged()){
            return;
        }

        setContentView(R.layout.activity_spinner);

        initViews();

        // Created after initViews, because the handler's callbacks use wheelView and spinButton,
        // which initViews sets.
        initSpinHandler();

        // A random start of 0 to 359 degrees also sets the five-times bound used when choosing the
        // first spin's target.
        wheelView.setRotation(new Random().nextInt(360));
        startOuterRingAnimation();

        hideSystemUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if( checkProcessChanged()){

        }
    }

    /**
     * Back does nothing, so the close button is the only way out of this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the full-screen flags whenever the window gains focus.
        if (Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

}
