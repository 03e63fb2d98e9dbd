package com.dorlario.seep;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog2.RobotTurnHandler;
import app.frame.CardFrameView;
import app.queue.ActivityHandler;
import utility.Card;
import utility.ChestAnimator;
import utility.GameStates;
import utility.PlayerStats;
import utility.RoundHolder;

/**
 * The game screen. (Skeleton while it is being written: members as its parts call them.)
 */
public class Playing extends Activity {
    public static ActivityHandler bannerAd;
    public static Handler gameScheduler;
    public static float cardWidth, cardHeight;
    public static GameStates gamePhase;
    public static String logTag = "Playing";
    public static ArrayList<RoundHolder> players = new ArrayList<>();
    public static PlayerStats leftPlayer, topPlayer, rightPlayer, bottomPlayer;

    public int gameMsgEnd, gameMsgStart;
    public boolean bidComplete, bidCardThrown, dealFinished;
    public int bidUserIndex, bidCount, gameMode, gameBid;
    public Typeface boldFont;
    public FrameLayout bottomFrame;
    public ArrayList<CardFrameView> centerFrames = new ArrayList<>();
    public ArrayList<CardFrameView> playedHouses = new ArrayList<>();
    public CardFrameView currentHouse;
    public View.OnTouchListener dragTouchListener;
    public String trumpSuit, jokerSuit;
    public RobotTurnHandler gameRules;
    public ActivityHandler chestHandler;
    public ArrayList<Card> rightCards = new ArrayList<>(), leftCards = new ArrayList<>(),
            rightCards2 = new ArrayList<>(), bottomCards = new ArrayList<>(), dealtCards = new ArrayList<>();
    public ChestAnimator bootChestView;
    public float cardScale = 1f;
    public View helpPanel, blueTeamScoreLayout;

    public void addCardToTable(Card card, ArrayList<Card> cards, int seat) { }
    public void advanceTurn() { }
    public void animateCollectCards(CardFrameView frame, CardFrameView target, app.dialog2.Callback callback) { }
    public void animateFrameCards(CardFrameView frame, View target, int seat) { }
    public void clearTableState() { }
    public void createGameHandler() { }
    public void distributeCards3() { }
    public void distributeCards4() { }
    public void highlightTurn(int seat, boolean flag) { }
    public void postRobotPickup(Card card, int tableIndex, CardFrameView frame, ArrayList<Card> cards, boolean isLead, String resultText) { }
    public void postRobotThrow(Card card, int seat, ArrayList<Card> cards) { }
    public String rankToLabel(int rank) { return null; }
    public void removeCard(Card card, ArrayList<Card> cards) { }
    public void resetRound2() { }
    public void resetRound3() { }
    public void revealBid(int seat, ArrayList<Card> cards) { }
    public void robotPickupHouse(int seat, ArrayList<Card> cards) { }
    public void robotThrowCard(int seat, ArrayList<Card> cards) { }
    public void saveGameState() { }
    public int scaleToWidth(int w) { return 0; }
    public void sendSeatIndex(int seat) { }
    public void sendSelectionMessage(int seat) { }
    public void setInputState(int state) { }
    public void showBidDialog(boolean a, boolean b) { }
    public void showCoinChangeText(TextView text, long from, long to, int seat, boolean last) { }
    public void showMessage(String message) { }
    public void showWinCoins(long coins) { }
    public void startPicking(int seat, ArrayList<Card> cards) { }
}
