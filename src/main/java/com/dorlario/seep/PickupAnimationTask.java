/*
 * Flies a card from its current position to a table frame over one second, with a decelerating
 * curve and the throw sound, and hands the finish to PickupAnimationEndListener. The fields carry
 * what that listener needs: the frame, whether this is a pickup, the name to give the frame, the
 * hand list to remove the card from, and the seat.
 */
package com.dorlario.seep;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import app.frame.CardFrameView;
import utility.Card;
import utility.SoundManager;

class PickupAnimationTask implements Runnable {

    final Playing outer;

    final CardFrameView frame;
    final Card card;
    final boolean pickup;
    final String frameName;
    final ArrayList cards;
    final int seat;

    PickupAnimationTask(Playing outer, CardFrameView frame, Card card, boolean pickup, String frameName, ArrayList cards, int seat) {
        super();
        this.outer = outer;
        this.frame = frame;
        this.card = card;
        this.pickup = pickup;
        this.frameName = frameName;
        this.cards = cards;
        this.seat = seat;
    }

    @Override
    public void run() {

        int[] xy = new int[2];
        frame.getLocationInWindow(xy);

        // Target x is the frame's window x plus the shared CardFrameView.offsetX, less 0.45 of
        // half the card width; with x 300, offsetX 20 and cardWidth 100, px = 320 - 22.5 = 297.5.
        float px = (xy[0] + CardFrameView.offsetX
                - Playing.cardWidth / 2.0f * 0.45f);
        // Target y sits above the frame's top by a scaled amount; if scaleToWidth(68) returns 68,
        // py = y - 68 * 0.45 / 2 * 1.4862, about y - 22.7.
        float py = xy[1]
                - outer.scaleToWidth(68) * .45f / 2 * 1.4862f;

        ObjectAnimator anim1 = ObjectAnimator
                .ofFloat(card, View.X, px);

        ObjectAnimator anim2 = ObjectAnimator
                .ofFloat(card, View.Y, py);

        card.setVisibility(View.VISIBLE);
        card.bringToFront();

        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(anim1, anim2);
        anims.setInterpolator(new DecelerateInterpolator());
        anims.setDuration(1000);

        SoundManager
                .getInstance(outer)
                .playSound(SoundManager.soundCardThrow);

        anims.start();

        anims.addListener(new PickupAnimationEndListener(this));
    }
}
