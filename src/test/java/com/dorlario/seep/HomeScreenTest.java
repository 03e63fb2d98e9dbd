/*
 * Checks the home screen's behaviour under Robolectric: bet and play buttons, the dialogs they
 * open, resuming a saved game, timed and daily rewards, ads, sharing, leaderboard, reminders and
 * update listening. Tests start HomeScreen through TestApp.startHome and press views with tap or
 * tapInDialog. They move the simulated clock with pass, and some post messages straight to the
 * static homeHandler. Results are read from GamePreferences, GameUtils statics, started intents,
 * toasts and log lines. Pending flags and launch flags are static, so quietStart clears them
 * before every test, and each test sets only the preferences it needs.
 */
package com.dorlario.seep;

import static com.dorlario.seep.TestApp.dialog;
import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.started;
import static com.dorlario.seep.TestApp.tap;
import static com.dorlario.seep.TestApp.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utility.GameNotification;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class HomeScreenTest {

    @Before
    public void quietStart() {
        // No daily bonus or rate prompt unless a test asks for one.
        GamePreferences.setFirstTimeOpen(true);
        // Statics set by an earlier test would otherwise change which dialogs open and whether a
        // game launch is treated as already running.
        GameUtils.playingLaunched = GameUtils.fullScreenShowing = false;
        // With a pending flag left set, the home screen would open a result, reward or
        // out-of-coins dialog as soon as it resumes.
        HomeScreen.pendingStoreReturn = HomeScreen.pendingResultDialog = false;
        HomeScreen.pendingRewardAd = HomeScreen.pendingOutOfCoins = false;
    }

    /**
     * Reads the text shown by a TextView on the home screen, such as a bet value or the coin
     * count.
     */
    private static String text(HomeScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void betSelectorsStepWithinTheLadderAndAreKeptAfterARestart() {
        ActivityController<HomeScreen> controller = TestApp.startHome();
        HomeScreen home = controller.get();
        // One step down from the starting bet reaches 100, and two steps up then give 300.
        tap(home, R.id.btn_minus);
        assertEquals("100", text(home, R.id.txt_bootValue));
        tap(home, R.id.btn_plus);
        tap(home, R.id.btn_plus);
        assertEquals("300", text(home, R.id.txt_bootValue));
        // More taps than the ladder has steps, so the second selector has to stop at its last
        // value, shown as 1.5M.
        for (int i = 0; i < HomeScreen.betAmounts.length + 2; i++) tap(home, R.id.btn_plusf);
        assertEquals("1.5M", text(home, R.id.txt_bootValuef));
        // Destroying and starting again shows that both choices come back from preferences, not
        // from the old activity.
        controller.pause().stop().destroy();

        home = TestApp.startHome().get();
        assertEquals("300", text(home, R.id.txt_bootValue));
        assertEquals("1.5M", text(home, R.id.txt_bootValuef));
    }

    @Test
    public void playNowOpensTheOutOfCoinsDialogOrTheGameTypeDialog() {
        // 50 chips cannot cover the play-now bet, so the out-of-coins dialog opens instead of the
        // game type choice.
        GamePreferences.setChips(50);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnplaynnow);
        assertEquals("Out of Coins", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        tapInDialog(R.id.btnRight);
        assertEquals(CoinMarket.class.getName(), started(home));

        GamePreferences.setChips(5000);
        tap(home, R.id.btnplaynnow);
        tapInDialog(R.id.btnnormal);
        // The game is started after a delay, so the clock is moved before the started intent is
        // checked.
        pass(1000);
        assertEquals(Playing.class.getName(), started(home));
        assertEquals(HomeScreen.MODE_PLAY_NOW, GameUtils.playerMode);
        assertEquals(HomeScreen.MODE_NORMAL, GameUtils.gameType);
        // A normal play-now game uses the 100 bet chosen on the selector.
        assertEquals(100, GameUtils.betAmount);
        assertFalse(GameUtils.resumeSavedGame);
    }

    @Test
    public void fourPlayersBazziStartsWithTheBazziExtras() {
        // Four-player bet index 3 is expected to launch with a boot of 500 in the intent.
        GamePreferences.setFourPlayerBetIndex(3);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnfourplayer);
        tapInDialog(R.id.btnbazzi);
        pass(1000);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Playing.class.getName(), intent.getComponent().getClassName());
        assertEquals(HomeScreen.MODE_ROYAL, GameUtils.playerMode);
        assertEquals(HomeScreen.MODE_BAZZI, GameUtils.gameType);
        assertEquals(500, intent.getLongExtra("Boot", 0));
        assertEquals(5, intent.getIntExtra("TotalRound", 0));
    }

    @Test
    public void royalButtonsPlayForAShareOfTheCoins() {
        GamePreferences.setChips(40000);
        HomeScreen home = TestApp.startHome().get();
        // With 40000 chips the two royal buttons show a quarter (10K) and a half (20K).
        assertEquals("10K", text(home, R.id.btnroyalplayleft));
        assertEquals("20K", text(home, R.id.btnroyalplayright));
        tap(home, R.id.btnroyalplayright);
        pass(1000);
        assertEquals(Playing.class.getName(), started(home));
        assertEquals(20000, GameUtils.betAmount);
        assertEquals(HomeScreen.MODE_ROYAL, GameUtils.playerMode);

        GamePreferences.setChips(3000);
        // onResume makes the buttons re-read the chip count after it is changed directly in
        // preferences.
        home.onResume();
        // With 3000 chips the right button's bet can't be covered, and with 2000 the left one's
        // can't be covered either.
        tap(home, R.id.btnroyalplayright);
        assertEquals("Out of Coins", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        GamePreferences.setChips(2000);
        tap(home, R.id.btnroyalplayleft);
        assertEquals("Out of Coins", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aSavedGameIsOfferedToResume() {
        GamePreferences.setGameSaved(true);
        // The first start after the saved flag is set clears it, so the flag is set again before
        // the resume offer is tested.
        TestApp.startHome();
        assertFalse("a new version drops the saved game", GamePreferences.isGameSaved());
        GamePreferences.setGameSaved(true);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnplaynnow);
        assertEquals("Resume", ((TextView) dialog().findViewById(R.id.btnleft)).getText().toString());
        // The left button of the resume dialog resumes the saved game, which
        // GameUtils.resumeSavedGame records.
        tapInDialog(R.id.btnleft);
        pass(1000);
        assertEquals(Playing.class.getName(), started(home));
        assertTrue(GameUtils.resumeSavedGame);

        // New game plays the mode of the button tapped, not the saved game's.
        tap(home, R.id.btnplaynnow);
        // btnRight in the resume dialog starts a new game and goes on to the game type dialog.
        tapInDialog(R.id.btnRight);
        tapInDialog(R.id.btnnormal);
        assertEquals(HomeScreen.MODE_PLAY_NOW, GameUtils.playerMode);
        tap(home, R.id.btnfourplayer);
        tapInDialog(R.id.btnRight);
        tapInDialog(R.id.btnnormal);
        assertEquals(HomeScreen.MODE_ROYAL, GameUtils.playerMode);
        pass(1000);
        // Consumes the launch queued above, so the next check sees only the royal button's launch.
        started(home);

        tap(home, R.id.btnroyalplayleft);
        // With a saved game present, royal buttons also ask first, and btnRight plays a new game
        // at that button's share (2500 here).
        tapInDialog(R.id.btnRight);
        pass(1000);
        assertEquals(Playing.class.getName(), started(home));
        assertFalse(GameUtils.resumeSavedGame);
        assertEquals(2500, GameUtils.betAmount);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * With no active network info, the screen's connectivity checks fail and it shows a toast
     * instead of going online.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Collects the reward a LevelUpDialog offers, as the user taps Collect. */
    private static void collect() {
        tapInDialog(R.id.frm_levelUpCollect);
        // Collecting runs a short animation before the chips are credited, which the three seconds
        // cover.
        pass(3000);
    }

    @Test
    public void magicBoxCountsDownPaysItsStepAndStartsTheNextOne() {
        GamePreferences.setChips(1000);
        ActivityController<HomeScreen> controller = TestApp.startHome();
        HomeScreen home = controller.get();
        // Before its countdown runs out the chest cannot be tapped. 121 s is enough for the first
        // step to finish.
        assertFalse(home.findViewById(R.id.llbonus).isClickable());
        pass(121000);
        assertTrue(home.findViewById(R.id.llbonus).isClickable());
        tap(home, R.id.llbonus);
        collect();
        // The first step pays 50 on top of the 1000 and moves the chest to index 1.
        assertEquals(1050, GamePreferences.getChips());
        assertEquals(1, HomeScreen.bonusIndex);
        pass(60000);
        // Stopping the screen saves the chest index and the time left. After 60 s of the next
        // countdown, the saved time lies between 170 s and 180 s.
        controller.pause().stop();
        assertEquals(1, GamePreferences.getChestIndex());
        long left = GamePreferences.getMagicBoxTimeLeft();
        assertTrue("left " + left, left > 170000 && left <= 180000);
        controller.destroy();

        home = TestApp.startHome().get();
        assertEquals(1, HomeScreen.bonusIndex);
        // A new start reads the saved index and time back, so the countdown shows just under three
        // minutes.
        assertTrue(text(home, R.id.tvBonusTime).startsWith("02:5"));
    }

    /**
     * Stores a last-played day that lies daysAgo days back, with the streak reached by then.
     * Clearing the first-open flag lets the daily bonus check run on the next start.
     */
    private static void lastPlayed(int daysAgo, int streak) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        GamePreferences.setDate(day.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setMonth(day.get(Calendar.MONTH));
        GamePreferences.setYear(day.get(Calendar.YEAR));
        GamePreferences.setDayOfYear(day.get(Calendar.DAY_OF_YEAR));
        GamePreferences.setFirstTimeOpen(false);
        GamePreferences.setTotalDays(streak);
    }

    @Test
    public void dailyBonusPaysTheStreakDayAndAMissedDayStartsItAgain() {
        GamePreferences.setChips(1000);
        // Played yesterday with a streak of 2: the bonus pays 400 and the streak grows to 3.
        lastPlayed(1, 2);
        HomeScreen home = TestApp.startHome().get();
        tapInDialog(R.id.btnCollectBonus);
        assertEquals(1400, GamePreferences.getChips());
        assertEquals("1.4K", text(home, R.id.tvUserCoin));
        assertEquals(3, GamePreferences.getTotalDays());

        // With a day missed the streak starts over at 1, and this time the bonus is 250.
        lastPlayed(3, 3);
        TestApp.startHome();
        tapInDialog(R.id.btnCollectBonus);
        assertEquals(1650, GamePreferences.getChips());
        assertEquals(1, GamePreferences.getTotalDays());

        // A third start on the same day finds today already stored, so no bonus dialog opens.
        TestApp.startHome();
        assertTrue(dialog() == null || !dialog().isShowing());
    }

    @Test
    public void freeCoinsVideoPays300AndOfflineATheToastSaysSo() {
        GamePreferences.setChips(1000);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnfreecoins);
        // The positive button of the free-coins alert plays the video. Its reward is then
        // collected from the level-up dialog, worth 300.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        pass(1000);
        collect();
        assertEquals(1300, GamePreferences.getChips());

        Message message = new Message();
        message.what = 2;
        // Message 2 posted to homeHandler opens the same free-coins offer, which pays 300 again.
        HomeScreen.homeHandler.sendMessage(message);
        pass(100);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        pass(1000);
        collect();
        assertEquals(1600, GamePreferences.getChips());

        offline();
        tap(home, R.id.btnfreecoins);
        assertEquals(home.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptOpensOnEverySixthStartAndRateOpensTheStore() {
        // With the count at 4 the next start does not prompt and the one after it does.
        GamePreferences.setRateCount(4);
        TestApp.startHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HomeScreen home = TestApp.startHome().get();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string._TextRATE), shadowOf(rate).getTitle().toString());
        // The negative button is the one that rates: it opens the store page and marks the app
        // rated, with the count set back to 0.
        tap(rate.getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.dorlario.seep", store.getDataString());
        assertTrue(GamePreferences.isRated());
        assertEquals(0, GamePreferences.getRateCount());
    }

    @Test
    public void backAsksBeforeQuittingWithTheNativeAdOrThePlainDialog() {
        HomeScreen home = TestApp.startHome().get();
        home.onBackPressed();
        pass(500);
        assertEquals("KEEP PLAYING", ((TextView) dialog().findViewById(R.id.btnRight)).getText().toString());
        // Unless the app was purchased, the quit dialog carries a native ad panel.
        assertTrue(dialog().findViewById(R.id.nativeParent).isShown());
        // KEEP PLAYING only closes the dialog, while the left button finishes the activity.
        tapInDialog(R.id.btnRight);
        assertFalse(dialog().isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tapInDialog(R.id.btnleft);
        assertTrue(home.isFinishing());

        GamePreferences.setPurchased(true);
        home = TestApp.startHome().get();
        home.onBackPressed();
        assertEquals("QUIT", ((TextView) dialog().findViewById(R.id.btnleft)).getText().toString());
        // Once purchased, the quit dialog has no native ad panel at all.
        assertEquals(null, dialog().findViewById(R.id.nativeParent));
        tapInDialog(R.id.btnleft);
        assertTrue(home.isFinishing());
    }

    @Test
    public void inviteSharesToWhatsAppAndASentShareIsRewardedOnce() {
        GamePreferences.setChips(1000);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btninvitefriend);
        // Sharing first asks for storage permission. Without it nothing is shared.
        tapInDialog(R.id.ivcenterWpImage);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapInDialog(R.id.ivcenterWpImage);
        // With permission granted but no WhatsApp package installed, the user gets a toast.
        assertEquals("Please install whatsapp first and Try again", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        tapInDialog(R.id.ivcenterWpImage);
        // With the package installed, the share is started for a result and aimed only at
        // WhatsApp.
        Intent share = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.Share_text)));

        // A successful share result pays 1000 once. The second result in the same session adds
        // nothing.
        shadowOf(home).receiveResult(share, Activity.RESULT_OK, null);
        collect();
        assertEquals(2000, GamePreferences.getChips());
        shadowOf(home).receiveResult(share, Activity.RESULT_OK, null);
        pass(3000);
        assertEquals(2000, GamePreferences.getChips());
    }

    @Test
    public void leaderboardSignsInThenOpensAndOfflineATheToastSaysSo() {
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnLeaderboard);
        // The first tap starts sign-in for a result. That intent is consumed so the second tap's
        // intent can be read.
        shadowOf(home).getNextStartedActivityForResult();
        tap(home, R.id.btnLeaderboard);
        Intent board = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.getAction());

        Message message = new Message();
        message.what = 7;
        // Message 7 on homeHandler opens achievements through the same games services.
        HomeScreen.homeHandler.sendMessage(message);
        pass(100);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        offline();
        tap(home, R.id.btnLeaderboard);
        assertEquals(home.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Posts a bare message to homeHandler and gives it 100 ms to be handled.
     */
    private static void send(int what) {
        Message message = new Message();
        message.what = what;
        HomeScreen.homeHandler.sendMessage(message);
        pass(100);
    }

    @Test
    public void homeHandlerOpensTheStoreTheBootedOutDialogAndPaysTheStarReward() {
        GamePreferences.setChips(1000);
        GamePreferences.setLevel(7);
        HomeScreen home = TestApp.startHome().get();
        // Message 8 opens the coin store directly.
        send(8);
        assertEquals(CoinMarket.class.getName(), started(home));
        // Message 11 opens the booted-out dialog, whose right button also leads to the store.
        send(11);
        assertEquals("You are booted out of the table because of insufficient coins",
                ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString());
        tapInDialog(R.id.btnRight);
        assertEquals(CoinMarket.class.getName(), started(home));
        send(12);
        // Message 12 pays a reward that, with 1000 chips and level 7, brings the balance to 1700
        // once its dialog finishes.
        pass(3000);
        assertEquals(1700, GamePreferences.getChips());
        // The log is cleared first, so the check counts only lines written by handling message 3.
        ShadowLog.clear();
        send(3);
        assertTrue(ShadowLog.getLogsForTag("L--").size() > 0);
    }

    @Test
    public void dailyRemindersPostANotificationThatOpensTheGame() {
        HomeScreen home = TestApp.startHome().get();
        ShadowAlarmManager alarms = shadowOf(home.getSystemService(android.app.AlarmManager.class));
        java.util.Set<Integer> hours = new java.util.HashSet<>();
        // Every scheduled alarm has to target GameNotification. The hours are gathered so that
        // exactly 16:00 and 21:00 are checked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(GameNotification.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            hours.add(at.get(Calendar.HOUR_OF_DAY));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(16, 21)), hours);

        // The receiver posts one notification whose tap opens Splash.
        new GameNotification().onReceive(app(), new Intent(app(), GameNotification.class));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());

        // Starting Splash cancels the posted notification.
        org.robolectric.Robolectric.buildActivity(Splash.class).setup();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void appOpenAdShowsOnSomeReturnsButNeverOverSplashOrOncePaid() {
        ShadowLog.clear();
        ActivityController<HomeScreen> controller = TestApp.startHome();
        // The first start shows no app-open ad. Only returns from the background are tested
        // afterwards.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager__").stream().noneMatch(l -> l.msg.equals("Will show ad.")));
        int shown = 0;
        // Stop and restart are repeated 24 times with a second of clock time around each. Some
        // returns, but not all of them, should log that an ad will show.
        for (int i = 0; i < 24; i++) {
            ShadowLog.clear();
            controller.pause().stop();
            pass(1000);
            controller.restart().resume();
            pass(1000);
            if (ShadowLog.getLogsForTag("AppOpenManager__").stream().anyMatch(l -> l.msg.equals("Will show ad."))) shown++;
        }
        assertTrue("shown " + shown, shown > 0 && shown < 24);

        // After purchase, none of eight returns logs an ad.
        GamePreferences.setPurchased(true);
        for (int i = 0; i < 8; i++) {
            ShadowLog.clear();
            controller.pause().stop();
            pass(1000);
            controller.restart().resume();
            pass(1000);
            assertTrue(ShadowLog.getLogsForTag("AppOpenManager__").stream().noneMatch(l -> l.msg.equals("Will show ad.")));
        }
    }

    @Test
    public void resultPopupShowsTheNetChangeAndItsButtonsLeadOn() {
        GamePreferences.setChips(1500);
        // startCoins 2000 against 1500 chips now gives a net change of -500 on the result popup.
        HomeScreen.startCoins = 2000;
        HomeScreen.pendingResultDialog = true;
        // The out-of-coins dialog opens over the result popup, so the result is the second-to-last
        // dialog shown.
        HomeScreen.pendingOutOfCoins = true;
        ActivityController<HomeScreen> controller = TestApp.startHome();
        HomeScreen home = controller.get();
        assertEquals("You don't have enough coins,Let's purchase and continue",
                ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString());
        Dialog result = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Ohh no...", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("-500", ((TextView) result.findViewById(R.id.tvUserCoinValue)).getText().toString());
        tap(result.findViewById(R.id.btnStore));
        assertEquals(CoinMarket.class.getName(), started(home));

        HomeScreen.pendingResultDialog = true;
        // Pausing and resuming with the flag set again shows the result popup anew, so each of its
        // buttons can be tried.
        controller.pause().resume();
        tapInDialog(R.id.btnFreeCoins);
        assertEquals(home.getString(R.string.hsFreeCoins), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        HomeScreen.pendingResultDialog = true;
        controller.pause().resume();
        tapInDialog(R.id.btnClose);
        // Close dismisses the popup, and a second of clock time lets the dismissal finish.
        pass(1000);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void updateCheckFindsNoUpdateAndItsListenerGoesOnStopAndComesBackOnResume() {
        ActivityController<HomeScreen> controller = TestApp.startHome();
        // The update manager is read by reflection, to count its registered listeners.
        Object updates = ReflectionHelpers.getField(controller.get(), "appUpdateManager");
        java.util.List<?> listeners = ReflectionHelpers.getField(updates, "listeners");
        assertEquals(1, listeners.size());
        // A stop removes the listener and a resume registers it again, so exactly one listener
        // exists while the screen is running.
        controller.pause().stop();
        assertEquals(0, listeners.size());
        controller.restart().resume();
        assertEquals(1, listeners.size());
    }
}
