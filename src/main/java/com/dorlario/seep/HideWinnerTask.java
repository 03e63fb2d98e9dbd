/*
 * Runs after the score animation, and only when the listener was built with hideWinners set. It
 * stops any animation attached to the four winner marker images, hides all four, and then reopens
 * the bid dialog. When hideWinners is false it does nothing.
 */
package com.dorlario.seep;

import android.view.View;

class HideWinnerTask implements Runnable {

    final ScoreAnimationListener listener;

    HideWinnerTask(ScoreAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {

        // Each marker is looked up again through the activity's findViewById, and clearAnimation
        // is called only where an animation is attached.
        if (listener.hideWinners) {
            // close winner : bottom
            if (listener.outer.findViewById(R.id.ivWinnerBottom).getAnimation() != null) {
                listener.outer.findViewById(R.id.ivWinnerBottom).clearAnimation();
            }
            // close winner : top
            if (listener.outer.findViewById(R.id.ivWinnerTop).getAnimation() != null) {
                listener.outer.findViewById(R.id.ivWinnerTop).clearAnimation();
            }
            // close winner : left
            if (listener.outer.findViewById(R.id.ivWinnerLeft).getAnimation() != null) {
                listener.outer.findViewById(R.id.ivWinnerLeft).clearAnimation();
            }
            // close winner : right
            if (listener.outer.findViewById(R.id.ivWinnerRight).getAnimation() != null) {
                listener.outer.findViewById(R.id.ivWinnerRight).clearAnimation();
            }

            listener.outer.findViewById(R.id.ivWinnerBottom).setVisibility(View.GONE);
            listener.outer.findViewById(R.id.ivWinnerRight).setVisibility(View.GONE);
            listener.outer.findViewById(R.id.ivWinnerLeft).setVisibility(View.GONE);
            listener.outer.findViewById(R.id.ivWinnerTop).setVisibility(View.GONE);
            // Called only after all four markers are gone, so the dialog opens with no winner
            // shown.
            listener.outer.showBidDialog(false, true);

        }
    }
}
