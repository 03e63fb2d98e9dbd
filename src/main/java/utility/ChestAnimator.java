/*
 * Slides a chest panel sideways into view and back with 100 ms translation animations. When the
 * panel has slid back, it can post a game message and grant a coin bonus. The isShown flag makes
 * show and hide toggle, so repeating show or hide does nothing. The slide distance is a fixed
 * offset of 75, scaled to the screen by scaleX or scaleY.
 */
package utility;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog.LevelUpDialog;
import app.queue.ActivityHandler;

import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.Playing;
import com.dorlario.seep.R;

public class ChestAnimator {

    private Activity activity;
    public enum ChestType {
        MagicChest, BootChest
    }

    private FrameLayout chestView;
    /**
     * True while the panel is slid in; it starts from the constructor argument, so a panel that
     * already starts in view must pass true.
     */
    private boolean isShown;
    private ChestType chestType;
    private int baseWidth = GameUtils.screenWidth;
    private ActivityHandler handler;

    public ChestAnimator(Activity activity, ActivityHandler handler, FrameLayout chestView, boolean isShown, ChestType chestType) {
        this.handler = handler;
        this.chestView = chestView;
        this.isShown = isShown;
        this.chestType = chestType;
        this.activity = activity;
    }

    /**
     * MagicChest moves left by scaleX(75) and BootChest moves right by scaleY(75). Example: with
     * screenWidth 1080, scaleX(75) = 75*1080/719 = 112 by integer division, so the magic chest
     * ends at translationX -112.
     */
    public void show() {
        if (!isShown) {
            isShown = true;
            //Move view into frame
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    chestView, View.TRANSLATION_X,
                    (chestType == ChestType.MagicChest ? (-1) : 1) *
                            (chestType == ChestType.MagicChest ? scaleX(75) : scaleY(75))
            );
            objectAnimator.setDuration(100);
            objectAnimator.start();
        }
    }

    /**
     * Animates back to translationX 0, the panel's resting position, and acts on reUse and
     * isReward only after that animation ends.
     */
    public void hide(boolean reUse, boolean isReward) {
        if (isShown) {
            isShown = false;
            //Move view back to its original position
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    chestView, View.TRANSLATION_X,
                    0
            );
            animator.setDuration(100);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (reUse) {
                        Message msg = new Message();
                        // Requires the activity to be a Playing instance. The magic chest posts
                        // gameMsgEnd, and the boot chest posts gameMsgStart.
                        msg.what = chestType == ChestType.MagicChest ? ((Playing) activity).gameMsgEnd : ((Playing) activity).gameMsgStart;
                        handler.sendOrQueue(msg);
                    }
                    if (chestType == ChestType.MagicChest && isReward) {
                        activity.findViewById(R.id.ivCoinChest).setVisibility(View.VISIBLE);
                        long coins = HomeScreen.bonusAmounts[HomeScreen.bonusIndex];
                        // The bonus index moves forward once per reward and stops at the last
                        // entry, so after that every reward repeats the largest listed amount.
                        if(HomeScreen.bonusIndex != HomeScreen.bonusAmounts.length - 1) HomeScreen.bonusIndex++;
                        new LevelUpDialog(true, activity, LevelUpDialog.TYPE_COINS, coins);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Multiplies before dividing to keep precision in integer maths, then divides by the adjusted
     * height.
     */
    public int scaleY(int y) {
        y = y * GameUtils.getInstance().screenHeight;
        return y / GameUtils.getInstance().getAdjustedHeight();
    }

    /**
     * Scales from a 719-unit reference width to the current screen width.
     */
    public int scaleX(int x) {
        x = x * GameUtils.getInstance().screenWidth;
        return x / 719;
    }
}
