/*
 * Sets the fonts and pixel text sizes of the title and the rules, and closes with a click sound
 * and an exit animation.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import utility.GameUtils;
import utility.SoundManager;

/**
 * How to play: shows the rules of the game and closes back home.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this call returns true, the screen is not built.
        if (GameUtils.restartIfProcessChanged(this)) return;
        setContentView(R.layout.layout_help);
        GameUtils.hideSystemUi(getWindow());
        int unit = GameUtils.screenHeight;
        TextView title = findViewById(R.id.tvTitle);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf"));
        // Sizes are given for the reference height: 22 for the title and 15 for the rules, each
        // scaled by screenHeight over the adjusted height.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 22 / GameUtils.getAdjustedHeight());
        TextView rules = findViewById(R.id.tvRules);
        rules.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf"));
        rules.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 15 / GameUtils.getAdjustedHeight());
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.soundButtonClick);
            finish();
            overridePendingTransition(0, R.anim.intoright);
        });
    }
}
