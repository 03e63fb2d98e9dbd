/*
 * Starts the app from Splash into HomeScreen with 12345 saved coins, then checks the header a
 * fresh player sees: the coins, the name and the level.
 */
package com.dorlario.seep;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class StartTest {

    @Test
    public void splashOpensHomeScreenShowingTheSavedCoins() {
        GamePreferences.setChips(12345);
        HomeScreen home = TestApp.startHome().get();
        // 12345 is shown as 12.3K, in thousands with one decimal.
        assertEquals("12.3K", ((TextView) home.findViewById(R.id.tvUserCoin)).getText().toString());
        assertEquals("Guest", ((TextView) home.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("Lv.1", ((TextView) home.findViewById(R.id.tvUserLevel)).getText().toString());
    }
}
