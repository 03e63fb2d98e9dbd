/*
 * Application class that opens one private SharedPreferences file in onCreate and exposes typed
 * static getters and setters over it, each with a default that is used until its key is first
 * written. Every static accessor reads prefs, so they work only after onCreate has run. Writes go
 * through put, which picks the editor method from the value's boxed type and applies them
 * asynchronously.
 */
package utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import EvdaNex.AdManager;
import EvdaNex.AppOpenManager;

import com.dorlario.seep.HomeScreen;

/**
 * The Application: holds the ad support of the running screen and keeps every saved setting,
 * balance and statistic in one SharedPreferences file.
 */
public class GamePreferences extends Application {

    /**
     * Set in onCreate and null before then; Card.getImageResource uses it as its Context.
     */
    private static GamePreferences instance;
    /**
     * Shared by all accessors; it is null until onCreate, so any earlier call throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    /**
     * Not assigned in this class; getAdSupport returns null until a caller stores a manager.
     */
    public AdManager adSupport;
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
        appOpenManager = new AppOpenManager(this);
    }

    public static GamePreferences getInstance() {
        return instance;
    }

    public AdManager getAdSupport() {
        return adSupport;
    }

    /**
     * False when the connectivity service is unavailable or there is no connected active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The boxed type picks the editor call, and the getter must read with the same type: setChips
     * boxes a long as a Long, so putLong matches getLong. Any type outside the four listed is cast
     * to String, so other objects throw ClassCastException.
     */
    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, (String) value);
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    /**
     * An instance method, unlike the rest; a stored 0 makes GameUtils.restartIfProcessChanged
     * treat the process as unchanged.
     */
    public void setPid(int pid) { put("Pid", pid); }
    public static int getPid() { return prefs.getInt("Pid", 0); }

    public static boolean isPurchased() { return prefs.getBoolean("Purchased", false); }
    public static void setPurchased(boolean purchased) { put("Purchased", purchased); }

    /**
     * A new install starts with 5000 coins.
     */
    public static long getChips() { return prefs.getLong("Chips", 5000L); }
    public static void setChips(long chips) { put("Chips", chips); }

    public static float getLevel() { return prefs.getFloat("Level", 1f); }
    public static void setLevel(float level) { put("Level", level); }

    public static String getUserName() { return prefs.getString("UserName", "Guest"); }
    public static void setUserName(String name) { put("UserName", name); }

    /** A drawable name when isAvatar() is true, else the path of a picture file. */
    public static String getAvatar() { return prefs.getString("Avatar", "avatar_1"); }
    /**
     * Keep setIsAvatar in step, because the same string is read either as a drawable name or as a
     * file path.
     */
    public static void setAvatar(String avatar) { put("Avatar", avatar); }
    public static boolean isAvatar() { return prefs.getBoolean("IsAvatar", true); }
    public static void setIsAvatar(boolean isDrawable) { put("IsAvatar", isDrawable); }

    /** Games played. */
    public static int getGamesPlayed() { return prefs.getInt("Gpm", 0); }
    /**
     * Keys such as Gpm differ from the method names; changing a key drops the stored value.
     */
    public static void setGamesPlayed(int played) { put("Gpm", played); }
    /** Games won. */
    public static int getGamesWon() { return prefs.getInt("Gw", 0); }
    public static void setGamesWon(int won) { put("Gw", won); }
    /** Biggest win of one game. */
    public static long getHighestWinnings() { return prefs.getLong("HighestWinnings", 0L); }
    public static void setHighestWinnings(long coins) { put("HighestWinnings", coins); }
    /** Highest coin balance reached. */
    public static long getHighestChips() { return prefs.getLong("HomeChipLimit", 0L); }
    public static void setHighestChips(long coins) { put("HomeChipLimit", coins); }

    /**
     * Sound and vibration are on by default.
     */
    public static boolean isSoundOn() { return prefs.getBoolean("SoundOn", true); }
    public static void setSoundOn(boolean on) { put("SoundOn", on); }
    public static boolean isVibration() { return prefs.getBoolean("Vibration", true); }
    public static void setVibration(boolean on) { put("Vibration", on); }

    /**
     * The default is GameUtils.defaultTableColor, a packed ARGB int.
     */
    public static int getTableColor() { return prefs.getInt("TableColor", GameUtils.defaultTableColor); }
    public static void setTableColor(int color) { put("TableColor", color); }

    public static boolean isRated() { return prefs.getBoolean("Rated", false); }
    public static void setRated(boolean rated) { put("Rated", rated); }
    public static int getRateCount() { return prefs.getInt("RateCount", 0); }
    public static void setRateCount(int count) { put("RateCount", count); }

    /**
     * PrivateTable.start reads this to offer the resume dialog before any balance check.
     */
    public static boolean isGameSaved() { return prefs.getBoolean("GameSaved", false); }
    public static void setGameSaved(boolean saved) { put("GameSaved", saved); }

    public static int getCurrentVersion() { return prefs.getInt("CurrentVersion", 0); }
    public static void setCurrentVersion(int version) { put("CurrentVersion", version); }

    /** Index into HomeScreen.betAmounts of the two-player bet. */
    public static int getTwoPlayerBetIndex() { return prefs.getInt("BonusCount", 0); }
    /**
     * No range check here; a caller must keep the index within HomeScreen.betAmounts.
     */
    public static void setTwoPlayerBetIndex(int index) { put("BonusCount", index); }
    /** Index into HomeScreen.betAmounts of the four-player bet. */
    public static int getFourPlayerBetIndex() { return prefs.getInt("BonusLevel", 0); }
    public static void setFourPlayerBetIndex(int index) { put("BonusLevel", index); }

    /** HomeScreen.bonusIndex, the magic box step. */
    public static int getChestIndex() { return prefs.getInt("ChestIndex", 0); }
    public static void setChestIndex(int index) { put("ChestIndex", index); }
    /** The magic box countdown left, in ms. */
    public static long getMagicBoxTimeLeft() { return prefs.getLong("Mcct", HomeScreen.bonusDurations[0] * 1000L); }
    /**
     * The getter defaults to bonusDurations[0] seconds times 1000, so a first entry of 60 would
     * give 60000 ms.
     */
    public static void setMagicBoxTimeLeft(long millis) { put("Mcct", millis); }

    /** The last play date: day of month, month and year. */
    public static int getDate() { return prefs.getInt("Date", 0); }
    public static void setDate(int day) { put("Date", day); }
    public static int getMonth() { return prefs.getInt("Month", 0); }
    public static void setMonth(int month) { put("Month", month); }
    public static int getYear() { return prefs.getInt("Year", 0); }
    public static void setYear(int year) { put("Year", year); }
    public static int getDayOfYear() { return prefs.getInt("DayOfYear", 0); }
    public static void setDayOfYear(int day) { put("DayOfYear", day); }
    public static int getTodayYear() { return prefs.getInt("TodayYear", 0); }

    /**
     * These flags default to true, so each one reads true until its setter stores false.
     */
    public static boolean isFirstTimeOpen() { return prefs.getBoolean("FirstTimeOpen", true); }
    public static void setFirstTimeOpen(boolean first) { put("FirstTimeOpen", first); }
    public static boolean isFirstTime() { return prefs.getBoolean("FirstTime", true); }
    public static void setFirstTime(boolean first) { put("FirstTime", first); }
    public static boolean isFirstTimeWpShare() { return prefs.getBoolean("FirstTimeWpShare", true); }
    public static void setFirstTimeWpShare(boolean first) { put("FirstTimeWpShare", first); }

    /** The daily bonus streak: the day index the next daily bonus opens on. */
    public static int getTotalDays() { return prefs.getInt("TotalDays", 0); }
    public static void setTotalDays(int days) { put("TotalDays", days); }

    /**
     * Read with getFloat, so any value stored under this key must go through put as a Float.
     */
    public static float getGameSpeed() { return prefs.getFloat("GameSpeed", 1f); }
}
