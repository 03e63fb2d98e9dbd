/*
 * Lets the user step through the stake list and start a two-player normal game. showStake resets
 * selectedCoins from betIndex after every click, and start copies it into GameUtils before
 * choosing a dialog or launching Playing.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import dialog.MessageDialog;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Create table: the user picks the stake from HomeScreen.betAmounts and starts a game against the
 * robots. A saved game is offered first (MessageDialog mode 17, which reads selectedCoins).
 */
public class PrivateTable extends Activity implements View.OnClickListener {
    public long selectedCoins;
    /**
     * Index into HomeScreen.betAmounts; onClick keeps it between 0 and length - 1.
     */
    private int betIndex = 0;
    private TextView tvStake;
    private SoundManager soundManager;
    /**
     * elapsedRealtime of the last accepted Start press, used by the 600 ms guard.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A replaced process reopens Splash and finishes this task, so set-up stops here.
        if (GameUtils.restartIfProcessChanged(this)) return;
        setContentView(R.layout.layout_privatetable);
        GameUtils.hideSystemUi(getWindow());
        soundManager = SoundManager.getInstance(getApplicationContext());
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        // Example: a 1080 x 1920 screen gives an adjusted height of max(405, 404) = 405, so 1080 *
        // 20 / 405 = 53 px.
        int size = GameUtils.screenHeight * 20 / GameUtils.getAdjustedHeight();
        for (int id : new int[]{R.id.tvTitle, R.id.tvStake, R.id.btnMinus, R.id.btnPlus, R.id.btnStart}) {
            ((TextView) findViewById(id)).setTypeface(bold);
            ((TextView) findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        for (int id : new int[]{R.id.btnMinus, R.id.btnPlus, R.id.btnStart, R.id.btnClose}) {
            findViewById(id).setOnClickListener(this);
        }
        tvStake = findViewById(R.id.tvStake);
        showStake();
    }

    private void showStake() {
        selectedCoins = HomeScreen.betAmounts[betIndex];
        tvStake.setText(GameUtils.formatShortNumber(selectedCoins));
    }

    @Override
    public void onClick(View v) {
        soundManager.playSound(SoundManager.soundButtonClick);
        // At either end of the list the press falls through, so betIndex stays in range.
        if (v.getId() == R.id.btnMinus && betIndex > 0) {
            betIndex--;
        } else if (v.getId() == R.id.btnPlus && betIndex < HomeScreen.betAmounts.length - 1) {
            betIndex++;
        } else if (v.getId() == R.id.btnClose) {
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (v.getId() == R.id.btnStart && SystemClock.elapsedRealtime() - lastClickTime >= 600) {
            lastClickTime = SystemClock.elapsedRealtime();
            start();
        }
        // Runs after every click, so the label always follows betIndex.
        showStake();
    }

    private void start() {
        // A private table is a two-player normal game at the chosen stake.
        GameUtils.betAmount = selectedCoins;
        // Set before branching, so both dialogs and Playing see the chosen table.
        GameUtils.playerMode = HomeScreen.MODE_PLAY_NOW;
        GameUtils.gameType = HomeScreen.MODE_NORMAL;
        // A saved game is offered first, so a low balance never blocks resuming.
        if (GamePreferences.isGameSaved()) {
            new MessageDialog(this, getString(R.string.table_saved_title), getString(R.string.table_saved_message),
                    getString(R.string.table_resume), getString(R.string.table_new_game), 17);
        } else if (GamePreferences.getChips() < selectedCoins) {
            // The check is strict: a balance of 5000 against a 5000 stake still starts the game.
            new MessageDialog(this, getString(R.string.table_no_coins), getString(R.string.LackOfCoinsMessage),
                    getString(R.string.table_cancel), getString(R.string.table_buy), 10);
        } else {
            GameUtils.resumeSavedGame = false;
            startActivity(new Intent(this, Playing.class));
            finish();
            overridePendingTransition(R.anim.outfromright, 0);
        }
    }
}
