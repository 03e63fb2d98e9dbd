/*
 * Builds and shows a scoreboard dialog for a finished game. The constructor sizes the views from
 * design units through scaleSize, loads the local user's avatar, binds the per-round list, and
 * fills in totals, names, avatars and winner tags before showing itself over the activity.
 * setupLayout must run first, because it creates the typefaces that updateScores and the row
 * adapter read. All layout params are changed before show(), so the first layout pass uses them.
 * Seats 2 and 4 are sized only in MODE_ROYAL and hidden in MODE_PLAY_NOW, and the close button
 * dismisses the dialog through a debounced onClick.
 */
package com.dorlario.seep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameUtils;
import utility.RoundHolder;
import utility.SoundManager;

public class ResultDialog extends Dialog implements View.OnClickListener {
    /**
     * Both typefaces are null until setupLayout loads them from assets; updateScores and
     * ScoreAdapter.getView read boldTypeface, so they depend on setupLayout running first.
     */
    Typeface boldTypeface;
    Typeface normalTypeface;
    /**
     * When false, updateScores leaves every winner tag at the visibility defined in the layout.
     */
    boolean showWinTags = false;
    /**
     * Holds a copy of the caller's list, taken only when the argument is non-null; updateScores
     * sums over this copy, while the adapter is given the caller's original list.
     */
    ArrayList<RoundHolder> rounds = new ArrayList<>();
    /**
     * Elapsed-realtime timestamp of the last accepted click; onClick uses it to drop clicks less
     * than 600 ms apart, and the starting value of 0 lets the first click through.
     */
    public long lastClickTime = 0;
    private final Activity activity;
    public ResultDialog(Activity activity, boolean showWinTag, ArrayList<RoundHolder> rounds) {
        super(activity, R.style.Theme_Transparent);
        // The no-title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scoreboard);
        // Back presses and outside touches do not dismiss the dialog; the close button handler
        // calls dismiss.
        setCancelable(false);
        this.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        this.activity = activity;

        showWinTags = showWinTag;
        if (rounds != null) this.rounds = new ArrayList<>(rounds);
        // Order matters: setupLayout creates the typefaces and sizes the views, and loadUserAvatar
        // then fills seat one. updateScores runs last, so in MODE_PLAY_NOW its bottomPlayer avatar
        // replaces the one just loaded.
        setupLayout();
        loadUserAvatar();
        // With a null list no adapter is set, and the totals, names and tags keep their layout
        // defaults.
        if (rounds != null) {
            ScoreAdapter scoreAdapter = new ScoreAdapter(rounds);
            ((ListView) findViewById(R.id.lvScores)).setAdapter(scoreAdapter);
            updateScores();
        }
        // Showing is skipped while the activity is finishing; the dialog is still built but never
        // displayed.
        if (!activity.isFinishing() && !isShowing()) {
            // The window is non-focusable during show(), and the activity's system UI flags are
            // copied onto it before focus is restored, so the dialog appears with the same bar
            // visibility as the activity behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            this.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = getWindow()
                    .getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // If the fullscreen bit is cleared on this window, the activity's
                            // current flags are applied to it again.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                            }
                        }
                    });
            // Focus is cleared of its block only after show() and the flag copy, so the dialog can
            // take input focus from here on.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @SuppressLint("WrongViewCast")
    private void loadUserAvatar(){
        // Any failure, including running out of memory while decoding a large image, is caught and
        // printed, and seat one's image stays cleared.
        try {
            ((RoundedImageView) findViewById(R.id.roundviewUser1)).setImageBitmap(null);
            ((RoundedImageView) findViewById(R.id.roundviewUser1)).setImageResource(0);
            // When isAvatar() is true, the stored avatar string is a drawable resource name looked
            // up in the app package; otherwise it is used as a file path.
            if (GamePreferences.isAvatar()) {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws,
                // which lands in the catch below.
                Drawable res = activity.getResources().getDrawable(activity.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", activity.getPackageName()));
                ((RoundedImageView) findViewById(R.id.roundviewUser1)).setImageDrawable(res);
            } else {
                // decodeFile returns null when the path cannot be decoded, so bm.compress then
                // throws a NullPointerException that the catch handles.
                Bitmap bm = BitmapFactory.decodeFile(GamePreferences.getAvatar());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 20 and decoding again shrinks the image data. The
                // image is then scaled to a quarter of each side, so an 800x600 photo becomes
                // 200x150, one sixteenth of the pixels.
                bm.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                byte[] byteArray = stream.toByteArray();
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Bitmap scaledbitmap = Bitmap.createScaledBitmap(compressedBitmap, compressedBitmap.getWidth() / 4, compressedBitmap.getHeight() / 4, true);
                ((RoundedImageView) findViewById(R.id.roundviewUser1)).setImageBitmap(scaledbitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
    /**
     * Blue points feed team one, whose tags are on seats 1 and 2, and red points feed team two,
     * whose tags are on seats 3 and 4.
     */
    private void updateScores() {
        int teamOneTotalScore = 0;
        for (int i = 0; i < rounds.size(); i++) {
            // Example: rounds scoring blue 12, 8 and 0 give teamOneTotalScore 20; an empty list
            // leaves both totals at 0.
            teamOneTotalScore = teamOneTotalScore + rounds.get(i).getScore().getBluePoints();
        }
        int teamTwoTotalScore = 0;
        for (int i = 0; i < rounds.size(); i++) {
            teamTwoTotalScore = teamTwoTotalScore + rounds.get(i).getScore().getRedPoints();
        }
        ((TextView) findViewById(R.id.nameuser1)).setText(GamePreferences.getUserName());
        ((TextView) findViewById(R.id.nameuser2)).setText("" + Playing.leftPlayer.getName());
        ((TextView) findViewById(R.id.nameuser3)).setText("" + Playing.topPlayer.getName());
        ((TextView) findViewById(R.id.nameuser4)).setText("" + Playing.rightPlayer.getName());

        ((ImageView) findViewById(R.id.roundviewUser2)).setImageResource(Playing.leftPlayer.getAvatarResId());
        ((ImageView) findViewById(R.id.roundviewUser3)).setImageResource(Playing.topPlayer.getAvatarResId());
        ((ImageView) findViewById(R.id.roundviewUser4)).setImageResource(Playing.rightPlayer.getAvatarResId());


        // In MODE_PLAY_NOW only seats 1 and 3 stay visible. Seat 3 gets red backgrounds and shows
        // leftPlayer, overwriting the topPlayer name and avatar set just above. Seat 1 shows
        // bottomPlayer's avatar in place of the user avatar.
        if (GameUtils.playerMode == HomeScreen.MODE_PLAY_NOW) {

            // View.setBackground exists only from API 16, so older devices keep the layout's
            // default backgrounds for seat 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.roundviewUser3).setBackground(activity.getResources().getDrawable(R.drawable.bkg_userred_new));
                findViewById(R.id.nameuser3).setBackground(activity.getResources().getDrawable(R.drawable.bkg_red));
            }
            findViewById(R.id.frmuser2).setVisibility(View.GONE);
            findViewById(R.id.frmuser4).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.nameuser1)).setText(GamePreferences.getUserName());
            ((TextView) findViewById(R.id.nameuser3)).setText("" + Playing.leftPlayer.getName());

            ((ImageView) findViewById(R.id.roundviewUser1)).setImageResource(Playing.bottomPlayer.getAvatarResId());
            ((ImageView) findViewById(R.id.roundviewUser3)).setImageResource(Playing.leftPlayer.getAvatarResId());

            if (showWinTags) {
                if (GameUtils.gameType == HomeScreen.MODE_NORMAL) {
                    // Team one wins only with a strictly higher total; a tie, including 0 to 0
                    // with no rounds, shows the tag on seat 3.
                    if (teamOneTotalScore > teamTwoTotalScore) {
                        findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
                    }
                } else {
                    // In the other game type the last round also counts. Team two's tag shows when
                    // team one is less than 100 ahead, the last round gave red at least 9, and
                    // either team two leads by 100 or more or the last round gave blue under 9. If
                    // the first test fails, team one's tag shows; otherwise the tags keep their
                    // state. Example: totals of 150 to 80 with a last round of red 10 and blue 5
                    // give team two's tag, while totals of 300 to 100 give team one's.
                    if (teamOneTotalScore < teamTwoTotalScore + 100 && rounds.get(rounds.size() - 1).getScore().getRedPoints() >= 9) {
                        if (teamTwoTotalScore >= teamOneTotalScore + 100 || rounds.get(rounds.size() - 1).getScore().getBluePoints() < 9) {
                            findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
                            findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
                        }
                    } else {
                        findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Seats 2 and 4 are shown again here, since setupLayout may have hidden them.
            findViewById(R.id.frmuser2).setVisibility(View.VISIBLE);
            findViewById(R.id.frmuser4).setVisibility(View.VISIBLE);
            if (showWinTags) {
                if (GameUtils.gameType == HomeScreen.MODE_NORMAL) {
                    if (teamOneTotalScore > teamTwoTotalScore) {
                        findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser2).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
                        findViewById(R.id.wintaguser4).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.wintaguser2).setVisibility(View.INVISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser4).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same rule as the two-seat case above, applied to both seats of each team.
                    if (teamOneTotalScore < teamTwoTotalScore + 100 && rounds.get(rounds.size() - 1).getScore().getRedPoints() >= 9) {
                        if (teamTwoTotalScore >= teamOneTotalScore + 100 || rounds.get(rounds.size() - 1).getScore().getBluePoints() < 9) {
                            findViewById(R.id.wintaguser1).setVisibility(View.INVISIBLE);
                            findViewById(R.id.wintaguser2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.wintaguser3).setVisibility(View.VISIBLE);
                            findViewById(R.id.wintaguser4).setVisibility(View.VISIBLE);
                        }
                    } else {
                        findViewById(R.id.wintaguser1).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser2).setVisibility(View.VISIBLE);
                        findViewById(R.id.wintaguser3).setVisibility(View.INVISIBLE);
                        findViewById(R.id.wintaguser4).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // These ids also appear inside each list row. The adapter creates rows only during layout
        // after show(), so these lookups resolve to the header views.
        TextView teamOne = findViewById(R.id.tvoneteampoint);
        teamOne.setText(String.valueOf(teamOneTotalScore));
        // Size and typeface repeat what setupLayout already applied to the same view.
        teamOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14));
        teamOne.setTypeface(boldTypeface);

        TextView teamTwo = findViewById(R.id.tvsecondteampoint);
        teamTwo.setText(String.valueOf(teamTwoTotalScore));
        teamTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14));
        teamTwo.setTypeface(boldTypeface);
    }

    /**
     * Shows one row per round, with its number and both teams' points, from the list passed by the
     * constructor. It reads the outer dialog's typeface and scaleSize.
     */
    private class ScoreAdapter extends BaseAdapter {
        ArrayList<RoundHolder> rounds;

        ScoreAdapter(ArrayList<RoundHolder> pRounds) {
            this.rounds = pRounds;
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        @Override
        public Object getItem(int position) {
            return rounds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated and sized only when no recycled view is offered; recycled rows
            // carry their holder in the view tag and go straight to binding text.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_scorecard, parent, false);
                holder = new ViewHolder();

                holder.roundText = convertView.findViewById(R.id.textround);
                holder.roundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
                holder.roundText.setTypeface(boldTypeface);

                holder.team1Text = convertView.findViewById(R.id.tvoneteampoint);
                holder.team1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
                holder.team1Text.setTypeface(boldTypeface);


                holder.team2Text = convertView.findViewById(R.id.tvsecondteampoint);
                holder.team2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
                holder.team2Text.setTypeface(boldTypeface);
                // Row height is 21 design units, with width at the 350:21 design ratio; for
                // example, a scaled height of 42 px gives a width of 700 px.
                int l_rowHeight = scaleSize(21);
                LinearLayout.LayoutParams l_rowParam = (LinearLayout.LayoutParams) convertView.findViewById(R.id.llScoreitem).getLayoutParams();
                l_rowParam.height = l_rowHeight;
                l_rowParam.width =  l_rowHeight * 350 / 21;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Each row shows "#" plus the round number, then the blue and red points in the team
            // one and team two columns.
            holder.roundText.setText("#" + rounds.get(position).getScore().getRoundNumber());

            holder.team1Text.setText("" + rounds.get(position).getScore().getBluePoints());
            holder.team2Text.setText("" + rounds.get(position).getScore().getRedPoints());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        /**
         * Caches the three text views of a row, so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView roundText;
            TextView team1Text;
            TextView team2Text;
        }
    }

    /**
     * Loads both typefaces and rewrites the layout params of the scoreboard views in place, using
     * sizes given in design units and converted through scaleSize. It runs before show(), so the
     * first layout pass picks up these values without a requestLayout call.
     */
    private void setupLayout(){
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
        // The outer frame width is 445 design units; only the width is set here.
        int l_mainWidth = scaleSize(445);
        FrameLayout.LayoutParams l_mainLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmmainouter).getLayoutParams();
        l_mainLayoutParams.width = l_mainWidth;

        int l_mainHeight = scaleSize(283);
        l_mainLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmmaininner).getLayoutParams();
        l_mainLayoutParams.height = l_mainHeight;
        // Width and top margin follow the 410:283 and 30:283 design ratios of the scaled height; a
        // height of 566 gives a width of 820 and a top margin of 60. Integer division truncates
        // any fraction.
        l_mainLayoutParams.width = l_mainHeight * 410 / 283;
        l_mainLayoutParams.topMargin = l_mainHeight * 30 / 283;

        int l_rowHeight = scaleSize(90);
        LinearLayout.LayoutParams l_rowParam = (LinearLayout.LayoutParams) findViewById(R.id.llFirstfrm).getLayoutParams();
        l_rowParam.height = l_rowHeight;
        // First row: 90 units high, with width 170:90 and top margin 15:90 of that height.
        l_rowParam.width = l_rowHeight * 170 / 90;
        l_rowParam.topMargin = l_rowHeight * 15 / 90;

        LinearLayout.LayoutParams l_playerParam = (LinearLayout.LayoutParams) findViewById(R.id.frmuser1).getLayoutParams();
        l_playerParam.topMargin = scaleSize(10);



        ImageView l_playerImg = findViewById(R.id.roundviewUser1);
        // Seat images get 6 units of padding, a 50-unit corner radius and a square size of 60
        // units; seats 2 to 4 below repeat the same values.
        l_playerImg.setPadding(scaleSize(6),scaleSize(6),scaleSize(6),scaleSize(6));
        ((RoundedImageView) findViewById(R.id.roundviewUser1)).setCornerRadius(scaleSize(50));
        int imgHeight = scaleSize(60);
        FrameLayout.LayoutParams l_imgParam = (FrameLayout.LayoutParams) l_playerImg.getLayoutParams();
        l_imgParam.height = imgHeight;
        l_imgParam.width = imgHeight;


        int l_tagheight = scaleSize(70);
        FrameLayout.LayoutParams l_tagLayout = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser1).getLayoutParams();
        l_tagLayout.height = l_tagheight;
        // The winner tag is 70 units high, with width 80:70 and bottom margin 5:70 of that height.
        l_tagLayout.width = l_tagheight * 80 / 70;
        l_tagLayout.bottomMargin = l_tagheight * 5 / 70;

        int namelLayoutHeight = scaleSize(22);
        FrameLayout.LayoutParams l_nameLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.nameuser1).getLayoutParams();
        l_nameLayoutParams.height = namelLayoutHeight;
        // The name label is 22 units high, with width 65:22 and bottom margin 3:22, and its text
        // is 12 units in the normal typeface.
        l_nameLayoutParams.width =  namelLayoutHeight * 65 / 22;
        l_nameLayoutParams.bottomMargin = namelLayoutHeight * 3 / 22;
        ((TextView) findViewById(R.id.nameuser1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
        ((TextView) findViewById(R.id.nameuser1)).setTypeface(normalTypeface);



        // Seat 2 is sized only in MODE_ROYAL, where it also gets a 10-unit left margin; in any
        // other mode it is hidden here, and updateScores may show it again.
        if (GameUtils.playerMode == HomeScreen.MODE_ROYAL) {
            LinearLayout.LayoutParams l_playerLayParam = (LinearLayout.LayoutParams) findViewById(R.id.frmuser2).getLayoutParams();
            l_playerLayParam.leftMargin = scaleSize(10);
            l_playerLayParam.topMargin = scaleSize(10);

            l_playerImg = findViewById(R.id.roundviewUser2);
            l_playerImg.setPadding(scaleSize(6),scaleSize(6),scaleSize(6),scaleSize(6));
            ((RoundedImageView) findViewById(R.id.roundviewUser2)).setCornerRadius(scaleSize(50));
            int imgParamHeight = scaleSize(60);
            l_imgParam = (FrameLayout.LayoutParams) l_playerImg.getLayoutParams();
            l_imgParam.height = imgParamHeight;
            l_imgParam.width = imgParamHeight;


            l_tagheight = scaleSize(70);
            l_tagLayout = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser2).getLayoutParams();
            l_tagLayout.height = l_tagheight;
            l_tagLayout.width = l_tagheight * 80 / 70;
            l_tagLayout.bottomMargin = l_tagheight * 5 / 70;

            namelLayoutHeight = scaleSize(22);
            l_nameLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.nameuser2).getLayoutParams();
            l_nameLayoutParams.height = namelLayoutHeight;
            l_nameLayoutParams.width =  namelLayoutHeight * 65 / 22;
            l_nameLayoutParams.bottomMargin = namelLayoutHeight * 3 / 22;
            ((TextView) findViewById(R.id.nameuser2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
            ((TextView) findViewById(R.id.nameuser2)).setTypeface(normalTypeface);
        } else {
            findViewById(R.id.frmuser2).setVisibility(View.GONE);
        }



         l_rowHeight = scaleSize(90);
         l_rowParam = (LinearLayout.LayoutParams) findViewById(R.id.llSecondfrm).getLayoutParams();
        l_rowParam.height = l_rowHeight;
        l_rowParam.width = l_rowHeight * 170 / 90;
        l_rowParam.topMargin = l_rowHeight * 15 / 90;
        // The second row matches the first but adds a left margin of 70:90 of its height.
        l_rowParam.leftMargin = l_rowHeight * 70 / 90;


        l_playerParam = (LinearLayout.LayoutParams) findViewById(R.id.frmuser3).getLayoutParams();
        l_playerParam.topMargin = scaleSize(10);

        l_playerImg = findViewById(R.id.roundviewUser3);
        l_playerImg.setPadding(scaleSize(6),scaleSize(6),scaleSize(6),scaleSize(6));
        ((RoundedImageView) findViewById(R.id.roundviewUser3)).setCornerRadius(scaleSize(50));
        int l_imgHeight = scaleSize(60);
        l_imgParam = (FrameLayout.LayoutParams) l_playerImg.getLayoutParams();
        l_imgParam.height = l_imgHeight;
        l_imgParam.width = l_imgHeight;


         l_tagheight = scaleSize(70);
         l_tagLayout = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser3).getLayoutParams();
        l_tagLayout.height = l_tagheight;
        l_tagLayout.width = l_tagheight * 80 / 70;
        l_tagLayout.bottomMargin = l_tagheight * 5 / 70;

         namelLayoutHeight = scaleSize(22);
         l_nameLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.nameuser3).getLayoutParams();
        l_nameLayoutParams.height = namelLayoutHeight;
        l_nameLayoutParams.width =  namelLayoutHeight * 65 / 22;
        l_nameLayoutParams.bottomMargin = namelLayoutHeight * 3 / 22;
        ((TextView) findViewById(R.id.nameuser3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
        ((TextView) findViewById(R.id.nameuser3)).setTypeface(normalTypeface);



        // Seat 4 follows the same rule as seat 2, without the extra left margin.
        if (GameUtils.playerMode == HomeScreen.MODE_ROYAL) {

            LinearLayout.LayoutParams l_playerPlayParam = (LinearLayout.LayoutParams) findViewById(R.id.frmuser4).getLayoutParams();
            l_playerPlayParam.topMargin = scaleSize(10);

            l_playerImg = findViewById(R.id.roundviewUser4);
            l_playerImg.setPadding(scaleSize(6),scaleSize(6),scaleSize(6),scaleSize(6));
            ((RoundedImageView) findViewById(R.id.roundviewUser4)).setCornerRadius(scaleSize(50));


            l_imgHeight = scaleSize(60);
            l_imgParam = (FrameLayout.LayoutParams) l_playerImg.getLayoutParams();
            l_imgParam.height = l_imgHeight;
            l_imgParam.width = l_imgHeight;


            l_tagheight = scaleSize(70);
            l_tagLayout = (FrameLayout.LayoutParams) findViewById(R.id.wintaguser4).getLayoutParams();
            l_tagLayout.height = l_tagheight;
            l_tagLayout.width = l_tagheight * 80 / 70;
            l_tagLayout.bottomMargin = l_tagheight * 5 / 70;

            namelLayoutHeight = scaleSize(22);
            l_nameLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.nameuser4).getLayoutParams();
            l_nameLayoutParams.height = namelLayoutHeight;
            l_nameLayoutParams.width =  namelLayoutHeight * 65 / 22;
            l_nameLayoutParams.bottomMargin = namelLayoutHeight * 3 / 22;
            ((TextView) findViewById(R.id.nameuser4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));
            ((TextView) findViewById(R.id.nameuser4)).setTypeface(normalTypeface);

        } else {
            findViewById(R.id.frmuser4).setVisibility(View.GONE);
        }
        // The score list is 147 units high, with its top margin at 105:147 of that height.
        int lvHeight = scaleSize(147);
        FrameLayout.LayoutParams l_lvLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.lvScores).getLayoutParams();
        l_lvLayoutParams.height = lvHeight;
        l_lvLayoutParams.topMargin = lvHeight * 105 / 147;


        int lvItemHeight = scaleSize(28);
        // The header row here uses the 350:28 ratio, while list rows sized in ScoreAdapter use
        // 350:21.
        FrameLayout.LayoutParams lvItemLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.llScoreitem).getLayoutParams();
        lvItemLayoutParams.height = lvItemHeight;
        lvItemLayoutParams.width =  lvItemHeight * 350 / 28;
        int l_CloseBtnHeight = scaleSize(45);
        FrameLayout.LayoutParams l_closeBtnLayout = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        l_closeBtnLayout.height = l_CloseBtnHeight;
        l_closeBtnLayout.width = l_CloseBtnHeight;
        // The close button is a 45-unit square, with top and right margins both at 20:45 of its
        // size.
        l_closeBtnLayout.topMargin = l_closeBtnLayout.rightMargin = l_CloseBtnHeight * 20 / 45;

        TextView roundHeader = findViewById(R.id.textround);
        roundHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14));
        roundHeader.setTypeface(boldTypeface);

        TextView teamOne = findViewById(R.id.tvoneteampoint);
        teamOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14));
        teamOne.setTypeface(boldTypeface);




        TextView teamTwo = findViewById(R.id.tvsecondteampoint);
        teamTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14));
        teamTwo.setTypeface(boldTypeface);

        // The dialog itself handles the click, so onClick compares the view against btnClose.
        findViewById(R.id.btnClose).setOnClickListener(this);
    }
    // Scales a design size to the current screen height.
    public int scaleSize(int size) {
        // Multiplying before dividing keeps precision for small sizes; with a screenHeight of 720
        // and an adjusted height of 360, scaleSize(14) is 720*14/360 = 28. The result truncates
        // toward zero, and the getInstance() results are discarded, because only the static values
        // are read.
        GameUtils.getInstance();
        int l_scaled = GameUtils.screenHeight * size;
        GameUtils.getInstance();
        return l_scaled /GameUtils.getAdjustedHeight();
    }

    @Override
    public void onClick(View v){
        // elapsedRealtime is monotonic, so changing the wall clock cannot widen or skip the 600 ms
        // window.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - this.lastClickTime < 600){
            return;
        }else{
            this.lastClickTime = currentTime;
            // Clicks from any other view are still recorded as accepted and restart the 600 ms
            // window, but do nothing else.
            if(v == findViewById(R.id.btnClose)){
                // The click sound is started before the dialog closes.
                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
                this.dismiss();
            }
        }
    }
}
