/*
 * Detaches the listener's animated image from its parent after the score animation. Any failure,
 * such as a view with no parent, is printed and ignored.
 */
package com.dorlario.seep;

import android.view.ViewGroup;

class RemoveViewTask implements Runnable {

    final ScoreAnimationListener listener;

    RemoveViewTask(ScoreAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            // detach the view from its parent
            ((ViewGroup) listener.view.getParent())
                    .removeView(listener.view);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
