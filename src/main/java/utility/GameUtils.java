package utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorlario.seep.Splash;

/**
 * Game-wide state shared between the screens (screen size, the chosen game options and bet) and
 * the small helpers they all use.
 */
public class GameUtils {

    private static GameUtils instance;

    /** The game area, landscape: height is the smaller side. Set by Splash. */
    public static int screenWidth;
    public static int screenHeight;

    /** Layouts are drawn for a 719 x 405 screen; sizes scale from it. */
    private static final int designWidth = 719;
    private static final int designHeight = 405;

    /** Resume the saved game (true) or start a new one, read by Playing. */
    public static boolean resumeSavedGame;
    /** A full-screen ad or review flow is on screen. */
    public static boolean fullScreenShowing;
    public static boolean skipRewardedAd;
    /** Playing was already launched from this visit of HomeScreen. */
    public static boolean playingLaunched;

    /** The bet (boot) of the coming or running game. */
    public static long betAmount;
    /** The magic box countdown left, in ms. */
    public static long magicBoxTimeLeft;
    /** Game type: HomeScreen.MODE_NORMAL or MODE_BAZZI. */
    public static int gameType;
    /** Seats: HomeScreen.MODE_PLAY_NOW (two players) or MODE_ROYAL (four players). */
    public static int playerMode;
    public static Activity currentActivity;

    public static String scoreKey = "Scores";
    public static String roundScoreKey = "RoundScore";
    public static String roundNoKey = "RoundNo";
    public static String userCardsKey = "UserCards";
    public static String scoreDetailsKey = "ScoreDetails";
    public static String dataFileKey = "GameData";

    public static int defaultTableColor = Color.rgb(11, 102, 35);
    public static int tableColorOne = Color.rgb(21, 67, 140);
    public static int tableColorTwo = Color.rgb(140, 24, 24);
    public static int tableColorThree = Color.rgb(60, 160, 70);

    public static GameUtils getInstance() {
        if (instance == null) {
            instance = new GameUtils();
        }
        return instance;
    }

    /**
     * The design height that sizes are scaled against: 405, or more on screens narrower than the
     * design, so that height-scaled views still fit the width.
     */
    public static int getAdjustedHeight() {
        if (screenWidth <= 0) return designHeight;
        return Math.max(designHeight, screenHeight * designWidth / screenWidth);
    }

    /** 950 -> "950", 1500 -> "1.5K", 2500000 -> "2.5M", 3000000000 -> "3B". */
    public static String formatShortNumber(long number) {
        long abs = Math.abs(number);
        if (abs < 1000) return String.valueOf(number);
        String[] units = {"K", "M", "B", "T"};
        double value = number;
        int unit = -1;
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);
        return text + units[unit];
    }

    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /** Immersive full screen, as the screens set it on their own windows. */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * A stored pid other than the running one means the process was replaced: the task starts
     * again from Splash, and the caller must return at once.
     */
    public static boolean restartIfProcessChanged(Activity activity) {
        if (GamePreferences.getPid() == 0 || GamePreferences.getPid() == android.os.Process.myPid()) return false;
        activity.finishAffinity();
        activity.startActivity(new Intent(activity.getApplicationContext(), Splash.class));
        return true;
    }
}
