/*
 * Plays the game's rules through the Playing activity the way a user would. Each test builds a
 * SavedDeal (table piles, hands, captured piles, deal settings), resumes it from a freshly started
 * HomeScreen and drives the user's seat with GameDriver drags. It then checks the toasts, hands,
 * table frames, captures, scores and score card that result. Time only moves through TestApp.pass,
 * so every wait here is simulated clock time. Static state on HomeScreen, GameUtils and Playing
 * outlives a single test, so startHome resets the parts these tests depend on before each one.
 */
package com.dorlario.seep;

import static com.dorlario.seep.GameDriver.texts;
import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.frame.CardFrameView;
import model.TurnBase;
import utility.GamePreferences;
import utility.GameUtils;

/** The rules, played through the user's drags on deals reloaded from a saved game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class GameRulesTest {

    /**
     * Home activity started anew for each test; SavedDeal.resume launches the game from it.
     */
    private HomeScreen home;

    @Before
    public void startHome() {
        // Marked as a first open, the home screen raises no start-up prompts that would sit over
        // the game's dialogs.
        GamePreferences.setFirstTimeOpen(true);
        // These flags are static and keep whatever an earlier test left, so each one is put back
        // before the home screen starts.
        GameUtils.playingLaunched = false;
        HomeScreen.pendingResultDialog = HomeScreen.pendingRewardAd = HomeScreen.pendingOutOfCoins = false;
        // Known starting balance: the payout test checks the chips against 10_000 plus the
        // winnings.
        GamePreferences.setChips(10_000);
        home = TestApp.startHome().get();
        // No magic chest bonus unless a test asks for it.
        HomeScreen.bonusTimer.cancel();
        GameUtils.magicBoxTimeLeft = 60_000;
    }

    /**
     * Only the most recent toast is read, so each assertion sees the message raised by the move
     * just made.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Formats the expected message from the game's own resources, so the comparison does not
     * depend on the wording of the string.
     */
    private String text(Playing game, int id, Object... args) {
        return game.getString(id, args);
    }

    @Test
    public void aCardCapturesThePilesItsRankAddsUpToAndClearingTheTableIsASeep() {
        // The table holds single cards worth 4, 5 and 9. The user (seat 0) holds D9 and H2, and
        // seat 1 holds C2.
        Playing game = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL)
                .pile(4, "", "S4").pile(5, "", "H5").pile(9, "", "C9").hand(0, "D9", "H2").hand(1, "C2").resume(home);
        GameDriver user = new GameDriver(game);
        user.waitForTurn();

        // D9 on S4 alone is 9 against 4, so the move is refused: the card stays in hand and all
        // three frames stay on the table.
        user.play("D9", "S4");
        assertEquals(text(game, R.string.move_not_allowed), toast());
        assertTrue(texts(game.bottomCards).contains("D9"));
        assertEquals(3, game.centerFrames.size());

        // S4 joined to H5 makes 4 + 5 = 9, and C9 joins the same frame, so D9 can take all three
        // piles at once.
        user.join("S4", "H5");
        user.join("C9", "H5");
        user.play("D9", "H5");
        // Capturing leaves the table empty, which counts as one seep, vibrates for 300 ms and adds
        // the seep points to blue's score.
        assertEquals(4, game.captured.get(0).size());
        assertTrue(texts(game.captured.get(0)).containsAll(Arrays.asList("S4", "H5", "C9", "D9")));
        assertEquals(1, game.seeps[0]);
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Of the four cards taken only S4 is a spade, which accounts for the 4 on top of
        // SEEP_POINTS.
        assertEquals(text(game, R.string.points_blue, 4 + Playing.SEEP_POINTS),
                ((android.widget.TextView) game.findViewById(R.id.tvBlueScore)).getText().toString());
    }

    @Test
    public void aHouseIsNineToKingOfACardKeptInHandAndALooseHouseCanBeRaised() {
        // The table has C4 and H2. The hand holds S5, D9, C3 and S12, so the houses the user can
        // hold are 9 (D9) and 12 (S12).
        Playing game = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL)
                .pile(4, "", "C4").pile(2, "", "H2").hand(0, "S5", "D9", "C3", "S12").hand(1, "C2").resume(home);
        GameDriver user = new GameDriver(game);
        user.waitForTurn();

        // 3 + 2 = 5 is below 9, the lowest house value.
        user.play("C3", "H2");   // 5: not a house
        assertEquals(text(game, R.string.move_not_allowed), toast());
        // 9 + 2 = 11, and the hand has no card of rank 11 to claim that house with.
        user.play("D9", "H2");   // J: not in hand
        assertEquals(text(game, R.string.move_not_allowed), toast());
        assertEquals(4, game.bottomCards.size());

        // 5 + 4 = 9 with D9 still in hand, so a house of 9 forms under the ordinary (loose) name.
        user.play("S5", "C4");
        CardFrameView house = user.frameWith("S5");
        assertEquals(Arrays.asList("C4", "S5"), texts(house.getCards()));
        assertEquals(9, house.getHousevalue());
        assertEquals(game.ordinaryName, house.getFrameName());

        // Waits while the robot plays its card, then raises the same house.
        user.waitForTurn();
        // 9 + 3 = 12 is backed by S12 in hand. The house keeps its identity and stays loose.
        user.play("C3", "S5");
        assertEquals(12, house.getHousevalue());
        assertEquals(game.ordinaryName, house.getFrameName());
        assertEquals(Arrays.asList("C4", "S5", "C3"), texts(house.getCards()));
    }

    @Test
    public void aHouseHoldingItsValueTwiceIsCementedAndOnlyItsValueTakesIt() {
        // A loose house of 9 (C4, S5) and a loose H4 are on the table. The hand holds D5, H9, S3
        // and D12.
        Playing game = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL)
                .pile(9, "ordinary", "C4", "S5").pile(4, "", "H4").hand(0, "D5", "H9", "S3", "D12").hand(1, "H1", "C2")
                .resume(home);
        GameDriver user = new GameDriver(game);
        user.waitForTurn();

        // H4 joined and then D5 played onto the house add a second 4 + 5 = 9. It now holds 9 twice
        // and turns into the pukka (cemented) frame.
        user.join("H4", "C4");
        user.play("D5", "C4");
        CardFrameView house = user.frameWith("C4");
        assertEquals(4, house.getCards().size());
        assertEquals(9, house.getHousevalue());
        assertEquals(game.pukkaName, house.getFrameName());

        user.waitForTurn();
        // 9 + 3 = 12 would be backed by D12, but a cemented house takes no raise.
        user.play("S3", "C4");   // a cemented house cannot be raised
        assertEquals(text(game, R.string.move_not_allowed), toast());
        // Only a 9 takes it: the whole frame leaves the table and all five of its cards join the
        // user's captures.
        user.play("H9", "C4");
        assertFalse(game.centerFrames.contains(house));
        assertTrue(texts(game.captured.get(0)).containsAll(Arrays.asList("C4", "S5", "H4", "D5", "H9")));
    }

    @Test
    public void theBidderFirstPlaysTheBidAndThenTheRestIsDealt() {
        // Bidding state with the user as bidder, no bid yet and no batches dealt. The hand is S9,
        // H2, D5, C13 and four single cards are on the table. The cards not placed yet, from all
        // four suits, form the deck.
        SavedDeal deal = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL)
                .set("bidder", 0).set("bid", 0).set("bidComplete", false).set("bidThrown", false).set("phase", "BIDDING")
                .set("batches", 0).hand(0, "S9", "H2", "D5", "C13").pile(4, "", "C4").pile(7, "", "H7").pile(8, "", "D8").pile(11, "", "S11");
        Playing game = deal.deck(deal.rest("SHDC")).resume(home);
        // The bid chooser is up as soon as the deal resumes.
        Dialog bid = GameDriver.shown();
        // Only ranks held in hand can be bid: 9 (S9) and 13 (C13) are enabled, while 10 and 12 are
        // not.
        assertTrue(bid.findViewById(R.id.btnBid9).isEnabled());
        assertFalse(bid.findViewById(R.id.btnBid10).isEnabled());
        assertFalse(bid.findViewById(R.id.btnBid12).isEnabled());
        assertTrue(bid.findViewById(R.id.btnBid13).isEnabled());
        tap(bid.findViewById(R.id.btnBid9));
        assertEquals(9, game.gameBid);
        GameDriver user = new GameDriver(game);
        user.waitForTurn();

        // Throwing a card before the bid is played is refused with the bid-first message naming 9.
        user.throwCard(user.card("H2"));
        pass(3000);
        assertEquals(text(game, R.string.move_bid_first, "9"), toast());
        // 2 + 11 makes a house of 13 (backed by C13), but until the bid is played only a house of
        // the bid counts.
        user.play("H2", "S11");  // a house of K, not of the bid
        assertEquals(text(game, R.string.move_bid_first, "9"), toast());
        assertEquals(4, game.bottomCards.size());

        // 5 + 4 = 9, backed by S9, is a house of the bid, so it is accepted. drop is used because
        // the next wait already covers the move.
        user.drop(user.card("D5"), user.frameWith("C4"));
        user.waitForTurn();
        assertEquals(9, user.frameWith("D5").getHousevalue());
        assertTrue(game.bidCardThrown);
        // the rest is dealt, and the robot has played one of its twelve since
        assertEquals(3 + 8, game.bottomCards.size());
        assertEquals(12 - 1, game.rightCards.size());
    }

    @Test
    public void aRobotBidderBuildsAHouseOfItsBidOrCapturesOrThrowsTheBidCard() {
        // The robot in seat 1 bids and moves first. Its hand S2, D4, C9, H6 holds a single rank
        // from 9 to 13, which is C9.
        SavedDeal deal = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL)
                .set("bidder", 1).set("bid", 0).set("bidComplete", false).set("bidThrown", false).set("phase", "BIDDING")
                .set("batches", 0).set("turn", 1).hand(1, "S2", "D4", "C9", "H6").pile(5, "", "C5").pile(3, "", "H3").pile(8, "", "D8").pile(11, "", "S11");
        Playing game = deal.deck(deal.rest("SHDC")).resume(home);
        // Six simulated seconds let the robot bid, build and have the rest dealt.
        pass(6000);
        assertEquals(9, game.gameBid);
        CardFrameView house = new GameDriver(game).frameWith("D4");
        // D4 on C5 gives 9, backed by its C9, so the robot builds a house of its bid rather than
        // throwing.
        assertEquals(Arrays.asList("C5", "D4"), texts(house.getCards()));
        assertEquals(9, house.getHousevalue());
        // The robot's four cards minus the D4 it played, plus eight dealt, give 3 + 8. The user
        // holds a full twelve.
        assertEquals(3 + 8, game.rightCards.size());
        assertEquals(12, game.bottomCards.size());
    }

    @Test
    public void theLastCaptureTakesWhatIsLeftAndPointsCountSpadesAcesAndTheTenOfDiamonds() {
        // The false flag gives the variant in which red takes the larger share of points.
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, false).resume(home);
        GameDriver user = new GameDriver(game);
        Dialog card = user.finishLastTrick();

        TurnBase round = Playing.rounds.get(0).getScore();
        // The user's last capture (H3 on S3) also takes D10 and C5, the cards still left on the
        // table.
        assertTrue(texts(round.getPlayerCards(0)).containsAll(Arrays.asList("S3", "H3", "D10", "C5")));
        // The blue and red points of this deal add up to 100.
        assertEquals(11, round.getBluePoints());
        assertEquals(89, round.getRedPoints());
        // a normal game is over after one deal: red won
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivCrownThird).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnHome).getVisibility());
    }

    @Test
    public void bazziGoesOnUntilATeamLeadsBy100OrScoresUnder9InADeal() {
        // 61 against 139 and both scored 9 or more: the next deal follows
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_BAZZI, false).resume(home, new int[]{50, 50});
        GameDriver user = new GameDriver(game);
        Dialog card = user.finishLastTrick();
        // With the game going on, the score card hides its home button.
        assertEquals(View.GONE, card.findViewById(R.id.btnHome).getVisibility());
        tap(card.findViewById(R.id.btnContinueGame));
        // Continuing starts a new deal. The wait lets it be dealt and bid.
        pass(6000);
        assertEquals(3, game.bidCount);
        assertEquals(2, Playing.rounds.size());
        // After the redeal, every one of the 52 cards is somewhere: deck, hands, table or
        // captures.
        assertEquals(52, user.allCards().size());

        // 31 against 139: red leads by 100
        game.finish();
        game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_BAZZI, false).resume(home, new int[]{20, 80});
        user = new GameDriver(game);
        card = user.finishLastTrick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivCrownThird).getVisibility());

        // 152 against 158, but blue took 2 in this deal: red wins
        game.finish();
        // S3 and D10 are on the table. The user holds H4 and seat 1 holds C3.
        SavedDeal deal = new SavedDeal(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_BAZZI).pile(3, "", "S3").pile(10, "", "D10")
                .hand(0, "H4").hand(1, "C3");
        // All unplaced hearts and clubs are already blue's captures, and all unplaced spades and
        // diamonds are red's.
        deal.captured(0, deal.rest("HC")).captured(1, deal.rest("SD"));
        game = deal.resume(home, new int[]{150, 60});
        user = new GameDriver(game);
        user.waitForTurn();
        user.throwCard(user.card("H4"));
        card = user.playToScoreCard(30_000);
        // Once starting totals are passed to resume they occupy the first round entry, so this
        // deal's score is at index 1.
        assertEquals(2, Playing.rounds.get(1).getScore().getBluePoints());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivCrownThird).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnHome).getVisibility());

        // 158 against 152, red took 2 in this deal: blue wins
        game.finish();
        game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_BAZZI, true).resume(home, new int[]{60, 150});
        user = new GameDriver(game);
        card = user.finishLastTrick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivCrownFirst).getVisibility());
    }

    @Test
    public void theWinnersTakeTwiceTheBetFromTheBootChest() {
        // The true flag gives the variant in which blue, the user's side, wins.
        Playing game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, true).resume(home);
        GameDriver user = new GameDriver(game);
        Dialog card = user.finishLastTrick();
        // A win adds 200, twice the bet, to the 10_000 set before the test. The left robot's coins
        // stay at 5000.
        assertEquals(10_000 + 200, GamePreferences.getChips());
        assertEquals("+200", ((android.widget.TextView) card.findViewById(R.id.tvFirstUserCoins)).getText().toString());
        assertEquals(5000, Playing.leftPlayer.getCoins());

        game.finish();
        game = SavedDeal.lastTrick(HomeScreen.MODE_PLAY_NOW, HomeScreen.MODE_NORMAL, false).resume(home);
        user = new GameDriver(game);
        user.finishLastTrick();
        // When red wins, the user's chips are unchanged from the previous game and the left robot
        // gains 200.
        assertEquals(10_000 + 200, GamePreferences.getChips());
        assertEquals(5000 + 200, Playing.leftPlayer.getCoins());
    }
}
