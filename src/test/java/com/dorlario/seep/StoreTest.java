package com.dorlario.seep;

import static com.dorlario.seep.TestApp.dialog;
import static com.dorlario.seep.TestApp.pass;
import static com.dorlario.seep.TestApp.tap;
import static com.dorlario.seep.TestApp.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.purchase.PurchaseHelper;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class StoreTest {

    @Before
    public void quietStart() {
        // Static fields keep their values from whatever ran before, so these are set again before
        // every test.
        GamePreferences.setFirstTimeOpen(true);
        GameUtils.playingLaunched = false;
        HomeScreen.pendingStoreReturn = HomeScreen.pendingResultDialog = false;
        HomeScreen.pendingRewardAd = HomeScreen.pendingOutOfCoins = HomeScreen.pendingProfileRefresh = false;
    }

    /** Test only: taps Buy and, before the stand-in's own unpaid answer, the store answers paid. */
    private static void buyPaid(View buy, PurchaseHelper helper, String productId) throws Exception {
        pass(1000);
        buy.performClick();
        Purchase paid = new Purchase("{\"productId\":\"" + productId
                + "\",\"purchaseState\":1,\"quantity\":1,\"purchaseToken\":\"paid-token\"}", "signature");
        helper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(paid));
    }

    private static String message() {
        return ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The coins button on HomeScreen opens the store; the store has had the products' details. */
    private static CoinMarket openStore(HomeScreen home) {
        tap(home, R.id.frmChipsStore);
        // getNextStartedActivity also takes the intent off the recorded list, so later calls see
        // only newer starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CoinMarket.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not open the started screen itself, so the store is built here from
        // that same intent.
        CoinMarket store = Robolectric.buildActivity(CoinMarket.class, intent).setup().get();
        // Lets posted work run, including the product details that the store shows as tiles.
        pass(100);
        return store;
    }

    private static LinearLayout tiles(CoinMarket store) {
        return store.findViewById(R.id.llProducts);
    }

    @Test
    public void storeListsTheProductsAndAnUnpaidPurchaseEndsInTheAlert() {
        GamePreferences.setChips(1000);
        CoinMarket store = openStore(TestApp.startHome().get());
        LinearLayout tiles = tiles(store);
        assertEquals(6, tiles.getChildCount());
        assertEquals("Small Pack\n25K Coins\n", ((TextView) tiles.getChildAt(0)).getText().toString());
        assertEquals("Extra Large Pack\n1M Coins\n", ((TextView) tiles.getChildAt(3)).getText().toString());
        assertEquals("Remove Ads\n", ((TextView) tiles.getChildAt(5)).getText().toString());

        tap(tiles.getChildAt(1));
        assertEquals(store.getString(R.string._TextUnableToPurchase), message());
        assertEquals(1000, GamePreferences.getChips());
        assertFalse(GamePreferences.isPurchased());

        tap(store, R.id.btnClose);
        assertTrue(store.isFinishing());
    }

    @Test
    public void aPaidPackAddsItsCoins() throws Exception {
        GamePreferences.setChips(1000);
        CoinMarket store = openStore(TestApp.startHome().get());
        buyPaid(tiles(store).getChildAt(2), store.store, "coinspacklarge");
        // 1000 + 500000 from the large pack = 501000; the message shows the pack as 500K.
        assertEquals(501000, GamePreferences.getChips());
        assertTrue(message().contains("500K"));
        // A coin pack leaves isPurchased false; Remove Ads below sets it and adds no coins.
        assertFalse(GamePreferences.isPurchased());
    }

    @Test
    public void paidRemoveAdsKeepsTheGameAdFreeAfterARestart() throws Exception {
        GamePreferences.setChips(1000);
        CoinMarket store = openStore(TestApp.startHome().get());
        buyPaid(tiles(store).getChildAt(5), store.store, "seepremoveads");
        assertTrue(GamePreferences.isPurchased());
        assertEquals(1000, GamePreferences.getChips());

        HomeScreen home = TestApp.startHome().get();
        home.onBackPressed();
        // With isPurchased set, the exit dialog that back opens has no nativeParent view.
        assertNull(dialog().findViewById(R.id.nativeParent));
        assertEquals(home.getString(R.string._TextConfimationToCloseHomescreen), message());
    }

    @Test
    public void specialOfferShowsThePriceAndBuysThroughTheStore() throws Exception {
        GamePreferences.setChips(1000);
        HomeScreen home = TestApp.startHome().get();
        tap(home, R.id.btnSpecialOffers);
        Dialog offer = dialog();
        // The stand-in store reports no price, so the text is the prefix alone.
        assertEquals("Only For ", text(offer, R.id.tvOnlyForYouText));

        View buy = offer.findViewById(R.id.btnPurcahse);
        // Without a paid answer the offer ends like a store tile: the alert, coins unchanged.
        tap(buy);
        assertEquals(home.getString(R.string._TextUnableToPurchase), message());
        assertEquals(1000, GamePreferences.getChips());

        // this$0 is the field through which an inner-class listener reaches its enclosing object;
        // that object holds the billingHelper the offer buys through.
        Object helper = ReflectionHelpers.getField(shadowOf(buy).getOnClickListener(), "this$0");
        buyPaid(buy, ReflectionHelpers.getField(helper, "billingHelper"), "seepspecialoffer");
        // 1000 + 2500000 = 2501000, shown as 2.5M; the offer also sets isPurchased.
        assertEquals(2501000, GamePreferences.getChips());
        assertTrue(GamePreferences.isPurchased());
        assertTrue(message().contains("2.5M"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(buy);
        assertEquals(home.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());

        tap(offer.findViewById(R.id.btnClose));
        assertFalse(offer.isShowing());
        // Closing the offer sets its billingHelper to null.
        assertNull(ReflectionHelpers.getField(helper, "billingHelper"));
    }

    @Test
    public void backFromTheStoreHomeOffersTheWatchAdDialogWhoseAdPays100() {
        GamePreferences.setChips(1000);
        ActivityController<HomeScreen> home = TestApp.startHome();
        CoinMarket store = openStore(home.get());
        // HomeScreen is paused while the store is in front, so closing the store opens no dialog
        // yet.
        home.pause();
        tap(store, R.id.btnClose);
        assertTrue(store.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.resume();
        // Resuming and then idling shows the watch-ad dialog and clears pendingStoreReturn.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog watchAd = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.get().getString(R.string.hsWatchAD), shadowOf(watchAd).getTitle().toString());
        assertFalse(HomeScreen.pendingStoreReturn);
        // Six seconds let the ad run out; the dialog closes and 100 coins are added: 1000 + 100 =
        // 1100.
        pass(6000);
        assertFalse(watchAd.isShowing());
        assertEquals(1100, GamePreferences.getChips());
    }
}
