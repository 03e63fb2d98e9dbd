/*
 * Last link of the seat 1 chain, reached through PostPlayTask: starts picking for the seat stored
 * in PlayBottomCardTask, drawing from rightCards.
 */
package com.dorlario.seep;

class PlayCardDelayedTask implements Runnable {

    final PostPlayTask postTask;

    PlayCardDelayedTask(PostPlayTask postTask) {
        super();
        this.postTask = postTask;
    }

    @Override
    public void run() {

        postTask.task
                .handler
                .outer
                .startPicking(postTask.task.seat,
                        postTask.task
                                .handler
                                .outer
                                .rightCards);
    }
}
