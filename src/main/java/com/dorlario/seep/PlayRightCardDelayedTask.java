/*
 * Final step of seat 3's chain, run from PostRightPlayTask's post: calls startPicking for the
 * stored seat with rightCards2, reached through PlayRightCardTask's handler.
 */
package com.dorlario.seep;

class PlayRightCardDelayedTask implements Runnable {

    final PostRightPlayTask postTask;

    PlayRightCardDelayedTask(PostRightPlayTask postTask) {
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
                                .rightCards2);
    }
}
