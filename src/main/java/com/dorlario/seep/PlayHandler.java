/*
 * Dispatches game messages for the play screen. Each message first re-hides the navigation bar,
 * then its what code picks the step. Code 1 parses a JSON seat index and starts that seat's turn,
 * code 2 ends a deal and schedules the next one, and code 14 shows a coin win. Code 4 resets for a
 * new round, and code 3 leaves the screen. Follow-up tasks go through
 * outer.chestHandler.postDelayedOrQueue and are skipped whenever that handler is null.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.queue.ActivityHandler;
import utility.GameUtils;

class PlayHandler extends ActivityHandler {

    /**
     * Play screen whose fields and methods every case reads and changes; tasks built here reach it
     * back through this handler.
     */
    final Playing outer;

    PlayHandler(Playing outer, Activity parent, String tag) {
        super(parent, tag);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs before the switch for every message, unknown codes included, so the navigation bar
        // is re-hidden on each one.
        outer
                .getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        int seatIndex;

        switch (message.what) {
            case 1:

                try {
                    // message.obj is read through toString and must parse as JSON holding an
                    // integer si; bad text or a missing key throws JSONException, which is
                    // printed, and the case ends with no turn started.
                    JSONObject data = new JSONObject(
                            message.obj.toString());
                    seatIndex = data.getInt("si");
                    Log.d(Playing.logTag, "TURN: SEAT: "
                            + seatIndex);

                    // Cleared at the start of every parsed turn, before the seat branch.
                    outer.dealFinished = false;

                    // Seat 0 is the local player: the input state is set to 1 and TurnTask is
                    // queued with no delay.
                    if (seatIndex == 0) {
                        // my turn
                        outer
                                .setInputState(1);

                        if (outer.chestHandler != null) {
                            outer.chestHandler
                                    .postDelayedOrQueue(
                                            new TurnTask(this, seatIndex),
                                            0);
                        }

                        // highlight own seat for turn
                        outer
                                .highlightTurn(0, false);

                    } else if (seatIndex == 1) {

                        Log.d(Playing.logTag,
                                "TURN: CARDS: "
                                        + outer.rightCards
                                        .toString());
                        Log.d("centerfm",
                                "CenterAllFrames top : "
                                        + outer.centerFrames
                                        .toString());

                        outer
                                .setInputState(3);

                        // Seats 1 to 3 share one pattern. With cards in hand, the seat's play task
                        // is queued. With an empty hand but cards left in dealtCards, more are
                        // dealt and this seat's index is sent again. With both empty, the deal
                        // ends.
                        if (outer.rightCards.size() > 0) {

                            // highlight top for turn
                            outer
                                    .highlightTurn(1, false);

                            if (outer.chestHandler != null) {
                                outer.chestHandler
                                        .postDelayedOrQueue(
                                                new PlayBottomCardTask(this, seatIndex),
                                                0);
                            }

                        } else if (outer.dealtCards
                                .size() > 0) {
                            outer
                                    .dealNextCards();

                            // Resends the same seat index so this seat's turn comes round again
                            // with the new cards.
                            outer
                                    .sendSeatIndex(seatIndex);

                        } else {
                            outer
                                    .finishDeal();
                        }

                    } else if (seatIndex == 2) {

                        Log.d(Playing.logTag,
                                "TURN: CARDS: "
                                        + outer.rightCards
                                        .toString());
                        Log.d("centerfm",
                                "CenterAllFrames left : "
                                        + outer.centerFrames
                                        .toString());

                        outer
                                .setInputState(3);

                        // Seat 2 draws from leftCards and queues PlayLeftCardTask.
                        if (outer.leftCards.size() > 0) {

                            // highlight left for turn
                            outer
                                    .highlightTurn(2, false);

                            if (outer.chestHandler != null) {
                                outer.chestHandler
                                        .postDelayedOrQueue(
                                                new PlayLeftCardTask(this, seatIndex),
                                                0);
                            }

                        } else if (outer.dealtCards
                                .size() > 0) {
                            outer
                                    .dealNextCards();

                            outer
                                    .sendSeatIndex(seatIndex);

                        } else {
                            outer
                                    .finishDeal();

                        }

                    } else if (seatIndex == 3) {

                        Log.d(Playing.logTag,
                                "TURN: CARDS: "
                                        + outer.rightCards
                                        .toString());
                        Log.d("centerfm",
                                "CenterAllFrames right : "
                                        + outer.centerFrames
                                        .toString());

                        outer
                                .setInputState(3);

                        outer
                                .highlightTurn(3, false);

                        // Seat 3 draws from rightCards2 and queues PlayRightCardTask.
                        if (outer.rightCards2.size() > 0) {

                            if (outer.chestHandler != null) {
                                outer.chestHandler
                                        .postDelayedOrQueue(
                                                new PlayRightCardTask(this, seatIndex),
                                                0);
                            }

                        } else if (outer.dealtCards
                                .size() > 0) {
                            outer
                                    .dealNextCards();

                            outer
                                    .sendSeatIndex(seatIndex);

                        } else {
                            outer
                                    .finishDeal();
                        }

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                break;

            // Code 2 advances the turn, resets the deal, and after four seconds runs
            // ShowResultTask, which starts the next deal.
            case 2:

                outer
                        .advanceTurn();

                outer
                        .resetDeal();

                if (outer.chestHandler != null) {
                    outer.chestHandler
                            .postDelayedOrQueue(
                                    new ShowResultTask(this),
                                    4000);
                }

                break;

            // coins update
            case 14:
                // Stays 0 if the payload fails to parse or lacks a long coins value, and
                // showWinCoins is still called with it.
                long coins = 0;
                try {

                    JSONObject data = new JSONObject(
                            message.obj.toString());

                    coins = data
                            .getLong("coins");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                outer
                        .showWinCoins(coins);

                break;

            // Code 4 acts like code 2 but also clears the shared static rounds list, hides the
            // boot chest, resets bidCount to 1 and starts a new game through NextRoundTask.
            case 4:
                outer
                        .advanceTurn();

                Playing.rounds.clear();

                outer
                        .resetDeal();

                // hide boot chest
                outer
                        .bootChestView
                        .hide(false, false);


                outer.bidCount = 1;

                if (outer.chestHandler != null) {
                    // The delay scales with cardScale: with cardScale 0.5 it is 1000 ms, and the
                    // cast drops any fraction.
                    outer.chestHandler.postDelayedOrQueue(
                            new NextRoundTask(this),
                            (long) (2000 * outer.cardScale));
                }

                break;

            // leave the game
            case 3:

                // Code 3 clears rounds and sets both static flags before finish, so they already
                // hold when the activity closes.
                Playing.rounds.clear();

                HomeScreen.pendingResultDialog = true;
                GameUtils.playingLaunched = false;

                outer
                        .finish();

                break;

            // Other codes do nothing beyond re-hiding the navigation bar.
            default:
                break;
        }

    }
}
