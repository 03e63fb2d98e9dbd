/*
 * Delayed step posted by PlayHandler four seconds after a deal ends; it starts the next deal.
 */
package com.dorlario.seep;

class ShowResultTask implements Runnable {

    final PlayHandler handler;

    ShowResultTask(PlayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.outer
                .startNextDeal();
    }
}
