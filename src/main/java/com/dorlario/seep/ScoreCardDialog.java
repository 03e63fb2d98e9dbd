/*
 * Shows the end-of-round score card for either two or four seats and handles its three buttons.
 * The constructor inflates the layout and runs scaleLayout to size the views against the screen.
 * It then runs fillScores to write totals, names, avatars, captured point cards and coin results,
 * and finally shows the dialog, so a caller only has to construct it. fillScores reads player
 * objects and the round count from static fields of Playing, and the seat and game mode from
 * GameUtils, so those must be set before the dialog is built. Button presses either go back to the
 * game as Message codes sent through Playing.gameHandler or open a ResultDialog over the same
 * rounds.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import utility.Card;
import utility.GamePreferences;
import utility.GameUtils;
import utility.RateUsHelper;
import utility.RoundHolder;
import utility.SoundManager;

/**
 * The dialog is its own click listener. scaleLayout registers it on btnHome, roundpt and
 * btnContinueGame, and onClick tells them apart by comparing the clicked view with findViewById
 * results.
 */
public class ScoreCardDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Supplies resources, assets, the package name and the system UI flags the dialog copies, and
     * is passed on to RateUsHelper and ResultDialog.
     */
    private final Activity activity;
    Typeface normalTypeface;
    /**
     * Rows that receive one ImageView per captured point card. They are looked up in fillScores,
     * not in scaleLayout.
     */
    LinearLayout blueCards, redCards;
    /**
     * Both typefaces are loaded in scaleLayout and are null until then, so fillScores, which sets
     * boldTypeface on the round label, must run after it.
     */
    Typeface boldTypeface;
    /**
     * Index of the newest round in rounds, set to the list size minus one, so it is -1 when the
     * list is empty. Every per-round lookup in fillScores uses it.
     */
    int lastRoundIndex = 0;
    /**
     * Running sums built by fillScores. Each secondary sum is shown in brackets after its main
     * sum, e.g. "Total Points : 120(3)".
     */
    int blueTotal = 0;
    int redTotal = 0;
    int blueSecondaryTotal = 0;
    int redSecondaryTotal = 0;
    /**
     * showCoins decides whether coin results, crowns and the home button appear, and which code
     * the continue button sends. viewOnly turns the continue button into a Close button that only
     * dismisses.
     */
    boolean showCoins = false;
    boolean viewOnly = false;
    /**
     * Replaced in the constructor by a copy of the list passed in. Adding or removing rounds in
     * the caller's list afterwards does not change what this dialog shows or hands to
     * ResultDialog.
     */
    ArrayList<RoundHolder> rounds = new ArrayList<>();
    /**
     * Holds the ResultDialog last opened from roundpt. Each press builds a new one and overwrites
     * this reference.
     */
    ResultDialog resultDialog;

    /**
     * elapsedRealtime of the last accepted click, read by the 600 ms guard in onClick. Starting at
     * 0 lets the first click through, because elapsedRealtime counts from boot.
     */
    public long lastClickTime = 0L;

    /**
     * trackList may be empty. In that case fillScores and the rate prompt are skipped, and the
     * dialog shows only the scaled layout with its default texts.
     */
    public ScoreCardDialog(final Activity activity, boolean viewOnly, boolean showCoins, ArrayList<RoundHolder> trackList) {
        super(activity, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before scaleLayout and fillScores, since both find their
        // views through findViewById on it.
        setContentView(R.layout.scorecards);
        // Not cancelable, so the back key does not close it; only the buttons dismiss it.
        setCancelable(false);
        // The slide animation is set on the window attributes before show(), so it already applies
        // to the first appearance.
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        this.activity = activity;
        this.rounds = new ArrayList<>(trackList);
        this.lastRoundIndex = trackList.size() - 1;
        this.viewOnly = viewOnly;
        this.showCoins = showCoins;
        // scaleLayout must come first: it loads the typefaces fillScores uses and registers the
        // click listeners.
        scaleLayout();
        if (trackList.size() > 0) {
            // fillScores fills blueTotal and redTotal, which the rate check below reads, so it
            // must run before that check.
            fillScores();

            if(!viewOnly && showCoins) {
                // Asks for a rating only when the first user's side wins, using the same rules as
                // fillScores. In normal mode blue must lead outright; otherwise blue needs a
                // 100-point lead or red must have scored under 9 in the last round. The ternary
                // binds looser than ||, so the || pair is the whole non-normal branch. For
                // example, totals of 210 to 105 in points mode pass, because 210 >= 205.
                if (!viewOnly && showCoins && (GameUtils.gameType == HomeScreen.MODE_NORMAL ? blueTotal > redTotal : blueTotal >= redTotal + 100 || trackList.get(lastRoundIndex).getScore().getRedPoints() < 9)) {
                    RateUsHelper rateUsHelper = new RateUsHelper(activity);
                    rateUsHelper.checkRatePrompt();
                }
            }
        }



        // The dialog is not shown when the activity is finishing or when it is already on screen.
        if (!activity.isFinishing() && !this.isShowing()) {
            // The dialog is shown without focus, then the activity's system UI flags are copied
            // onto it, and only then is focus allowed back. This way showing the dialog does not
            // bring the status and navigation bars back over a fullscreen activity.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            this.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = this.getWindow().getDecorView();
            // Whenever the dialog's own flags lose SYSTEM_UI_FLAG_FULLSCREEN, for example when the
            // user swipes the bars in, the activity's current flags are copied onto the dialog
            // again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }

                }
            });
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Puts the user's picture in the first seat. When isAvatar is true, getAvatar is used as a
     * drawable resource name; otherwise it is used as a file path. The view is cleared first, so
     * any failure leaves it empty rather than showing a picture from an earlier seat or round.
     */
    private void loadProfileImage() {
        try {
            ((RoundedImageView) this.findViewById(R.id.ivProfileFirstUser)).setImageBitmap(null);
            ((RoundedImageView) this.findViewById(R.id.ivProfileFirstUser)).setImageResource(0);
            if (GamePreferences.isAvatar()) {
                // getIdentifier returns 0 for an unknown name, and getDrawable then throws
                // Resources.NotFoundException, which the catch below logs.
                Drawable d = this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", this.activity.getPackageName()));

                ((RoundedImageView) this.findViewById(R.id.ivProfileFirstUser)).setImageDrawable(d);
            } else {
                // A photo file is re-encoded as JPEG at quality 20 and decoded again, then shrunk
                // to a quarter of each side. An 800 × 600 file therefore ends as a 200 × 150
                // bitmap, which keeps memory low for the small round view.
                Bitmap bitmap = BitmapFactory.decodeFile(GamePreferences.getAvatar());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                byte[] byteArray = stream.toByteArray();
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // Integer division truncates, so a source under 4 pixels on a side gives a width
                // or height of 0, and createScaledBitmap then throws IllegalArgumentException into
                // the catch below.
                Bitmap rescaleBitmap = Bitmap.createScaledBitmap(compressedBitmap, compressedBitmap.getWidth() / 4, compressedBitmap.getHeight() / 4, true);
                ((RoundedImageView) this.findViewById(R.id.ivProfileFirstUser)).setImageBitmap(rescaleBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            // Exceptions and OutOfMemoryError from a large image are only logged, and the dialog
            // carries on with the cleared view.
            e.printStackTrace();
        }
    }

    /**
     * Writes everything that depends on rounds into the views. It first hides all coin rows and
     * crowns, then reveals the ones the winning side needs for the seat count and game type. It is
     * called only from the constructor, after scaleLayout, and only when rounds is non-empty; the
     * card loops below index rounds with lastRoundIndex directly and rely on that.
     */
    private void fillScores() {
        // The round label is one-based. With three rounds, lastRoundIndex is 2 and the label ends
        // in 3.
        int roundNumber = (lastRoundIndex + 1);
        // The totals add up the first Playing.rounds.size() entries of rounds, not every entry.
        // rounds must hold at least that many entries, or get() throws IndexOutOfBoundsException.
        // The totals are also only added to, never reset, so this method may run once per dialog.
        for (int i = 0; i < Playing.rounds.size(); i++) {
            // Each round adds its main and secondary points for both sides. For example, blue
            // rounds of 5 and 7 give a blueTotal of 12.
            blueTotal += rounds.get(i).getScore().getBluePoints();
            redTotal += rounds.get(i).getScore().getRedPoints();
            blueSecondaryTotal += rounds.get(i).getScore().getBlueSecondaryPoints();
            redSecondaryTotal += rounds.get(i).getScore().getRedSecondaryPoints();
        }
        ((TextView) findViewById(R.id.txround)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.txround)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
        ((TextView) findViewById(R.id.txround)).setText(activity.getString(R.string.round_no) + roundNumber);
        // Every coin row and crown starts hidden. In the two-seat branches below, a case that
        // matches no winner test leaves them hidden.
        findViewById(R.id.llFirstCoin).setVisibility(View.GONE);
        findViewById(R.id.llSecondCoins).setVisibility(View.GONE);
        findViewById(R.id.llThirdCoin).setVisibility(View.GONE);
        findViewById(R.id.llForthCoins).setVisibility(View.GONE);

        findViewById(R.id.ivCrownFirst).setVisibility(View.GONE);
        findViewById(R.id.ivCrownThird).setVisibility(View.GONE);
        findViewById(R.id.ivCrownSecond).setVisibility(View.GONE);
        findViewById(R.id.ivCrownForth).setVisibility(View.GONE);

        // Card rows are looked up here because this is the first method that fills them.
        blueCards = findViewById(R.id.llbluecards);
        redCards = findViewById(R.id.llredcards);

        // Shows the latest round's points with the secondary points in brackets, e.g. "Point :
        // 8(2)", next to the totals in the same format.
        if (rounds.size() > 0 && lastRoundIndex!=-1) {
            ((TextView) findViewById(R.id.TvBlueTeamPoints)).setText("Point : " + rounds.get(lastRoundIndex).getScore().getBluePoints() + "(" + rounds.get(lastRoundIndex).getScore().getBlueSecondaryPoints()+")");
            ((TextView) findViewById(R.id.TvBlueTotalPoints)).setText("Total Points : " + blueTotal+"("+blueSecondaryTotal+")");
            ((TextView) findViewById(R.id.TvRedTeamPoints)).setText("Point : " + rounds.get(lastRoundIndex).getScore().getRedPoints() + "(" + rounds.get(lastRoundIndex).getScore().getRedSecondaryPoints()+")");
            ((TextView) findViewById(R.id.TvRedTotalPoints)).setText("Total Points : " + redTotal+"("+redSecondaryTotal+")");
        }

        // MODE_PLAY_NOW uses two seats: first is the local user, third is Playing.leftPlayer, and
        // the second and fourth frames are hidden.
        if (GameUtils.playerMode == HomeScreen.MODE_PLAY_NOW) {
            findViewById(R.id.frmSecondUser).setVisibility(View.GONE);
            findViewById(R.id.frmForthUser).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvNameFirstUser)).setText(GamePreferences.getUserName());
            ((TextView) findViewById(R.id.tvNameThirdUser)).setText("" + Playing.leftPlayer.getName());
            loadProfileImage();

            ((ImageView) findViewById(R.id.ivProfileThirdUser)).setImageResource(Playing.leftPlayer.getAvatarResId());


            // Show the captured cards that carry points
            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(0).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(0).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    // Each card image is 50 × 75 design units, converted to pixels through
                    // scaleWidth and scaleHeight. The same params object is set on the view and
                    // passed to addView.
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(0).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    blueCards.addView(imageView, flpLayoutParam);
                }
            }
            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(1).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(1).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(1).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    redCards.addView(imageView, flpLayoutParam);
                }
            }


            // Coin results and crowns appear only when showCoins is set; otherwise both stay
            // hidden from the reset above.
            if (showCoins) {
                if (GameUtils.gameType == HomeScreen.MODE_NORMAL) {
                    // Normal mode hides roundpt, so the ResultDialog can be reached only in the
                    // other game type.
                    findViewById(R.id.roundpt).setVisibility(View.GONE);
                    // A tie counts as a red win here as well. The winner is shown +2 × betAmount
                    // and the loser −betAmount.
                    if (blueTotal > redTotal) {

                        findViewById(R.id.ivCrownFirst).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.GONE);
                        findViewById(R.id.llFirstCoin).setVisibility(View.VISIBLE);
                        findViewById(R.id.llThirdCoin).setVisibility(View.VISIBLE);

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                    } else {
                        findViewById(R.id.ivCrownFirst).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.VISIBLE);
                        findViewById(R.id.llFirstCoin).setVisibility(View.VISIBLE);
                        findViewById(R.id.llThirdCoin).setVisibility(View.VISIBLE);

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));
                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                    }
                } else {
                    // Points mode shows roundpt in the two-seat layout whatever the outcome.
                    findViewById(R.id.roundpt).setVisibility(View.VISIBLE);
                    // Blue wins with a lead in totals of 100 or more, or when red scored under 9
                    // in the latest round. Blue is tested first, so if both sides scored under 9,
                    // blue wins. Example: totals of blue 90 and red 60, with last-round points of
                    // blue 5 and red 12. The first test fails (90 < 160 and 12 >= 9); in the
                    // else-if, 60 >= 190 is false but 5 < 9 is true, so red wins.
                    if (blueTotal >= redTotal + 100 || rounds.get(lastRoundIndex).getScore().getRedPoints() < 9) {

                        findViewById(R.id.ivCrownFirst).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.GONE);
                        findViewById(R.id.llFirstCoin).setVisibility(View.VISIBLE);
                        findViewById(R.id.llThirdCoin).setVisibility(View.VISIBLE);

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                    } else if (redTotal >= blueTotal + 100 || rounds.get(lastRoundIndex).getScore().getBluePoints() < 9) {
                        // Red side wins: the third crown and both coin rows show, with the first
                        // user at −betAmount and the third seat at +2 × betAmount.
                        findViewById(R.id.ivCrownFirst).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.VISIBLE);
                        findViewById(R.id.llFirstCoin).setVisibility(View.VISIBLE);
                        findViewById(R.id.llThirdCoin).setVisibility(View.VISIBLE);

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));
                    }
                }
            }

        } else {

            // Four seats: first is the user, second leftPlayer, third topPlayer and fourth
            // rightPlayer. The first and second seats share the blue side's crowns and coins; the
            // third and fourth share the red side's.
            findViewById(R.id.frmSecondUser).setVisibility(View.VISIBLE);
            findViewById(R.id.frmForthUser).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvNameFirstUser)).setText("" + GamePreferences.getUserName());
            ((TextView) findViewById(R.id.tvNameSecondUser)).setText("" + Playing.leftPlayer.getName());
            ((TextView) findViewById(R.id.tvNameThirdUser)).setText("" + Playing.topPlayer.getName());
            ((TextView) findViewById(R.id.tvNameForthUser)).setText("" + Playing.rightPlayer.getName());
            loadProfileImage();
            ((ImageView) findViewById(R.id.ivProfileSecondUser)).setImageResource(Playing.leftPlayer.getAvatarResId());
            ((ImageView) findViewById(R.id.ivProfileThirdUser)).setImageResource(Playing.topPlayer.getAvatarResId());
            ((ImageView) findViewById(R.id.ivProfileForthUser)).setImageResource(Playing.rightPlayer.getAvatarResId());

            // Show the captured cards that carry points

            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(0).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(0).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(0).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    blueCards.addView(imageView, flpLayoutParam);
                }
            }

            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(1).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(1).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(1).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    blueCards.addView(imageView, flpLayoutParam);
                }
            }

            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(2).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(2).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(2).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    redCards.addView(imageView, flpLayoutParam);
                }
            }

            for (int i = 0; i < rounds.get(lastRoundIndex).getScore().getPlayerCards(3).size(); i++) {
                if (rounds.get(lastRoundIndex).getScore().getPlayerCards(3).get(i).getPoint() > 0) {
                    ImageView imageView = new ImageView(activity);
                    FrameLayout.LayoutParams flpLayoutParam = new FrameLayout.LayoutParams(scaleWidth(50), scaleHeight(75));
                    String card = rounds.get(lastRoundIndex).getScore().getPlayerCards(3).get(i).toString();
                    imageView.setImageResource(Card.getImageResource(card));
                    imageView.setLayoutParams(flpLayoutParam);
                    redCards.addView(imageView, flpLayoutParam);
                }
            }


            // All four coin rows are made visible before the outcome is known. If neither
            // points-mode test below matches, they keep whatever text they already held.
            if (showCoins) {
                findViewById(R.id.llFirstCoin).setVisibility(View.VISIBLE);
                findViewById(R.id.llSecondCoins).setVisibility(View.VISIBLE);
                findViewById(R.id.llThirdCoin).setVisibility(View.VISIBLE);
                findViewById(R.id.llForthCoins).setVisibility(View.VISIBLE);

                if (GameUtils.gameType == HomeScreen.MODE_NORMAL) {
                    // Normal mode hides roundpt here as well.
                    findViewById(R.id.roundpt).setVisibility(View.GONE);
                    // A tie (blueTotal == redTotal) falls into the red branch. The winners show +2
                    // × betAmount and the losers −betAmount, so with betAmount 500 that is +1000
                    // and −500 before formatShortNumber shortens them.
                    if (blueTotal > redTotal) {

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvSecondUserCoins = findViewById(R.id.tvSecondUserCoin);
                        tvSecondUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvSecondUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvForthUserCoins = findViewById(R.id.tvForthUserCoin);
                        tvForthUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvForthUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        findViewById(R.id.ivCrownFirst).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownSecond).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownForth).setVisibility(View.GONE);


                    } else {
                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvSecondUserCoins = findViewById(R.id.tvSecondUserCoin);
                        tvSecondUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvSecondUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvForthUserCoins = findViewById(R.id.tvForthUserCoin);
                        tvForthUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvForthUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));
                        findViewById(R.id.ivCrownFirst).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownSecond).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownForth).setVisibility(View.VISIBLE);

                    }
                } else {

                    // Uses the same thresholds as the two-seat case: a 100-point lead in totals,
                    // or the other side under 9 in the last round, with blue tested first. roundpt
                    // is made visible only inside this blue branch; the red branch leaves its
                    // visibility as the layout set it.
                    if (blueTotal >= redTotal + 100 || rounds.get(lastRoundIndex).getScore().getRedPoints() < 9) {
                        findViewById(R.id.roundpt).setVisibility(View.VISIBLE);

                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvSecondUserCoins = findViewById(R.id.tvSecondUserCoin);
                        tvSecondUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvSecondUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvForthUserCoins = findViewById(R.id.tvForthUserCoin);
                        tvForthUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvForthUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        findViewById(R.id.ivCrownFirst).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownSecond).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownForth).setVisibility(View.GONE);


                    } else if (redTotal >= blueTotal + 100 || rounds.get(lastRoundIndex).getScore().getBluePoints() < 9) {

                        // Red side wins: the first and second seats lose betAmount, the third and
                        // fourth gain double that, and only the third and fourth crowns show.
                        TextView tvFirstUserCoins = findViewById(R.id.tvFirstUserCoins);
                        tvFirstUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvFirstUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvSecondUserCoins = findViewById(R.id.tvSecondUserCoin);
                        tvSecondUserCoins.setText("-" + GameUtils.formatShortNumber(GameUtils.betAmount));
                        tvSecondUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsred));

                        TextView tvThirdUserCoins = findViewById(R.id.tvThirdUserCoins);
                        tvThirdUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvThirdUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        TextView tvForthUserCoins = findViewById(R.id.tvForthUserCoin);
                        tvForthUserCoins.setText("+" + GameUtils.formatShortNumber(GameUtils.betAmount * 2));
                        tvForthUserCoins.setTextColor(activity.getResources().getColor(R.color.chipsgreen));

                        findViewById(R.id.ivCrownFirst).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownSecond).setVisibility(View.GONE);
                        findViewById(R.id.ivCrownThird).setVisibility(View.VISIBLE);
                        findViewById(R.id.ivCrownForth).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // btnHome is hidden by default and shown only with coins. A score view without coins
        // therefore offers only roundpt and continue or Close.
        findViewById(R.id.btnHome).setVisibility(View.GONE);
        if (showCoins) {
            findViewById(R.id.btnHome).setVisibility(View.VISIBLE);
        }

        // Normal mode hides both total labels and the round number, leaving only the latest
        // round's points. Other modes show all three.
        if(GameUtils.gameType == HomeScreen.MODE_NORMAL) {
            findViewById(R.id.TvBlueTotalPoints).setVisibility(View.GONE);
            findViewById(R.id.TvRedTotalPoints).setVisibility(View.GONE);
            findViewById(R.id.txround).setVisibility(View.GONE);
        }else{
            findViewById(R.id.TvBlueTotalPoints).setVisibility(View.VISIBLE);
            findViewById(R.id.TvRedTotalPoints).setVisibility(View.VISIBLE);
            findViewById(R.id.txround).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the views from design values. Each height is scaled with scaleHeight, and width and
     * margins are derived from that same height so proportions hold on any screen. Each ratio
     * multiplies before dividing to keep integer precision. The method also loads both typefaces
     * and registers the click listeners, so it must run before fillScores and before any click can
     * arrive.
     */
    private void scaleLayout() {
        // The fonts must exist in assets under these paths; createFromAsset throws when a file is
        // missing.
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");

        // Each cast of getLayoutParams requires the view's parent to be the matching layout type;
        // a mismatch in the layout throws ClassCastException. The params are changed in place,
        // before the first layout pass.
        FrameLayout.LayoutParams rlCardRoundText = (FrameLayout.LayoutParams) this.findViewById(R.id.txround).getLayoutParams();
        rlCardRoundText.leftMargin = scaleWidth(15);
        rlCardRoundText.topMargin = scaleHeight(10);

        ((TextView) findViewById(R.id.titlepoint)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.titlepoint)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(25));
        // The separator keeps a 296:14 shape. If scaleHeight(14) is 28, the width is 28 × 296 / 14
        // = 592 and the top margin is 28 × 30 / 14 = 60.
        int viewHeight = scaleHeight(14);
        FrameLayout.LayoutParams rlCardLineLayout = (FrameLayout.LayoutParams) this.findViewById(R.id.sepho).getLayoutParams();
        rlCardLineLayout.height = viewHeight;
        rlCardLineLayout.width = (viewHeight * 296) / 14;
        rlCardLineLayout.topMargin = (viewHeight * 30) / 14;


        // Team frames use 320:305 with a top margin of 50/305 of their height. A height of 610
        // gives a width of 640 and a margin of 100.
        viewHeight = scaleHeight(305);
        LinearLayout.LayoutParams rlCardFirstFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmFirst).getLayoutParams();
        rlCardFirstFrame.height = viewHeight;
        rlCardFirstFrame.width = (viewHeight * 320) / 305;
        rlCardFirstFrame.topMargin = (viewHeight * 50) / 305;


        // Only the height is set here; the width stays as the layout defines it.
        viewHeight = scaleHeight(110);
        FrameLayout.LayoutParams rlllFirstFrame = (FrameLayout.LayoutParams) this.findViewById(R.id.llFirstfrm).getLayoutParams();
        rlllFirstFrame.height = viewHeight;

        viewHeight = scaleHeight(110);
        // Profile frames keep 100:110, so a height of 220 gives a width of 200.
        LinearLayout.LayoutParams rlFirstProfileFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmFirstUser).getLayoutParams();
        rlFirstProfileFrame.height = viewHeight;
        rlFirstProfileFrame.width = (viewHeight * 100) / 110;


        viewHeight = scaleHeight(89);
        // Crowns keep 105:89 and sit above the picture through a bottom margin of 15/89 of their
        // height.
        FrameLayout.LayoutParams rlCrownFirst = (FrameLayout.LayoutParams) this.findViewById(R.id.ivCrownFirst).getLayoutParams();
        rlCrownFirst.height = viewHeight;
        rlCrownFirst.width = (viewHeight * 105) / 89;
        rlCrownFirst.bottomMargin = (viewHeight * 15) / 89;


        viewHeight = scaleHeight(80);
        // The picture is square, with its side equal to scaleHeight(80) and a small top offset of
        // 5/80 of that side.
        FrameLayout.LayoutParams rlProfileFirst = (FrameLayout.LayoutParams) this.findViewById(R.id.ivProfileFirstUser).getLayoutParams();
        rlProfileFirst.height = viewHeight;
        rlProfileFirst.width = viewHeight;
        rlProfileFirst.topMargin = (viewHeight * 5) / 80;
        // Padding on all sides keeps the picture inside its frame artwork.
        findViewById(R.id.ivProfileFirstUser).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));
        ((RoundedImageView) findViewById(R.id.ivProfileFirstUser)).setCornerRadius(scaleHeight(50));

        viewHeight = scaleHeight(25);
        // Name labels keep 85:25, with a top margin of 20/25 of their height. Text size is
        // scaleHeight(12) in pixels, so it follows the same scale as the boxes.
        FrameLayout.LayoutParams rlNameFirst = (FrameLayout.LayoutParams) this.findViewById(R.id.tvNameFirstUser).getLayoutParams();
        rlNameFirst.height = viewHeight;
        rlNameFirst.width = (viewHeight * 85) / 25;
        rlNameFirst.topMargin = (viewHeight * 20) / 25;
        ((TextView) findViewById(R.id.tvNameFirstUser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(12));
        ((TextView) findViewById(R.id.tvNameFirstUser)).setTypeface(boldTypeface);


        // The coin row sits scaleHeight(90) below the top of its seat frame.
        FrameLayout.LayoutParams rlFirstCoin = (FrameLayout.LayoutParams) this.findViewById(R.id.llFirstCoin).getLayoutParams();
        rlFirstCoin.topMargin = scaleHeight(90);


        // The coin icon is square at 20 design units, and the amount text follows 5 units to its
        // right.
        viewHeight = scaleHeight(20);
        LinearLayout.LayoutParams rlFirstCoinIcon = (LinearLayout.LayoutParams) this.findViewById(R.id.ivFirstCoin).getLayoutParams();
        rlFirstCoinIcon.height = viewHeight;
        rlFirstCoinIcon.width = viewHeight;

        LinearLayout.LayoutParams rlFirstCoinText = (LinearLayout.LayoutParams) this.findViewById(R.id.tvFirstUserCoins).getLayoutParams();
        rlFirstCoinText.leftMargin = scaleHeight(5);


        // The second seat frame matches the first, plus a left margin of 40/110 of its height.
        viewHeight = scaleHeight(110);
        LinearLayout.LayoutParams rlSecondProfileFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmSecondUser).getLayoutParams();
        rlSecondProfileFrame.height = viewHeight;
        rlSecondProfileFrame.width = (viewHeight * 100) / 110;
        rlSecondProfileFrame.leftMargin = (viewHeight * 40) / 110;


        // The second seat repeats the first seat's crown, picture, name and coin sizes with its
        // own view ids.
        viewHeight = scaleHeight(89);
        FrameLayout.LayoutParams rlCrownSecond = (FrameLayout.LayoutParams) this.findViewById(R.id.ivCrownSecond).getLayoutParams();
        rlCrownSecond.height = viewHeight;
        rlCrownSecond.width = (viewHeight * 105) / 89;
        rlCrownSecond.bottomMargin = (viewHeight * 15) / 89;


        viewHeight = scaleHeight(80);
        FrameLayout.LayoutParams rlProfileSecond = (FrameLayout.LayoutParams) this.findViewById(R.id.ivProfileSecondUser).getLayoutParams();
        rlProfileSecond.height = viewHeight;
        rlProfileSecond.width = viewHeight;
        rlProfileSecond.topMargin = (viewHeight * 5) / 80;
        findViewById(R.id.ivProfileSecondUser).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));
        ((RoundedImageView) findViewById(R.id.ivProfileSecondUser)).setCornerRadius(scaleHeight(50));

        viewHeight = scaleHeight(25);
        FrameLayout.LayoutParams rlNameSecond = (FrameLayout.LayoutParams) this.findViewById(R.id.tvNameSecondUser).getLayoutParams();
        rlNameSecond.height = viewHeight;
        rlNameSecond.width = (viewHeight * 85) / 25;
        rlNameSecond.topMargin = (viewHeight * 20) / 25;
        ((TextView) findViewById(R.id.tvNameSecondUser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(12));
        ((TextView) findViewById(R.id.tvNameSecondUser)).setTypeface(boldTypeface);


        FrameLayout.LayoutParams rlSecondCoin = (FrameLayout.LayoutParams) this.findViewById(R.id.llSecondCoins).getLayoutParams();
        rlSecondCoin.topMargin = scaleHeight(90);


        viewHeight = scaleHeight(20);
        LinearLayout.LayoutParams rlSecondCoinIcon = (LinearLayout.LayoutParams) this.findViewById(R.id.ivSecondCoin).getLayoutParams();
        rlSecondCoinIcon.height = viewHeight;
        rlSecondCoinIcon.width = viewHeight;

        LinearLayout.LayoutParams rlSecondCoinText = (LinearLayout.LayoutParams) this.findViewById(R.id.tvSecondUserCoin).getLayoutParams();
        rlSecondCoinText.leftMargin = scaleHeight(5);



        // The frame holding a side's card strip keeps 290:120 and starts 115/120 of its height
        // from the top.
        viewHeight = scaleHeight(120);
        FrameLayout.LayoutParams rlCardFirstScroll = (FrameLayout.LayoutParams) this.findViewById(R.id.frmfirstscroll).getLayoutParams();
        rlCardFirstScroll.height = viewHeight;
        rlCardFirstScroll.width = (viewHeight * 290) / 120;
        rlCardFirstScroll.topMargin = (viewHeight * 115) / 120;


        // The card strip is 100 design units tall, enough for the 75-unit card images added in
        // fillScores, and keeps 270:100 with equal left and top margins of 10/100.
        viewHeight = scaleHeight(100);
        FrameLayout.LayoutParams rlBlueCardsScroll = (FrameLayout.LayoutParams) this.findViewById(R.id.Bluecardscroll).getLayoutParams();
        rlBlueCardsScroll.height = viewHeight;
        rlBlueCardsScroll.width = (viewHeight * 270) / 100;
        rlBlueCardsScroll.leftMargin = rlBlueCardsScroll.topMargin = (viewHeight * 10) / 100;

        ((TextView) findViewById(R.id.TvBlueTotalPoints)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.TvBlueTotalPoints)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));


        ((TextView) findViewById(R.id.TvRedTotalPoints)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.TvRedTotalPoints)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));


        // Both line views are 20 units tall, with top, left and right margins of 2/20 of that,
        // i.e. 2 units.
        viewHeight = scaleHeight(20);
        FrameLayout.LayoutParams rlCardFirstLine = (FrameLayout.LayoutParams) this.findViewById(R.id.llfirst).getLayoutParams();
        rlCardFirstLine.height = viewHeight;
        rlCardFirstLine.topMargin = rlCardFirstLine.leftMargin = rlCardFirstLine.rightMargin = (viewHeight * 2) / 20;

        viewHeight = scaleHeight(20);
        FrameLayout.LayoutParams rlCardSecondLine = (FrameLayout.LayoutParams) this.findViewById(R.id.llsecond).getLayoutParams();
        rlCardSecondLine.height = viewHeight;
        rlCardSecondLine.topMargin = rlCardSecondLine.leftMargin = rlCardSecondLine.rightMargin = (viewHeight * 2) / 20;


        // The third seat repeats the first seat's sizes for the red side.
        viewHeight = scaleHeight(305);
        LinearLayout.LayoutParams rlCardThirdFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmThird).getLayoutParams();
        rlCardThirdFrame.height = viewHeight;
        rlCardThirdFrame.width = (viewHeight * 320) / 305;
        rlCardThirdFrame.topMargin = (viewHeight * 50) / 305;


        viewHeight = scaleHeight(110);
        FrameLayout.LayoutParams rlllThirdFrame = (FrameLayout.LayoutParams) this.findViewById(R.id.llThirdfrm).getLayoutParams();
        rlllThirdFrame.height = viewHeight;

        viewHeight = scaleHeight(110);
        LinearLayout.LayoutParams rlThirdProfileFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmThirdUser).getLayoutParams();
        rlThirdProfileFrame.height = viewHeight;
        rlThirdProfileFrame.width = (viewHeight * 100) / 110;


        viewHeight = scaleHeight(89);
        FrameLayout.LayoutParams rlCrownThird = (FrameLayout.LayoutParams) this.findViewById(R.id.ivCrownThird).getLayoutParams();
        rlCrownThird.height = viewHeight;
        rlCrownThird.width = (viewHeight * 105) / 89;
        rlCrownThird.bottomMargin = (viewHeight * 15) / 89;


        viewHeight = scaleHeight(80);
        FrameLayout.LayoutParams rlProfileThird = (FrameLayout.LayoutParams) this.findViewById(R.id.ivProfileThirdUser).getLayoutParams();
        rlProfileThird.height = viewHeight;
        rlProfileThird.width = viewHeight;
        rlProfileThird.topMargin = (viewHeight * 5) / 80;
        findViewById(R.id.ivProfileThirdUser).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));
        ((RoundedImageView) findViewById(R.id.ivProfileThirdUser)).setCornerRadius(scaleHeight(50));

        viewHeight = scaleHeight(25);
        FrameLayout.LayoutParams rlNameThird = (FrameLayout.LayoutParams) this.findViewById(R.id.tvNameThirdUser).getLayoutParams();
        rlNameThird.height = viewHeight;
        rlNameThird.width = (viewHeight * 85) / 25;
        rlNameThird.topMargin = (viewHeight * 20) / 25;
        ((TextView) findViewById(R.id.tvNameThirdUser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(12));
        ((TextView) findViewById(R.id.tvNameThirdUser)).setTypeface(boldTypeface);


        FrameLayout.LayoutParams rlThirdCoin = (FrameLayout.LayoutParams) this.findViewById(R.id.llThirdCoin).getLayoutParams();
        rlThirdCoin.topMargin = scaleHeight(90);


        viewHeight = scaleHeight(20);
        LinearLayout.LayoutParams rlThirdCoinIcon = (LinearLayout.LayoutParams) this.findViewById(R.id.ivThirdCoin).getLayoutParams();
        rlThirdCoinIcon.height = viewHeight;
        rlThirdCoinIcon.width = viewHeight;

        LinearLayout.LayoutParams rlThirdCoinText = (LinearLayout.LayoutParams) this.findViewById(R.id.tvThirdUserCoins).getLayoutParams();
        rlThirdCoinText.leftMargin = scaleHeight(5);


        // The fourth seat repeats the second seat's sizes, including the 40/110 left margin.
        viewHeight = scaleHeight(110);
        LinearLayout.LayoutParams rlForthProfileFrame = (LinearLayout.LayoutParams) this.findViewById(R.id.frmForthUser).getLayoutParams();
        rlForthProfileFrame.height = viewHeight;
        rlForthProfileFrame.width = (viewHeight * 100) / 110;
        rlForthProfileFrame.leftMargin = (viewHeight * 40) / 110;


        viewHeight = scaleHeight(89);
        FrameLayout.LayoutParams rlCrownForth = (FrameLayout.LayoutParams) this.findViewById(R.id.ivCrownForth).getLayoutParams();
        rlCrownForth.height = viewHeight;
        rlCrownForth.width = (viewHeight * 105) / 89;
        rlCrownForth.bottomMargin = (viewHeight * 15) / 89;


        viewHeight = scaleHeight(80);
        FrameLayout.LayoutParams rlProfileForth = (FrameLayout.LayoutParams) this.findViewById(R.id.ivProfileForthUser).getLayoutParams();
        rlProfileForth.height = viewHeight;
        rlProfileForth.width = viewHeight;
        rlProfileForth.topMargin = (viewHeight * 5) / 80;
        findViewById(R.id.ivProfileForthUser).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));
        ((RoundedImageView) findViewById(R.id.ivProfileForthUser)).setCornerRadius(scaleHeight(50));

        viewHeight = scaleHeight(25);
        FrameLayout.LayoutParams rlNameForth = (FrameLayout.LayoutParams) this.findViewById(R.id.tvNameForthUser).getLayoutParams();
        rlNameForth.height = viewHeight;
        rlNameForth.width = (viewHeight * 85) / 25;
        rlNameForth.topMargin = (viewHeight * 20) / 25;
        ((TextView) findViewById(R.id.tvNameForthUser)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.tvNameForthUser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(12));


        FrameLayout.LayoutParams rlForthCoin = (FrameLayout.LayoutParams) this.findViewById(R.id.llForthCoins).getLayoutParams();
        rlForthCoin.topMargin = scaleHeight(90);


        viewHeight = scaleHeight(20);
        LinearLayout.LayoutParams rlForthCoinIcon = (LinearLayout.LayoutParams) this.findViewById(R.id.ivForthCoin).getLayoutParams();
        rlForthCoinIcon.height = viewHeight;
        rlForthCoinIcon.width = viewHeight;

        LinearLayout.LayoutParams rlForthCoinText = (LinearLayout.LayoutParams) this.findViewById(R.id.tvForthUserCoin).getLayoutParams();
        rlForthCoinText.leftMargin = scaleHeight(5);


        // The red side's strip frame repeats the blue one at 290:120.
        viewHeight = scaleHeight(120);
        FrameLayout.LayoutParams rlCardSecondScroll = (FrameLayout.LayoutParams) this.findViewById(R.id.frmSecondscroll).getLayoutParams();
        rlCardSecondScroll.height = viewHeight;
        rlCardSecondScroll.width = (viewHeight * 290) / 120;
        rlCardSecondScroll.topMargin = (viewHeight * 115) / 120;


        // The red card strip repeats the blue strip at 270:100.
        viewHeight = scaleHeight(100);
        FrameLayout.LayoutParams rlRedCardsScroll = (FrameLayout.LayoutParams) this.findViewById(R.id.Redcardscroll).getLayoutParams();
        rlRedCardsScroll.height = viewHeight;
        rlRedCardsScroll.width = (viewHeight * 270) / 100;
        rlRedCardsScroll.leftMargin = rlRedCardsScroll.topMargin = (viewHeight * 10) / 100;

        // All three buttons share one height of 40 units and a 100:40 width. viewHeight is not
        // changed again after this line, so btnHome and btnContinueGame reuse this value.
        viewHeight = scaleHeight(40);
        LinearLayout.LayoutParams rllRoundPoints = (LinearLayout.LayoutParams) this.findViewById(R.id.roundpt).getLayoutParams();
        rllRoundPoints.height = viewHeight;
        rllRoundPoints.width = (viewHeight * 100) / 40;
        ((Button) findViewById(R.id.roundpt)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        ((Button) findViewById(R.id.roundpt)).setTypeface(boldTypeface);

        LinearLayout.LayoutParams rllHome = (LinearLayout.LayoutParams) this.findViewById(R.id.btnHome).getLayoutParams();
        rllHome.height = viewHeight;
        rllHome.width = (viewHeight * 100) / 40;
        // The home and continue buttons are spaced with margins of 10/40 of the button height on
        // their facing sides.
        rllHome.rightMargin = (viewHeight * 10) / 40;
        ((Button) findViewById(R.id.btnHome)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        ((Button) findViewById(R.id.btnHome)).setTypeface(boldTypeface);

        LinearLayout.LayoutParams rllContinue = (LinearLayout.LayoutParams) this.findViewById(R.id.btnContinueGame).getLayoutParams();
        rllContinue.height = viewHeight;
        rllContinue.width = (viewHeight * 100) / 40;
        rllContinue.leftMargin = (viewHeight * 10) / 40;
        // Only the label changes here; the viewOnly check in onClick is what makes the button just
        // dismiss.
        if(viewOnly) {
            ((Button) findViewById(R.id.btnContinueGame)).setText("Close");
        }

        ((Button) findViewById(R.id.btnContinueGame)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        ((Button) findViewById(R.id.btnContinueGame)).setTypeface(boldTypeface);

        ((TextView) findViewById(R.id.tvFirstUserCoins)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.tvFirstUserCoins)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));

        ((TextView) findViewById(R.id.tvSecondUserCoin)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.tvSecondUserCoin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));

        ((TextView) findViewById(R.id.tvThirdUserCoins)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.tvThirdUserCoins)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));

        ((TextView) findViewById(R.id.tvForthUserCoin)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.tvForthUserCoin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));



        ((TextView) findViewById(R.id.TvBlueTeamPoints)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.TvBlueTeamPoints)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));

        ((TextView) findViewById(R.id.TvRedTeamPoints)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.TvRedTeamPoints)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));






        // Listeners are attached once, here, to the only three views that onClick handles.
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.roundpt).setOnClickListener(this);
        findViewById(R.id.btnContinueGame).setOnClickListener(this);

    }

    /**
     * Maps a design height to pixels as screenHeight × height / getAdjustedHeight, truncated. For
     * example, a screenHeight of 1440 with an adjusted height of 720 turns 14 into 28.
     * getAdjustedHeight must not return 0, or this throws ArithmeticException.
     */
    public int scaleHeight(int height) {
        return ((GameUtils.getInstance().screenHeight * height)) / GameUtils.getInstance().getAdjustedHeight();
    }

    /**
     * Widths are scaled the same way against a fixed divisor of 719. With a screenWidth of 1438,
     * scaleWidth(50) gives 100.
     */
    public int scaleWidth(int width) {
        return ((GameUtils.getInstance().screenWidth * width)) / 719;
    }

    /**
     * Handles the three buttons after the 600 ms guard. Home leaves for the home flow, continue
     * goes on to the next round or closes, and roundpt opens the detail view.
     */
    @Override
    public void onClick(View view) {
        // mis-clicking prevention, using threshold of 600 ms
        if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) {
            return;
        }
        // The time is stored only for accepted clicks, so a burst of taps is measured from the
        // first one let through.
        lastClickTime = android.os.SystemClock.elapsedRealtime();

        // Views are matched by identity against findViewById results, so a click from any other
        // view does nothing beyond updating lastClickTime.
        if (view == findViewById(R.id.btnHome)) {
            // Home sends code 3 and closes whether or not the send worked.
            SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
            try {
                Message msg = new Message();
                msg.what = 3;
                // Playing.gameHandler is not null-checked here. A null value raises an exception that
                // the catch only logs, and the dialog still closes.
                Playing.gameHandler.sendOrQueue(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else if (view == findViewById(R.id.btnContinueGame)) {
            SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
            // The dialog is dismissed before any check, so it closes on every path. viewOnly stops
            // here without sending a message.
            dismiss();
            if(viewOnly){
                return;
            }
            // Continuing needs at least one betAmount of coins, which is the amount a loser is
            // shown losing. Below that, the out-of-coins flag is set for HomeScreen and code 3 is
            // sent instead.
            if (Playing.bottomPlayer.getCoins() >= GameUtils.betAmount) {
                // When the player can afford the bet, an interstitial ad runs first, and the game
                // message goes out only once onAdClosed is called, whatever is_loaded reports.
                GamePreferences.getInstance().getAdSupport().showInterstitialAd(new EvdaNex.AdCallback() {
                    @Override
                    public void onAdClosed(boolean is_loaded) {
                        super.onAdClosed(is_loaded);
                        // Code 4 is sent with coins and code 2 without. Unlike the home path, both
                        // check gameHandler for null first.
                        if (showCoins) {
                            try {
                                Message msg = new Message();
                                msg.what = 4;
                                if (Playing.gameHandler != null) Playing.gameHandler.sendOrQueue(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Message msg = new Message();
                                msg.what = 2;
                                if (Playing.gameHandler != null) Playing.gameHandler.sendOrQueue(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // The flag is set before the message is sent, so it is already true by the time
                // code 3 is handled.
                HomeScreen.pendingOutOfCoins = true;
                try {
                    Message msg = new Message();
                    msg.what = 3;
                    Playing.gameHandler.sendOrQueue(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        } else if (view == findViewById(R.id.roundpt)) {
            // Builds a ResultDialog from the same rounds copy and showCoins flag. This dialog is
            // not dismissed and stays open underneath.
            resultDialog = new ResultDialog(activity, showCoins, rounds);
        }
    }
}
