package com.dorlario.seep;

import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.tap;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.frame.CardFrameView;
import utility.Card;

/** Plays the user's seat of a running game the way a user would: dragging cards and tapping dialogs. */
final class GameDriver {

    final Playing game;

    GameDriver(Playing game) {
        this.game = game;
    }

    /** The dialog on top, if one is showing. */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static boolean has(Dialog dialog, int id) {
        return dialog != null && dialog.findViewById(id) != null;
    }

    boolean userTurn() {
        return game.inputState == 1 && game.bidComplete && !game.dealFinished && !game.bottomCards.isEmpty();
    }

    /** In a SavedDeal.lastTrick deal: the user's H3 takes the S3, and play runs on to the score card. */
    Dialog finishLastTrick() {
        waitForTurn();
        play("H3", "S3");
        return playToScoreCard(30_000);
    }

    /** Plays until a score card shows (returned), bidding and collecting on the way. */
    Dialog playToScoreCard(long maxMillis) {
        for (long t = 0; t < maxMillis; t += 250) {
            pass(250);
            Dialog dialog = shown();
            if (has(dialog, R.id.btnContinueGame)) return dialog;
            if (has(dialog, R.id.btnBid9)) {
                bid(dialog);
            } else if (has(dialog, R.id.frm_levelUpCollect)) {
                tap(dialog.findViewById(R.id.frm_levelUpCollect));
            } else if (userTurn()) {
                move();
                pass(100);
            }
        }
        throw new AssertionError("no score card after " + maxMillis + " ms");
    }

    /** Bids the highest rank the chooser offers. */
    static void bid(Dialog chooser) {
        for (int id : new int[]{R.id.btnBid13, R.id.btnBid12, R.id.btnBid11, R.id.btnBid10, R.id.btnBid9}) {
            if (chooser.findViewById(id).isEnabled()) {
                tap(chooser.findViewById(id));
                return;
            }
        }
    }

    /** A capture if there is one, else a house, else a throw of the lowest card. */
    void move() {
        boolean bid = !game.bidCardThrown;
        for (Card card : game.bottomCards) {
            for (CardFrameView frame : game.centerFrames) {
                if (frame.getHousevalue() == card.getRank() && (!bid || card.getRank() == game.gameBid)) {
                    drop(card, frame);
                    return;
                }
            }
        }
        for (Card card : game.bottomCards) {
            for (CardFrameView frame : game.centerFrames) {
                int value = frame.getHousevalue() + card.getRank();
                if (frame.getFrameName().equals(game.pukkaName) || value < 9 || value > 13 || (bid && value != game.gameBid)) continue;
                for (Card other : game.bottomCards) {
                    if (other != card && other.getRank() == value) {
                        drop(card, frame);
                        return;
                    }
                }
            }
        }
        Card pick = game.bottomCards.get(0);
        for (Card card : game.bottomCards) if (bid && card.getRank() == game.gameBid) pick = card;
        throwCard(pick);
    }

    void drop(View view, CardFrameView frame) {
        Rect rect = frame.getRect();
        drag(view, rect.centerX(), rect.centerY());
    }

    void throwCard(Card card) {
        int[] xy = new int[2];
        View table = game.findViewById(R.id.frmTable);
        table.getLocationInWindow(xy);
        drag(card, xy[0] + 10, xy[1] + table.getHeight() - 10);
    }

    /** Touches the view, drags it and lets go at x, y (window coordinates). */
    void drag(View view, float x, float y) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float sx = xy[0] + 5, sy = xy[1] + 5;
        long now = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
        send(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (sx + x) / 2, (sy + y) / 2, 0));
        send(view, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void send(View view, MotionEvent event) {
        game.dragTouchListener.onTouch(view, event);
        event.recycle();
    }

    Card card(String text) {
        for (Card card : game.bottomCards) if (card.toString().equals(text)) return card;
        throw new AssertionError(text + " is not in the user's hand " + game.bottomCards);
    }

    CardFrameView frameWith(String text) {
        for (CardFrameView frame : game.centerFrames) {
            for (Card card : frame.getCards()) if (card.toString().equals(text)) return frame;
        }
        throw new AssertionError(text + " is not on the table " + game.centerFrames);
    }

    /** Drags a table frame onto another, to play the next card on both. */
    void join(String card, String onto) {
        drop(frameWith(card), frameWith(onto));
    }

    /** Drags the hand card onto the frame holding the other card, and lets the move finish. */
    void play(String card, String onto) {
        drop(card(card), frameWith(onto));
        pass(3000);
    }

    /** Waits for the user's turn, bidding if the user is asked to. */
    void waitForTurnBidding() {
        for (int t = 0; t < 400 && !userTurn(); t++) {
            pass(250);
            if (has(shown(), R.id.btnBid9)) bid(shown());
        }
    }

    void waitForTurn() {
        for (int t = 0; t < 120 && !userTurn(); t++) pass(250);
        if (!userTurn()) throw new AssertionError("not the user's turn");
    }

    static java.util.List<String> texts(java.util.List<Card> cards) {
        ArrayList<String> texts = new ArrayList<>();
        for (Card card : cards) texts.add(card.toString());
        return texts;
    }

    /** Every card of the deal, wherever it is now. */
    ArrayList<Card> allCards() {
        ArrayList<Card> all = new ArrayList<>(game.dealtCards);
        all.addAll(game.bottomCards);
        all.addAll(game.rightCards);
        all.addAll(game.leftCards);
        all.addAll(game.rightCards2);
        for (CardFrameView frame : game.centerFrames) all.addAll(frame.getCards());
        for (ArrayList<Card> won : game.captured) all.addAll(won);
        return all;
    }
}
