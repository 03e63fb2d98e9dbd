/*
 * Shows a special-offer popup and runs the single-product purchase flow behind it. initialize
 * builds and shows the dialog first, then creates a purchase helper that queries the offer
 * product. When the product details arrive, the offer price text is filled in and the buy button
 * can hand that item to billing. A completed purchase marks the player as purchased, adds chips
 * and shows a success message, and a failed one shows an alert. The close button tears down the
 * billing client and reports to the caller's listener, which setCloseListener registers after
 * initialize.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.dorlario.seep.HomeScreen;
import com.dorlario.seep.R;

import dialog.MessageDialog;

import java.util.List;

import app.purchase.PurchaseHelper;
import app.purchase.PurchaseItem;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class SpecialOfferHelper {
    private Activity activity;
    private Dialog dialog;
    private Context context;
    private SoundManager soundManager;
    /**
     * Created in setPurchaseData, and set to null when the close button destroys its billing
     * client.
     */
    private PurchaseHelper billingHelper;
    /**
     * Filled by onSkuDetailsLoaded; the buy button hands this item to startPurchase.
     */
    private PurchaseItem productDetails;

    /**
     * Read only by the buy button, which ignores taps less than 600 ms apart.
     */
    public long lastClickTime = 0;

    /**
     * Must run before setCloseListener, because buildDialog creates the dialog whose close button
     * that method wires; the dialog is shown before billing starts so the product callback finds
     * it showing.
     */
    public void initialize(Activity activity) {
        context = activity.getApplicationContext();
        this.activity = activity;
        buildDialog();

        setPurchaseData();
    }


    private void setPurchaseData() {
        Log.d("TAG", "setPurchaseData: ------->   ");

        billingHelper = null;
        billingHelper = new PurchaseHelper() {
            @Override
            public void onCoinsPurchased(final PurchaseItem purchaseItem, int quantity) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(RemoveAds): ");

                // Marking the player as purchased also makes AdPopupDialog.showNativeAd skip
                // loading ads.
                GamePreferences.setPurchased(true);
                // Add the purchased coins
                GamePreferences.setChips(GamePreferences.getChips() + purchaseItem.getPurchaseTime() * quantity);

                // Chips grow by getPurchaseTime() times quantity; with 100 and 2 the balance rises
                // by 200, and the message shows that same 200 through GameUtils.formatShortNumber.
                new MessageDialog(activity
                        , activity.getString(R.string._TextSUCCESS)
                        , activity.getString(R.string._TextCongratulations) + " " + GameUtils.formatShortNumber(purchaseItem.getPurchaseTime() * quantity)
                        + " " + activity.getString(R.string.SpecialOfferText)
                        , activity.getString(R.string._TextOK)
                        , ""
                        , 1);
            }

            // Left empty; the reward is handled in onCoinsPurchased and failures in
            // onPurchaseError.
            @Override
            public void onPurchaseComplete() {
            }

            @Override
            public void onPurchaseError() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(RemoveAds): ");

                new MessageDialog(activity
                        , activity.getString(R.string._TextALERT)
                        , activity.getString(R.string._TextUnableToPurchase)
                        , activity.getString(R.string._TextOK)
                        , ""
                        , 1);
            }

            @Override
            public void onSkuDetailsLoaded(List<ProductDetails> skuDetails) {

                // Details that arrive after the dialog has been closed are ignored, so the views
                // of a dismissed dialog are not updated.
                if(dialog != null && !dialog.isShowing())return;
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(Popup_Purchase_share): -------->  ");
                // Takes the second-to-last product, so the list needs at least two entries; with
                // three products this is index 1.
                ProductDetails skuDetail = skuDetails.get(skuDetails.size() - 2);
                // The item carries the one-time offer's formatted price, and the label below reads
                // "Only For " followed by the item's getToken value.
                productDetails = new PurchaseItem(billingHelper.specialOfferSku,
                        2500000,
                        skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice(),
                        0,
                        skuDetail);

                ((TextView) dialog.findViewById(R.id.tvOnlyForYouText)).setText(String.valueOf("Only For " + productDetails.getToken()));
            }
        };
        // Starts billing for the special-offer SKU; results come back through the overrides above.
        billingHelper.initPurchase(activity, new String[]{billingHelper.specialOfferSku});
    }



    /**
     * Same formula as AdPopupDialog.scaleSize: screenHeight times size divided by the adjusted
     * height, truncated.
     */
    public int scaleHeight(int size) {
        return (GameUtils.getInstance().screenHeight * size ) /GameUtils.getInstance().getAdjustedHeight();
    }

    /**
     * Scales against a fixed 719 divisor; with screenWidth 1438, scaleWidth(10) = 1438*10/719 =
     * 20.
     */
    public int scaleWidth(int size) {
        return (GameUtils.getInstance().screenWidth * size) / 719;
    }

    /**
     * closeListener must not be null, because onClose runs even when dismiss is skipped for a
     * finishing activity.
     */
    public SpecialOfferHelper setCloseListener(final CloseListener closeListener) {
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity).playSound(SoundManager.soundButtonClick);

                // The close button has no debounce, so clearing the reference lets a repeated tap
                // skip destroying the client a second time.
                if(billingHelper != null){
                    billingHelper.destroyBillingClient();
                    billingHelper = null;
                }
                if (!activity.isFinishing() && dialog.isShowing())
                    dialog.dismiss();
                closeListener.onClose();
            }
        });
        return this;
    }

    /**
     * Builds, sizes and shows the dialog in one pass and wires the buy button; it reads context,
     * so initialize must set that field first.
     */
    public void buildDialog() {

        soundManager = SoundManager.getInstance(context);
        Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/font_bold.ttf");
        Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/font_normal.ttf");

        // Dialog Definition
        dialog = new Dialog(activity, R.style.Theme_Transparents);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_specialoffer);
        dialog.setCancelable(false); //by pass back key
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        // The rewarded interstitial is preloaded only while HomeScreen.pendingStoreReturn is set.
        if (HomeScreen.pendingStoreReturn) {
            GamePreferences.getInstance().getAdSupport().preloadRewardedInterstitial();
        }

        // mainPopup Width Height
        int OUTER_FRAME_Height = scaleHeight(320), FRAME_Height = scaleHeight(310);
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmainouter).getLayoutParams()).height = OUTER_FRAME_Height;
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmainouter).getLayoutParams()).width = (OUTER_FRAME_Height * 500) / 320;

        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams()).height = FRAME_Height;
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams()).width = (FRAME_Height * 458) / 310;

        // Recharge Text Height
        int rechargeTextHeight = scaleHeight(40);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.tvRechargeText).getLayoutParams()).height = rechargeTextHeight;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.tvRechargeText).getLayoutParams()).width = (rechargeTextHeight * 385) / 40;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.tvRechargeText).getLayoutParams()).topMargin = rechargeTextHeight;


        // Each element is sized from one scaled base with the other sides derived by integer
        // ratio; e.g. if scaleHeight(15) is 22, the separator is 22*280/15 = 410 wide.
        int ivSepratorTop = scaleHeight(15);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivSepratorTop).getLayoutParams()).height = ivSepratorTop;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivSepratorTop).getLayoutParams()).width = (ivSepratorTop * 280) / 15;

        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.llCenter).getLayoutParams()).height = scaleHeight(90);

        // ivSepratorTop is reused as the square side of the coin stack, plus and no-ads icons; the
        // coin stack's left margin is side*20/55, so a side of 82 gives 29.
        ivSepratorTop = scaleHeight(55);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivCoinStack).getLayoutParams()).height = ivSepratorTop;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivCoinStack).getLayoutParams()).width = ivSepratorTop;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivCoinStack).getLayoutParams()).leftMargin = (ivSepratorTop * 20) / 55;

        ivSepratorTop = scaleHeight(45);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivPlus).getLayoutParams()).height = ivSepratorTop;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivPlus).getLayoutParams()).width = ivSepratorTop;

        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivPlus).getLayoutParams()).setMargins(scaleHeight(12), scaleHeight(6), scaleHeight(6), scaleHeight(6));

        ivSepratorTop = scaleHeight(50);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivNoAds).getLayoutParams()).height = ivSepratorTop ;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivNoAds).getLayoutParams()).width = ivSepratorTop;

        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivNoAds).getLayoutParams()).leftMargin =   ((ivSepratorTop * 8) / 50);

        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivNoAds).getLayoutParams()).rightMargin =   ((ivSepratorTop * 8) / 50);


        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.tvOnlyForYouText).getLayoutParams()).height = scaleHeight(55);
        // Purchase Button Height
        int PURCHASE_BTN_HIGHT = scaleHeight(37);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.btnPurcahse).getLayoutParams()).height = PURCHASE_BTN_HIGHT;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.btnPurcahse).getLayoutParams()).width = (PURCHASE_BTN_HIGHT * 110) / 37;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.btnPurcahse).getLayoutParams()).topMargin = (PURCHASE_BTN_HIGHT * 10) / 37;

        // Title Top Margin
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams()).topMargin = scaleHeight(18);

        // Close_Button Height
        int CLOSE_BUTTON_HIGHT = scaleHeight(45);
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams()).width = CLOSE_BUTTON_HIGHT;
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams()).height = CLOSE_BUTTON_HIGHT;
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams()).setMargins(0, scaleHeight(18), scaleWidth(10), 0);

        // Text sizes are raw pixels from scaleHeight, so they scale with the same ratio as the
        // layout.
        TextView tvrechargeText = ((TextView) dialog.findViewById(R.id.tvRechargeText));
        tvrechargeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(18));
        tvrechargeText.setTypeface(boldTypeface);
        tvrechargeText.setPadding(scaleHeight(7), scaleHeight(7), scaleHeight(7), scaleHeight(7));


        TextView tvChargeText = ((TextView) dialog.findViewById(R.id.tvCoinText));
        tvChargeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));
        tvChargeText.setTypeface(boldTypeface);

        TextView tvNoAdsText = ((TextView) dialog.findViewById(R.id.tvNoAdsText));
        tvNoAdsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));
        tvNoAdsText.setTypeface(boldTypeface);


        ((TextView) dialog.findViewById(R.id.tvOnlyForYouText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

        TextView btnPurcahse = ((TextView) dialog.findViewById(R.id.btnPurcahse));
        btnPurcahse.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        btnPurcahse.setTypeface(boldTypeface);

        TextView tvTitle = ((TextView) dialog.findViewById(R.id.tvTitle));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(18));
        tvTitle.setTypeface(boldTypeface);


        dialog.findViewById(R.id.btnPurcahse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closer than 600 ms to the previous accepted buy tap is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundButtonClick);
                // Offline taps only show a toast and never reach billing.
                if (!GamePreferences.isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exceptions from startPurchase are caught and printed, so a failed start leaves
                // the popup open.
                try {
                    billingHelper.startPurchase(productDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same show sequence as AdPopupDialog: not focusable while shown, the activity's system UI
        // flags are copied, then focus is restored. outfromleft is then applied as the enter
        // animation of the activity's pending transition.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }


}
