/*
 * Delayed step, posted by PlayHandler after a round is reset, that starts a new game on the play
 * screen.
 */
package com.dorlario.seep;

class NextRoundTask implements Runnable {

    final PlayHandler handler;

    NextRoundTask(PlayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.outer
                .beginGame();

    }
}
