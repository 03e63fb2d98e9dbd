/*
 * Shows a non-cancelable level-up reward dialog as soon as it is constructed. showLevelUp scales
 * every piece to the screen and shows either a star with the level number for TYPE_STAR or a chest
 * for any other type. It then sets the reward text and spins the background endlessly. The collect
 * tap goes to LevelUpClickListener, which reads fromGame and lastClickTime from this instance to
 * debounce, dismiss and send the reward message to the game or home handler.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.seep.R;

import utility.GameUtils;
import utility.GamePreferences;

public class LevelUpDialog {

    Activity activity;
    /**
     * Type codes compared against the type argument and by the message tasks; any value other than
     * TYPE_STAR gets the chest layout here.
     */
    public static int TYPE_STAR = 1, TYPE_COINS = 2, TYPE_SHARE = 3, TYPE_GIFT = 4;
    /**
     * Chooses where LevelUpClickListener posts: the game handler when true, the home handler
     * otherwise.
     */
    boolean fromGame;
    /**
     * Debounce timestamp that LevelUpClickListener reads and writes.
     */
    public long lastClickTime = 0;

    /**
     * Creating an instance shows the dialog at once.
     */
    public LevelUpDialog(boolean fromGame, Activity activity, int type, long coins) {
        this.activity = activity;

        this.fromGame = fromGame;

        showLevelUp(type, coins);
    }

    private void showLevelUp(final int typeClick, final long coins) {

        Typeface typefaceNormal = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        int levelNo = (int) GamePreferences.getLevel();

        final Dialog dialog = new Dialog(activity, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_levelup);
        dialog.setCancelable(false);

        ImageView ivLevelUpBack = (ImageView) dialog.findViewById(R.id.iv_levelUpBack);
        FrameLayout frmCollect = (FrameLayout) dialog.findViewById(R.id.frm_levelUpCollect);
        TextView tvCollectText = (TextView) dialog.findViewById(R.id.tv_levelUpCollectText);
        TextView tvCollectValue = (TextView) dialog.findViewById(R.id.tv_levelUpCollectValue);

        int height = scaleToScreen(357);
        // The rotating background keeps its 366:357 ratio; a height of 714 gives a width of 732.
        int width = (366 * height) / 357;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLevelUpBack.getLayoutParams();
        params.height = height;
        params.width = width;

        height = scaleToScreen(190);
        // The star frame and the star use 200:190, while the chest uses 200:193 at the same
        // height. At height 380 the star is 400 wide and the chest 393.
        width = (200 * height) / 190;

        LinearLayout.LayoutParams frmLayoutParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_levelUp).getLayoutParams();
        frmLayoutParams.height = height;
        frmLayoutParams.width = width;

        FrameLayout.LayoutParams imgStarParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_levelUpStar).getLayoutParams();
        imgStarParams.height = height;
        imgStarParams.width = width;

        FrameLayout.LayoutParams imgMagicChestParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_MagicChest).getLayoutParams();
        imgMagicChestParams.height = height;
        imgMagicChestParams.width = (200 * height) / 193;

        height = scaleToScreen(40);
        // The collect frame uses 100:40 with a top margin of 8/40 of its height; height 80 gives a
        // width of 200 and a margin of 16.
        width = (100 * height) / 40;

        LinearLayout.LayoutParams frmCollectParams = (LinearLayout.LayoutParams) frmCollect.getLayoutParams();
        frmCollectParams.width = width;
        frmCollectParams.height = height;
        frmCollectParams.topMargin = (8 * height) / 40;

        FrameLayout.LayoutParams textCollectTextParams = (FrameLayout.LayoutParams) tvCollectText.getLayoutParams();
        textCollectTextParams.topMargin = scaleToScreen(2);

        FrameLayout.LayoutParams textCollectValueParams = (FrameLayout.LayoutParams) tvCollectValue.getLayoutParams();
        textCollectValueParams.bottomMargin = scaleToScreen(2);

        TextView tvLevel = (TextView) dialog.findViewById(R.id.tv_levelUpLevelText);
        tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(70));
        tvLevel.setTypeface(typefaceBold);
        tvLevel.setText("" + levelNo);

        // The star type shows the level number over the star; any other type hides the number and
        // shows the chest.
        if (typeClick == TYPE_STAR) {
            dialog.findViewById(R.id.iv_levelUpStar).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_MagicChest).setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_MagicChest).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_levelUpStar).setVisibility(View.GONE);
        }

        tvCollectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        tvCollectText.setTypeface(typefaceNormal);

        tvCollectValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
        tvCollectValue.setTypeface(typefaceBold);
        // Star rewards are 100 coins per level, so level 7 shows 700. Other types show the coins
        // argument shortened by formatShortNumber. The string concatenation turns either branch
        // into text.
        tvCollectValue.setText("" + (typeClick == TYPE_STAR ? 100 * levelNo : GameUtils.formatShortNumber(coins)) + "");


        // One full turn every 1500 ms around the image centre, linear so the speed stays even,
        // restarting endlessly.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        ivLevelUpBack.startAnimation(rotate);

        // The listener gets this instance for fromGame and lastClickTime, plus the dialog to
        // dismiss.
        frmCollect.setOnClickListener(new LevelUpClickListener(this, dialog, typeClick, coins));

        // Skipped when the activity is finishing. The window stays non-focusable while it takes
        // the activity's system UI flags, so the immersive state carries over, and then it becomes
        // focusable again.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Design units to pixels as screenHeight * i / getAdjustedHeight(), truncated by integer
     * division.
     */
    public int scaleToScreen(int i) {

        return ((GameUtils.getInstance().screenHeight * i) / GameUtils.getInstance().getAdjustedHeight());
    }
}
