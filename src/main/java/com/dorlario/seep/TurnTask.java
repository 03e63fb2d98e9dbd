/*
 * Prepares the local player's turn, queued by PlayHandler for seat 0. Before bidding is complete,
 * the bidder is shown a bid suggestion. With an empty bottomCards hand it deals more cards or ends
 * the deal, and otherwise it sets the PLAYING phase and saves. prepareUserTurn runs in all three
 * cases.
 */
package com.dorlario.seep;

import utility.GameStates;

class TurnTask implements Runnable {

    final PlayHandler handler;
    final int seat;

    TurnTask(PlayHandler handler, int seat) {
        super();
        this.handler = handler;
        this.seat = seat;
    }

    @Override
    public void run() {

        // suggest bid user
        if (!handler.outer.bidComplete
                && seat == handler.outer.bidUserIndex) {

            // show bid suggestion
            handler.outer.showMessage(
                    handler.outer
                            .getResources()
                            .getString(R.string.bid_suggest));

        } else if (handler.outer.bottomCards.size() == 0) {
            // Same empty-hand rule as the other seats: deal from dealtCards while any remain, else
            // finish the deal.
            if (handler.outer.dealtCards
                    .size() > 0) {

                handler.outer
                        .dealNextCards();

            } else {

                handler.outer
                        .finishDeal();
            }

        } else {

            Playing.gamePhase =
                    GameStates.PLAYING;
            handler.outer
                    .saveGameState();
        }

        handler.outer
                .prepareUserTurn();

    }
}
