/*
 * Runs when a collect animation finishes. The source frame's cards are merged into the target
 * frame, and the source frame is hidden and dropped from the table's center frames. One second
 * later NotifyIndexTask reports the target's new position to the callback. The source is recorded
 * in playedHouses unless it is the current house.
 */
package com.dorlario.seep;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import app.dialog2.Callback;
import app.frame.CardFrameView;
import utility.Card;

class CollectCardsListener implements Animator.AnimatorListener {

    /**
     * Play screen whose shared lists (centerFrames, playedHouses) and currentHouse this listener
     * reads and changes.
     */
    final Playing outer;

    final CardFrameView frame;
    final CardFrameView target;
    final Callback callback;

    CollectCardsListener(Playing outer, CardFrameView frame, CardFrameView target,
                         Callback callback) {
        super();
        this.outer = outer;
        this.frame = frame;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Identity comparison: only a frame other than the current house is remembered as played.
        if (frame != outer.currentHouse) {
            outer.playedHouses.add(frame);
        }

        // move cards onto the target frame
        for (Card card : frame.getCards()) {
            target.getCards().add(card);
        }

        // Hides every card in the target, both the earlier ones and the ones just added.
        for (int i = 0; i < target.getCards().size(); i++) {
            target.getCards().get(i).setVisibility(View.GONE);
        }

        // Emptied only after the copy loop, so the moved cards end up belonging to the target
        // alone.
        frame.getCards().clear();

        frame.getHouseView().setVisibility(View.GONE);
        frame.setVisibility(View.GONE);

        // Removing the source shifts later entries in centerFrames, which is why the target's
        // index is looked up only when NotifyIndexTask runs.
        outer.centerFrames.remove(frame);

        target.arrangeTableCards();

        new Handler().postDelayed(
                new NotifyIndexTask(this),
                1000);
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
