/*
 * Turn step for seat 2, mirroring PlayBottomCardTask. While the bid card is unthrown and this seat
 * is the bidder, it reveals the bid from leftCards. Otherwise it sets the phase to PLAYING, saves,
 * and one second later queues PostLeftPlayTask, unless chestHandler is null.
 */
package com.dorlario.seep;

import utility.GameStates;

class PlayLeftCardTask implements Runnable {

    final PlayHandler handler;
    final int seat;

    PlayLeftCardTask(PlayHandler handler, int seat) {
        super();
        this.handler = handler;
        this.seat = seat;
    }

    @Override
    public void run() {

        // reveal bid when user plays bid
        if (!handler.outer.bidCardThrown
                && seat == handler.outer.bidUserIndex) {
            handler.outer
                    .revealBid(seat,
                            handler.outer.leftCards);


        } else {

            Playing.gamePhase =
                    GameStates.PLAYING;
            handler.outer
                    .saveGameState();

            if (handler.outer.chestHandler != null) {
                handler.outer.chestHandler.postDelayedOrQueue(
                        new PostLeftPlayTask(this),
                        1000);
            }
        }

    }
}
