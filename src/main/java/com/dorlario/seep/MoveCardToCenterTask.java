/*
 * Animates one card from its current spot to the center marker view over one second with a
 * decelerating curve, and plays the throw sound. The rest is left to MoveCardEndListener, which
 * reads this task's outer, card, cards and seat fields.
 */
package com.dorlario.seep;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import utility.Card;
import utility.SoundManager;

class MoveCardToCenterTask implements Runnable {

    final Playing outer;

    final Card card;
    final ArrayList cards;
    final int seat;

    MoveCardToCenterTask(Playing outer, Card card, ArrayList cards, int seat) {
        super();
        this.outer = outer;
        this.card = card;
        this.cards = cards;
        this.seat = seat;
    }

    @Override
    public void run() {

        int[] xy = new int[2];
        outer
                .findViewById(R.id.vcenter)
                .getLocationInWindow(xy);

        // Centers the card horizontally on the marker's window x: with the marker at x 500 and
        // cardWidth 100, px is 500 - 50 = 450. The y is used unchanged, so the card's top edge
        // lands on the marker.
        int px = (int) (xy[0] - Playing.cardWidth / 2.0f);
        int py = xy[1];

        ObjectAnimator anim1 = ObjectAnimator
                .ofFloat(card, View.X,
                        px);

        ObjectAnimator anim2 = ObjectAnimator
                .ofFloat(card, View.Y,
                        py);

        card.setVisibility(View.VISIBLE);

        // The end listener sits on the x animator only; the set gives both animators the same
        // duration, so its end marks the end of the move.
        anim1
                .addListener(new MoveCardEndListener(this));

        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(anim1, anim2);
        anims.setDuration(1000);
        anims.setInterpolator(new DecelerateInterpolator());

        card.setVisibility(View.VISIBLE);
        card.bringToFront();

        SoundManager
                .getInstance(outer)
                .playSound(SoundManager.soundCardThrow);

        anims
                .start();
    }
}
