/*
 * Runs the settings screen, where the player picks one of four table colours, turns sound and
 * vibration on or off, and opens rating, feedback and privacy-policy links. onCreate may apply a
 * theme, relaunches Splash if the process id has changed, inflates the layout, enters immersive
 * full screen, wires the listeners and then sizes every view from the screen height. Choices are
 * written to GamePreferences as soon as they are made; there is no save step. Text-link and close
 * taps share one debounced onClick handler. The shared SoundManager is fetched in setupListeners,
 * so that method must run before any handler can fire.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class Playing_Setting extends Activity implements View.OnClickListener {

    /**
     * Loaded from assets in applyScaledLayout and null until it runs; the text views sized there
     * use them.
     */
    Typeface boldFont, normalFont;
    /**
     * elapsedRealtime in milliseconds of the last click onClick accepted; the starting value of 0
     * lets the first click through.
     */
    public long lastClickTime = 0;

    /**
     * Assigned in setupListeners; every click and toggle handler plays its click sound through
     * this instance.
     */
    SoundManager soundManager;

    /**
     * Wires the table radio group, the four table images and the two checkboxes, and seeds each
     * control from the values saved in GamePreferences.
     */
    private void setupListeners() {
        // Fetched first because each listener registered below plays a sound through it.
        soundManager = SoundManager.getInstance(getApplicationContext());

        ((RadioGroup) findViewById(R.id.rdgtables)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a colour constant; an id matching none of the four writes
                // nothing.
                if (checkedId == R.id.rbgreentable) {
                    GamePreferences.setTableColor(GameUtils.defaultTableColor);
                } else if (checkedId == R.id.rbbluetable) {
                    GamePreferences.setTableColor(GameUtils.tableColorOne);
                } else if (checkedId == R.id.rbredtable) {
                    GamePreferences.setTableColor(GameUtils.tableColorTwo);
                } else if (checkedId == R.id.rblightgreentable) {
                    GamePreferences.setTableColor(GameUtils.tableColorThree);
                }

            }
        });

        // Tapping an image calls check() on the matching radio button, which also fires the group
        // listener above, so the same colour constant is stored twice with the same result.
        findViewById(R.id.ivgreentable).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.soundButtonClick);
                ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbgreentable);
                GamePreferences.setTableColor(GameUtils.defaultTableColor);
            }
        });

        findViewById(R.id.ivbluetable).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.soundButtonClick);
                ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbbluetable);
                GamePreferences.setTableColor(GameUtils.tableColorOne);
            }
        });

        findViewById(R.id.ivredtable).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.soundButtonClick);
                ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbredtable);
                GamePreferences.setTableColor(GameUtils.tableColorTwo);
            }
        });

        findViewById(R.id.ivlightgreentable).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.soundButtonClick);
                ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rblightgreentable);
                GamePreferences.setTableColor(GameUtils.tableColorThree);
            }
        });

        ((CheckBox) findViewById(R.id.rbSound)).setChecked(GamePreferences.isSoundOn());
        ((CheckBox) findViewById(R.id.rbVibrate)).setChecked(GamePreferences.isVibration());


        // Seeds the radio group from the saved colour after the group listener is attached, so
        // check() here rewrites the value already stored. A saved colour equal to none of the four
        // constants leaves no button checked. The checkboxes above are seeded before their
        // listeners exist, so loading the screen neither plays a click nor writes a preference.
        if (GamePreferences.getTableColor() == GameUtils.defaultTableColor) {
            ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbgreentable);

        } else if (GamePreferences.getTableColor() == GameUtils.tableColorOne) {
            ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbbluetable);

        } else if (GamePreferences.getTableColor() == GameUtils.tableColorTwo) {
            ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rbredtable);

        } else if (GamePreferences.getTableColor() == GameUtils.tableColorThree) {
            ((RadioGroup) findViewById(R.id.rdgtables)).check(R.id.rblightgreentable);

        }

        ((CheckBox) findViewById(R.id.rbSound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Each toggle writes through at once; the click sound plays before the new sound
            // setting is stored.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundManager.playSound(SoundManager.soundButtonClick);
                GamePreferences.setSoundOn(isChecked);

            }
        });

        ((CheckBox) findViewById(R.id.rbVibrate)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Same pattern as the sound toggle, storing the vibration flag.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundManager.playSound(SoundManager.soundButtonClick);
                GamePreferences.setVibration(isChecked);

            }
        });
    }

    /**
     * Shows a dialog that back or an outside touch cannot dismiss. The negative-slot button
     * carries the rate text and opens the store listing; the positive-slot button carries the
     * cancel text and only closes the dialog.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string._TextRATEGame)).setCancelable(false).setNegativeButton(getString(R.string._TextRATEGAME), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                soundManager.playSound(SoundManager.soundButtonClick);

                // The rated flag is set only when a network connection is reported at tap time;
                // when offline the store is still opened but the flag stays false.
                if (GamePreferences.isNetworkConnected(getApplicationContext()))
                    GamePreferences.setRated(true);

                // The market: scheme is tried first; if no app handles it,
                // ActivityNotFoundException leads to the web listing for the same package name.
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(in);
                } catch (ActivityNotFoundException e) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(in);
                }
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string._TextCANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.cancel();
            }
        });
        // The title is set on the created dialog rather than on the builder; either way it shows
        // once show() is called.
        builder.setIcon(R.mipmap.ic_launcher);

        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string._TextRATE));
        alert.show();

    }

    /**
     * Registers the click listeners, loads the fonts, then sets sizes, margins and text sizes from
     * scaleHeight. Each width comes from the same scaled height to keep the design aspect ratio.
     * The layout params are changed in place during onCreate, before the first layout pass, so no
     * separate requestLayout call is needed.
     */
    private void applyScaledLayout() {

        // The text links become clickable here, not in setupListeners, so this method must run for
        // them to respond.
        setClickListeners();

        // Loaded before the text views below, which apply them.
        boldFont = Typeface.createFromAsset(this.getAssets(), "fonts/font_bold.ttf");
        normalFont = Typeface.createFromAsset(this.getAssets(), "fonts/font_normal.ttf");

        // frmmainouter
        {
            // Width keeps the 440:315 ratio of height; for example h = 630 gives width 630 * 440 /
            // 315 = 880.
            int h = scaleHeight(315);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.frmmainouter).getLayoutParams();
            param.height = h;
            param.width = (h * 440) / 315;
        }

        // frmmain
        {
            int h = scaleHeight(300);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();
            param.height = h;
            param.width = (h * 400) / 300;
        }

        // tvTitle
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
            params.topMargin = scaleHeight(10);

            TextView tv = findViewById(R.id.tvTitle);

            // Pixels are used because scaleHeight already returns pixels; an sp unit would scale
            // the size a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(18));
            tv.setTypeface(boldFont);

        }

        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.lltop).getLayoutParams();
            params.topMargin = scaleHeight(10);
        }

        // tvSelectTable
        {
            TextView tv = findViewById(R.id.tvSelectTable);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
            tv.setTypeface(boldFont);
        }

        // ivseptop
        {
            int h = scaleHeight(5);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivseptop).getLayoutParams();
            param.height = h;
            // Width is 30 times the height and the top margin three fifths of it; h = 5 gives
            // width 150 and margin 3, h = 10 gives 300 and 6.
            param.width = (h * 150) / 5;

            param.topMargin = (h * 3) / 5;
        }

        // lltable
        {
            // h = 130 gives width 130 * 380 / 65 = 760 and top margin 130 * 15 / 65 = 30.
            int h = scaleHeight(65);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.lltable).getLayoutParams();
            param.height = h;
            param.width = (h * 380) / 65;

            param.topMargin = (h * 15) / 65;
        }

        // rdgtables
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.rdgtables).getLayoutParams();
            params.bottomMargin = scaleHeight(5);

        }

        // Radio Buttons
        {

            {
                // Each radio button is a square of side h; its left margin, a fixed multiple of h,
                // spaces it along the row. With h = 30 the first margin is 68 and the next two are
                // 168 each.
                int h = scaleHeight(15);
                RadioGroup.LayoutParams param = (RadioGroup.LayoutParams) findViewById(R.id.rbgreentable).getLayoutParams();
                param.width = h;
                param.height = h;

                param.leftMargin = (h * 34) / 15;
            }

            {
                int h = scaleHeight(15);
                RadioGroup.LayoutParams param = (RadioGroup.LayoutParams) findViewById(R.id.rbbluetable).getLayoutParams();
                param.width = h;
                param.height = h;

                // Multiplying before dividing keeps precision; h = 16 gives 16 * 84 / 15 = 89
                // after truncation.
                param.leftMargin = (h * 84) / 15;
            }

            {
                int h = scaleHeight(15);
                RadioGroup.LayoutParams param = (RadioGroup.LayoutParams) findViewById(R.id.rbredtable).getLayoutParams();
                param.width = h;
                param.height = h;

                param.leftMargin = (h * 84) / 15;
            }

            {
                int h = scaleHeight(15);
                RadioGroup.LayoutParams param = (RadioGroup.LayoutParams) findViewById(R.id.rblightgreentable).getLayoutParams();
                param.width = h;
                param.height = h;

                param.leftMargin = (h * 86) / 15;
            }

        }

        // Table Images
        {
            {
                // Each image is 84:40 wide to high, with a right margin of 15/40 of its height; h
                // = 80 gives width 168 and margin 30.
                int h = scaleHeight(40);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivgreentable).getLayoutParams();
                param.width = (h * 84) / 40;
                param.height = h;

                param.rightMargin = (h * 15) / 40;
            }

            {
                int h = scaleHeight(40);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivbluetable).getLayoutParams();
                param.width = (h * 84) / 40;
                param.height = h;

                param.rightMargin = (h * 15) / 40;
            }

            {
                int h = scaleHeight(40);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivredtable).getLayoutParams();
                param.width = (h * 84) / 40;
                param.height = h;

                param.rightMargin = (h * 15) / 40;
            }

            {
                // The last image gets no right margin because nothing follows it in the row.
                int h = scaleHeight(40);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivlightgreentable).getLayoutParams();
                param.width = (h * 84) / 40;
                param.height = h;

            }
        }

        // llbottom
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.llbottom).getLayoutParams();
            params.topMargin = scaleHeight(7);
        }

        // llSound
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.llSound).getLayoutParams();
            params.rightMargin = scaleHeight(25);
        }

        // tvSoundText
        {
            TextView tv = findViewById(R.id.tvSoundText);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
            tv.setTypeface(normalFont);
        }

        // ivSoundSep
        {
            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivSoundSep).getLayoutParams();
                param.height = h;
                param.width = (h * 80) / 5;

                // Each margin is scaled on its own; with a scale factor of 1.5, scaleHeight(3) is
                // 4 after truncation.
                param.setMargins(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            }
        }

        // rbSound
        {
            // The checkbox keeps a 71:25 ratio; h = 50 gives width 142.
            int h = scaleHeight(25);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.rbSound).getLayoutParams();
            param.height = h;
            param.width = (h * 71) / 25;
        }

        // tvVibrateText
        {
            TextView tv = findViewById(R.id.tvVibrateText);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
            tv.setTypeface(normalFont);
        }

        // ivVibrateSep
        {
            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivVibrateSep).getLayoutParams();
                param.height = h;
                param.width = (h * 80) / 5;

                param.setMargins(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            }
        }

        // rbVibrate
        {
            int h = scaleHeight(25);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.rbVibrate).getLayoutParams();
            param.height = h;
            param.width = (h * 71) / 25;
        }

        // llBottomButtons
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.llBottomButtons).getLayoutParams();
            params.topMargin = scaleHeight(15);
        }

        // Feedback
        {
            {
                // Separators are 18 times as wide as they are high; h = 10 gives width 180.
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivFeedbackSepTop).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }

            {
                TextView tv = findViewById(R.id.tvFeedbackText);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
                tv.setTypeface(normalFont);
            }

            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tvFeedbackText).getLayoutParams();
                // The text gets scaled margins on all four sides so the separators above and below
                // do not touch it.
                params.setMargins(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            }

            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivFeedbackSepBottom).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }
        }

        // Privacy Policy
        {
            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivPrivacyPolicySepTop).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }

            {
                TextView tv = findViewById(R.id.tvPrivacyPolicyText);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
                tv.setTypeface(normalFont);
            }

            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tvPrivacyPolicyText).getLayoutParams();
                params.setMargins(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            }

            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivPrivacyPolicySepBottom).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }
        }

        // Rate Us
        {
            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivRateUsSepTop).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }

            {
                TextView tv = findViewById(R.id.tvRateUsText);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
                tv.setTypeface(normalFont);
            }

            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.tvRateUsText).getLayoutParams();
                params.setMargins(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            }

            {
                int h = scaleHeight(5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.ivRateUsSepBottom).getLayoutParams();
                param.height = h;
                param.width = (h * 90) / 5;

            }
        }

        // Cross Button
        {
            // The close button is a square of side h; h = 80 gives top margin 50 and right margin
            // 20.
            int h = scaleHeight(40);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
            param.height = h;
            param.width = h;

            param.topMargin = (h * 25) / 40;
            param.rightMargin = (h * 10) / 40;
        }

    }

    /**
     * Below API 19 this does nothing. From 19 on it hides the status and navigation bars with
     * sticky immersive mode and adds a listener that puts the flags back when they are cleared.
     */
    private void setupFullscreen() {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared FULLSCREEN bit is taken as the signal that the bars came back, so
                    // the whole flag set is applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
                    }
                }

            });
            // On API 28 and later, content is kept out of any display cutout area.
            if (version >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * Below API 19, ACTION_SEND with the rfc822 type is offered through a chooser. From 19 on,
     * ACTION_SENDTO with a mailto URI is used, which only mail apps can handle. In both cases a
     * missing handler shows a toast instead of throwing.
     */
    private void sendFeedbackEmail() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@cardgames.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SEEP For Android v - 1.7");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The subject is Uri-encoded because it contains spaces; cc and body are left empty.
            String uriText = "mailto:" + "support@cardgames.example" +
                    "?cc=" + "" +
                    "&subject=" + Uri.encode("SEEP For Android v - 1.7") +
                    "&body=" + "";

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(uriText));

            try {
                startActivity(emailIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes and replaces the exit transition: no enter animation (0) for the screen below, and
     * the intoright animation for this one leaving.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * A saved pid of 0 means none was recorded, and no restart happens. A saved pid that differs
     * from this process's id clears the whole task with finishAffinity and starts Splash; true
     * tells the caller to stop its own setup.
     */
    public boolean restartIfProcessChanged() {
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
            Log.d("TAG", "MyPIDisChanged: ---------------------->");
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Splash.class));
            return true;
        }
        return false;
    }

    /**
     * All four views share this Activity as listener; onClick tells them apart by identity.
     */
    public void setClickListeners() {

        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.tvRateUsText).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicyText).setOnClickListener(this);
        findViewById(R.id.tvFeedbackText).setOnClickListener(this);
    }

    /**
     * Scales by screen height: screenHeight * value / getAdjustedHeight().
     * Integer division truncates toward zero. An adjusted height of 0 throws ArithmeticException.
     */
    public int scaleHeight(int value) {
        // For example, screenHeight 1080, value 315 and adjusted height 720 give 340200 / 720 =
        // 472.
        return (GameUtils.getInstance().screenHeight * value) / GameUtils.getInstance().getAdjustedHeight();
    }

    /**
     * Scales by screen width against a fixed 719. For example, screenWidth 1438 gives
     * scaleWidth(25) = 50.
     */
    public int scaleWidth(int value) {
        return (GameUtils.getInstance().screenWidth * value) / 719;
    }

    /**
     * super finishes the Activity; closeActivity then applies the custom exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View v) {

        // Clicks within 600 ms of the last accepted one are dropped and do not move the timer.
        // Accepted at 1000, a click at 1500 is dropped and one at 1650 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        // Views are compared by reference against fresh findViewById lookups, so each branch
        // matches only the exact view instance.
        if (v == findViewById(R.id.tvRateUsText)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            showRateDialog();
        } else if (v == findViewById(R.id.tvPrivacyPolicyText)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            // The policy page opens in whatever app handles a view intent for the URL.
            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://policyhost.example/privacypolicy.html")));
        } else if (v == findViewById(R.id.tvFeedbackText)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            sendFeedbackEmail();
        }

        // A separate if rather than else-if; since v is one view, at most one branch in this
        // method matches.
        if (v == findViewById(R.id.btnClose)) {
            soundManager.playSound(SoundManager.soundButtonClick);
            closeActivity();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so it takes effect when the window is set up.
        // Only API 26 gets the app style, and APIs 19 and 20 get the platform translucent
        // full-screen theme; other versions keep the manifest theme.
        int SDK_INT = Build.VERSION.SDK_INT;

        if (SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (SDK_INT == 19 || SDK_INT == 20) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }

        super.onCreate(savedInstanceState);

        // Returns before inflating anything, since the task is already being torn down and Splash
        // started.
        if (restartIfProcessChanged()) return;

        // The layout must be inflated before the three setup calls below, because each of them
        // looks views up by id.
        setContentView(R.layout.layout_playsetting);
        setupFullscreen();

        // Runs before applyScaledLayout so soundManager is set before the text-link listeners are
        // attached.
        setupListeners();

        applyScaledLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, because the process can change while this screen sits in
        // the background.
        if (restartIfProcessChanged()) return;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int version = Build.VERSION.SDK_INT;
        if (version >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            if (version >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

}
