/*
 * Hands seat 3's chain from the delayed queue to a new Handler, so PlayRightCardDelayedTask runs
 * as a separate message.
 */
package com.dorlario.seep;

import android.os.Handler;

class PostRightPlayTask implements Runnable {

    final PlayRightCardTask task;

    PostRightPlayTask(PlayRightCardTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {

        new Handler().post(new PlayRightCardDelayedTask(this));
    }
}
