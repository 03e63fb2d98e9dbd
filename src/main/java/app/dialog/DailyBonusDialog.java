/*
 * Shows a non-cancelable daily bonus dialog for a seven-day reward ladder and credits that day's
 * coins when the dialog is dismissed. The constructor first records the given date and day count
 * in GamePreferences. Then showDialog builds, sizes and shows the dialog and wires its buttons,
 * populateItems fills the strip of day tiles, and hideSystemUi puts the activity into immersive
 * fullscreen. Sizes are derived from scaleToScreen, which maps design units onto the current
 * screen height. Both buttons only dismiss; the dismiss listener does the crediting, so closing
 * and collecting pay the same amount.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlario.seep.R;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class DailyBonusDialog {

    private Activity activity;
    private Context context;
    private Dialog dialog;
    private SoundManager soundManager;
    private Typeface normalFont, boldFont;
    /**
     * Zero-based position in the ladder. A value at or past the last index is treated as the last
     * day, and a negative value makes the array lookups throw.
     */
    private int dayIndex;

    private String[] bonusLabels = {"250", "300", "400", "500", "600", "700", "1000"};
    /**
     * Read with the same index as bonusLabels, so a day must be added to both arrays or
     * populateItems throws.
     */
    private Integer[] bonusIcons = {R.drawable.img_db1, R.drawable.img_smallcoin, R.drawable.img_mediumcoin, R.drawable.img_largecoin, R.drawable.img_db5, R.drawable.img_extra_largecoin, R.drawable.img_db7};

    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime. Both buttons share it, so
     * a tap on either blocks the other for 600 ms.
     */
    public long lastClickTime = 0;

    public DailyBonusDialog(Context context, Activity activity, int dayIndex, int lastDay, int lastMonth, int lastYear) {

        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.dayIndex = dayIndex;

        GamePreferences.setDate(lastDay);
        GamePreferences.setMonth(lastMonth);
        GamePreferences.setYear(lastYear);
        // Stores one more than the zero-based index, so dayIndex 0 records a total of 1 day.
        GamePreferences.setTotalDays(dayIndex + 1);

        // Order matters: showDialog creates the dialog and both typefaces that populateItems
        // reads, so calling populateItems first would find a null dialog.
        showDialog();
        populateItems();
        hideSystemUi();

    }


    /**
     * Inflates one tile per entry in bonusLabels and marks the current day as Today with a pulsing
     * highlight. When dayIndex is past the end, only the last tile is highlighted. For example,
     * dayIndex 9 leaves tiles one to six as Day 1 to Day 6, and tile seven changes from Day 7 to
     * Today.
     */
    private void populateItems() {
        LinearLayout llDBItemContainer = (LinearLayout) dialog.findViewById(R.id.lldbItemContainer);
        // Clearing first keeps a repeat call from adding a second set of tiles.
        llDBItemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // This one LayoutParams instance is passed to every addView call, so all tiles share the
        // same 7-unit left margin.
        LinearLayout.LayoutParams lld = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lld.leftMargin = scaleToScreen(7);

        for (int a = 0; a < bonusLabels.length; a++) {
            LinearLayout llDynamic = (LinearLayout) inflater.inflate(R.layout.itemlayout_dailybonus, null, false);

            TextView tv_dayText = (TextView) llDynamic.findViewById(R.id.tvDayValue);
            tv_dayText.setTypeface(normalFont);
            tv_dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));

            if (dayIndex == a) {
                llDynamic.findViewById(R.id.frmmain).setBackgroundResource(R.drawable.img_dbtoday);
                pulseView(llDynamic.findViewById(R.id.frmmain), 250);
                tv_dayText.setText("Today");
            } else {
                llDynamic.findViewById(R.id.frmmain).setBackgroundResource(R.drawable.img_dbitem);
                tv_dayText.setText("Day " + (a + 1));
            }
            if (dayIndex >= bonusLabels.length) {
                if (a == bonusLabels.length - 1) {
                    llDynamic.findViewById(R.id.frmmain).setBackgroundResource(R.drawable.img_dbtoday);
                    pulseView(llDynamic.findViewById(R.id.frmmain), 250);
                    tv_dayText.setText("Today");
                }
            }

            int h = scaleToScreen(170);
            // Keeps each tile at an 80:170 width-to-height ratio; if scaleToScreen(170) gives 340,
            // the width is 340 * 80 / 170 = 160.
            int w = (h * 80) / 170;
            LinearLayout.LayoutParams sub_ll_frm_main_params = (LinearLayout.LayoutParams) llDynamic.findViewById(R.id.frmmain).getLayoutParams();
            sub_ll_frm_main_params.height = h;
            sub_ll_frm_main_params.width = w;

            FrameLayout.LayoutParams sub_ll_tv_dayTextParams = (FrameLayout.LayoutParams) llDynamic.findViewById(R.id.tvDayValue).getLayoutParams();
            sub_ll_tv_dayTextParams.topMargin = scaleToScreen(16);

            int w_h = scaleToScreen(60);
            FrameLayout.LayoutParams sub_ll_centerCoinsParams = (FrameLayout.LayoutParams) llDynamic.findViewById(R.id.ivCenterCoin).getLayoutParams();
            sub_ll_centerCoinsParams.height = w_h;
            sub_ll_centerCoinsParams.width = w_h;

            FrameLayout.LayoutParams sub_ll_tv_bonusValueParams = (FrameLayout.LayoutParams) llDynamic.findViewById(R.id.tvBonusValue).getLayoutParams();
            sub_ll_tv_bonusValueParams.bottomMargin = scaleToScreen(15);

            TextView sub_ll_tv_bonusValue = (TextView) llDynamic.findViewById(R.id.tvBonusValue);
            sub_ll_tv_bonusValue.setTypeface(boldFont);
            sub_ll_tv_bonusValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
            sub_ll_tv_bonusValue.setText("" + bonusLabels[a]);

            ImageView sub_ll_centerCoinImage = (ImageView) llDynamic.findViewById(R.id.ivCenterCoin);
            sub_ll_centerCoinImage.setImageResource(bonusIcons[a]);

            ((LinearLayout) dialog.findViewById(R.id.lldbItemContainer)).addView(llDynamic, lld);
        }
    }

    /**
     * Starts an endless pulse that scales the view between 90% and 101% on both axes. REVERSE
     * makes each cycle run out and back, and dur, set on the AnimatorSet, becomes the length of
     * every leg of both child animators. No code here cancels it.
     */
    private void pulseView(View view, int dur) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, .9f, 1.01f);
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, .9f, 1.01f);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setTarget(view);
        scaleDown.setDuration(dur);
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.start();

    }

    /**
     * From API 19, hides the activity's status and navigation bars with sticky immersive mode and
     * lays the content out behind them.
     */
    private void hideSystemUi() {

        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            final View decorView = activity.getWindow().getDecorView();
            // Whenever a visibility change leaves the fullscreen flag cleared, the same set of
            // flags is applied again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    }
                }
            });

            // Runs only from API 28, where the display cutout mode field exists.
            if (Build.VERSION.SDK_INT >= 28)
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    /**
     * Converts design units to pixels in proportion to the screen height, as screenHeight * i /
     * getAdjustedHeight(). Multiplying before dividing keeps small inputs from collapsing to 0.
     * With a screen height of 1440 and an adjusted height of 720, scaleToScreen(15) is 30. Integer
     * division truncates, and an adjusted height of 0 throws ArithmeticException.
     */
    public int scaleToScreen(int i) {

        return ((GameUtils.getInstance().screenHeight * i) / GameUtils.getInstance().getAdjustedHeight());
    }


    /**
     * Also creates boldFont, normalFont and soundManager, which populateItems and the click
     * handlers depend on, so it must run before them.
     */
    public void showDialog() {

        int coinsToAdd;

        // Caps the payout at the last label: dayIndex 2 pays 400, while dayIndex 7 or 10 pays
        // 1000.
        if (dayIndex >= bonusLabels.length)
            coinsToAdd = Integer.parseInt(bonusLabels[bonusLabels.length - 1]);
        else
            coinsToAdd = Integer.parseInt(bonusLabels[dayIndex]);

        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
        soundManager = SoundManager.getInstance(context);

        Log.d("reward", "popup");
        dialog = new Dialog(activity, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dailybonus);
        // Back presses and outside taps cannot close it, so within this class only the two buttons
        // dismiss it and trigger the credit.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        LinearLayout.LayoutParams ll_frmTitle = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frmtitle).getLayoutParams();
        ll_frmTitle.height = scaleToScreen(70);

        FrameLayout.LayoutParams tv_Title_Params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
        tv_Title_Params.topMargin = scaleToScreen(5);

        int w_h = scaleToScreen(45);
        FrameLayout.LayoutParams btnCloseParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        btnCloseParams.height = w_h;
        btnCloseParams.width = w_h;

        ll_frmTitle.setMargins(scaleToScreen(5), scaleToScreen(5), scaleToScreen(5), scaleToScreen(5));

        int h = scaleToScreen(20);
        // Keeps the top separator at a 350:20 ratio and sets its top margin to 45/20 of its
        // height; with h = 40 the width is 700 and the margin is 90.
        int w = (350 * h) / 20;
        FrameLayout.LayoutParams ivSepratorTopParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.ivSepratorTop).getLayoutParams();
        ivSepratorTopParams.height = h;
        ivSepratorTopParams.width = w;
        ivSepratorTopParams.topMargin = (45 * h) / 20;

        LinearLayout.LayoutParams ll_frmUserCoinParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.llUserCoin)).getLayoutParams();
        ll_frmUserCoinParams.width = scaleToScreen(120);

        h = scaleToScreen(5);
        // Side separators use a 110:5 ratio, so h = 10 gives a width of 220; the right separator
        // repeats this below so both sides match.
        w = (110 * h) / 5;

        LinearLayout.LayoutParams ivleftsepParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.ivleftsep)).getLayoutParams();
        ivleftsepParams.height = h;
        ivleftsepParams.width = w;
        ivleftsepParams.setMargins(scaleToScreen(2), scaleToScreen(2), scaleToScreen(2), scaleToScreen(2));

        w_h = scaleToScreen(15);
        RelativeLayout.LayoutParams imgUserCoinTitleParams = (RelativeLayout.LayoutParams) (dialog.findViewById(R.id.imgUsercointitle)).getLayoutParams();
        imgUserCoinTitleParams.height = w_h;
        imgUserCoinTitleParams.width = w_h;

        w_h = scaleToScreen(20);
        LinearLayout.LayoutParams ivPlusSymbolParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.ivPlusSymbol)).getLayoutParams();
        ivPlusSymbolParams.height = w_h;
        ivPlusSymbolParams.width = w_h;

        LinearLayout.LayoutParams ll_frmBonusCoinParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.llBonusCoin)).getLayoutParams();
        ll_frmBonusCoinParams.width = scaleToScreen(120);

        h = scaleToScreen(5);
        w = (110 * h) / 5;

        LinearLayout.LayoutParams ivrightsepParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.ivrightsep)).getLayoutParams();
        ivrightsepParams.height = h;
        ivrightsepParams.width = w;
        ivrightsepParams.setMargins(scaleToScreen(2), scaleToScreen(2), scaleToScreen(2), scaleToScreen(2));

        w_h = scaleToScreen(15);
        RelativeLayout.LayoutParams imgBonusCoinTitleParams = (RelativeLayout.LayoutParams) (dialog.findViewById(R.id.imgBonuscointitle)).getLayoutParams();
        imgBonusCoinTitleParams.height = w_h;
        imgBonusCoinTitleParams.width = w_h;

        h = scaleToScreen(32);
        // The collect button keeps a 95:32 ratio with a left margin of 15/32 of its height; h = 64
        // gives a width of 190 and a margin of 30.
        w = (95 * h) / 32;
        LinearLayout.LayoutParams btnCollectParams = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.btnCollectBonus)).getLayoutParams();
        btnCollectParams.height = h;
        btnCollectParams.width = w;
        btnCollectParams.leftMargin = (15 * h) / 32;

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(32));
        tvTitle.setTypeface(boldFont);

        TextView tvYouHaveText = (TextView) dialog.findViewById(R.id.tvYouHaveText);
        tvYouHaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        tvYouHaveText.setTypeface(normalFont);

        TextView tvUserCoinValue = (TextView) dialog.findViewById(R.id.tvUserCoinValue);
        tvUserCoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        tvUserCoinValue.setTypeface(normalFont);

        // Shows the balance before the bonus, because the stored chips rise only in the dismiss
        // listener.
        tvUserCoinValue.setText(GameUtils.formatShortNumber(GamePreferences.getChips()));

        TextView tvYouGotText = (TextView) dialog.findViewById(R.id.tvYouGotText);
        tvYouGotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        tvYouGotText.setTypeface(normalFont);

        TextView tvBonusCoinValue = (TextView) dialog.findViewById(R.id.tvBonusCoinValue);
        tvBonusCoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        tvBonusCoinValue.setTypeface(normalFont);

        tvBonusCoinValue.setText(GameUtils.formatShortNumber(coinsToAdd));

        TextView tvCollect = (TextView) dialog.findViewById(R.id.btnCollectBonus);
        tvCollect.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        tvCollect.setTypeface(normalFont);

        pulseView(dialog.findViewById(R.id.btnCollectBonus), 750);

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps within 600 ms of the last accepted one, so rapid repeat taps play
                // the click sound and dismiss only once.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600l) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.dismiss();
            }
        });

        // Collect does exactly what close does; the payout happens in the dismiss listener.
        dialog.findViewById(R.id.btnCollectBonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600l) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.dismiss();
            }
        });

        // Showing is skipped when the activity is finishing or the dialog is already up. The
        // window is non-focusable while it is shown and takes the activity's system UI flags, then
        // becomes focusable again. This lets the dialog appear without bringing the system bars
        // back over the immersive activity.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }

        // A final copy, so the anonymous listener can capture the amount.
        final int bonus = coinsToAdd;

        // Registered after show and still runs on the later dismiss. It adds the bonus to the
        // stored chips and refreshes the activity's tvUserCoin view, so the host activity must
        // contain that view or the setText call fails on null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundManager.playSound(SoundManager.soundCoinCollection);

                GamePreferences.setChips(GamePreferences.getChips() + bonus);

                TextView tvTotalCoins = (TextView) activity.findViewById(R.id.tvUserCoin);
                tvTotalCoins.setText(GameUtils.formatShortNumber(GamePreferences.getChips()));

                Log.d("reward_dialog", "dialog_canceled");
            }
        });
    }
}
