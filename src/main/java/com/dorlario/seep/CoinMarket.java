/*
 * Builds one tile per product with an empty price, then starts the store. As product details
 * arrive, they fill items and the tile prices, and a tap on a pack buys the item at that tile's
 * index. Purchases come back through the overridden PurchaseHelper callbacks, which credit coins
 * or set the purchased flag and show a message. The billing client is released in onDestroy.
 */
package com.dorlario.seep;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import java.util.Arrays;
import java.util.List;

import app.dialog.SpecialOfferHelper;
import app.purchase.PurchaseHelper;
import app.purchase.PurchaseItem;
import dialog.MessageDialog;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The coin store: one tile per product of PurchaseHelper, with the coins a pack gives and the price
 * the store reports. The special offer opens SpecialOfferHelper's dialog; the others are bought here.
 */
public class CoinMarket extends Activity implements View.OnClickListener {

    /** Coins of the four packs, in the order of PurchaseHelper.productIds. */
    static final long[] packCoins = {25000, 100000, 500000, 1000000};

    PurchaseHelper store;
    /**
     * Indexed like productIds, with room for six. A slot stays null until the store sends that
     * product's details.
     */
    final PurchaseItem[] items = new PurchaseItem[6];
    LinearLayout tiles;
    SoundManager soundManager;
    /**
     * Time of the last handled tap, used by the 600 ms guard in onClick.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true the screen is not built, so store stays null for onDestroy.
        if (GameUtils.restartIfProcessChanged(this)) return;
        setContentView(R.layout.layout_coinmarket);
        GameUtils.hideSystemUi(getWindow());
        soundManager = SoundManager.getInstance(getApplicationContext());
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        TextView title = findViewById(R.id.tvTitle);
        title.setTypeface(bold);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        findViewById(R.id.btnClose).setOnClickListener(this);
        // Opened from HomeScreen's coins button: the ad HomeScreen offers on the way back is loaded now.
        if (HomeScreen.pendingStoreReturn) {
            GamePreferences.getInstance().getAdSupport().preloadRewardedInterstitial();
        }

        store = new PurchaseHelper() {
            @Override
            public void onSkuDetailsLoaded(List<ProductDetails> list) {
                for (ProductDetails details : list) {
                    // The product's place in productIds is also its tile and its slot in items.
                    // Products from index 4 on carry 0 coins.
                    int i = Arrays.asList(productIds).indexOf(details.getProductId());
                    String price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // As in SpecialOfferHelper, the coins ride in the item's time and the price in its token.
                    items[i] = new PurchaseItem(productIds[i], i < packCoins.length ? packCoins[i] : 0, price, 0, details);
                    showTile(i, price);
                }
            }

            @Override
            public void onCoinsPurchased(PurchaseItem item, int quantity) {
                // The coins come back out of the time slot: a 100,000 pack bought twice gives
                // 200,000.
                long coins = item.getPurchaseTime() * quantity;
                GamePreferences.setChips(GamePreferences.getChips() + coins);
                showMessage(getString(R.string._TextSUCCESS), getString(R.string._TextCongratulations) + " "
                        + GameUtils.formatShortNumber(coins) + " " + getString(R.string.store_coins));
            }

            @Override
            public void onPurchaseComplete() {
                GamePreferences.setPurchased(true);
                showMessage(getString(R.string._TextSUCCESS), getString(R.string.store_ads_removed));
            }

            @Override
            public void onPurchaseError() {
                showMessage(getString(R.string._TextALERT), getString(R.string._TextUnableToPurchase));
            }
        };

        tiles = findViewById(R.id.llProducts);
        // Tiles are added in productIds order and tagged with their index, so onClick and showTile
        // find them by position.
        for (int i = 0; i < store.productIds.length; i++) {
            TextView tile = new TextView(this);
            tile.setBackgroundResource(R.drawable.ph_button);
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(Color.WHITE);
            tile.setTypeface(bold);
            tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
            tile.setTag(i);
            tile.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scale(105), scale(130));
            params.setMargins(scale(4), 0, scale(4), 0);
            tiles.addView(tile, params);
            showTile(i, "");
        }
        // Started only after the tiles exist, because onSkuDetailsLoaded writes prices into them
        // through showTile.
        store.initialize(this);
    }

    void showTile(int i, String price) {
        // The text is the product's name from store_products at the same index, then the coin
        // count if it is a pack, then the price.
        String text = getResources().getStringArray(R.array.store_products)[i];
        if (i < packCoins.length) {
            text += "\n" + GameUtils.formatShortNumber(packCoins[i]) + " " + getString(R.string.store_coins);
        }
        ((TextView) tiles.getChildAt(i)).setText(text + "\n" + price);
    }

    void showMessage(String title, String message) {
        new MessageDialog(this, title, message, getString(R.string._TextOK), "", 1);
    }

    int scale(int size) {
        // Scales a size given for the reference height: if the screen is twice that height,
        // scale(22) is 44.
        return GameUtils.screenHeight * size / GameUtils.getAdjustedHeight();
    }

    @Override
    public void onClick(View v) {
        // Taps within 600 ms of the last handled one are dropped, so a quick double tap starts one
        // action.
        if (SystemClock.elapsedRealtime() - lastClickTime < 600) return;
        lastClickTime = SystemClock.elapsedRealtime();
        soundManager.playSound(SoundManager.soundButtonClick);
        if (v.getId() == R.id.btnClose) {
            close();
        } else if (store.productIds[(int) v.getTag()].equals(store.specialOfferSku)) {
            // The tile whose product is the special offer opens its dialog instead of buying here.
            SpecialOfferHelper offer = new SpecialOfferHelper();
            offer.initialize(this);
            // An empty close listener: nothing on this screen changes when the offer closes.
            offer.setCloseListener(() -> { });
        } else {
            // Does nothing until the store has answered with the product's details.
            store.startPurchase(items[(int) v.getTag()]);
        }
    }

    void close() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // store is null when onCreate returned early.
        if (store != null) store.destroyBillingClient();
    }
}
