/*
 * Builds and immediately shows a scaled popup with a title, a message, up to two buttons and a
 * close button, and acts on taps according to an integer mode chosen by the caller. The
 * constructor stores the texts and mode, then buildDialog sizes its views through scale, picks
 * button art and visibility by mode, wires the click listeners and shows the dialog unless the
 * activity is finishing. Each listener first applies a 600 ms debounce shared through
 * lastClickTime. Then, per mode, it updates chips or saved-game flags in GamePreferences and
 * static fields of GameUtils and HomeScreen, finishes the activity, or starts Playing or
 * CoinMarket. Every launch of Playing goes through showAdThen, which may insert an interstitial ad
 * before the same callback runs.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.seep.CoinMarket;
import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.Playing;
import com.dorlario.seep.PrivateTable;
import com.dorlario.seep.R;

import java.util.Random;

import EvdaNex.AdCallback;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The only public method is scale. All behavior starts in the constructor, so creating an instance
 * is what shows the dialog.
 */
public class MessageDialog {

    private Activity activity;
    private Dialog dialog;
    private String title, message, leftText, rightText;
    /**
     * Selects the button art, the visible buttons and the click actions. The values handled below
     * are -1, 0, 1, 5, 6, 9, 10, 11, 17 and 18.
     */
    private int mode;

    /**
     * Shared by the left, right and close listeners. A tap on any button within 600 ms of the last
     * accepted tap on any other button is dropped.
     */
    public long lastClickTime = 0;
    Typeface boldFont, normalFont;

