/*
 * Tests the screens that HomeScreen opens other than the game: the private table, help, the
 * profile and profile editing, settings and the lucky spin. Before each test, the static launch
 * and pending flags and the bet are reset. The open helper taps a button, checks that the started
 * intent names the expected class and builds that activity through setup. It returns the
 * controller, so that tests can pause and resume a screen to make it read back what another screen
 * saved. Dialogs are read through TestApp's dialog and tapInDialog, and sounds through the shadow
 * of the SoundManager's pool.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class ScreensTest {

    @Before
    public void quietStart() {
        GamePreferences.setFirstTimeOpen(true);
        GameUtils.playingLaunched = false;
        GameUtils.resumeSavedGame = false;
        // A zero bet means that any non-zero value read later was set by the screen under test.
        GameUtils.betAmount = 0;
        HomeScreen.pendingStoreReturn = HomeScreen.pendingResultDialog = false;
        HomeScreen.pendingRewardAd = HomeScreen.pendingOutOfCoins = HomeScreen.pendingProfileRefresh = false;
    }

    /** Taps the button on the activity and builds the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> screen) {
        tap(from, button);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If the button started nothing, the intent is null and the test fails here with an
        // exception.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void createTableStartsAGameAtTheChosenStake() {
        PrivateTable table = open(TestApp.startHome().get(), R.id.btnCreateTable, PrivateTable.class).get();
        // The stake starts at 100 and moves in steps of 100: three taps on plus give 400, and one
        // tap on minus gives 300.
        assertEquals("100", text(table, R.id.tvStake));
        tap(table, R.id.btnPlus);
        tap(table, R.id.btnPlus);
        tap(table, R.id.btnPlus);
        tap(table, R.id.btnMinus);
        assertEquals("300", text(table, R.id.tvStake));
        tap(table, R.id.btnStart);
        // started returns the class name of the next activity the table started, or null if it
        // started none.
        assertEquals(Playing.class.getName(), started(table));
        assertEquals(300, GameUtils.betAmount);
        assertEquals(HomeScreen.MODE_PLAY_NOW, GameUtils.playerMode);
        assertFalse(GameUtils.resumeSavedGame);
        assertTrue(table.isFinishing());
    }

    @Test
    public void createTableChecksTheCoinsAndOffersTheSavedGame() {
        // One plus makes the stake 200, which is more than the 150 chips held, so Start shows Out
        // of Coins.
        GamePreferences.setChips(150);
        PrivateTable table = open(TestApp.startHome().get(), R.id.btnCreateTable, PrivateTable.class).get();
        tap(table, R.id.btnPlus);
        tap(table, R.id.btnStart);
        assertEquals("Out of Coins", dialogText(R.id.tvTitle));
        // The right button of the out-of-coins dialog opens the coin store.
        tapInDialog(R.id.btnRight);
        assertEquals(CoinMarket.class.getName(), started(table));

        // With a saved game, Start first offers Resume or New game. New game still checks the
        // coins, so it falls back to Out of Coins and starts nothing.
        GamePreferences.setGameSaved(true);
        tap(table, R.id.btnStart);
        assertEquals("New game", dialogText(R.id.btnRight));
        tapInDialog(R.id.btnRight);
        assertEquals("Out of Coins", dialogText(R.id.tvTitle));
        assertNull(started(table));

        tap(table, R.id.btnStart);
        // Resume starts Playing even with too few coins for the stake; the game starts after a
        // delay, so one second is passed first.
        tapInDialog(R.id.btnleft);
        pass(1000);
        assertEquals(Playing.class.getName(), started(table));
        assertTrue(GameUtils.resumeSavedGame);
    }

    @Test
    public void howToPlayShowsTheRulesAndClosesBackHome() {
        Help help = open(TestApp.startHome().get(), R.id.btnHowToPlay, Help.class).get();
        String rules = text(help, R.id.tvRules);
        assertTrue(rules.contains("bids a rank from 9 to 13"));
        assertTrue(rules.contains("the ten of diamonds 6"));
        tap(help, R.id.btnClose);
        assertTrue(help.isFinishing());
    }

    @Test
    public void profileShowsTheUsersStatisticsAndCloses() {
        GamePreferences.setChips(5000);
        GamePreferences.setLevel(3);
        GamePreferences.setGamesPlayed(9);
        GamePreferences.setGamesWon(7);
        GamePreferences.setHighestWinnings(12000);
        GamePreferences.setHighestChips(250000);
        UserProfile profile = open(TestApp.startHome().get(), R.id.frmUserProfile, UserProfile.class).get();
        assertEquals("Guest", text(profile, R.id.tvUserName));
        assertEquals("5K", text(profile, R.id.tvUserCoinValue));
        assertEquals("3", text(profile, R.id.tvLevelValue));
        assertEquals("9", text(profile, R.id.tvGamePlayedValue));
        assertEquals("7", text(profile, R.id.tvGameWonValue));
        // The success rate is 7 / 9 = 77.8%, which is shown truncated as 77.
        assertEquals("77 %", text(profile, R.id.tvSuccessRateValue));
        assertEquals("12K", text(profile, R.id.tvBiggestHandWonValue));
        assertEquals("250K", text(profile, R.id.tvHighestCoinLevelValue));
        // With no avatar chosen, the profile shows avatar_1.
        assertEquals(R.drawable.avatar_1, shadowOf(((ImageView) profile.findViewById(R.id.ivuserProfile)).getDrawable()).getCreatedFromResId());
        tap(profile, R.id.btnClose);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void editProfileSavesTheNameAndAvatarThatHomeAndProfileShow() {
        ActivityController<HomeScreen> home = TestApp.startHome();
        ActivityController<UserProfile> profile = open(home.get(), R.id.frmUserProfile, UserProfile.class);
        EditProfile edit = open(profile.get(), R.id.btneditprofile, EditProfile.class).get();
        ((EditText) edit.findViewById(R.id.etName)).setText("Asha");
        // The third avatar in the row, at index 2, is avatar_3, which both screens show
        // afterwards.
        tap(((LinearLayout) edit.findViewById(R.id.llAvatars)).getChildAt(2));
        tap(edit, R.id.btnSave);
        assertTrue(edit.isFinishing());

        // The profile reads the saved name and avatar again when it resumes.
        profile.pause().resume();
        assertEquals("Asha", text(profile.get(), R.id.tvUserName));
        assertEquals(R.drawable.avatar_3, shadowOf(((ImageView) profile.get().findViewById(R.id.ivuserProfile)).getDrawable()).getCreatedFromResId());
        home.pause().resume();
        assertEquals("Asha", text(home.get(), R.id.tvUsername));
        assertEquals(R.drawable.avatar_3, shadowOf(((ImageView) home.get().findViewById(R.id.ivuserProfile)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editProfileTakesAGalleryPhotoAfterTheStoragePermission() throws Exception {
        ActivityController<HomeScreen> home = TestApp.startHome();
        UserProfile profile = open(home.get(), R.id.frmUserProfile, UserProfile.class).get();
        EditProfile edit = open(profile, R.id.btneditprofile, EditProfile.class).get();
        tap(edit, R.id.btnGallery);
        // Gallery asks for the storage permission before it opens any picker.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(EditProfile.storagePermissionCode, asked.requestCode);
        // Robolectric records a permission request as an activity started for a result, with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());

        // The permission is granted in the shadow and the callback is called directly, because
        // Robolectric does not deliver the answer itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver serves this 80 by 60 PNG for the photo's Uri, which stands
        // in for the gallery's reply.
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        tap(edit, R.id.btnSave);

        // A false flag means the avatar is a saved photo file rather than a built-in drawable; the
        // stored path must point to an existing file.
        assertFalse(GamePreferences.isAvatar());
        assertTrue(new File(GamePreferences.getAvatar()).isFile());
        home.pause().resume();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) home.get().findViewById(R.id.ivuserProfile)).getDrawable();
        // Home shows the photo as a bitmap 20 pixels wide.
        assertEquals(20, shown.getBitmap().getWidth());
    }

    @Test
    public void settingsAreSavedAndReadBackAndTheLinksStartTheirIntents() {
        ActivityController<HomeScreen> home = TestApp.startHome();
        AudioManager audio = home.get().getSystemService(AudioManager.class);
        // In silent ringer mode a tap must play no click sound.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Playing_Setting silent = open(home.get(), R.id.btnSettings, Playing_Setting.class).get();
        // The test reads the SoundManager's private pool, so that the shadow can report which
        // sounds played.
        SoundPool sounds = ReflectionHelpers.getField(SoundManager.getInstance(silent), "soundPool");
        shadowOf(sounds).clearPlayed();
        tap(silent, R.id.ivbluetable);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.sound_buttonclick));
        tap(silent, R.id.btnClose);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Playing_Setting settings = open(home.get(), R.id.btnSettings, Playing_Setting.class).get();
        tap(settings, R.id.ivbluetable);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_buttonclick));
        // Each tap toggles its box, and both boxes are read back as unchecked below.
        tap(settings, R.id.rbSound);
        tap(settings, R.id.rbVibrate);
        // The blue table choice stores tableColorOne.
        assertEquals(GameUtils.tableColorOne, GamePreferences.getTableColor());

        shadowOf(sounds).clearPlayed();
        // With sound turned off, tapping Rate Us plays no click.
        tap(settings, R.id.tvRateUsText);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.sound_buttonclick));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string._TextRATE), shadowOf(rate).getTitle().toString());
        // The positive button closes the rating dialog before the next links are tapped.
        tap(rate.getButton(AlertDialog.BUTTON_POSITIVE));

        tap(settings, R.id.tvPrivacyPolicyText);
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("http"));
        tap(settings, R.id.tvFeedbackText);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        tap(settings, R.id.btnClose);
        assertTrue(settings.isFinishing());

        // The reopened screen shows the saved blue table and the sound and vibrate settings that
        // were turned off.
        Playing_Setting again = open(home.get(), R.id.btnSettings, Playing_Setting.class).get();
        assertEquals(R.id.rbbluetable, ((RadioGroup) again.findViewById(R.id.rdgtables)).getCheckedRadioButtonId());
        assertFalse(((CheckBox) again.findViewById(R.id.rbSound)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.rbVibrate)).isChecked());
    }

    @Test
    public void luckySpinPaysTheSliceTheWheelStopsOn() {
        GamePreferences.setChips(1000);
        Spinner spinner = open(TestApp.startHome().get(), R.id.spinner_main, Spinner.class).get();
        // Back is ignored while the spinner is open; only the close button finishes it.
        spinner.onBackPressed();
        assertFalse(spinner.isFinishing());

        tap(spinner, R.id.btn_spin);
        // Spinning first asks the user to watch an ad; the positive button starts the wheel.
        AlertDialog watch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(spinner.getString(R.string.hsWatchadtoGetSpin), shadowOf(watch).getMessage().toString());
        tap(watch.getButton(AlertDialog.BUTTON_POSITIVE));
        // Six seconds lets the wheel's spin end.
        pass(6000);
        // Each slice spans 30 degrees, so the slice is the absolute angle divided by 30 and
        // truncated; for example, a rotation of -95 degrees gives slice 3.
        float stop = Math.abs(spinner.findViewById(R.id.roundspinner).getRotation());
        int prize = spinner.prizeValues[(int) (stop / 30)];
        assertEquals(GameUtils.formatShortNumber(prize), dialogText(R.id.tv_levelUpCollectValue));
        tapInDialog(R.id.frm_levelUpCollect);
        pass(3000);
        // Collecting adds the slice's prize to the 1000 chips held before the spin.
        assertEquals(1000 + prize, GamePreferences.getChips());

        tap(spinner, R.id.close);
        assertTrue(spinner.isFinishing());
    }
}
