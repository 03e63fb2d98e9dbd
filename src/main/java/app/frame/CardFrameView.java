/*
 * Positions and animates one pile of cards on the game table, plus the small label view that shows
 * the pile's value. The constructor builds the layout tables, creates the label and adds it to the
 * activity's bottom frame. arrangeTableCards moves every frame in the activity's centerFrames list
 * to a slot chosen by how many frames there are. When a frame's move ends, that frame becomes
 * draggable and visible, then runs dealToFrame to fan out its last cards and animateHouseView to
 * place its label. Sizes are given for a reference layout and scaled to the screen through
 * scaleWidth and scaleHeight, and cards in a frame are always drawn at 0.55 scale.
 */
package app.frame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlario.seep.Playing;
import com.dorlario.seep.R;

import java.util.ArrayList;

import utility.Card;
import utility.GameUtils;

public class CardFrameView extends FrameLayout {

    /**
     * Fan layout for the cards drawn in a frame. Row n holds the horizontal offset, in
     * reference-width units, for each of n+1 cards, so with three cards the left, middle and right
     * card shift by -12, 0 and 12 before scaling.
     */
    public static final int[][] xOffsets = {new int[]{0}, new int[]{-10, 10}, new int[]{-12, 0, 12}};
    /**
     * Vertical offsets matching xOffsets; with three cards the middle one sits 4 units higher than
     * the two beside it.
     */
    public static final int[][] yOffsets = {new int[]{4}, new int[]{4, 4}, new int[]{4, 0, 4}};
    /**
     * Rotation in degrees for each card, indexed the same way, so a three-card frame fans out at
     * -15, 0 and 15.
     */
    public static final int[][] rotations = {new int[]{0}, new int[]{-10, 10}, new int[]{-15, 0, 15}};
    /**
     * Horizontal inset of the card stack inside a frame, shared by all instances and recomputed by
     * each constructor: 30 scaled units minus half the width of a 68-unit card at 0.55 scale.
     */
    public static float offsetX;
    private FrameType frameType;
    int screenOffsetX;
    /**
     * Duration in ms for the deal and arrange animations: 0 once the activity's bidComplete flag
     * is true, otherwise 10.
     */
    int animDuration;
    int halfSize;
    // Vertical positions of the table frames, indexed by frame count - 1
    int[][] yPositions;
    /**
     * Reference slot width; halfSize and many entries of positions are derived from it, so
     * changing it shifts the whole table layout.
     */
    int baseSize;
    /**
     * Cards held by this frame, in order; dealToFrame draws only the last three, but the point
     * sums count all of them.
     */
    public ArrayList<Card> cards;
    // Horizontal positions of the table frames, indexed by frame count - 1
    int[][] positions;
    TextView houseView;
    public ArrayList<Card> cardsAll;
    private Playing activity;
    /**
     * Compared with the activity's pukkaName in animateHouseView to pick the label colour.
     */
    public String frameName;

    public enum FrameType {
        New_Frame,
        Old_Frame,
        Combine_Only_Old_Frame
    }

