/*
 * Tests the game screen end to end, starting each game the way a user does from HomeScreen. Before
 * each test, static flags in GameUtils and HomeScreen are set to known values, chips are set to
 * 100,000 and the magic chest bonus is held off. Games are started either by tapping a play button
 * and a game-type button, or by seeding a saved deal with SavedDeal and choosing Resume. In both
 * cases the Playing activity is built from the intent that home recorded. GameDriver plays the
 * user's cards, and the assertions read the static round list, the chip balance in GamePreferences
 * and the views and dialogs shown.
 */
package com.dorlario.seep;

import static com.dorlario.seep.GameDriver.shown;
import static com.dorlario.seep.GameDriver.texts;
import static com.dorlario.seep.TestApp.dialog;
import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.tap;
import static com.dorlario.seep.TestApp.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;

import app.frame.CardFrameView;
import model.TurnBase;
import utility.Card;
import utility.GamePreferences;
import utility.GameUtils;

/** The game screen's jobs, started from the home screen as a user starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class PlayingTest {

    /**
     * This is kept so that backHome can run the same HomeScreen instance through pause and resume.
     */
    private ActivityController<HomeScreen> controller;
    private HomeScreen home;

    @Before
    public void startHome() {
        // These static values are set before every test, so that each test starts from the same
        // flags whatever ran before it.
        GamePreferences.setFirstTimeOpen(true);
        GameUtils.playingLaunched = false;
        HomeScreen.pendingStoreReturn = HomeScreen.pendingResultDialog = false;
        HomeScreen.pendingRewardAd = HomeScreen.pendingOutOfCoins = false;
        // Chip assertions later in the file count from this base, for example 100_000 + 200 after
        // a win at a bet of 100.
        GamePreferences.setChips(100_000);
        controller = TestApp.startHome();
        home = controller.get();
        // No magic chest bonus unless a test asks for it.
        HomeScreen.bonusTimer.cancel();
        // A non-zero time keeps the chest from being full; the magic chest test sets it to 0
        // itself.
        GameUtils.magicBoxTimeLeft = 60_000;
    }

    /**
     * The play button opens the type dialog, and the type button makes home start Playing.
     * Robolectric only records that start, so the activity is built here from the recorded intent
     * after one second has passed.
     */
    private Playing startGame(int playButton, int typeButton) {
        tap(home, playButton);
        tapInDialog(typeButton);
        pass(1000);
        return Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** HomeScreen comes back to the front. */
    private void backHome() {
        // This passes HomeScreen through onPause and onResume, as when the user returns from
        // Playing, so that whatever home does on coming back runs before the assertions.
        controller.pause().resume();
        pass(500);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void twoAndFourPlayerGamesOfBothTypesArePlayedToTheEnd() {
        GamePreferences.setTableColor(GameUtils.tableColorTwo);
        // Each pair holds a play button (two or four players) and a game-type button, which gives
        // all four combinations.
        int[][] games = {{R.id.btnplaynnow, R.id.btnnormal}, {R.id.btnfourplayer, R.id.btnnormal},
                {R.id.btnplaynnow, R.id.btnbazzi}, {R.id.btnfourplayer, R.id.btnbazzi}};
        for (int[] buttons : games) {
            // Chips are read before the start so that the bet taken at the start can be checked at
            // the end.
            long chips = GamePreferences.getChips();
            Playing game = startGame(buttons[0], buttons[1]);
            long bet = GameUtils.betAmount;
            assertEquals(GameUtils.tableColorTwo, ((ColorDrawable) game.findViewById(R.id.ivTable).getBackground()).getColor());
            GameDriver user = new GameDriver(game);
            int blue = 0, red = 0;
            Dialog card;
            while (true) {
                card = user.playToScoreCard(1_500_000);
                TurnBase round = Playing.rounds.get(Playing.rounds.size() - 1).getScore();
                HashSet<String> cards = new HashSet<>();
                // The union of the four seats' cards must hold 52 distinct texts, so each card of
                // the deck was dealt to exactly one seat.
                for (int seat = 0; seat < 4; seat++) cards.addAll(texts(round.getPlayerCards(seat)));
                assertEquals(52, cards.size());
                // Both teams' points add up to 100, plus SEEP_POINTS for each seep either team
                // made; with no seeps the total is exactly 100.
                assertEquals(100 + Playing.SEEP_POINTS * (round.getBlueSecondaryPoints() + round.getRedSecondaryPoints()),
                        round.getBluePoints() + round.getRedPoints());
                blue += round.getBluePoints();
                red += round.getRedPoints();
                // A normal game ends after one round. Otherwise it ends on a lead of 100 or more,
                // or when either team scored under 9 in this round; for example, totals of 150 to
                // 40 end the game because 150 >= 140.
                boolean over = GameUtils.gameType == HomeScreen.MODE_NORMAL || blue >= red + 100 || red >= blue + 100
                        || round.getBluePoints() < 9 || round.getRedPoints() < 9;
                // The Home button appears only on the final score card, and Continue leads to the
                // next round.
                assertEquals(over ? View.VISIBLE : View.GONE, card.findViewById(R.id.btnHome).getVisibility());
                if (over) break;
                tap(card.findViewById(R.id.btnContinueGame));
            }
            // In a normal game a higher total wins. Otherwise blue wins by leading by 100 or more,
            // or when red scored under 9 in the last round.
            boolean won = GameUtils.gameType == HomeScreen.MODE_NORMAL ? blue > red
                    : blue >= red + 100 || Playing.rounds.get(Playing.rounds.size() - 1).getScore().getRedPoints() < 9;
            assertEquals(won ? View.VISIBLE : View.GONE, card.findViewById(R.id.ivCrownFirst).getVisibility());
            // the bet went into the boot chest when the game started; the winners take twice it
            assertEquals(chips - bet + (won ? 2 * bet : 0), GamePreferences.getChips());
            tap(card.findViewById(R.id.btnHome));
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void resumeReloadsTheGameAsItWasLeftAndNewGameStartsAfresh() {
        Playing game = startGame(R.id.btnfourplayer, R.id.btnnormal);
        GameDriver user = new GameDriver(game);
        user.waitForTurnBidding();
        user.move();
        user.waitForTurn();
        // The snapshot is taken once the user's turn has come round again, so the state saved on
        // leaving is a settled one.
        String before = snapshot(game);
        long chips = GamePreferences.getChips();

        game.onBackPressed();
        tapInDialog(R.id.btnRight);   // leave, keeping the game
        assertTrue(GamePreferences.isGameSaved());
        backHome();
        tap(home, R.id.btnfourplayer);
        tapInDialog(R.id.btnleft);    // Resume
        pass(1000);
        Playing resumed = Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pass(1000);
        assertEquals(before, snapshot(resumed));
        // Resuming charges no new bet.
        assertEquals(chips, GamePreferences.getChips());
        assertTrue(new GameDriver(resumed).userTurn());

        resumed.onBackPressed();
        tapInDialog(R.id.btnRight);
        backHome();
        tap(home, R.id.btnfourplayer);
        tapInDialog(R.id.btnRight);   // New game
        // After New game the type dialog is open, so the game starts from the type button alone.
        Playing fresh = startGameFromTypeDialog();
        pass(1000);
        assertEquals(0, Playing.rounds.size());
        // The new game takes the bet again from the chips counted before leaving.
        assertEquals(chips - GameUtils.betAmount, GamePreferences.getChips());
        // A fresh deal makes a different snapshot; an identical one could only happen by chance.
        assertFalse(before.equals(snapshot(fresh)));
    }

    @Test
    public void aGameLeftBetweenDealsResumesWithTheNextDeal() {
        // This seeds one earlier round of 50 to 50, so the saved deal becomes deal 2. Leaving
        // after the last trick tests a save made between deals.
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_ROYAL, HomeScreen.MODE_BAZZI, false).resume(home, new int[]{50, 50});
        GameDriver user = new GameDriver(game);
        user.finishLastTrick();
        game.onBackPressed();
        tapInDialog(R.id.btnRight);
        backHome();
        tap(home, R.id.btnfourplayer);
        tapInDialog(R.id.btnleft);
        pass(1000);
        Playing resumed = Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pass(3000);
        // The rounds are the seeded round plus the round the last trick completed.
        assertEquals(2, Playing.rounds.size());
        assertEquals(11, Playing.rounds.get(1).getScore().getBluePoints());
        assertEquals(3, resumed.bidCount);
        assertEquals(2, resumed.bidUserIndex);   // the seat after the last bidder, seat 1
        // The next deal has been dealt in full: all 52 cards are in play.
        assertEquals(52, new GameDriver(resumed).allCards().size());
    }

    /**
     * This is for when the type dialog is already showing, as it is after New game in the Resume
     * dialog.
     */
    private Playing startGameFromTypeDialog() {
        tapInDialog(R.id.btnnormal);
        pass(1000);
        return Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Hands, table (cards, value, name), captured cards, bid and rounds of the deal. */
    private static String snapshot(Playing game) {
        StringBuilder text = new StringBuilder();
        // The hands are always read in this order, so two snapshots compare equal only when each
        // hand matches its own counterpart.
        for (ArrayList<Card> hand : new ArrayList[]{game.bottomCards, game.rightCards, game.leftCards, game.rightCards2, game.dealtCards}) {
            text.append(hand).append('|');
        }
        for (CardFrameView frame : game.centerFrames) {
            // Each table pile contributes its cards, its value and its name, so a change to a
            // pile's value or name also shows as a difference.
            text.append(frame.getCards()).append(frame.getHousevalue()).append(frame.getFrameName()).append('|');
        }
        return text.append(game.captured).append(game.gameBid).append(game.bidUserIndex).append(Playing.rounds.size()).toString();
    }

    @Test
    public void leavingAGameKeepsOrDropsItAndHomeShowsTheResult() {
        long chips = GamePreferences.getChips();
        Playing game = startGame(R.id.btnplaynnow, R.id.btnnormal);
        long bet = GameUtils.betAmount;
        new GameDriver(game).waitForTurnBidding();
        // Going back while the user is bidding opens the leave dialog.
        game.onBackPressed();
        assertEquals(game.getString(R.string.leave_title), text(dialog(), R.id.tvTitle));
        tapInDialog(R.id.btnleft);    // leave and drop the game
        assertTrue(game.isFinishing());
        assertFalse(GamePreferences.isGameSaved());
        backHome();
        // the bet paid into the boot chest is lost
        assertEquals("-" + GameUtils.formatShortNumber(bet), text(dialog(), R.id.tvUserCoinValue));
        // Dropping the game refunds nothing: the balance stays lower by the bet.
        assertEquals(chips - bet, GamePreferences.getChips());

        // A lost game that leaves less than the bet: Continue goes home to the out-of-coins dialog.
        GamePreferences.setChips(50);
        // Blue is not ahead in this saved deal, so finishing it loses. This leaves 50 chips, which
        // is under the bet of 100.
        game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, false).resume(home);
        GameDriver user = new GameDriver(game);
        tap(user.finishLastTrick().findViewById(R.id.btnContinueGame));
        assertTrue(game.isFinishing());
        backHome();
        assertEquals("Out of Coins", text(dialog(), R.id.tvTitle));
    }

    @Test
    public void continueAfterTheLastDealStartsANewGameAndEverySeatPaysTheBetAgain() {
        // Blue is ahead, so finishing the trick wins the game.
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, true).resume(home);
        GameDriver user = new GameDriver(game);
        Dialog card = user.finishLastTrick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ivWinnerBottom).getVisibility());
        // The saved deal's bet of 100 was taken before the save, so the win adds twice that
        // amount: 100,000 + 200.
        assertEquals(100_000 + 200, GamePreferences.getChips());

        tap(card.findViewById(R.id.btnContinueGame));
        // Eight seconds lets the new game's start, its chest slide and its deal finish.
        pass(8000);
        assertEquals(View.GONE, game.findViewById(R.id.ivWinnerBottom).getVisibility());
        assertEquals(0, Playing.rounds.size());
        // The new game takes a bet of 100 from the user.
        assertEquals(100_000 + 200 - 100, GamePreferences.getChips());
        // A robot seat also pays the bet, out of the 5,000 coins the saved seats start with.
        assertEquals(5000 - 100, Playing.leftPlayer.getCoins());
        // The boot chest is moved back off to the side, ready to slide in again.
        assertTrue(game.findViewById(R.id.frmBootChest).getTranslationX() > 0);
        assertEquals(52, user.allCards().size());
        assertEquals(4, game.centerFrames.size());
    }

    @Test
    public void theChestsSlideInForTheGameAndTheFullMagicChestPaysItsBonusInTheGame() {
        // Zero time left makes the magic chest full, so its bonus is paid in this game.
        GameUtils.magicBoxTimeLeft = 0;
        // The bonus step and its amount are read first, so that the test can check the step
        // advances by one and that exactly that amount is paid.
        int step = HomeScreen.bonusIndex;
        long bonus = HomeScreen.bonusAmounts[step];
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, true).resume(home);
        View boot = game.findViewById(R.id.frmBootChest), magic = game.findViewById(R.id.frmMagicChest);
        // Before play the two chests sit off-screen on opposite sides: the boot chest at a
        // positive shift and the magic chest at a negative one.
        assertTrue(boot.getTranslationX() > 0);
        assertTrue(magic.getTranslationX() < 0);
        assertEquals(String.valueOf(bonus), ((TextView) game.findViewById(R.id.tvMagicChest)).getText().toString());

        GameDriver user = new GameDriver(game);
        user.waitForTurn();
        // H3 takes S3 from the table, which ends the saved last trick.
        user.play("H3", "S3");
        pass(3000);
        assertEquals(0f, boot.getTranslationX(), 0);
        assertEquals(0f, magic.getTranslationX(), 0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.ivCoinChest).getVisibility());
        // The bonus is not added until the collect button is tapped.
        assertEquals(100_000 + 200, GamePreferences.getChips());
        tapInDialog(R.id.frm_levelUpCollect);
        pass(3000);
        assertEquals(100_000 + 200 + bonus, GamePreferences.getChips());
        assertEquals(step + 1, HomeScreen.bonusIndex);
        // The score card's Continue button is still shown under the bonus dialog.
        assertTrue(GameDriver.has(shown(), R.id.btnContinueGame));
    }

    @Test
    public void theEndOfAGameRecordsTheStatisticsAndALevelUpOpensTheStarReward() {
        // These values are seeded so that the end of the game's updates can be checked by their
        // exact results.
        GamePreferences.setGamesPlayed(4);
        GamePreferences.setGamesWon(1);
        GamePreferences.setHighestWinnings(100);
        GamePreferences.setLevel(1.75f);
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, true).resume(home);
        GameDriver user = new GameDriver(game);
        Dialog card = user.finishLastTrick();
        assertEquals(5, GamePreferences.getGamesPlayed());
        assertEquals(2, GamePreferences.getGamesWon());
        assertEquals(200, GamePreferences.getHighestWinnings());
        assertEquals(100_200, GamePreferences.getHighestChips());
        // The win raises the level by 0.5, from 1.75 to 2.25, which crosses level 2 and gives the
        // star reward collected below.
        assertEquals(2.25f, GamePreferences.getLevel(), 0);

        tap(card.findViewById(R.id.btnHome));
        backHome();
        tapInDialog(R.id.frm_levelUpCollect);   // the star reward, on top of the game's result
        pass(5000);
        assertEquals(100_200 + 225, GamePreferences.getChips());
    }

    @Test
    public void aWinAtTheFifteenthWonGameAsksForARating() {
        // This win is the fifteenth game won.
        GamePreferences.setGamesWon(14);
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, true).resume(home);
        GameDriver user = new GameDriver(game);
        user.finishLastTrick();
        assertEquals(game.getString(R.string.hs_TextRATEGame),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void roundPointsShowTheGamesRoundsWithTheSeatsNamesAndAvatars() {
        // This is a royal bazzi deal with one earlier round of 50 to 50.
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_ROYAL, HomeScreen.MODE_BAZZI, false).resume(home, new int[]{50, 50});
        GameDriver user = new GameDriver(game);
        tap(user.finishLastTrick().findViewById(R.id.roundpt));
        Dialog rounds = dialog();
        // The list holds one row per round: the seeded round and the round just finished.
        assertEquals(2, ((ListView) rounds.findViewById(R.id.lvScores)).getAdapter().getCount());
        // The names come from the saved seats; seat 0 is the user, so the three robots shown are
        // seats 1 to 3.
        assertEquals("Robot1", text(rounds, R.id.nameuser2));
        assertEquals("Robot2", text(rounds, R.id.nameuser3));
        assertEquals("Robot3", text(rounds, R.id.nameuser4));
        // Seat 1 was saved with the avatar "avatar_" + (1 + 2), which is avatar_3.
        assertEquals(R.drawable.avatar_3, shadowOf(((ImageView) rounds.findViewById(R.id.roundviewUser2)).getDrawable()).getCreatedFromResId());
        // The team totals are 50 + 11 = 61 for blue and 50 + 89 = 139 for red; this round's 11 and
        // 89 make 100 because there were no seeps.
        assertEquals("61", text(rounds, R.id.tvoneteampoint));
        assertEquals("139", text(rounds, R.id.tvsecondteampoint));
    }
}