    /**
     * Mode -1 and mode 18 cast the activity to HomeScreen, and mode 17 casts it to PrivateTable,
     * so the activity passed in must match the mode.
     */
    public MessageDialog(Activity activity, String title, String message, String leftText, String rightText, int mode) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.mode = mode;
        // The application context only loads the sound manager and font assets. The Dialog itself
        // is built on the activity, because a dialog needs an activity window.
        buildDialog(activity.getApplicationContext());


    }

    // Randomly shows an ad before running the given callback; the home screen is disabled while the ad is up
    private void showAdThen(AdCallback next) {
        // Roughly half the calls show an ad. Both paths end in next.onAdSkipped, so callers put
        // their follow-up work there and it runs either way.
        boolean showAd = new Random().nextBoolean();
        if (showAd) {
            if (activity instanceof HomeScreen) {
                View root = activity.findViewById(R.id.frm_parentHome);
                GameUtils.setEnabledRecursive(root, false);
            }
            GamePreferences.getInstance().adSupport.showInterstitialAd(new AdCallback() {
                @Override
                public void onAdClosed(boolean rewardEarned) {
                    super.onAdClosed(rewardEarned);
                    // Called even after an ad was actually shown. Apart from the super call,
                    // rewardEarned is not used.
                    next.onAdSkipped();

                    if (activity instanceof HomeScreen) {
                        View root = activity.findViewById(R.id.frm_parentHome);
                        // Re-enabling happens only after next has run, and the root view is looked
                        // up again rather than reused.
                        GameUtils.setEnabledRecursive(root, true);
                    }
                }
            });
        } else {
            next.onAdSkipped();
        }
    }

    private void buildDialog(Context context) {

        SoundManager soundManager = SoundManager.getInstance(context);
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/font_bold.ttf");
        normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/font_normal.ttf");
        Log.d("reward", "popup");
        // Both fonts are loaded from assets again on every construction.
        dialog = new Dialog(activity, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertpopup);
        // The back key can close the dialog without running any mode action.
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        FrameLayout.LayoutParams params;
        LinearLayout.LayoutParams buttonParams;

        // Every size below goes through scale, so the whole popup grows with the screen height.
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmouter).getLayoutParams();
        params.width = scale(410);

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        int mainHeight = scale(300);
        params.height = mainHeight;
        // The frame keeps a 390:300 aspect. For example, a mainHeight of 450 gives a width of 585.
        // Multiplying before dividing keeps integer truncation to a single step.
        params.width = mainHeight * 390 / 300;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
        params.topMargin = scale(12);

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmContent).getLayoutParams();
        int contentHeight = scale(130);
        params.height = contentHeight;
        // The content area keeps a 358:130 aspect, with a bottom margin of 10/130 of its height. A
        // height of 195 gives a width of 537 and a margin of 15.
        params.width = contentHeight * 358 / 130;
        params.bottomMargin = contentHeight * 10 / 130;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.llbottombutton).getLayoutParams();
        params.bottomMargin = scale(15);

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnclose).getLayoutParams();
        int closeSize = scale(40);
        params.height = closeSize;
        params.width = closeSize;
        // The close button is square, and its top margin is 15/40 of its side. A side of 60 gives
        // a margin of 22.
        params.topMargin = closeSize * 15 / 40;

        TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        txtTitle.setAllCaps(true);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        txtTitle.setTypeface(boldFont);
        txtTitle.setText(this.title);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        tvMessage.setAllCaps(true);
        tvMessage.setTypeface(normalFont);
        tvMessage.setPadding(scale(2), scale(2), scale(2), scale(2));
        tvMessage.setText(this.message);

        TextView btnleft = (TextView) dialog.findViewById(R.id.btnleft);
        btnleft.setAllCaps(true);
        btnleft.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        btnleft.setTypeface(boldFont);
        btnleft.setText(this.leftText);

        TextView btnRight = (TextView) dialog.findViewById(R.id.btnRight);
        btnRight.setAllCaps(true);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        btnRight.setTypeface(boldFont);
        btnRight.setText(this.rightText);

        // This branch and the else branch size the buttons identically. They differ only in the
        // art chosen for modes 9 and 11/6/10/0, while modes -1, 17 and 18 replace their art
        // further down.
        if (mode == 11 || mode == 6 || mode == 9 || mode == 10 || mode == 0) {
            if (mode == 9) {
                Resources resources = activity.getResources();
                // Mode 9 swaps the left button's background and replaces the caller's leftText
                // with the collect string. The right button is never shown in this mode.
                dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.img_btncontinue);
                ((TextView) dialog.findViewById(R.id.btnleft)).setText(resources.getString(R.string._TextCollect));
            } else {
                dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.img_btnhome);
                dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.img_btncontinue);
            }
            // Buttons keep a 150:42 aspect, with the left one offset by 10/42 of the height. A
            // height of 63 gives a width of 225 and a margin of 15.
            int buttonHeight = scale(42);
            buttonParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnleft).getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.width = buttonHeight * 150 / 42;
            buttonParams.rightMargin = buttonHeight * 10 / 42;
            buttonParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnRight).getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.width = buttonHeight * 150 / 42;
        } else {
            dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.img_btnhome);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.img_btncontinue);
            int buttonHeight = scale(42);
            buttonParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnleft).getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.width = buttonHeight * 150 / 42;
            buttonParams.rightMargin = buttonHeight * 10 / 42;

            buttonParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnRight).getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.width = buttonHeight * 150 / 42;
        }

        // Both buttons start hidden. Any mode not matched below shows neither, and the dialog can
        // then be closed only by the close button or by cancelling.
        dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnleft).setVisibility(View.GONE);

        // Only modes 0, -1, 17 and 18 force the close button visible. In other modes it keeps
        // whatever visibility the layout gives it.
        if (mode == 1 || mode == 9) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (mode == 5 || mode == 6 || mode == 10) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnclose).setVisibility(View.VISIBLE);
        } else if (mode == 11) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (mode == -1 || mode == 17 || mode == 18) {
            // Overrides the home and continue art that the else branch above already set for these
            // modes.
            dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.iv_payout);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.img_btncontinue);
            ((TextView) dialog.findViewById(R.id.btnleft)).setTypeface(boldFont);
            ((TextView) dialog.findViewById(R.id.btnRight)).setTypeface(boldFont);
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnclose).setVisibility(View.VISIBLE);

        }

        dialog.findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = android.os.SystemClock.elapsedRealtime();
                // The listener reads the clock again to store the time of the accepted tap. The
                // 600 ms comparison uses the earlier reading.
                if (now - lastClickTime < 600) return;  // ignore
                lastClickTime = android.os.SystemClock.elapsedRealtime();
                if (mode == 9) {
                    // The reward is the level times 100, for example 700 chips at level 7. Only
                    // the reward is computed as a float and truncated to a long.
                    GamePreferences.setChips(GamePreferences.getChips() + (long) (GamePreferences.getLevel() * 100f));
                    soundManager.playSound(SoundManager.soundCoinCollection);
                    // The chips are credited before the dialog closes. Any later tap is already
                    // blocked by the debounce.
                    dialog.cancel();
                } else if (mode == 1 || mode == 5) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                } else if (mode == 6) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                    // Mode 6 closes the dialog and finishes the activity. The finish then plays a
                    // custom exit animation.
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);

                } else if (mode == 0) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    // Quitting from mode 0 marks the game as not saved. It also sets a static flag
                    // so that HomeScreen shows a result dialog.
                    GamePreferences.setGameSaved(false);
                    GameUtils.playingLaunched = false;
                    dialog.dismiss();
                    activity.finish();
                    HomeScreen.pendingResultDialog = true;

                } else if (mode == 11) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.dismiss();
                } else if (mode == 10) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                } else if (mode == -1) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                    // The dialog is cancelled before the ad, so the ad never appears over it.
                    // Playing starts from inside the callback.
                    showAdThen(new AdCallback() {
                        @Override
                        public void onAdSkipped() {
                            super.onAdSkipped();
                            Intent action = new Intent(activity, Playing.class);
                            // The left path in modes -1, 17 and 18 sets resumeSavedGame to true, and the
                            // right path in 17 and 18 sets it to false.
                            GameUtils.resumeSavedGame = true;
                            activity.startActivity(action);
                            activity.overridePendingTransition(R.anim.outfromright,
                                    0);
                        }
                    });


                } else if (mode == 17 || mode == 18) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    // Only mode 17 finishes its activity before launching Playing. Mode 18 leaves
                    // the activity running underneath.
                    if (mode == 17) {
                        activity.finish();
                    }

                    dialog.cancel();
                    showAdThen(new AdCallback() {
                        @Override
                        public void onAdSkipped() {
                            super.onAdSkipped();
                            Intent action = new Intent(activity, Playing.class);
                            GameUtils.resumeSavedGame = true;
                            activity.startActivity(action);
                            activity.overridePendingTransition(R.anim.outfromright, 0);
                        }
                    });
                }


            }

        });

        dialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - lastClickTime < 600) return;  // ignore
                lastClickTime = android.os.SystemClock.elapsedRealtime();

                if (mode == 5) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    // Without a network connection, only a toast is shown and the rated flag stays
                    // unchanged.
                    if (GamePreferences.isNetworkConnected(activity.getApplicationContext())) {

                        // The app is marked as rated as soon as the store is opened, whether or
                        // not the user actually rates it.
                        GamePreferences.setRated(true);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName()));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If nothing on the device handles the store app's URI scheme, the
                            // same details page is opened as a web link instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                    }
                } else if (mode == 6) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();

                } else if (mode == 0) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    // The mirror image of the left button in mode 0: the game is marked as saved
                    // and the home screen is asked to refresh the profile.
                    HomeScreen.pendingProfileRefresh = true;
                    GamePreferences.setGameSaved(true);
                    GameUtils.playingLaunched = false;
                    dialog.dismiss();
                    activity.finish();
                } else if (mode == 10) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                    // Modes 10 and 11 behave the same way on the right button: they close the
                    // dialog and open CoinMarket.
                    Intent intent = new Intent(activity, CoinMarket.class);
                    activity.startActivity(intent);
                } else if (mode == 11) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    dialog.cancel();
                    Intent intent = new Intent(activity, CoinMarket.class);
                    activity.startActivity(intent);
                } else if (mode == -1) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    // The dialog closes before HomeScreen opens its game-type dialog, so the two
                    // never stack.
                    dialog.cancel();
                    ((HomeScreen)activity).showGameTypeDialog();

                } else if (mode == 17) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    PrivateTable privateTable = (PrivateTable) activity;
                    // The check uses strict greater-than, so an equal amount proceeds. For
                    // example, selectedCoins 500 with 500 chips starts the game. On shortfall, a
                    // mode-10 dialog opens on top, and this dialog stays open.
                    if (privateTable.selectedCoins > GamePreferences.getChips()) {
                        new MessageDialog(activity, "Out of Coins",
                                "You don't have enough coins,Let's purchase and continue", "Cancel ", "Buy coins", 10);
                    } else {
                        // The PrivateTable activity is finished before the ad and the launch,
                        // while its reference is still used as the context for startActivity.
                        activity.finish();
                        dialog.cancel();
                        showAdThen(new AdCallback() {
                            @Override
                            public void onAdSkipped() {
                                super.onAdSkipped();
                                Intent action = new Intent(activity, Playing.class);
                                GameUtils.resumeSavedGame = false;
                                activity.startActivity(action);
                                activity.overridePendingTransition(R.anim.outfromright, 0);
                            }
                        });

                    }

                } else if (mode == 18) {
                    soundManager.playSound(SoundManager.soundButtonClick);
                    HomeScreen homeScreen = (HomeScreen) activity;
                    // This is the same balance rule as mode 17, using the HomeScreen's royal bet
                    // instead.
                    if (homeScreen.royalBetAmount > (GamePreferences.getChips())) {
                        new MessageDialog(activity, "Out of Coins",
                                "You don't have enough coins,Let's purchase and continue", "Cancel ", "Buy coins", 10);
                    } else {
                        dialog.cancel();
                        showAdThen(new AdCallback() {
                            @Override
                            public void onAdSkipped() {
                                super.onAdSkipped();
                                Intent action = new Intent(activity, Playing.class);
                                GameUtils.resumeSavedGame = false;
                                // These static fields are assigned before startActivity, so they
                                // already hold the new values when Playing is created.
                                GameUtils.betAmount = homeScreen.royalBetAmount;
                                GameUtils.playerMode = HomeScreen.MODE_ROYAL;
                                GameUtils.gameType = HomeScreen.MODE_NORMAL;
                                activity.startActivity(action);
                                activity.overridePendingTransition(R.anim.outfromright, 0);
                            }
                        });

                    }

                }
            }
        });

        // The dialog is always built and wired, but it is shown only while the activity is not
        // finishing.
        if (!this.activity.isFinishing()) {
            if (!dialog.isShowing()) {
                // FLAG_NOT_FOCUSABLE keeps the new window from taking focus while the activity's
                // system UI visibility is copied onto the dialog's decor view. Clearing the flag
                // afterward lets the dialog take focus and key input.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }

        // The close button only dismisses the dialog, in every mode. It runs no mode action but
        // still takes part in the shared debounce.
        dialog.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - lastClickTime < 600) return;  // ignore
                lastClickTime = android.os.SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.dismiss();
            }
        });
    }

    /**
     * Scales a design value by the ratio of the actual screen height to GameUtils' adjusted
     * height. With integer math, a screenHeight of 1080 and an adjusted height of 720 turn 410
     * into 615.
     */
    public int scale(int d) {
        return (GameUtils.getInstance().screenHeight * d) / (GameUtils.getInstance().getAdjustedHeight());
    }
}
