/*
 * Hands seat 1's chain from the delayed queue to a new Handler, so PlayCardDelayedTask runs as a
 * separate message.
 */
package com.dorlario.seep;

import android.os.Handler;

class PostPlayTask implements Runnable {

    final PlayBottomCardTask task;

    PostPlayTask(PlayBottomCardTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {

        new Handler().post(new PlayCardDelayedTask(this));
    }
}
