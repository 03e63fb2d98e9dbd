/*
 * Runs one game at a time. onCreate either restores the two saved files or starts a game, and each
 * deal then goes through showBidDialog, a bid, dealNextCards and turns passed by sendSeatIndex
 * until finishDeal scores it. The user's drags end in playCard or throwCard, and a robot's turn
 * ends in RobotPlayer through playStrategy; both hand the visible move to tasks posted on
 * chestHandler. The public and static fields (hands, table frames, rounds, players, handlers) are
 * the state those helpers share with this activity. finishDeal records the round and either shows
 * the score card or, through finishGame, runs the chests, payWinners and the final score.
 */
package com.dorlario.seep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.dialog2.Callback;
import app.dialog2.FrameFinder;
import app.dialog2.RobotPlayer;
import app.dialog2.RobotTurnHandler;
import app.frame.CardFrameView;
import app.frame.UserMovement;
import app.queue.ActivityHandler;
import dialog.MessageDialog;
import model.TurnBase;
import utility.Card;
import utility.ChestAnimator;
import utility.GamePreferences;
import utility.GameStates;
import utility.GameUtils;
import utility.PlayerStats;
import utility.RoundHolder;
import utility.ScoreboardReader;
import utility.ScoreboardWriter;
import utility.SoundManager;
import utility.TurnIndicator;

/**
 * The game screen: Seep against robot players, two seats (MODE_PLAY_NOW: the user and the
 * opposite seat) or four in two teams (MODE_ROYAL).
 * <p>
 * Seats: 0 = the user (bottom, bottomCards, bottomPlayer); 1 = top (rightCards, leftPlayer, the
 * opponent in a two-player game and the partner in a four-player one, as the score dialogs show
 * it); 2 = left (leftCards, topPlayer); 3 = right (rightCards2, rightPlayer). Play goes round
 * 0, 3, 1, 2; blue (team one) is seat 0, and seat 1 in a four-player game.
 * <p>
 * The turn of a seat is the message {"si": seat} (code 1) to gameHandler, the PlayHandler. A robot's
 * move starts in startPicking: RobotTurnHandler releases the RobotPlayer's strategy codes to
 * gameScheduler one at a time, and the code picks the strategy (see playStrategy).
 */
public class Playing extends Activity {

    /** A seep adds this much to its team's points. */
    static final int SEEP_POINTS = 50;
    /**
     * A deal starts with BID_CARDS in the bidder's hand and BID_CARDS on the table, and
     * dealNextCards then tops every hand up. With four seats, 52 - 4 - 4 = 44 cards remain, and
     * the first batch of 8 + 12 + 12 + 12 uses them all. With two seats, 8 + 12 = 20 leaves 24 for
     * a second batch.
     */
    static final int BID_CARDS = 4, HAND_CARDS = 12;

    /**
     * Indexed by seat: 0 bottom, 1 top, 2 left, 3 right.
     */
    private static final int[] AVATARS = {R.id.ivAvatarBottom, R.id.ivAvatarTop, R.id.ivAvatarLeft, R.id.ivAvatarRight};
    private static final int[] SEAT_FRAMES = {R.id.frmSeatBottom, R.id.frmSeatTop, R.id.frmSeatLeft, R.id.frmSeatRight};
    private static final int[] NAMES = {R.id.tvNameBottom, R.id.tvNameTop, R.id.tvNameLeft, R.id.tvNameRight};
    private static final int[] COINS = {R.id.tvCoinsBottom, R.id.tvCoinsTop, R.id.tvCoinsLeft, R.id.tvCoinsRight};
    private static final int[] WINNERS = {R.id.ivWinnerBottom, R.id.ivWinnerTop, R.id.ivWinnerLeft, R.id.ivWinnerRight};
    /** The seat that plays after seat i in a four-player game. */
    private static final int[] NEXT_SEAT = {3, 2, 0, 1};

    /**
     * Static and replaced by each onCreate, so they hold the handlers of the latest game screen.
     */
    public static ActivityHandler gameHandler;
    public static Handler gameScheduler;
    public static float cardWidth, cardHeight;
    /**
     * Set to BIDDING by resetDeal and showBidDialog, and saved and restored by name.
     */
    public static GameStates gamePhase = GameStates.BIDDING;
    public static String logTag = "Playing";
    /** The finished deals of the running game. */
    public static ArrayList<RoundHolder> rounds = new ArrayList<>();
    /**
     * Static, and replaced by setupPlayers on each onCreate.
     */
    public static PlayerStats leftPlayer, topPlayer, rightPlayer, bottomPlayer;

    /** The messages the chests send to chestHandler when they hide with reUse. */
    public int gameMsgEnd = 2, gameMsgStart = 1;
    /**
     * bidComplete: a bid is chosen. bidCardThrown: the bid move is past, so playCard and throwCard
     * stop demanding the bid rank; animateFrameCards sets it and deals the rest of the hands.
     * dealFinished: the deal is over and drags are ignored.
     */
    public boolean bidComplete, bidCardThrown, dealFinished;
    /**
     * bidUserIndex is the seat that bids this deal, bidCount the deal's number starting at 1, and
     * gameBid the bid rank from 9 to 13, or 0 before a bid.
     */
    public int bidUserIndex, bidCount = 1, gameMode, gameBid;
    public Typeface boldFont;
    public FrameLayout bottomFrame;
    /**
     * Every pile and house on the table, in the order laid. frameAt searches it from the end, so
     * the frame laid last wins a drop.
     */
    public ArrayList<CardFrameView> centerFrames = new ArrayList<>();
    public ArrayList<CardFrameView> playedHouses = new ArrayList<>();
    public CardFrameView currentHouse;
    /**
     * One DragListener, shared by every card of the user's hand.
     */
    public View.OnTouchListener dragTouchListener;
    /** Frame names: a cemented house, and a loose one. */
    public String pukkaName = "pukka", ordinaryName = "ordinary";
    public RobotTurnHandler robotTurns;
    public ActivityHandler chestHandler;
    /**
     * dealtCards holds the undealt rest of the deck, which dealNextCards takes from the front.
     */
    public ArrayList<Card> rightCards = new ArrayList<>(), leftCards = new ArrayList<>(),
            rightCards2 = new ArrayList<>(), bottomCards = new ArrayList<>(), dealtCards = new ArrayList<>();
    public ChestAnimator bootChestView, magicChestView;
    /**
     * Multiplies the game's waits: at 1.5, a robot bidder plays after 1500 ms instead of 1000.
     */
    public float cardScale = 1f;
    public View helpPanel, blueScoreText;

    /** The cards each seat has taken in this deal, and each team's seeps. */
    final ArrayList<ArrayList<Card>> captured = new ArrayList<>();
    final int[] seeps = new int[2];
    /** 1 while the user may move (setInputState). */
    int inputState;
    /**
     * lastCapturer stays -1 until the first capture of a deal; if no capture happens, finishDeal
     * gives the table to the bidder. batches counts the dealNextCards calls in the deal, and
     * robotSeat is the seat playStrategy plays for.
     */
    private int lastCapturer = -1, turnSeat, batches, robotSeat, winnerTeam;
    /**
     * True while the magic chest's bonus is being paid; it holds back the final score until
     * showWinCoins.
     */
    private boolean rewardPending;
    private RobotPlayer robot;
    /**
     * The frame joins the user made by dragging one table frame onto another; groupOf follows
     * them.
     */
    private final ArrayList<UserMovement> userMoves = new ArrayList<>();
    private final TurnIndicator[] indicators = new TurnIndicator[4];
    private final Random random = new Random();
    private FrameLayout tableView;
    private PlayHandler playHandler;
    private Handler scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        GameUtils.hideSystemUi(getWindow());
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        // Only the bazzi path passes these.
        cardScale = getIntent().getFloatExtra("GameSpeed", 1f);
        GameUtils.betAmount = getIntent().getLongExtra("Boot", GameUtils.betAmount);

