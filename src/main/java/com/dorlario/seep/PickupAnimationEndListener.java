/*
 * Completes a card's flight onto a table frame from PickupAnimationTask. The frame's existing
 * cards are hidden, the card is added and dealt into the frame, the house view is animated, and
 * the card is removed from its hand list. A pickup then sends the frame's cards to a score or help
 * target through animateFrameCards. Otherwise the frame is named, and the first throw marks the
 * bid card and deals more cards. A pending house value is shown and the turn passes.
 */
package com.dorlario.seep;

import android.animation.Animator;
import android.util.Log;
import android.view.View;

import app.dialog2.FrameFinder;

class PickupAnimationEndListener implements Animator.AnimatorListener {


    final PickupAnimationTask task;

    PickupAnimationEndListener(PickupAnimationTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        for (int i = 0; i < task.frame
                .getCards()
                .size(); i++) {

            task.frame
                    .getCards()
                    .get(i)
                    .setVisibility(View.GONE);
        }

        task.frame
                .addCard(task.card);

        // Only a non-pickup throw renames the frame, using the name carried by the task.
        if (!task.pickup) {
            task.frame
                    .setFrameName(task.frameName);
        }

        task.frame.dealToFrame();

        task.frame.animateHouseView();

        Log.d("cardimagetarget", "onAnimationEnd:----- " + task.card.toString());

        task.outer
                .removeCard(task.card, task.cards);

        if (task.pickup) {

            // In play-now mode every seat's pickup flies to helpPanel; in other modes seat 1 goes
            // to blueScoreText and the others to helpPanel.
            if (task.outer.gameMode == HomeScreen.MODE_PLAY_NOW) {
                task.outer
                        .animateFrameCards(task.frame, task.outer.helpPanel, task.seat);
            } else {
                if (task.seat == 1) {
                    task.outer
                            .animateFrameCards(task.frame, task.outer.blueScoreText, task.seat);
                } else
                    task.outer
                            .animateFrameCards(task.frame, task.outer.helpPanel, task.seat);
            }

            Log.d("aaa", "onAnimationEnd: pickuphouse");

        } else {

            // First throw only: the house label shows the game bid, and the flag keeps later
            // throws from dealing again here.
            if (!task.outer.bidCardThrown) {
                task.outer.bidCardThrown = true;
                task.frame
                        .getHouseView()
                        .setText(task.outer.rankToLabel(task.outer.gameBid));

                task.outer
                        .dealNextCards();
            }

            // FrameFinder.houseValue is a shared static where zero means none is pending;
            // resetting it after use keeps the label from being applied to a later frame.
            if (FrameFinder.houseValue != 0) {
                task.frame.getHouseView().setText(task.outer.rankToLabel(FrameFinder.houseValue));
                FrameFinder.houseValue = 0;
            }

            task.outer
                    .passTurn(task.seat);
        }


    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
