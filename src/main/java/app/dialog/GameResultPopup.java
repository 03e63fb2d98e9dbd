/*
 * Builds and immediately shows a result popup that reports a coin win or loss, with buttons
 * leading to free coins, an offer wall and a store. The constructor splits the signed value into a
 * loss flag and a magnitude. buildDialog then sizes the views through scaleForScreen, fills the
 * texts, wires the click handlers and shows the dialog. All four buttons share one lastClickTime,
 * so a tap on any of them blocks every button for 600 ms. Three buttons dismiss the popup and post
 * a Message with its own what code to HomeScreen.homeHandler when that handler exists, while close
 * requests an interstitial ad instead.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.R;

import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class GameResultPopup {
    private final long amount;
    /**
     * True when the constructed value was negative. It selects the minus sign and the red colour
     * for the amount text, and only the constructor sets it.
     */
    boolean lost = false;
    /**
     * Holds the SystemClock.elapsedRealtime time of the last accepted tap and is shared by all
     * four button listeners for the 600 ms debounce. Starting at 0 lets the first tap through once
     * the device has been up longer than 600 ms.
     */
    public long lastClickTime = 0;
    private final Activity activity;
    private final String title;
    /**
     * The application context serves fonts, sounds and the connectivity check. The activity itself
     * hosts the dialog and supplies strings and colours.
     */
    private final Context appContext;
    private Dialog dialog;

    /**
     * Constructing the popup builds and shows it at once, so there is no separate show call. For
     * example, a value of -2500 gives lost true and amount 2500.
     */
    public GameResultPopup(Activity activity, String title, long value) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.title = title;
        lost = value < 0;
        // Keeps the magnitude for display: 2500 and -2500 both give 2500, and 0 gives 0.
        amount = value > 0 ? value : -value;
        // The signed value is passed on because the heading text tests value > 0 directly, while
        // the amount text tests lost. For a value of 0 the heading uses the loss string, but the
        // amount shows 0 in green with no minus sign.
        buildDialog(value);
    }

    private void buildDialog(long value) {
        SoundManager soundManager = SoundManager.getInstance(appContext);

        // Both typefaces are created from assets on every build and then reused across the text
        // views below.
        Typeface typeboldFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/font_bold.ttf");
        Typeface typenormalFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/font_normal.ttf");

        // The dialog belongs to the activity window, and the style resource supplies its
        // transparent theme.
        dialog = new Dialog(activity, R.style.Theme_Transparents);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_youwinscreen);
        // Because it is cancelable, a back press dismisses it without running any of the click
        // handlers below.
        dialog.setCancelable(true);


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();

        // The slide animation is set on the attributes object fetched from the dialog window.
        wlp.windowAnimations = R.style.SlideAnimation;
        // Each size below is a design-unit value converted with scaleForScreen. Widths are derived
        // from the scaled height so that each view keeps its design aspect ratio.
        int outerWidth = scaleForScreen(450);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frmmainouter).getLayoutParams();
            params.width = outerWidth;
        }
        int innerHeight = scaleForScreen(300);
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
            params.height = innerHeight;
            // Width keeps the 405:300 design ratio. At a scale of 1.5 the height is 450 and the
            // width is 450*405/300 = 607 after integer truncation.
            params.width = innerHeight * 405 / 300;
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
            params.topMargin = scaleForScreen(12);
        }
        int lltopHeight = scaleForScreen(90);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lltop).getLayoutParams();
            params.height = lltopHeight;
            params.width = lltopHeight * 405 / 90;
            // The top margin is 10/90 of the band height, so it grows with the same scale as the
            // band.
            params.topMargin = lltopHeight * 10 / 90;
        }
        int ivSepratorHeight = scaleForScreen(10);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivSepratorTop).getLayoutParams();
            params.height = ivSepratorHeight;
            params.width = ivSepratorHeight * 110 / 10;
        }
        int rlCoinUserCoinHeight = scaleForScreen(40);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.rlCoinuserCoin).getLayoutParams();
            params.height = rlCoinUserCoinHeight;
        }
        {
            dialog.findViewById(R.id.rlCoinuserCoin).setPadding(scaleForScreen(2),0,0,0);
        }
        int imgCoinTitleHeight = scaleForScreen(25);
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.imgcointitle).getLayoutParams();
            params.height = imgCoinTitleHeight;
            params.width = imgCoinTitleHeight;
        }
        int tvEarnCoinsHeight = scaleForScreen(25);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.tvEarnCoins).getLayoutParams();
            params.height = tvEarnCoinsHeight;
            params.width = tvEarnCoinsHeight * 402 / 25;
        }
        int llbottomHeight = scaleForScreen(135);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.llbottom).getLayoutParams();
            params.height = llbottomHeight;
            params.width = llbottomHeight * 405 / 135;
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.tvFreeCoinsText).getLayoutParams();
            params.height = scaleForScreen(30);
        }
        int imgFreeCoinHeight = scaleForScreen(65);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivFreeCoins).getLayoutParams();
            params.height = imgFreeCoinHeight;
            params.width = imgFreeCoinHeight;
        }
        int btnFreeCoinsHeight = scaleForScreen(30);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnFreeCoins).getLayoutParams();
            params.height = btnFreeCoinsHeight;
            params.width = btnFreeCoinsHeight * 96 / 30;
        }
        int ivsep1Height = scaleForScreen(115);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivsep1).getLayoutParams();
            // The separator width is 1/115 of its scaled height, which is about one design unit.
            // With integer division it comes out 0 whenever the scaled height is below 115.
            params.width = ivsep1Height * 1 / 115;
            params.height = ivsep1Height;
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.tvOfferWallText).getLayoutParams();
            params.height = scaleForScreen(30);
        }
        int ivOfferWallHeight = scaleForScreen(42);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivOfferWall).getLayoutParams();
            params.height = ivOfferWallHeight;
            params.width = ivOfferWallHeight;
            // Margins are fractions of the scaled height (8/42 here, 15/30 for the buttons), so
            // spacing keeps its proportion on any screen.
            params.topMargin = ivOfferWallHeight * 8 / 42;
        }
        int btnOfferWallHeight = scaleForScreen(30);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnOfferWall).getLayoutParams();
            params.height = btnOfferWallHeight;
            params.width = btnOfferWallHeight * 96 / 30;
            params.topMargin = btnOfferWallHeight * 15 / 30;
        }
        int ivsep2Height = scaleForScreen(115);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivsep2).getLayoutParams();
            params.height = ivsep2Height;
            params.width = ivsep2Height * 1 / 115;
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivStoreText).getLayoutParams();
            params.height = scaleForScreen(30);
        }

        int ivStoreHeight = scaleForScreen(40);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ivStore).getLayoutParams();
            params.height = ivStoreHeight;
            params.width = ivStoreHeight * 49 / 40;
            params.topMargin = ivStoreHeight * 11 / 40;
        }
        int btnStoreHeight = scaleForScreen(30);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnStore).getLayoutParams();
            params.height = btnStoreHeight;
            params.width = btnStoreHeight * 96 / 30;
            params.topMargin = btnStoreHeight * 15 / 30;
        }
        int btnCloseHeight = scaleForScreen(40);
        {
            FrameLayout.LayoutParams btnClose = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
            btnClose.height = btnCloseHeight;
            btnClose.width = btnCloseHeight;
            btnClose.setMargins(scaleForScreen(15), scaleForScreen(15), scaleForScreen(15), scaleForScreen(15));
        }

        TextView tvYouWonText = dialog.findViewById(R.id.tvYouWonText);
        // Text sizes are given in raw pixels because they come from scaleForScreen rather than
        // from scaled font units.
        tvYouWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(22));
        tvYouWonText.setTypeface(typeboldFont);
        if (value > 0) {
            tvYouWonText.setText(activity.getResources().getString(R.string._TextYouWon));
        } else {
            tvYouWonText.setText(activity.getResources().getString(R.string._TextYouLoss));
        }

        TextView tvUserCoinValue = dialog.findViewById(R.id.tvUserCoinValue);
        tvUserCoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(22));
        tvUserCoinValue.setTypeface(typenormalFont);
        {
            tvUserCoinValue.setPadding(scaleForScreen(5),0,0,0);
        }
        // Losses get a leading minus and the red colour; everything else is green. Both branches
        // format the amount with the short-number formatter from GameUtils.
        if (lost) {
            tvUserCoinValue.setText("-"+ GameUtils.formatShortNumber(amount));
            tvUserCoinValue.setTextColor(activity.getResources().getColor(R.color.chipsred));
        } else {
            tvUserCoinValue.setText(GameUtils.formatShortNumber(amount));
            tvUserCoinValue.setTextColor(activity.getResources().getColor(R.color.chipsgreen));
        }

        TextView tvEarnCoins = dialog.findViewById(R.id.tvEarnCoins);
        tvEarnCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(17));
        tvEarnCoins.setTypeface(typeboldFont);

        TextView tvFreeCoinsText = dialog.findViewById(R.id.tvFreeCoinsText);
        tvFreeCoinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(18));
        tvFreeCoinsText.setTypeface(typenormalFont);

        TextView btnFreeCoins = dialog.findViewById(R.id.btnFreeCoins);
        btnFreeCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(12));
        btnFreeCoins.setTypeface(typenormalFont);

        TextView tvOfferWallText = dialog.findViewById(R.id.tvOfferWallText);
        tvOfferWallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(18));
        tvOfferWallText.setTypeface(typenormalFont);

        TextView btnOfferWall = dialog.findViewById(R.id.btnOfferWall);
        btnOfferWall.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(12));
        btnOfferWall.setTypeface(typenormalFont);

        // This caption's id begins with iv, but it is looked up and styled as a TextView.
        TextView tvStoreText = dialog.findViewById(R.id.ivStoreText);
        tvStoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(18));
        tvStoreText.setTypeface(typenormalFont);

        TextView btnStore = dialog.findViewById(R.id.btnStore);
        btnStore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(12));
        btnStore.setTypeface(typenormalFont);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(16));
        tvTitle.setTypeface(typeboldFont);
        tvTitle.setText(title);

        dialog.findViewById(R.id.btnFreeCoins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within 600 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                // Free coins need a network connection. Without one the popup stays open and only
                // a toast is shown.
                if (GamePreferences.isNetworkConnected(appContext)) {
                    // The popup is dismissed before the message is posted. If homeHandler is null,
                    // the popup still closes and nothing else happens.
                    dialog.dismiss();
                    if (HomeScreen.homeHandler != null) {
                        Message mess = new Message();
                        // The what code lets the home screen handler tell this button apart from
                        // the offer wall button (3) and the store button (8).
                        mess.what = 2;
                        HomeScreen.homeHandler.sendMessage(mess);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.findViewById(R.id.btnOfferWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same debounce and connectivity rules as the free coins button and
                // differs only in the what code it sends.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                if (GamePreferences.isNetworkConnected(appContext)) {
                    dialog.dismiss();
                    if (HomeScreen.homeHandler != null) {
                        Message mess = new Message();
                        mess.what = 3;
                        HomeScreen.homeHandler.sendMessage(mess);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.findViewById(R.id.btnStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                // Unlike the other two navigation buttons, the store button skips the connectivity
                // check and always dismisses.
                dialog.dismiss();
                if (HomeScreen.homeHandler != null) {
                    Message mess = new Message();
                    mess.what = 8;
                    HomeScreen.homeHandler.sendMessage(mess);
                }
            }
        });

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                dialog.dismiss();
                // The ad is requested after the dismiss. Its callback only defers to the base
                // implementation, so nothing here depends on whether the ad completed.
                GamePreferences.getInstance().getAdSupport().showInterstitialAd(new EvdaNex.AdCallback() {
                    @Override
                    public void onAdClosed(boolean isAdCompleted) {
                        super.onAdClosed(isAdCompleted);
                    }
                });
            }
        });

        // Showing is skipped when the activity is finishing or the dialog is already visible, and
        // the built dialog is then left unshown.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // Show without focus so the system UI visibility of the activity can be copied first
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // The enter transition is applied to the activity only after the dialog is up.
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    // Scales a design size to the current screen
    public int scaleForScreen(int size) {
        // Multiplies before dividing so that integer truncation happens once. With screenHeight
        // 1080 and getAdjustedHeight 720, 450 becomes 450*1080/720 = 675.
        return (size * GameUtils.getInstance().screenHeight) / GameUtils.getInstance().getAdjustedHeight();
    }

}