    public CardFrameView(Playing context) {
        super(context);
        // Up to three frames share one row at 60. From four frames on, the first half (rounded up)
        // goes to the row at 20 and the rest to the row at 100; for example, five frames give 20,
        // 20, 20, 100, 100. Rows exist for 1 to 14 frames.
        this.yPositions = new int[][]{new int[]{60}, new int[]{60, 60}, new int[]{60, 60, 60}, new int[]{20, 20, 100, 100}, new int[]{20, 20, 20, 100, 100}, new int[]{20, 20, 20, 100, 100, 100}, new int[]{20, 20, 20, 20, 100, 100, 100}, new int[]{20, 20, 20, 20, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 100, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 20, 100, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 20, 100, 100, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 20, 20, 100, 100, 100, 100, 100, 100}, new int[]{20, 20, 20, 20, 20, 20, 20, 100, 100, 100, 100, 100, 100, 100}};
        this.baseSize = 60;
        this.halfSize = this.baseSize / 2;
        // Offsets from the table centre for each frame, using the same row split as yPositions.
        // With baseSize 60, two frames get -90 and 30, and three frames get -120, -30 and 60.
        this.positions = new int[][]{new int[]{-this.halfSize}, new int[]{(-30) - this.baseSize, 30}, new int[]{(-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize}, new int[]{(-30) - this.baseSize, 30, (-30) - this.baseSize, 30}, new int[]{(-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, (-15) - this.baseSize, 15}, new int[]{(-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize}, new int[]{((-this.baseSize) - this.baseSize) - 45, ((-15) - this.baseSize) - 0, 15, 105, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize}, new int[]{((-this.baseSize) - this.baseSize) - 45, ((-15) - this.baseSize) - 0, 15, 105, ((-this.baseSize) - this.baseSize) - 45, ((-15) - this.baseSize) - 0, 15, 105}, new int[]{(-150) - this.baseSize, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, 150, (-105) - this.baseSize, (-15) - this.baseSize, 15, 105}, new int[]{(-150) - this.baseSize, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, 150, (-150) - this.baseSize, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, 150}, new int[]{(-150) - this.baseSize, (-75) - this.baseSize, -60, 15, 90, 175, (-150) - this.baseSize, (-this.baseSize) - this.baseSize, -this.halfSize, this.baseSize, 150}, new int[]{(-150) - this.baseSize, (-75) - this.baseSize, -60, 15, 90, 175, (-150) - this.baseSize, (-75) - this.baseSize, -60, 15, 90, 175}, new int[]{(-200) - this.halfSize, (-130) - this.halfSize, (-60) - this.halfSize, 5 - this.halfSize, 75 - this.halfSize, 145 - this.halfSize, 215 - this.halfSize, (-150) - this.baseSize, (-75) - this.baseSize, -60, 15, 90, 175}, new int[]{(-200) - this.halfSize, (-130) - this.halfSize, (-60) - this.halfSize, 5 - this.halfSize, 75 - this.halfSize, 145 - this.halfSize, 215 - this.halfSize, (-200) - this.halfSize, (-130) - this.halfSize, (-60) - this.halfSize, 5 - this.halfSize, 75 - this.halfSize, 145 - this.halfSize, 215 - this.halfSize}};
        this.screenOffsetX = 0;
        this.cardsAll = new ArrayList<>();
        this.frameName = "";
        this.animDuration = 10;
        this.activity = context;
        this.cards = new ArrayList<>();
        // Frames start hidden; arrangeTableCards shows each one when its move animation ends.
        setVisibility(View.INVISIBLE);
        this.frameType = FrameType.New_Frame;
        // Must run before createHouseView, which reads offsetX. On a 719 px wide screen this is 30
        // - (68 * 0.55) / 2 = 30 - 18.7 = 11.3.
        offsetX = scaleWidth(30) - ((scaleWidth(68) * 0.55f) / 2.0f);
        TextView houseView = createHouseView();
        // The label lives in the activity's bottomFrame rather than inside this frame, which is
        // why its position is computed from this frame's window location. bottomFrame must already
        // exist when a frame is constructed.
        this.activity.bottomFrame.addView(houseView, houseView.getLayoutParams());
    }

    /**
     * Stores in screenOffsetX the horizontal gap between the decor view's screen position and its
     * window position; both layout methods refresh it first.
     */
    private void updateOffset() {
        int[] windowLocation = new int[2], screenLocation = new int[2];
        this.activity.getWindow().getDecorView().getLocationInWindow(windowLocation);
        this.activity.getWindow().getDecorView().getLocationOnScreen(screenLocation);
        this.screenOffsetX = screenLocation[0] - windowLocation[0];
    }

    public void addCard(Card card) {
        this.cards.add(card);
    }

    /**
     * Builds the square value label, hidden at first. Its side is 23 scaled height units and its
     * text 15 units. It is centred horizontally over the card stack and placed 1.2 times the spare
     * height (scaled card height minus label height) below the frame's top. The label is stored in
     * houseView, and the same view is returned.
     */
    public TextView createHouseView() {
        int houseSize = scaleHeight(23);
        this.houseView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(houseSize, houseSize);
        this.houseView.setBackgroundResource(R.drawable.draw_house_blue);
        this.houseView.setTextColor(getResources().getColor(R.color.house_color));
        this.houseView.setGravity(Gravity.CENTER);
        this.houseView.setTypeface(Typeface.DEFAULT_BOLD);
        this.houseView.setTextSize(0, scaleHeight(15));
        this.houseView.setLayoutParams(layoutParams);
        // The activity's bold font replaces the DEFAULT_BOLD typeface set above.
        this.houseView.setTypeface(this.activity.boldFont);
        this.houseView.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        // animateHouseView recomputes this position later from the frame's location at that time.
        getLocationInWindow(location);
        float centerX = offsetX + (getCardsScaledSize()[0] / 2.0f);
        float houseOffsetY = (getCardsScaledSize()[1] - getHouseView().getHeight()) * 1.2f;
        float houseOffsetX = centerX - (houseSize / 2);
        this.houseView.setX(location[0] + houseOffsetX);
        this.houseView.setY(location[1] + houseOffsetY);
        return this.houseView;
    }

    public FrameType getFrameType() {
        return this.frameType;
    }

    public String getFrameName() {
        return this.frameName;
    }

    /**
     * Animates the frame's last one to three cards into a fan at this frame's window location.
     * Each card is scaled to 0.55, brought to the front, made visible and has its touch listener
     * cleared.
     */
    public void dealToFrame() {
        updateOffset();
        this.animDuration = this.activity.bidComplete ? 0 : 10;
        int startIndex;
        int layoutIndex;
        // Only the last three cards are laid out in the frame
        if (this.cards.size() < 3) {
            // With fewer than three cards the fan row is size - 1; for example, two cards use row
            // 1 starting at index 0. An empty list gives row -1, but then the loop does not run.
            layoutIndex = this.cards.size() - 1;
            startIndex = 0;
        } else {
            // With three or more cards, only indices size-3 to size-1 are animated, using the
            // three-card row; for example, five cards animate indices 2, 3 and 4.
            startIndex = this.cards.size() - 3;
            layoutIndex = 2;
        }

        float scaledWidth = getCardsScaledSize()[0];
        float scaledHeight = getCardsScaledSize()[1];
        // Scaling happens around the view's centre by default, so the unscaled position is shifted
        // back by half the shrink. For a card 100 wide this is (100 - 55) / 2 = 22.5.
        float offsetWidth = (Playing.cardWidth - scaledWidth) / 2.0f;
        float offsetHeight = (Playing.cardHeight - scaledHeight) / 2.0f;
        int[] localLocation = new int[2];
        getLocationInWindow(localLocation);
        int targetX = localLocation[0];
        int targetY = localLocation[1];
        int loopIndex = 0;
        for (int i = startIndex; i <= this.cards.size() - 1; i++) {
            final Card card = this.cards.get(i);
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(card, View.X,
                    (targetX - offsetWidth) + offsetX + ((scaleWidth(xOffsets[layoutIndex][loopIndex]))));
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(card, View.Y,
                    (targetY - offsetHeight) + (scaleHeight(yOffsets[layoutIndex][loopIndex])));
            ObjectAnimator rotAnim = ObjectAnimator.ofFloat(card, View.ROTATION, (float) rotations[layoutIndex][loopIndex]);
            ObjectAnimator widthAnim = ObjectAnimator.ofFloat(card, View.SCALE_X, 0.55f);
            ObjectAnimator heightAnim = ObjectAnimator.ofFloat(card, View.SCALE_Y, 0.55f);
            // Raising each card in loop order leaves the newest card on top.
            card.getParent().bringChildToFront(card);
            card.setOnTouchListener(null);
            card.setVisibility(View.VISIBLE);
            Log.d("cards", "cardsinframe ");
            // The label is raised after every card so it stays above them.
            getHouseView().bringToFront();
            loopIndex++;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim, widthAnim, heightAnim, rotAnim);
            set.setDuration(this.animDuration);
            set.start();
        }
    }

    /**
     * Lays out every centre frame of the activity, not just this one. It uses the row of positions
     * and yPositions picked by the frame count, with X measured from the table image's width
     * divided by 2.1. With no frames the row index is -1, but the loop does not run.
     */
    public void arrangeTableCards() {
        updateOffset();
        this.animDuration = this.activity.bidComplete ? 0 : 10;
        int layoutIndex = this.activity.centerFrames.size() - 1;
        float centerX = this.activity.findViewById(R.id.ivTable).getWidth() / 2.1f;
        for (int i = 0; i < this.activity.centerFrames.size(); i++) {
            final CardFrameView currentFrame = this.activity.centerFrames.get(i);
            float yTarget = scaleHeight(this.yPositions[layoutIndex][i]);
            float xTarget = scaleWidth(this.positions[layoutIndex][i]) + centerX;
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(currentFrame, View.X, xTarget);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(currentFrame, View.Y, yTarget);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim);
            set.setDuration(this.animDuration);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // A frame becomes draggable through the activity's shared dragTouchListener
                    // only after it reaches its slot; it then deals its own cards and places its
                    // label.
                    currentFrame.setOnTouchListener(activity.dragTouchListener);
                    currentFrame.setVisibility(View.VISIBLE);
                    currentFrame.dealToFrame();
                    currentFrame.animateHouseView();
                }
            });
        }
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    public ArrayList<Card> getCards() {
        return this.cards;
    }

    public float[] getCardsNormalSize() {
        return new float[]{Playing.cardWidth, Playing.cardHeight};
    }

    /**
     * The 0.55 factor must match the SCALE_X and SCALE_Y targets in dealToFrame, or the offsets
     * there would no longer line up.
     */
    public float[] getCardsScaledSize() {
        return new float[]{Playing.cardWidth * 0.55f, Playing.cardHeight * 0.55f};
    }

    /**
     * Sums the ranks of all cards in the frame, not only the three drawn; an empty frame gives 0.
     */
    public int getHouseCardPoint() {
        int sum = 0;
        for (int i = 0; i < getCards().size(); i++) {
            sum += getCards().get(i).getRank();
        }
        return sum;
    }

    /**
     * Same as getHouseCardPoint but sums each card's getPoint value.
     */
    public int getHousePoint() {
        int sum = 0;
        for (int i = 0; i < getCards().size(); i++) {
            sum += getCards().get(i).getPoint();
        }
        return sum;
    }

    public TextView getHouseView() {
        return this.houseView;
    }

    /**
     * Reads the value back from the label text: A is 1, K is 13, Q is 12 and J is 11. Any other
     * text is parsed as a decimal integer, so empty or non-numeric text throws
     * NumberFormatException.
     */
    public int getHousevalue() {
        if (getHouseView().getText().toString().equals("A")) {
            return 1;
        }
        if (getHouseView().getText().toString().equals("K")) {
            return 13;
        }
        if (getHouseView().getText().toString().equals("Q")) {
            return 12;
        }
        if (getHouseView().getText().toString().equals("J")) {
            return 11;
        }
        return Integer.parseInt(getHouseView().getText().toString());
    }

    /**
     * Bounds of this frame in window coordinates, built from its window location and current size.
     */
    public Rect getRect() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    // Scales a height given for the reference layout to the current screen
    public int scaleHeight(int defaultHeight) {
        // Multiplies before dividing, so integer precision is kept; 23 on a screen twice the
        // adjusted height gives 46.
        return (GameUtils.getInstance().screenHeight * defaultHeight) / GameUtils.getInstance().getAdjustedHeight();
    }

    // Scales a width given for a 719 px wide reference layout to the current screen
    public int scaleWidth(int defaultWidth) {
        // Integer division truncates: on a 1080 px wide screen, scaleWidth(30) is 32400 / 719 =
        // 45.
        return (GameUtils.getInstance().screenWidth * defaultWidth) / 719;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    /**
     * Moves the label instantly (duration 0) to centre it over this frame's card stack at the
     * frame's current window location and resets its scale to 1. The label is shown only when
     * bidComplete is true. It is coloured red when this frame's name equals the activity's
     * pukkaName, and blue otherwise.
     */
    public void animateHouseView() {
        int[] location = new int[2];
        getLocationInWindow(location);
        int locationX = location[0];
        int locationY = location[1];
        float centerX = offsetX + (getCardsScaledSize()[0] / 2.0f);
        float scaledHeight = getCardsScaledSize()[1];
        // Uses the label's measured height; for example, a scaled card height of 55 and a label
        // height of 23 give an offset of (55 - 23) * 1.2 = 38.4.
        float spareHeight = scaledHeight - getHouseView().getHeight();
        float houseOffsetY = spareHeight * 1.2f;
        float houseOffsetX = centerX - (getHouseView().getWidth() / 2);
        float targetX = locationX + houseOffsetX;
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(getHouseView(), View.X, targetX);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(getHouseView(), View.Y, locationY + houseOffsetY);
        ObjectAnimator widthAnim = ObjectAnimator.ofFloat(getHouseView(), View.SCALE_X, 1.0f);
        ObjectAnimator heightAnim = ObjectAnimator.ofFloat(getHouseView(), View.SCALE_Y, 1.0f);
        if (this.activity.bidComplete) {
            getHouseView().setVisibility(View.VISIBLE);
        } else {
            getHouseView().setVisibility(View.INVISIBLE);
        }
        getHouseView().bringToFront();
        if (getFrameName().equals(this.activity.pukkaName)) {
            this.houseView.setBackgroundResource(R.drawable.draw_house_red);
        } else {
            this.houseView.setBackgroundResource(R.drawable.draw_house_blue);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnim, yAnim, widthAnim, heightAnim);
        set.setDuration(0L);
        set.start();
    }

    @Override
    public String toString() {
        return "Frame{ Cards=" + this.cards.toString() + "House=" + this.houseView.getText() + '}';
    }
}
