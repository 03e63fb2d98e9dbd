/*
 * Hands seat 2's chain from the delayed queue to a new Handler, so PlayLeftCardDelayedTask runs as
 * a separate message.
 */
package com.dorlario.seep;

import android.os.Handler;

class PostLeftPlayTask implements Runnable {

    final PlayLeftCardTask task;

    PostLeftPlayTask(PlayLeftCardTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {

        new Handler().post(new PlayLeftCardDelayedTask(this));
    }
}
