/*
 * Shows a pulsing turn marker made of three sparkle images stacked at an anchor view's position
 * inside a container. Each sparkle gets an AnimatorSet that grows it from scale 1 to 1.5 while
 * fading it out over 600 ms, on repeat. The start delays are staggered so the three pulses follow
 * one another. startAnimations builds the animator sets, shows the sparkles and starts them.
 * stopAnimations cancels the running child animators, hides the sparkles and resets their scale to
 * 0.8.
 */
package utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlario.seep.Playing;
import com.dorlario.seep.R;

import java.util.ArrayList;

public class TurnIndicator {
    //Views
    private ImageView anchor;
    private FrameLayout container;
    private Playing playing;
    /**
     * The three sparkle images, created once by createSparkles and reused for every turn.
     */
    private ArrayList<ImageView> sparkleViews;
    /**
     * One AnimatorSet per sparkle, matched to sparkleViews by index.
     */
    private ArrayList<AnimatorSet> animators;
    private Context context;

    public TurnIndicator(Playing playing,  ImageView anchor, FrameLayout container) {
        this.context = playing;
        this.playing = playing;
        animators = new ArrayList<>();
        sparkleViews = new ArrayList<>();
        this.anchor = anchor;
        this.container = container;
        createAnimators();
        sparkleViews.addAll(createSparkles());
    }

    //<editor-fold desc="Create animators">
    private void createAnimators() {
        for (int i = 0; i < sparkleViews.size(); i++) {
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(
                    sparkleViews.get(i), View.SCALE_X, 1f, 1.5f
            );
            // Each child animator repeats forever, so the pulse runs until stopAnimations cancels
            // it.
            animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleX.setRepeatMode(ObjectAnimator.RESTART);

            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(
                    sparkleViews.get(i), View.SCALE_Y, 1f, 1.5f
            );
            animScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleY.setRepeatMode(ObjectAnimator.RESTART);

            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(
                    sparkleViews.get(i), View.ALPHA, 1f, 0f
            );
            animAlpha.setRepeatCount(ObjectAnimator.INFINITE);
            animAlpha.setRepeatMode(ObjectAnimator.RESTART);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animScaleY, animScaleX, animAlpha);
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new LinearInterpolator());
            // Delays are 0, 200 and 400 ms for sparkles 0 to 2, each a third of the 600 ms cycle
            // apart.
            animatorSet.setStartDelay(i * (600/3));

            animators.add(animatorSet);
        }
    }
    //</editor-fold>

    private ArrayList<ImageView> createSparkles() {
        // All three sparkles share the anchor's layout params object, so they sit at the anchor's
        // position and size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)anchor.getLayoutParams();
        ArrayList<ImageView> sparkles = new ArrayList<>();
        for(int i = 0; i < 3; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleX(0.8f);
            iv.setScaleY(0.8f);
            iv.setBackgroundResource(R.drawable.drawable_userturnimg);
            // Sparkles start hidden until Playing reports that bidding is complete.
            if(!playing.bidComplete) iv.setVisibility(View.INVISIBLE);
            iv.setLayoutParams(layoutParams);
            // Added at index 0, behind the container's existing children.
            container.addView(iv, 0);
            sparkles.add(iv);
        }
        return sparkles;
    }

    //<editor-fold desc="Support Methods">
    public void stopAnimations() {
        for (int i = 0; i < sparkleViews.size(); i++) {
            // Cancels a view Animation if one is set; the property animators are cancelled in the
            // loop below.
            if(sparkleViews.get(i).getAnimation() != null)
                sparkleViews.get(i).getAnimation().cancel();
            sparkleViews.get(i).setVisibility(View.INVISIBLE);
            sparkleViews.get(i).setScaleX(0.8f);
            sparkleViews.get(i).setScaleY(0.8f);
        }
        for (int i = 0; i < animators.size(); i++) {
            for (int j = 0; j < animators.get(i).getChildAnimations().size(); j++) {
                // A cancelled ObjectAnimator leaves properties as they are, so visibility and
                // scale are reset explicitly in the loop above.
                if(animators.get(i).getChildAnimations().get(j) != null)
                    animators.get(i).getChildAnimations().get(j).cancel();
            }
        }
    }

    public void startAnimations() {
        // The animator sets are built here, after the sparkle views exist, because createAnimators
        // loops over sparkleViews.
        createAnimators();
        for (int i = 0; i < sparkleViews.size(); i++) {
            sparkleViews.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).start();
        }
    }
    //</editor-fold>
}
