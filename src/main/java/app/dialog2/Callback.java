/*
 * Abstract resumable step; the static selectedCard is shared across all instances.
 */
package app.dialog2;

import app.frame.CardFrameView;

public abstract class Callback {
    public abstract void proceed();
    public abstract void onChoice(int choice);

    public static CardFrameView selectedCard;
}
