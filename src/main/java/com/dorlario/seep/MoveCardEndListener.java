/*
 * Finishes a card's flight to the table center, started by MoveCardToCenterTask, and adds the card
 * to the table. The first such throw sets bidCardThrown, switches the phase to BIDDING, saves and
 * deals the next cards. Pending robot messages are then dropped and the turn passes on from the
 * card's seat.
 */
package com.dorlario.seep;

import android.animation.Animator;

class MoveCardEndListener implements Animator.AnimatorListener {
    final MoveCardToCenterTask task;

    MoveCardEndListener(MoveCardToCenterTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        task.outer.addCardToTable(
                task.card,
                task.cards,
                task.seat);

        // set reveal bid card
        if (!task.outer.bidCardThrown) {
            task.outer.bidCardThrown = true;
            Playing.gamePhase =
                    utility.GameStates.BIDDING;
            task.outer
                    .saveGameState();

            task.outer
                    .dealNextCards();
        }

        // clear pending msgs
        if (task.outer.robotTurns != null) {
            task.outer.robotTurns
                    .getPendingMessages()
                    .clear();
        }

        // Called last, so the next turn starts after the table, the phase and the robot queue are
        // updated.
        task.outer
                .passTurn(task.seat);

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
