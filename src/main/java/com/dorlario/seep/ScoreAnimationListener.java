/*
 * Handles the end of one score animation among count animations: the animated image is hidden at
 * once and detached half a second later. Only the last one, whose index is count - 1, updates the
 * seat's coin text from startValue to endValue. It also schedules HideWinnerTask, which checks
 * hideWinners and reopens bidding.
 */
package com.dorlario.seep;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ScoreAnimationListener implements Animator.AnimatorListener {

    final Playing outer;

    final ImageView view;
    final int index;
    final int count;
    final TextView text;
    final long startValue;
    final long endValue;
    final int seat;
    final boolean hideWinners;

    ScoreAnimationListener(Playing outer, ImageView view, int index, int count, TextView text, long startValue,
                           long endValue, int seat, boolean hideWinners) {
        super();
        this.outer = outer;
        this.view = view;
        this.index = index;
        this.count = count;
        this.text = text;
        this.startValue = startValue;
        this.endValue = endValue;
        this.seat = seat;
        this.hideWinners = hideWinners;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden immediately; removal from the layout waits for RemoveViewTask and never happens
        // when chestHandler is null.
        view.setVisibility(View.GONE);

        // detach the animated view shortly after it is hidden
        if (outer.chestHandler != null) {
            outer.chestHandler
                    .postDelayedOrQueue(
                            new RemoveViewTask(this),
                            500);

        }

        // index counts from 0, so with count 3 only index 2 updates the coins and hides the
        // winners; with count 0 no index matches.
        if (index == count - 1) {

            outer.showCoinChangeText(text, startValue, endValue, seat, true);

            // The delay scales with cardScale: 1.0 gives 3000 ms and 0.5 gives 1500 ms.
            if (outer.chestHandler != null) {
                // hide winner markers
                outer.chestHandler
                        .postDelayedOrQueue(
                                new HideWinnerTask(this),
                                (long) (3000 * outer.cardScale));


            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