        // A saved game overrides the mode, type, bet and speed. A JSON error drops it, but any
        // values read before the error stay.
        JSONObject saved = GameUtils.resumeSavedGame ? ScoreboardReader.readSavedData(this, true) : null;
        if (saved != null) {
            try {
                GameUtils.playerMode = saved.getInt("mode");
                GameUtils.gameType = saved.getInt("type");
                GameUtils.betAmount = saved.getLong("bet");
                cardScale = (float) saved.getDouble("speed");
            } catch (JSONException e) {
                saved = null;
            }
        }
        // Read after the saved mode is applied, since layoutScreen hides seats by gameMode.
        gameMode = GameUtils.playerMode;
        // There are four lists in either mode, and they must exist before layoutScreen, because
        // points() reads all four through updateScorePanel.
        for (int i = 0; i < 4; i++) captured.add(new ArrayList<Card>());

        bottomFrame = findViewById(R.id.frmPlaying);
        tableView = findViewById(R.id.frmTable);
        helpPanel = findViewById(R.id.helpPanel);
        blueScoreText = findViewById(R.id.tvBlueScore);
        playHandler = new PlayHandler(this, this, logTag);
        gameHandler = playHandler;
        // gameMsgStart from the boot chest pays the winners. gameMsgEnd from the magic chest shows
        // the final score, unless a bonus is still being paid.
        chestHandler = new ActivityHandler(this, "Chest") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == gameMsgStart) {
                    payWinners();
                } else if (msg.what == gameMsgEnd && !rewardPending) {
                    showFinalScore();
                }
            }
        };
        // Each message's what is a robot strategy code for playStrategy.
        scheduler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                playStrategy(msg.what);
            }
        };
        gameScheduler = scheduler;
        dragTouchListener = new DragListener();
        layoutScreen();
        setupPlayers(saved);

        // HomeScreen's record of the coins held when this game began.
        HomeScreen.startCoins = GamePreferences.getChips();
        // On failure, restoreGame clears its partial deal with resetDeal before returning false,
        // and a new game starts.
        if (saved == null || !restoreGame(saved)) {
            startNewGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        chestHandler.pause();
        playHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUtils.hideSystemUi(getWindow());
        chestHandler.resume();
        playHandler.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chestHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        // The scheduler is cleared too, so no pending strategy or turn runs after the screen is
        // gone.
        scheduler.removeCallbacksAndMessages(null);
        for (TurnIndicator indicator : indicators) indicator.stopAnimations();
    }

    @Override
    public void onBackPressed() {
        // Either choice leaves the game, and HomeScreen then shows its result.
        HomeScreen.pendingResultDialog = true;
        new MessageDialog(this, getString(R.string.leave_title), getString(R.string.leave_message),
                getString(R.string.leave_drop), getString(R.string.leave_keep), 0);
    }

    //<editor-fold desc="Screen">
    private void layoutScreen() {
        int width = GameUtils.screenWidth, height = GameUtils.screenHeight;
        // Card width is 68 on a 719-wide reference, so a 1438-pixel-wide screen gives cards of 136
        // by about 202 pixels.
        cardWidth = scaleToWidth(68);
        cardHeight = cardWidth * 1.4862f;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tableView.getLayoutParams();
        // The table takes 68% of the width and 46% of the height, centred across and 20% down. On
        // 1438 pixels it is 977 wide with 230 to its left.
        params.width = (int) (width * 0.68f);
        params.height = (int) (height * 0.46f);
        params.leftMargin = (width - params.width) / 2;
        params.topMargin = (int) (height * 0.2f);
        findViewById(R.id.ivTable).setBackgroundColor(GamePreferences.getTableColor());

        FrameLayout.LayoutParams center = (FrameLayout.LayoutParams) findViewById(R.id.vcenter).getLayoutParams();
        // vcenter marks the middle of the table for an upright card, and newCard starts every card
        // there.
        center.leftMargin = width / 2;
        center.topMargin = (int) (params.topMargin + (params.height - cardHeight) / 2);

        // Hidden just off the edges by the distance ChestAnimator slides them.
        FrameLayout.LayoutParams boot = (FrameLayout.LayoutParams) findViewById(R.id.frmBootChest).getLayoutParams();
        boot.width = boot.height = scaleToHeight(70);
        boot.leftMargin = -scaleToHeight(75);
        boot.topMargin = scaleToHeight(70);
        FrameLayout.LayoutParams magic = (FrameLayout.LayoutParams) findViewById(R.id.frmMagicChest).getLayoutParams();
        magic.width = scaleToWidth(70);
        magic.height = scaleToHeight(60);
        magic.rightMargin = -scaleToWidth(75);
        magic.topMargin = scaleToHeight(70);
        ((FrameLayout.LayoutParams) findViewById(R.id.ivCoinChest).getLayoutParams()).topMargin = scaleToHeight(135);
        bootChestView = new ChestAnimator(this, chestHandler, (FrameLayout) findViewById(R.id.frmBootChest), false, ChestAnimator.ChestType.BootChest);
        magicChestView = new ChestAnimator(this, chestHandler, (FrameLayout) findViewById(R.id.frmMagicChest), false, ChestAnimator.ChestType.MagicChest);

        for (int seat = 0; seat < 4; seat++) {
            ImageView avatar = findViewById(AVATARS[seat]);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) avatar.getLayoutParams();
            lp.width = lp.height = scaleToHeight(42);
            ((TextView) findViewById(NAMES[seat])).setTypeface(boldFont);
            indicators[seat] = new TurnIndicator(this, avatar, (FrameLayout) findViewById(SEAT_FRAMES[seat]));
        }
        // Two players sit at the bottom and top only.
        if (gameMode == HomeScreen.MODE_PLAY_NOW) {
            findViewById(R.id.llSeatLeft).setVisibility(View.GONE);
            findViewById(R.id.llSeatRight).setVisibility(View.GONE);
        }
        updateScorePanel();
    }

    private void setupPlayers(JSONObject saved) {
        bottomPlayer = new PlayerStats();
        leftPlayer = new PlayerStats();
        topPlayer = new PlayerStats();
        rightPlayer = new PlayerStats();
        bottomPlayer.setMode(0);
        bottomPlayer.setName(GamePreferences.getUserName());
        bottomPlayer.setCoins(GamePreferences.getChips());
        // In photo mode, or when the saved name has no drawable, the stats hold avatar_1 instead,
        // so saveGameState always has a resource to name.
        int avatar = GamePreferences.isAvatar()
                ? getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()) : 0;
        bottomPlayer.setAvatarResId(avatar != 0 ? avatar : R.drawable.avatar_1);
        if (GamePreferences.isAvatar()) {
            ((ImageView) findViewById(R.id.ivAvatarBottom)).setImageResource(bottomPlayer.getAvatarResId());
        } else {
            ((ImageView) findViewById(R.id.ivAvatarBottom)).setImageBitmap(BitmapFactory.decodeFile(GamePreferences.getAvatar()));
        }

        List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.robot_names)));
        List<Integer> avatars = new ArrayList<>(Arrays.asList(R.drawable.avatar_2, R.drawable.avatar_3,
                R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6));
        // Seats 1 to 3 take entries 1 to 3 of the shuffled lists, so the names array needs at
        // least four entries.
        Collections.shuffle(names, random);
        Collections.shuffle(avatars, random);
        for (int seat = 1; seat < 4; seat++) {
            PlayerStats robot = player(seat);
            robot.setName(names.get(seat));
            robot.setAvatarResId(avatars.get(seat));
            // A robot starts with 20 to 59 bets: at a bet of 1,000, that is 20,000 to 59,000
            // coins.
            robot.setCoins(GameUtils.betAmount * (20 + random.nextInt(40)));
            // A saved seat's name, coins and avatar replace the random ones. A JSON error stops at
            // the key that failed.
            if (saved != null) {
                try {
                    JSONObject stats = saved.getJSONArray("seats").getJSONObject(seat);
                    robot.setName(stats.getString("name"));
                    robot.setCoins(stats.getLong("coins"));
                    robot.setAvatarResId(getResources().getIdentifier(stats.getString("avatar"), "drawable", getPackageName()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((ImageView) findViewById(AVATARS[seat])).setImageResource(robot.getAvatarResId());
        }
        // All four seats are filled in, including the hidden two of a two-player game.
        for (int seat = 0; seat < 4; seat++) {
            ((TextView) findViewById(NAMES[seat])).setText(player(seat).getName());
            ((TextView) findViewById(COINS[seat])).setText(GameUtils.formatShortNumber(player(seat).getCoins()));
        }
    }

    private PlayerStats player(int seat) {
        return seat == 0 ? bottomPlayer : seat == 1 ? leftPlayer : seat == 2 ? topPlayer : rightPlayer;
    }

    private ArrayList<Card> hand(int seat) {
        return seat == 0 ? bottomCards : seat == 1 ? rightCards : seat == 2 ? leftCards : rightCards2;
    }

    private int[] seats() {
        return gameMode == HomeScreen.MODE_PLAY_NOW ? new int[]{0, 1} : new int[]{0, 1, 2, 3};
    }

    private int nextSeat(int seat) {
        // Two players alternate between 0 and 1; four go 0, 3, 1, 2 and back to 0 through
        // NEXT_SEAT.
        return gameMode == HomeScreen.MODE_PLAY_NOW ? 1 - seat : NEXT_SEAT[seat];
    }

    /** 0 = blue (the user's team), 1 = red. */
    private int team(int seat) {
        // In a two-player game seat 1 is the opponent, so only seat 0 is blue.
        return seat == 0 || (seat == 1 && gameMode != HomeScreen.MODE_PLAY_NOW) ? 0 : 1;
    }

    public int scaleToWidth(int width) {
        // Scales against a 719-pixel reference width.
        return GameUtils.screenWidth * width / 719;
    }

    private int scaleToHeight(int height) {
        return GameUtils.screenHeight * height / GameUtils.getAdjustedHeight();
    }

    private int[] location(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }

    public String rankToLabel(int rank) {
        // Ranks 2 to 10 are shown as their numbers.
        return rank == 1 ? "A" : rank == 11 ? "J" : rank == 12 ? "Q" : rank == 13 ? "K" : String.valueOf(rank);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setInputState(int state) {
        inputState = state;
    }

    /** Marks whose turn it is; stopOnly clears every mark. */
    public void highlightTurn(int seat, boolean stopOnly) {
        for (TurnIndicator indicator : indicators) indicator.stopAnimations();
        if (!stopOnly) indicators[seat].startAnimations();
    }

    /**
     * Points come from points(), and the bid shows blank before one is made. The boot chest shows
     * the bet times the number of seats, for example 4,000 for four seats at 1,000.
     */
    private void updateScorePanel() {
        ((TextView) findViewById(R.id.tvBlueScore)).setText(getString(R.string.points_blue, points(0)));
        ((TextView) findViewById(R.id.tvRedScore)).setText(getString(R.string.points_red, points(1)));
        ((TextView) findViewById(R.id.tvBidValue)).setText(gameBid == 0 ? "" : getString(R.string.bid_value, rankToLabel(gameBid)));
        ((TextView) findViewById(R.id.tvBootChest)).setText(GameUtils.formatShortNumber(GameUtils.betAmount * seats().length));
        ((TextView) findViewById(R.id.tvMagicChest)).setText(String.valueOf(HomeScreen.bonusAmounts[HomeScreen.bonusIndex]));
    }

    /** Lays out every hand: the user's face up along the bottom, the robots' face down by their seats. */
    private void arrangeHands() {
        for (int seat : seats()) {
            ArrayList<Card> cards = hand(seat);
            int count = cards.size();
            // The user's cards are full size; a robot's are 45% and fanned more tightly.
            float scale = seat == 0 ? 1f : 0.45f;
            float step, x, y;
            if (seat == 0) {
                // The step is three quarters of a card, or less so that the hand fits in 60% of
                // the width: 12 cards of 136 on 1438 pixels step about 66 and start near 288.
                // max(1, ...) avoids dividing by zero for a single card.
                step = Math.min(cardWidth * 0.75f, (GameUtils.screenWidth * 0.6f - cardWidth) / Math.max(1, count - 1));
                x = (GameUtils.screenWidth - step * (count - 1) - cardWidth) / 2;
                // The user's cards rest 3 reference pixels above the bottom edge.
                y = GameUtils.screenHeight - cardHeight - scaleToHeight(3);
            } else {
                // Views scale about their centre, so the visual card sits (1 - scale) / 2 inside.
                float inset = (1 - scale) / 2;
                // Robot cards overlap, each showing 30% of its scaled width.
                step = cardWidth * scale * 0.3f;
                if (seat == 1) {
                    // Seat 1's fan starts at 58% of the width, near the top.
                    x = GameUtils.screenWidth * 0.58f - cardWidth * inset;
                    y = scaleToHeight(4) - cardHeight * inset;
                } else {
                    // Between the seat and the table.
                    x = (seat == 2 ? scaleToWidth(62) : GameUtils.screenWidth - scaleToWidth(62) - cardWidth * scale) - cardWidth * inset;
                    y = GameUtils.screenHeight * 0.3f - cardHeight * inset;
                }
            }
            for (int i = 0; i < count; i++) {
                Card card = cards.get(i);
                card.showFace(seat == 0);
                card.setVisibility(View.VISIBLE);
                // Only the user's cards can be dragged; the listener is cleared on robot cards.
                card.setOnTouchListener(seat == 0 ? dragTouchListener : null);
                card.bringToFront();
                AnimatorSet set = new AnimatorSet();
                // Seats 2 and 3 stack their cards down the side at half a step; seats 0 and 1
                // spread them to the right.
                set.playTogether(ObjectAnimator.ofFloat(card, View.X, x + (seat == 2 || seat == 3 ? 0 : i * step)),
                        ObjectAnimator.ofFloat(card, View.Y, y + (seat == 2 || seat == 3 ? i * step * 0.5f : 0)),
                        ObjectAnimator.ofFloat(card, View.SCALE_X, scale), ObjectAnimator.ofFloat(card, View.SCALE_Y, scale),
                        ObjectAnimator.ofFloat(card, View.ROTATION, 0));
                set.setDuration(250);
                set.start();
            }
        }
    }

    /**
     * A card enters bottomFrame hidden at vcenter, and the caller makes it visible when it is laid
     * out.
     */
    private Card newCard(Card card) {
        card.setLayoutParams(new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight));
        card.setVisibility(View.INVISIBLE);
        bottomFrame.addView(card);
        int[] center = location(findViewById(R.id.vcenter));
        // Centred across on vcenter, with its top on vcenter's top.
        card.setX(center[0] - cardWidth / 2);
        card.setY(center[1]);
        return card;
    }

    /** A new frame on the table holding the card. */
    private CardFrameView newFrame(Card card) {
        CardFrameView frame = new CardFrameView(this);
        // The frame is 60 by 60 on the width reference, and its house label starts as the card's
        // rank.
        frame.setLayoutParams(new FrameLayout.LayoutParams(scaleToWidth(60), scaleToWidth(60)));
        tableView.addView(frame);
        centerFrames.add(frame);
        frame.addCard(card);
        frame.getHouseView().setText(rankToLabel(card.getRank()));
        // A card on the table can no longer be dragged from the hand.
        card.setOnTouchListener(null);
        return frame;
    }

    private void removeFrame(CardFrameView frame) {
        centerFrames.remove(frame);
        tableView.removeView(frame);
        // The frame's house label lives in bottomFrame, not in the frame, so it is removed
        // separately.
        bottomFrame.removeView(frame.getHouseView());
    }

    private void arrangeTable() {
        // Called on the first frame only; an empty table has nothing to lay out.
        if (centerFrames.size() > 0) centerFrames.get(0).arrangeTableCards();
    }
    //</editor-fold>

    //<editor-fold desc="Game and deal">
    private void startNewGame() {
        // rounds is static, so without this the last game's deals would count here.
        rounds.clear();
        bidCount = 1;
        // A fresh game drops any saved game.
        ScoreboardWriter.deleteSavedFiles(this);
        GamePreferences.setGameSaved(false);
        int[] seats = seats();
        // The first bidder is a random seat of this mode.
        bidUserIndex = seats[random.nextInt(seats.length)];
        chestHandler.postDelayedOrQueue(new Runnable() {
            @Override
            public void run() {
                beginGame();
            }
        }, 300);
    }

    /**
     * A new game: the chests slide in and every seat pays the bet into the boot chest; when the
     * coins have landed, HideWinnerTask clears the last game's winners and opens the first bid.
     */
    public void beginGame() {
        resetDeal();
        for (int seat = 1; seat < 4; seat++) {
            // A robot short of one bet is refilled to 20 to 59 bets, so it can always pay in.
            if (player(seat).getCoins() < GameUtils.betAmount) {
                player(seat).setCoins(GameUtils.betAmount * (20 + random.nextInt(40)));
            }
        }
        updateScorePanel();
        bootChestView.show();
        magicChestView.show();
        int[] seats = seats();
        // Every seat pays one bet into the boot chest, and last is true only for the final seat's
        // flight.
        for (int i = 0; i < seats.length; i++) {
            PlayerStats stats = player(seats[i]);
            long from = stats.getCoins();
            // Coins leave the seat's stats at once; the flight then animates the change.
            stats.setCoins(from - GameUtils.betAmount);
            flyCoins(findViewById(AVATARS[seats[i]]), findViewById(R.id.frmBootChest), seats[i], from,
                    from - GameUtils.betAmount, i == seats.length - 1);
        }
    }

    /** Clears the table and the hands for a fresh deal. */
    public void resetDeal() {
        // Iterates over a copy, since removeFrame takes frames out of centerFrames.
        for (CardFrameView frame : new ArrayList<>(centerFrames)) {
            for (Card card : frame.getCards()) bottomFrame.removeView(card);
            removeFrame(frame);
        }
        for (CardFrameView frame : playedHouses) tableView.removeView(frame);
        playedHouses.clear();
        // Every frame, the robots' trial frames too, left its house label here.
        for (int i = bottomFrame.getChildCount() - 1; i >= 0; i--) {
            // Counting down keeps the indices of the children not yet visited valid as views are
            // removed.
            if (bottomFrame.getChildAt(i) instanceof TextView) bottomFrame.removeViewAt(i);
        }
        currentHouse = null;
        userMoves.clear();
        // All four seats are cleared in either mode.
        for (int seat = 0; seat < 4; seat++) {
            for (Card card : hand(seat)) bottomFrame.removeView(card);
            hand(seat).clear();
            captured.get(seat).clear();
        }
        for (Card card : dealtCards) bottomFrame.removeView(card);
        dealtCards.clear();
        seeps[0] = seeps[1] = 0;
        lastCapturer = -1;
        batches = 0;
        gameBid = 0;
        bidComplete = bidCardThrown = dealFinished = false;
        // With robot null, a strategy code still queued from the old deal does nothing in
        // playStrategy.
        robotTurns = null;
        robot = null;
        gamePhase = GameStates.BIDDING;
        updateScorePanel();
    }

    /** The next deal is bid by the next seat. */
    public void advanceTurn() {
        bidUserIndex = nextSeat(bidUserIndex);
        bidCount++;
    }

    /** The next deal of a bazzi game. */
    public void startNextDeal() {
        showBidDialog(false, true);
    }

    /**
     * Starts the bid of a deal: with deal set, shuffles and gives the bidder four cards (again
     * until one of them is 9 to K) and lays four face down on the table. The user bids in the
     * chooser; a robot bids in revealBid when its turn comes. resumed: the deal was saved already.
     */
    public void showBidDialog(boolean resumed, boolean deal) {
        if (deal) {
            resetDeal();
            ArrayList<Card> deck = new ArrayList<>();
            // One card per suit character and each rank from 1 to 13, each added hidden at the
            // table centre.
            for (char suit : Card.SUITS.toCharArray()) {
                for (int rank = 1; rank <= 13; rank++) deck.add(newCard(new Card(this, suit, rank)));
            }
            // The deck is reshuffled until its first four cards hold a 9 or higher, so the bidder
            // always has a card to bid.
            do {
                Collections.shuffle(deck, random);
            } while (highestBid(deck.subList(0, BID_CARDS)) == 0);
            hand(bidUserIndex).addAll(deck.subList(0, BID_CARDS));
            Collections.sort(hand(bidUserIndex));
            // Cards 4 to 7 each start their own face-down pile, and the rest wait in dealtCards.
            for (int i = BID_CARDS; i < 2 * BID_CARDS; i++) {
                deck.get(i).showFace(false);
                deck.get(i).setVisibility(View.VISIBLE);
                newFrame(deck.get(i));
            }
            dealtCards.addAll(deck.subList(2 * BID_CARDS, deck.size()));
            SoundManager.getInstance(this).playSound(SoundManager.soundCardDistribute);
            arrangeHands();
            arrangeTable();
        }
        gamePhase = GameStates.BIDDING;
        // turnSeat is saved, so a restored game knows whose turn it was.
        turnSeat = bidUserIndex;
        if (!resumed) saveGameState();
        // The user gets the chooser, and the turn message is sent for every bidder, the user
        // included.
        if (bidUserIndex == 0) openBidChooser();
        sendSeatIndex(bidUserIndex);
    }

    /**
     * Returns the highest rank of 9 or more, or 0 if there is none: for 3, 9, Q and 5 it is 12.
     */
    private int highestBid(List<Card> cards) {
        int best = 0;
        for (Card card : cards) if (card.getRank() >= 9) best = Math.max(best, card.getRank());
        return best;
    }

    private void openBidChooser() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_bidchooser);
        // Not cancelable, so the user has to bid.
        dialog.setCancelable(false);
        int[] ids = {R.id.btnBid9, R.id.btnBid10, R.id.btnBid11, R.id.btnBid12, R.id.btnBid13};
        for (int i = 0; i < ids.length; i++) {
            final int rank = 9 + i;
            View button = dialog.findViewById(ids[i]);
            // Only ranks the user holds are enabled; a fresh deal holds at least one of them.
            button.setEnabled(holds(bottomCards, rank, null));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.soundButtonClick);
                    dialog.dismiss();
                    makeBid(0, rank);
                }
            });
        }
        dialog.show();
    }

    private void makeBid(int seat, int rank) {
        gameBid = rank;
        bidComplete = true;
        showMessage(getString(R.string.bid_made, player(seat).getName(), rankToLabel(rank)));
        // The bid turns the table's cards face up.
        for (CardFrameView frame : centerFrames) {
            for (Card card : frame.getCards()) card.showFace(true);
        }
        arrangeTable();
        updateScorePanel();
        // The bidder's seat is marked as the one to play.
        highlightTurn(seat, false);
    }

    /** A robot bidder's first play: it bids its highest card from 9 to K, then plays that bid. */
    public void revealBid(final int seat, final ArrayList<Card> cards) {
        // On a restore the bid may already be made, and the saved bid stands.
        if (!bidComplete) makeBid(seat, highestBid(cards));
        chestHandler.postDelayedOrQueue(new Runnable() {
            @Override
            public void run() {
                startRobot(seat, cards);
                ArrayList<Card> bid = new ArrayList<>();
                // Only the first card of the bid rank is kept.
                for (Card card : cards) {
                    if (card.getRank() == gameBid) {
                        bid.add(card);
                        break;
                    }
                }
                // Forced: a house of the bid, else a capture with the bid card, else it is thrown.
                robot.makePukkaHouseSimple(bid, true);
            }
        }, (long) (1000 * cardScale));
    }

    /** Deals the next cards from the deck: after the bid, the bidder's eight and the others' twelve. */
    public void dealNextCards() {
        for (int seat : seats()) {
            // In the first batch the bidder, already holding four, gets eight, so every hand
            // reaches twelve.
            int count = batches == 0 && seat == bidUserIndex ? HAND_CARDS - BID_CARDS : HAND_CARDS;
            // Stops early when the deck runs out.
            for (int i = 0; i < count && dealtCards.size() > 0; i++) {
                hand(seat).add(dealtCards.remove(0));
            }
            Collections.sort(hand(seat));
        }
        // Restored with the game, so any batch after the first gives every seat the full twelve.
        batches++;
        SoundManager.getInstance(this).playSound(SoundManager.soundCardDistribute);
        arrangeHands();
    }

    /** A user's turn: lays out the hand to be dragged from. */
    public void prepareUserTurn() {
        userMoves.clear();
        currentHouse = null;
        arrangeHands();
        arrangeTable();
    }

    public void sendSeatIndex(int seat) {
        // Recorded for saving and restoring the turn.
        turnSeat = seat;
        Message msg = new Message();
        msg.what = 1;
        try {
            JSONObject data = new JSONObject();
            data.put("si", seat);
            msg.obj = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playHandler.sendOrQueue(msg);
    }

    /** The seat has played: the next seat's turn. */
    public void passTurn(int seat) {
        sendSeatIndex(nextSeat(seat));
    }

    private int points(int team) {
        // Each seep is worth SEEP_POINTS, plus the card points every seat of the team captured:
        // two seeps and 23 card points make 123.
        int total = seeps[team] * SEEP_POINTS;
        for (int seat = 0; seat < 4; seat++) {
            if (team(seat) == team) for (Card card : captured.get(seat)) total += card.getPoint();
        }
        return total;
    }

    /**
     * The deal is played out: the last capturer takes what is left on the table, the deal is
     * added to the game's rounds and either the score card shows (Continue: code 2) or the game
     * ends.
     */
    public void finishDeal() {
        dealFinished = true;
        // Any state other than 1 makes DragListener ignore the user.
        setInputState(3);
        highlightTurn(0, true);
        // Whoever captured last takes the cards left on the table; if nobody captured, the bidder
        // does.
        int taker = lastCapturer >= 0 ? lastCapturer : bidUserIndex;
        for (CardFrameView frame : new ArrayList<>(centerFrames)) {
            captured.get(taker).addAll(frame.getCards());
            for (Card card : frame.getCards()) bottomFrame.removeView(card);
            removeFrame(frame);
        }
        updateScorePanel();
        // The round keeps copies of the capture lists, which resetDeal clears for the next deal.
        TurnBase round = new TurnBase(bidCount, new ArrayList<>(captured.get(0)), new ArrayList<>(captured.get(1)),
                new ArrayList<>(captured.get(2)), new ArrayList<>(captured.get(3)), points(0), points(1), seeps[0], seeps[1]);
        rounds.add(new RoundHolder(round));

        int winner = winningTeam();
        // The game goes on: it is saved with the finished deal, and the score card opens after 1.5
        // s times cardScale.
        if (winner < 0) {
            saveGameState();
            chestHandler.postDelayedOrQueue(new Runnable() {
                @Override
                public void run() {
                    new ScoreCardDialog(Playing.this, false, false, rounds);
                }
            }, (long) (1500 * cardScale));
        } else {
            finishGame(winner);
        }
    }

    /** The team that has won the game, or -1 while a bazzi game goes on; the score dialogs' rule. */
    private int winningTeam() {
        int blue = 0, red = 0;
        for (RoundHolder holder : rounds) {
            blue += holder.getScore().getBluePoints();
            red += holder.getScore().getRedPoints();
        }
        TurnBase last = rounds.get(rounds.size() - 1).getScore();
        // A normal game ends after one deal, and a tie goes to red.
        if (GameUtils.gameType == HomeScreen.MODE_NORMAL) return blue > red ? 0 : 1;
        // In bazzi, the game ends on a lead of 100, or on a last deal where the other side scored
        // under 9, with blue checked first. Totals of 250 to 140 give blue the game.
        if (blue >= red + 100 || last.getRedPoints() < 9) return 0;
        if (red >= blue + 100 || last.getBluePoints() < 9) return 1;
        return -1;
    }

    private void finishGame(int winner) {
        winnerTeam = winner;
        // The finished game can no longer be resumed.
        GamePreferences.setGameSaved(false);
        boolean won = winner == 0;
        GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed() + 1);
        if (won) {
            GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
            // A win's takings are counted as twice the bet.
            GamePreferences.setHighestWinnings(Math.max(GamePreferences.getHighestWinnings(), GameUtils.betAmount * 2));
        }
        float level = GamePreferences.getLevel();
        // A win adds half a level and a loss a quarter. Crossing a whole number, as 2.75 to 3.25
        // does, sets pendingRewardAd.
        GamePreferences.setLevel(level + (won ? 0.5f : 0.25f));
        if ((int) GamePreferences.getLevel() > (int) level) HomeScreen.pendingRewardAd = true;

        for (int seat : seats()) {
            // Winner marks show at every seat of the winning team.
            if (team(seat) == winner) findViewById(WINNERS[seat]).setVisibility(View.VISIBLE);
        }
        if (won) SoundManager.getInstance(this).playSound(SoundManager.soundGameWinner);
        // The boot chest pays out (gameMsgStart), then the magic chest closes (gameMsgEnd).
        bootChestView.hide(true, false);
    }

    /** Each winner takes twice the bet from the boot chest. */
    private void payWinners() {
        for (int seat : seats()) {
            if (team(seat) != winnerTeam) continue;
            PlayerStats stats = player(seat);
            long from = stats.getCoins();
            // Each winner gets two bets: one winner takes the two-seat pot, and two winners share
            // the four-seat one.
            stats.setCoins(from + 2 * GameUtils.betAmount);
            flyCoins(findViewById(R.id.frmBootChest), findViewById(AVATARS[seat]), seat, from, from + 2 * GameUtils.betAmount, false);
        }
        // The record high is taken from GamePreferences' chips, not from the seat's coins.
        GamePreferences.setHighestChips(Math.max(GamePreferences.getHighestChips(), GamePreferences.getChips()));
        // A full magic box pays its bonus here (LevelUpDialog, then code 14 and showWinCoins).
        rewardPending = GameUtils.magicBoxTimeLeft <= 0;
        // With rewardPending set, the chest's gameMsgEnd no longer shows the score; showWinCoins
        // does.
        magicChestView.hide(true, rewardPending);
    }

    private void showFinalScore() {
        chestHandler.postDelayedOrQueue(new Runnable() {
            @Override
            public void run() {
                new ScoreCardDialog(Playing.this, false, true, rounds);
            }
        }, (long) (1500 * cardScale));
    }

    /** The magic chest's bonus, collected in the game. */
    public void showWinCoins(long coins) {
        long from = bottomPlayer.getCoins();
        bottomPlayer.setCoins(from + coins);
        // Only the user's seat counts up, with the coin sound.
        showCoinChangeText((TextView) findViewById(COINS[0]), from, from + coins, 0, true);
        findViewById(R.id.ivCoinChest).setVisibility(View.GONE);
        GamePreferences.setHighestChips(Math.max(GamePreferences.getHighestChips(), GamePreferences.getChips()));
        // The home screen's magic box starts counting the next step.
        GameUtils.magicBoxTimeLeft = HomeScreen.bonusDurations[HomeScreen.bonusIndex] * 1000L;
        // The final score that payWinners held back shows now.
        if (rewardPending) {
            rewardPending = false;
            showFinalScore();
        }
    }

    /** Coins fly from one view to another; the seat's coin text then counts to its new value. */
    private void flyCoins(View from, View to, int seat, long start, long end, boolean last) {
        // Three coins leave 150 ms apart and fly for 600 ms each, so the last one lands 900 ms
        // after the first leaves.
        int count = 3;
        int[] a = location(from), b = location(to);
        for (int i = 0; i < count; i++) {
            ImageView coin = new ImageView(this);
            coin.setImageResource(R.drawable.img_smallcoin);
            int size = scaleToHeight(18);
            // Each coin is a new view in bottomFrame, starting at the source's window position.
            bottomFrame.addView(coin, new FrameLayout.LayoutParams(size, size));
            coin.setX(a[0]);
            coin.setY(a[1]);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(coin, View.X, b[0]), ObjectAnimator.ofFloat(coin, View.Y, b[1]));
            set.setDuration(600);
            set.setStartDelay(i * 150);
            // ScoreAnimationListener gets the coin's index and the count, along with the seat's
            // coin text and its start and end values.
            set.addListener(new ScoreAnimationListener(this, coin, i, count, (TextView) findViewById(COINS[seat]), start, end, seat, last));
            set.start();
        }
    }

    public void showCoinChangeText(final TextView text, final long startValue, final long endValue, int seat, boolean sound) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Counts linearly over 500 ms: from 10,000 to 12,000 it shows 11,000 halfway.
                text.setText(GameUtils.formatShortNumber(startValue + (long) ((endValue - startValue) * fraction)));
            }
        });
        animator.start();
        if (sound) SoundManager.getInstance(this).playSound(SoundManager.soundCoinCollection);
    }
    //</editor-fold>

    //<editor-fold desc="Moves">
    public void removeCard(Card card, ArrayList cards) {
        cards.remove(card);
        // A card taken out of the hand can't be dragged again, and the hand closes the gap at
        // once.
        card.setOnTouchListener(null);
        arrangeHands();
    }

    /** A thrown card becomes a new pile on the table. */
    public void addCardToTable(Card card, ArrayList<Card> cards, int seat) {
        removeCard(card, cards);
        newFrame(card);
        arrangeTable();
    }

    /** Moves the cards of frame onto target; CollectCardsListener joins them. */
    public void animateCollectCards(CardFrameView frame, CardFrameView target, Callback callback) {
        int[] xy = location(target);
        // A card drawn at 55% scales about its centre, so moving its view 22.5% of a card left of
        // the target puts the visible card's edge on the target, plus CardFrameView.offsetX.
        float x = xy[0] - (cardWidth - cardWidth * 0.55f) / 2 + CardFrameView.offsetX;
        float y = xy[1] - (cardHeight - cardHeight * 0.55f) / 2;
        ArrayList<Animator> animators = new ArrayList<>();
        for (Card card : frame.getCards()) {
            animators.add(ObjectAnimator.ofFloat(card, View.X, x));
            animators.add(ObjectAnimator.ofFloat(card, View.Y, y));
        }
        // The extra 0-to-1 animator keeps the set non-empty even for a frame without cards.
        animators.add(ValueAnimator.ofFloat(0f, 1f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(400);
        set.addListener(new CollectCardsListener(this, frame, target, callback));
        set.start();
    }

    /** A capture: the frame's cards fly to the score panel and are the seat's. */
    public void animateFrameCards(CardFrameView frame, View target, final int seat) {
        final ArrayList<Card> won = new ArrayList<>(frame.getCards());
        // The cards count for the seat at once; the animation only shows it.
        captured.get(seat).addAll(won);
        lastCapturer = seat;
        removeFrame(frame);
        // Clearing the table is a seep for the capturer's team.
        if (centerFrames.isEmpty()) {
            seeps[team(seat)]++;
            showMessage(getString(R.string.seep_made));
            SoundManager.getInstance(this).playSound(SoundManager.soundSweep);
            if (GamePreferences.isVibration()) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
            }
        } else {
            SoundManager.getInstance(this).playSound(SoundManager.soundWinnerHand);
        }
        int[] xy = location(target);
        ArrayList<Animator> animators = new ArrayList<>();
        for (Card card : won) {
            // Each card flies to centre on the target while shrinking to a fifth of its size.
            animators.add(ObjectAnimator.ofFloat(card, View.X, xy[0] - cardWidth / 2));
            animators.add(ObjectAnimator.ofFloat(card, View.Y, xy[1] - cardHeight / 2));
            animators.add(ObjectAnimator.ofFloat(card, View.SCALE_X, 0.2f));
            animators.add(ObjectAnimator.ofFloat(card, View.SCALE_Y, 0.2f));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The captured cards leave the screen, and only captured keeps them.
                for (Card card : won) bottomFrame.removeView(card);
                updateScorePanel();
                // The first capture ends the bid move and deals the rest of the hands before the
                // turn passes, so the next seat has cards.
                if (!bidCardThrown) {
                    bidCardThrown = true;
                    dealNextCards();
                }
                arrangeTable();
                passTurn(seat);
            }
        });
        set.start();
    }

    private void startRobot(int seat, ArrayList<Card> cards) {
        // The shared statics are reset, so nothing from the last robot turn carries over.
        RobotPlayer.robotDone = false;
        FrameFinder.houseValue = 0;
        robotSeat = seat;
        robotTurns = new RobotTurnHandler(this, seat);
        robot = new RobotPlayer(this, seat, cards, centerFrames, robotTurns);
    }

    /** A robot's turn: its strategies are tried in the order RobotPlayer gives for the table. */
    public void startPicking(int seat, ArrayList<Card> cards) {
        startRobot(seat, cards);
        // RobotPlayer's ordered codes are queued, and only the first is released here.
        robotTurns.getPendingMessages().addAll(robot.createMessages());
        robotTurns.sendNextMessage();
    }

    /**
     * Runs the strategy a code names, with RobotPlayer.mergeMode set to the code: 1 and 2 capture
     * two or more piles (a seep first), 3 cements a house, 4 builds a house from loose cards,
     * 5 throws a card, 6 builds a house with a card of 9 or more, 7 captures a pile or house.
     */
    private void playStrategy(int code) {
        // After resetDeal, robot is null, so a late code is dropped.
        if (robot == null) return;
        // Set before the new RobotPlayer is built.
        RobotPlayer.mergeMode = code;
        ArrayList<Card> cards = hand(robotSeat);
        // A strategy leaves its own search results in the player, so each starts on a fresh one.
        robot = new RobotPlayer(this, robotSeat, cards, centerFrames, robotTurns);
        ArrayList<Card> houseCards = new ArrayList<>();
        // Cards of rank 9 or more, the ones the house strategies get.
        for (Card card : cards) if (card.getRank() >= 9) houseCards.add(card);
        switch (code) {
            case 1:
                // Codes 1 and 2 work on a copy of the hand.
                robot.pickOneOrMoreFirst(new ArrayList<>(cards));
                break;
            case 2:
                robot.pickOneOrMoreSecond(new ArrayList<>(cards));
                break;
            case 3:
                robot.makePukkaHouse(houseCards, false);
                break;
            case 4:
                robot.makeOrdinaryHouse(houseCards, false);
                break;
            case 5:
                robot.playRoundTwo();
                break;
            case 6:
                robot.playTargetCards(houseCards, false);
                break;
            case 7:
                robot.playRoundOne();
                break;
            default:
                break;
        }
    }

    /** Strategy 7: capture the pile or house worth most that a card of the hand matches. */
    public void robotPickupHouse(int seat, ArrayList<Card> cards) {
        Card best = null;
        CardFrameView bestFrame = null;
        int bestScore = -1;
        for (Card card : cards) {
            for (CardFrameView frame : centerFrames) {
                // Points outweigh size: a 2-point pile of two cards scores 202 and beats a 1-point
                // pile of five at 105.
                int score = frame.getHousePoint() * 100 + frame.getCards().size();
                if (frame.getHousevalue() == card.getRank() && score > bestScore) {
                    best = card;
                    bestFrame = frame;
                    bestScore = score;
                }
            }
        }
        if (best != null) {
            RobotPlayer.robotDone = true;
            // The strategy codes still waiting are dropped, so this capture ends the turn.
            robotTurns.getPendingMessages().clear();
            postRobotPickup(best, seat, bestFrame, cards, true, "");
        }
    }

    /** Strategy 5: throw the card that costs least, keeping the values of the table's houses. */
    public void robotThrowCard(int seat, ArrayList<Card> cards) {
        Card pick = null;
        for (Card card : cards) {
            // Only a strictly lower cost replaces the pick, so between equal costs the earlier
            // card is thrown.
            if (pick == null || throwCost(card) < throwCost(pick)) pick = card;
        }
        postRobotThrow(pick, seat, cards);
    }

    private int throwCost(Card card) {
        // Each point costs 20, rank breaks ties, and each table house of more than one card with
        // this value adds 1,000. A 3 worth 1 point costs 23, or 1,023 beside such a house.
        int cost = card.getPoint() * 20 + card.getRank();
        for (CardFrameView frame : centerFrames) {
            if (frame.getCards().size() > 1 && frame.getHousevalue() == card.getRank()) cost += 1000;
        }
        return cost;
    }

    public void postRobotThrow(Card card, int seat, ArrayList<Card> cards) {
        // Marks the turn done before the throw animation is queued.
        RobotPlayer.robotDone = true;
        card.showFace(true);
        chestHandler.postOrQueue(new MoveCardToCenterTask(this, card, cards, seat));
    }

    /** A robot plays card on frame: a capture (capture true) or a house named frameName. */
    public void postRobotPickup(Card card, int seat, CardFrameView frame, ArrayList<Card> cards, boolean capture, String frameName) {
        card.showFace(true);
        currentHouse = frame;
        // The pickup runs as a task on chestHandler, as a user's pickup does in playCard.
        chestHandler.postOrQueue(new PickupAnimationTask(this, frame, card, capture, frameName, cards, seat));
    }

    private boolean holds(List<Card> cards, int rank, Card except) {
        // except leaves out the card being played, so a house needs another card of its value
        // still in the hand.
        for (Card card : cards) if (card != except && card.getRank() == rank) return true;
        return false;
    }

    /** The frames the user has joined to this one by dragging frames onto each other. */
    private ArrayList<CardFrameView> groupOf(CardFrameView frame) {
        ArrayList<CardFrameView> group = new ArrayList<>();
        group.add(frame);
        // Repeats until a pass adds nothing, and a move counts when exactly one of its frames is
        // in the group. Joins A-B and B-C give C the group C, B, A.
        for (boolean grew = true; grew; ) {
            grew = false;
            for (UserMovement move : userMoves) {
                boolean first = group.contains(move.getFirstFrame()), second = group.contains(move.getSecondFrame());
                if (first != second) {
                    group.add(first ? move.getSecondFrame() : move.getFirstFrame());
                    grew = true;
                }
            }
        }
        return group;
    }

    /**
     * Whether the frames' values (and the card's rank, if one is given) split into groups that
     * each add up to target. A cemented house is a group of its own, so its value must be target.
     */
    private boolean splits(List<CardFrameView> frames, Card card, int target) {
        ArrayList<Integer> values = new ArrayList<>();
        for (CardFrameView frame : frames) {
            // A cemented house can't be split or topped up.
            if (frame.getFrameName().equals(pukkaName) && frame.getHousevalue() != target) return false;
            values.add(frame.getHousevalue());
        }
        if (card != null) values.add(card.getRank());
        int total = 0;
        for (int value : values) {
            if (value > target) return false;
            total += value;
        }
        // Groups of exactly target need a total that divides evenly.
        if (total % target != 0) return false;
        // Largest first, since fill places values in order. Target 10 with 6, 4, 3 and a 7 gives
        // 7+3 and 6+4.
        Collections.sort(values, Collections.<Integer>reverseOrder());
        return fill(values, 0, new int[total / target], target);
    }

    private boolean fill(List<Integer> values, int index, int[] groups, int target) {
        if (index == values.size()) return true;
        for (int g = 0; g < groups.length; g++) {
            if (groups[g] + values.get(index) <= target) {
                groups[g] += values.get(index);
                if (fill(values, index + 1, groups, target)) return true;
                groups[g] -= values.get(index);
            }
            // After an empty group has been tried, the others still empty are the same, so the
            // search stops there.
            if (groups[g] == 0) break;
        }
        return false;
    }

    /**
     * The house value (9 to K, a rank the user keeps after playing card) that card and the frames
     * make, or 0: one group adding up to it is a loose house, and cannot hold a cemented one;
     * more than one is a cemented house.
     */
    private int houseValue(List<CardFrameView> frames, Card card) {
        int total = card.getRank();
        boolean cemented = false;
        for (CardFrameView frame : frames) {
            total += frame.getHousevalue();
            cemented |= frame.getFrameName().equals(pukkaName);
        }
        // Tries K down to 9, so the highest value that fits wins.
        for (int value = 13; value >= 9; value--) {
            if (!holds(bottomCards, value, card)) continue;
            // A total equal to the value is a loose house, unless a cemented frame is in it; a
            // multiple must split into groups of the value. A 4 on a 5, with another 9 in hand,
            // makes a loose 9.
            if (total == value ? !cemented : total % value == 0 && splits(frames, card, value)) return value;
        }
        return 0;
    }

    /** The user dropped a hand card on a frame. */
    private void playCard(final Card card, final CardFrameView target) {
        ArrayList<CardFrameView> group = groupOf(target);
        // Until the bid move is made, a capture needs the bid rank and a house must have the bid
        // value.
        boolean bidMove = !bidCardThrown;
        int value = 0;
        // A capture happens when the group's frames alone split into groups of the card's rank: a
        // 7 takes a 3 and a 4 joined together.
        boolean pickup = (!bidMove || card.getRank() == gameBid) && splits(group, null, card.getRank());
        if (!pickup) {
            value = houseValue(group, card);
            if (bidMove && value != gameBid) value = 0;
        }
        if (!pickup && value == 0) {
            refuse(getString(bidMove ? R.string.move_bid_first : R.string.move_not_allowed, rankToLabel(gameBid)));
            return;
        }
        int total = card.getRank();
        for (CardFrameView frame : group) total += frame.getHousevalue();
        final boolean capture = pickup;
        // A house whose total equals its value is loose; otherwise it is cemented.
        final String name = pickup ? "" : total == value ? ordinaryName : pukkaName;
        // Input is off until the move's tasks run, and the joins are used up by this move.
        setInputState(0);
        userMoves.clear();
        // The chosen house value is left in FrameFinder.houseValue, or 0 for a capture.
        FrameFinder.houseValue = value;
        currentHouse = target;
        // The group's other frames are moved onto the target first, and then the card is played on
        // it.
        group.remove(target);
        joinFrames(target, group, new Runnable() {
            @Override
            public void run() {
                chestHandler.postOrQueue(new PickupAnimationTask(Playing.this, target, card, capture, name, bottomCards, 0));
            }
        });
    }

    /** Moves the frames' cards onto target one frame at a time, then runs then. */
    private void joinFrames(final CardFrameView target, final ArrayList<CardFrameView> frames, final Runnable then) {
        if (frames.isEmpty()) {
            then.run();
            return;
        }
        // One frame at a time: either callback continues with the next, and then runs once the
        // list is empty.
        animateCollectCards(frames.remove(0), target, new Callback() {
            @Override
            public void proceed() {
                joinFrames(target, frames, then);
            }

            @Override
            public void onChoice(int choice) {
                joinFrames(target, frames, then);
            }
        });
    }

    private void throwCard(Card card) {
        // During the bid move, only a card of the bid rank may be thrown.
        if (!bidCardThrown && card.getRank() != gameBid) {
            refuse(getString(R.string.move_bid_first, rankToLabel(gameBid)));
            return;
        }
        setInputState(0);
        userMoves.clear();
        chestHandler.postOrQueue(new MoveCardToCenterTask(this, card, bottomCards, 0));
    }

    private void refuse(String message) {
        showMessage(message);
        // The attempted joins are dropped and the cards spring back.
        userMoves.clear();
        arrangeHands();
        arrangeTable();
    }

    private CardFrameView frameAt(float x, float y, View except) {
        // Searched from the last frame laid, which is the one drawn on top.
        for (int i = centerFrames.size() - 1; i >= 0; i--) {
            CardFrameView frame = centerFrames.get(i);
            if (frame != except && frame.getRect().contains((int) x, (int) y)) return frame;
        }
        return null;
    }

    /**
     * Drags a hand card onto a frame (a capture or a house) or the table (a throw), or a table
     * frame onto another to join them for the next card (recorded as a UserMovement).
     */
    private class DragListener implements View.OnTouchListener {
        private float lastX, lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false leaves the touch unhandled while it is not the user's turn, before
            // the bid, or after the deal.
            if (inputState != 1 || !bidComplete || dealFinished) return false;
            // Raw screen positions, so the deltas stay right while the view itself moves.
            float x = event.getRawX(), y = event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    // A picked-up card is drawn above the others.
                    if (view instanceof Card) view.bringToFront();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    shift(view, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                    shift(view, x - lastX, y - lastY);
                    // A card dropped on a frame is played on it; dropped inside the table's
                    // rectangle it is thrown; dropped anywhere else, the hand is laid out again.
                    if (view instanceof Card) {
                        CardFrameView target = frameAt(x, y, null);
                        int[] table = location(tableView);
                        if (target != null) {
                            playCard((Card) view, target);
                        } else if (new Rect(table[0], table[1], table[0] + tableView.getWidth(), table[1] + tableView.getHeight()).contains((int) x, (int) y)) {
                            throwCard((Card) view);
                        } else {
                            arrangeHands();
                        }
                    } else {
                        CardFrameView frame = (CardFrameView) view;
                        CardFrameView target = frameAt(x, y, frame);
                        // A frame keeps one join, so any earlier join made from it is dropped.
                        for (int i = userMoves.size() - 1; i >= 0; i--) {
                            if (userMoves.get(i).getFirstFrame() == frame) userMoves.remove(i);
                        }
                        // Dropping on a frame already in the same group, or on nothing, puts the
                        // table back.
                        if (target != null && !groupOf(target).contains(frame)) {
                            // A join records the sum of both frames' values.
                            userMoves.add(new UserMovement(Playing.this, frame, target,
                                    frame.getHousevalue() + target.getHousevalue(), "table"));
                        } else {
                            arrangeTable();
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void shift(View view, float dx, float dy) {
            view.setX(view.getX() + dx);
            view.setY(view.getY() + dy);
            // A frame's cards are separate views in bottomFrame, so they are moved along with it.
            if (view instanceof CardFrameView) {
                for (Card card : ((CardFrameView) view).getCards()) {
                    card.setX(card.getX() + dx);
                    card.setY(card.getY() + dy);
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Saved game">
    private JSONArray cardsToJson(List<Card> cards) {
        JSONArray array = new JSONArray();
        // Each card is saved as its toString text and read back with parse.
        for (Card card : cards) array.put(card.toString());
        return array;
    }

    private ArrayList<Card> cardsFromJson(JSONArray array) throws JSONException {
        ArrayList<Card> cards = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Card card = new Card(this);
            card.parse(array.getString(i));
            cards.add(newCard(card));
        }
        return cards;
    }

    /**
     * Saves the game as it stands: the rounds in the data file, the deal in the details file.
     */
    public void saveGameState() {
        // The rounds go to one file whatever happens below; a JSON error leaves the details
        // unsaved and the saved flag as it was.
        new ScoreboardWriter().saveData(this, ScoreboardWriter.toJson(rounds), false);
        try {
            JSONObject deal = new JSONObject();
            deal.put("mode", gameMode);
            deal.put("type", GameUtils.gameType);
            deal.put("bet", GameUtils.betAmount);
            deal.put("speed", cardScale);
            deal.put("bidder", bidUserIndex);
            deal.put("deal", bidCount);
            deal.put("bid", gameBid);
            deal.put("bidComplete", bidComplete);
            deal.put("bidThrown", bidCardThrown);
            deal.put("phase", gamePhase.name());
            deal.put("turn", turnSeat);
            deal.put("batches", batches);
            deal.put("dealOver", dealFinished);
            deal.put("last", lastCapturer);
            deal.put("seeps", new JSONArray().put(seeps[0]).put(seeps[1]));
            JSONArray hands = new JSONArray(), won = new JSONArray(), seats = new JSONArray();
            // All four seats are written in either mode, so restoreGame can read them by index.
            for (int seat = 0; seat < 4; seat++) {
                hands.put(cardsToJson(hand(seat)));
                won.put(cardsToJson(captured.get(seat)));
                // The avatar goes in as its resource name, which setupPlayers turns back into an
                // id.
                seats.put(new JSONObject().put("name", player(seat).getName()).put("coins", player(seat).getCoins())
                        .put("avatar", getResources().getResourceEntryName(player(seat).getAvatarResId())));
            }
            deal.put("hands", hands);
            deal.put("captured", won);
            deal.put("seats", seats);
            deal.put("deck", cardsToJson(dealtCards));
            JSONArray table = new JSONArray();
            // Each table frame keeps its cards, its house value, and whether it is loose or
            // cemented.
            for (CardFrameView frame : centerFrames) {
                table.put(new JSONObject().put("cards", cardsToJson(frame.getCards()))
                        .put("value", frame.getHousevalue()).put("name", frame.getFrameName()));
            }
            deal.put("table", table);
            new ScoreboardWriter().saveData(this, deal, true);
            // The flag is set only once the details are written.
            GamePreferences.setGameSaved(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reloads the saved game and goes on from where it was saved. */
    private boolean restoreGame(JSONObject deal) {
        try {
            // Read before any state changes; a null result leaves rounds empty.
            ArrayList<RoundHolder> savedRounds = new ScoreboardReader().loadScoreboard(this, false);
            bidUserIndex = deal.getInt("bidder");
            bidCount = deal.getInt("deal");
            gameBid = deal.getInt("bid");
            bidComplete = deal.getBoolean("bidComplete");
            bidCardThrown = deal.getBoolean("bidThrown");
            // valueOf throws on an unknown name, which the catch below handles.
            gamePhase = GameStates.valueOf(deal.getString("phase"));
            turnSeat = deal.getInt("turn");
            batches = deal.getInt("batches");
            dealFinished = deal.getBoolean("dealOver");
            lastCapturer = deal.getInt("last");
            seeps[0] = deal.getJSONArray("seeps").getInt(0);
            seeps[1] = deal.getJSONArray("seeps").getInt(1);
            for (int seat = 0; seat < 4; seat++) {
                // cardsFromJson adds each card to the screen, hidden at the table centre.
                hand(seat).addAll(cardsFromJson(deal.getJSONArray("hands").getJSONArray(seat)));
                captured.get(seat).addAll(cardsFromJson(deal.getJSONArray("captured").getJSONArray(seat)));
            }
            // Captured cards only count toward points, so their views come off again.
            for (ArrayList<Card> cards : captured) {
                for (Card card : cards) bottomFrame.removeView(card);
            }
            dealtCards.addAll(cardsFromJson(deal.getJSONArray("deck")));
            JSONArray table = deal.getJSONArray("table");
            for (int i = 0; i < table.length(); i++) {
                JSONObject pile = table.getJSONObject(i);
                ArrayList<Card> cards = cardsFromJson(pile.getJSONArray("cards"));
                // The first card builds the frame and the rest join it; the saved value then
                // replaces the first card's rank on the label.
                CardFrameView frame = newFrame(cards.get(0));
                for (int k = 1; k < cards.size(); k++) frame.addCard(cards.get(k));
                frame.getHouseView().setText(rankToLabel(pile.getInt("value")));
                frame.setFrameName(pile.getString("name"));
                for (Card card : cards) {
                    card.setVisibility(View.VISIBLE);
                    // Table cards are face up only once the bid is made.
                    card.showFace(bidComplete);
                }
            }
            // rounds is replaced only after every field has loaded.
            rounds.clear();
            if (savedRounds != null) rounds.addAll(savedRounds);
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            resetDeal();
            return false;
        }
        // After 300 ms the screen catches up (chests, hands and table), then takes the step the
        // saved state calls for.
        chestHandler.postDelayedOrQueue(new Runnable() {
            @Override
            public void run() {
                updateScorePanel();
                bootChestView.show();
                magicChestView.show();
                arrangeHands();
                arrangeTable();
                // A finished deal goes on with the next bidder and a new deal.
                if (dealFinished) {
                    advanceTurn();
                    showBidDialog(false, true);
                } else if (!bidComplete) {
                    // Before the bid, the same bid reopens without a new deal or a save.
                    showBidDialog(true, false);
                } else if (gamePhase == GameStates.BIDDING) {
                    // The bid is made but the phase still reads BIDDING: the rest of the hands are
                    // dealt, and the turn goes to the seat after turnSeat.
                    dealNextCards();
                    passTurn(turnSeat);
                } else {
                    // Otherwise, the saved seat gets its turn again.
                    sendSeatIndex(turnSeat);
                }
            }
        }, 300);
        return true;
    }
    //</editor-fold>
}
