/*
 * Builds and immediately shows a non-cancelable popup with a title, a message, up to three buttons
 * and an optional native ad slot, all sized from the screen height. The constructor lays out every
 * view, hides the buttons and ad slot, then shows the window. The chained setters called
 * afterwards reveal and wire only the parts a caller asks for. The three buttons share one click
 * timestamp, play a click sound, dismiss the popup and then run their callback. Once a native ad
 * is ready, the dialog registers itself as dismiss listener, so closing the popup destroys that
 * ad.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.seep.R;
import com.google.android.gms.ads.nativead.NativeAd;

import EvdaNex.AdCallback;
import utility.Callback;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Acts as its own dismiss listener only after showNativeAd receives a ready ad, so popups without
 * an ad keep no listener.
 */
public class AdPopupDialog extends Dialog implements DialogInterface.OnDismissListener {

    Typeface boldTypeface, normalTypeface;

    private Activity activity;

    /**
     * Shared by the left, right and close buttons, so an accepted tap on any one of them blocks
     * taps on all three for the next 700 ms of elapsed realtime.
     */
    public long lastClickTime = 0;

    /**
     * The popup is already visible when the constructor returns, so setters run on a showing
     * dialog, e.g. new
     * AdPopupDialog(activity).setTitleRes(id).setMessage(text).setRightButton(label, cb); nothing
     * is shown if the activity is finishing.
     */
    public AdPopupDialog(final Activity activity) {
        super(activity, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_alertpopup_ad);
        setCancelable(false); // by pass back key
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        this.activity = activity;
        // setupLayout reads font assets through activity, so the field must be assigned before
        // this call.
        setupLayout();
        if (!activity.isFinishing() && !isShowing()) {
            // The window is shown while it cannot take focus, and the activity's system UI
            // visibility is copied onto it, so the dialog matches the activity's bar state; the
            // flag is cleared afterwards so the popup receives touch and key input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When View.SYSTEM_UI_FLAG_FULLSCREEN clears, the activity's flags are copied
                    // back onto the dialog again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            });
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void setupLayout() {
        // Both fonts are loaded from assets each time a popup is built, and they are reused by
        // applyTextStyle below.
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
        // mainPopup Width Height
        int FRAME_Width = scaleSize(410), FRAME_Height = scaleSize(300);
        ((FrameLayout.LayoutParams) findViewById(R.id.frmouter).getLayoutParams()).width = FRAME_Width;
        ((FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams()).height = FRAME_Height;
        ((FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams()).width = (FRAME_Height * 390) / 300;

        // Title Top Margin
        ((FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams()).topMargin = scaleSize(12);

        // Each block scales one base value and derives the other sides by integer ratio so the
        // shape holds; e.g. if scaleSize(180) gives 270, the slider is 270*360/180 = 540 wide with
        // a 270*10/180 = 15 bottom margin.
        int ADCall_SLIDER_Height = scaleSize(180);
        ((FrameLayout.LayoutParams) findViewById(R.id.idParent).getLayoutParams()).height = ADCall_SLIDER_Height;
        ((FrameLayout.LayoutParams) findViewById(R.id.idParent).getLayoutParams()).width = (ADCall_SLIDER_Height * 360) / 180;
        ((FrameLayout.LayoutParams) findViewById(R.id.idParent).getLayoutParams()).bottomMargin = (ADCall_SLIDER_Height * 10) / 180;

        //TextView Height
        int TEXT_MSG_MAX_HIGHT = scaleSize(60);
        ((LinearLayout.LayoutParams) findViewById(R.id.frmContent).getLayoutParams()).height = TEXT_MSG_MAX_HIGHT;
        ((LinearLayout.LayoutParams) findViewById(R.id.frmContent).getLayoutParams()).bottomMargin = (TEXT_MSG_MAX_HIGHT * 10) / 60;



        //Bottom Margin
        ((FrameLayout.LayoutParams) findViewById(R.id.llbottombutton).getLayoutParams()).bottomMargin = scaleSize(15);

        // Native ad container size
        int NativeWidth = scaleSize(100);
        ((LinearLayout.LayoutParams) findViewById(R.id.nativeParent).getLayoutParams()).width = (NativeWidth * 300) / 100;
        ((LinearLayout.LayoutParams) findViewById(R.id.nativeParent).getLayoutParams()).height = NativeWidth;

        // Left Button Height
        int BUTTON_HIGHT = scaleSize(42);
        ((LinearLayout.LayoutParams) findViewById(R.id.btnleft).getLayoutParams()).width = (BUTTON_HIGHT * 150) / 42;
        ((LinearLayout.LayoutParams) findViewById(R.id.btnleft).getLayoutParams()).rightMargin = (BUTTON_HIGHT * 10) / 42;
        ((LinearLayout.LayoutParams) findViewById(R.id.btnleft).getLayoutParams()).height = BUTTON_HIGHT;

        // Right Button Height
        BUTTON_HIGHT = scaleSize(42);
        ((LinearLayout.LayoutParams) findViewById(R.id.btnRight).getLayoutParams()).width = (BUTTON_HIGHT * 150) / 42;
        ((LinearLayout.LayoutParams) findViewById(R.id.btnRight).getLayoutParams()).height = BUTTON_HIGHT;

        // Close_Button Height
        int CLOSE_BUTTON_HIGHT = scaleSize(40);
        ((FrameLayout.LayoutParams) findViewById(R.id.btnclose).getLayoutParams()).height = CLOSE_BUTTON_HIGHT;
        ((FrameLayout.LayoutParams) findViewById(R.id.btnclose).getLayoutParams()).width = CLOSE_BUTTON_HIGHT;
        ((FrameLayout.LayoutParams) findViewById(R.id.btnclose).getLayoutParams()).topMargin = (CLOSE_BUTTON_HIGHT * 15) / 40;

        // These four views start hidden, and setCloseButton, setLeftButton, setRightButton and
        // showNativeAd each reveal only their own, so any that is not called stays gone.
        findViewById(R.id.btnclose).setVisibility(View.GONE);
        findViewById(R.id.btnleft).setVisibility(View.GONE);
        findViewById(R.id.btnRight).setVisibility(View.GONE);
        findViewById(R.id.nativeParent).setVisibility(View.GONE);


        // Text sizes go through scaleSize as well, so type grows by the same screen ratio as the
        // frames.
        applyTextStyle(15, ((TextView) findViewById(R.id.tvTitle)), boldTypeface);
        TextView tvMessage = ((TextView) findViewById(R.id.tvMessage));
        applyTextStyle(16, tvMessage, normalTypeface);
        tvMessage.setPadding(scaleSize(2), scaleSize(2), scaleSize(2), scaleSize(2));
        applyTextStyle(18, ((TextView) findViewById(R.id.btnleft)), boldTypeface);
        applyTextStyle(18, ((TextView) findViewById(R.id.btnRight)), boldTypeface);
    }

    /**
     * Scales a size given in reference units to this screen with truncating integer math: with
     * screenHeight 1080 and getAdjustedHeight 720, scaleSize(42) = 1080*42/720 = 63 px.
     */
    public int scaleSize(int size) {
        return (GameUtils.getInstance().screenHeight * size) / GameUtils.getInstance().getAdjustedHeight();
    }

    public AdPopupDialog setRightButton(String text, final Callback callback) {
        findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btnRight)).setText(String.valueOf(text));
        findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 700 ms of the last accepted tap on any of the three buttons is
                // dropped without sound or callback.
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);

                // Dismiss is skipped when the activity is finishing or the popup is no longer
                // showing, but the callback below still runs in those cases.
                if (!activity.isFinishing() && AdPopupDialog.this.isShowing()) {
                    AdPopupDialog.this.dismiss();
                }
                // With a null callback the button only plays its sound and closes the popup.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        return this;
    }


    /**
     * Unlike the text buttons it sets no label, but it keeps the same debounce, sound, dismiss and
     * then onConfirm order.
     */
    public AdPopupDialog setCloseButton(final Callback callback) {
        findViewById(R.id.btnclose).setVisibility(View.VISIBLE);
        findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);

                if (!activity.isFinishing() && AdPopupDialog.this.isShowing()) {
                    AdPopupDialog.this.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        return this;
    }


    /**
     * Does nothing when the player has purchased or the network is down, so the ad slot stays
     * hidden as setupLayout left it.
     */
    public AdPopupDialog showNativeAd() {
        if (!GamePreferences.isPurchased()) {
            if (GamePreferences.isNetworkConnected(activity)) {
                findViewById(R.id.nativeParent).setVisibility(View.VISIBLE);
                GamePreferences.getInstance().getAdSupport().showNativeAd(activity, (ViewGroup) findViewById(R.id.nativeParent), new AdCallback() {
                    @Override
                    public void onNativeAdReady(NativeAd mNativeAd) {
                        super.onNativeAdReady(mNativeAd);
                        Log.d("TAG", "showNativeAd:   --->     onAdLoaded ");
                        // The dismiss hook is attached only from this ready callback, so onDismiss
                        // destroys a native ad only after one has loaded here.
                        setOnDismissListener(AdPopupDialog.this);
                    }
                });
            }
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no adSupport instance there is no ad to destroy, so dismissal ends here.
        if (GamePreferences.getInstance().adSupport == null)
            return;
        GamePreferences.getInstance().adSupport.destroyNativeAd();
    }

    public AdPopupDialog setLeftButton(String text, final Callback callback) {
        findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btnleft)).setText(String.valueOf(text));
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);
                if (!activity.isFinishing() && AdPopupDialog.this.isShowing()) {
                    AdPopupDialog.this.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        return this;
    }


    /**
     * Size is set in raw pixels from scaleSize, so fontSize is in the same reference units as the
     * layout; e.g. 18 becomes 27 px at a 1.5 scale ratio. All text is forced to upper case.
     */
    public void applyTextStyle(int fontSize, TextView tv, Typeface typeface) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(fontSize));
        tv.setTypeface(typeface);
        tv.setAllCaps(true);
    }

    /**
     * Takes a string resource ID, while setMessage takes a String.
     */
    public AdPopupDialog setTitleRes(int resID) {
        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(resID);
        return this;
    }

    /**
     * String.valueOf turns a null msg into the text "null" rather than throwing.
     */
    public AdPopupDialog setMessage(String msg) {
        findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvMessage)).setText(String.valueOf(msg));
        return this;
    }


}
