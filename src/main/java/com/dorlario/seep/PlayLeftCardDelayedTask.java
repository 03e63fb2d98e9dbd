/*
 * Final step of seat 2's chain, run from PostLeftPlayTask's post: calls startPicking for the
 * stored seat with leftCards, reached through PlayLeftCardTask's handler.
 */
package com.dorlario.seep;

class PlayLeftCardDelayedTask implements Runnable {

    final PostLeftPlayTask postTask;

    PlayLeftCardDelayedTask(PostLeftPlayTask postTask) {
        super();
        this.postTask = postTask;
    }

    @Override
    public void run() {

        postTask.task
                .handler
                .outer
                .startPicking(
                        postTask.task.seat,
                        postTask.task
                                .handler
                                .outer
                                .leftCards);
    }
}
