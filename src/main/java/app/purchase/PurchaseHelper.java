/*
 * Wraps the Google Play Billing client for a fixed set of six in-app products. initialize builds
 * the client with this object as purchase listener and connects; after a successful setup it
 * queries product details, reorders them and passes them to onSkuDetailsLoaded. startPurchase
 * remembers the chosen item and launches the billing flow. Results arrive in onPurchasesUpdated,
 * which handles the last purchase, reports it through a hook, acknowledges it, and then consumes
 * every product except remove-ads. onCoinsPurchased, onSkuDetailsLoaded, onPurchaseComplete and
 * onPurchaseError are the outward hooks this flow calls.
 */
package app.purchase;

import android.app.Activity;
import android.util.Log;

import app.dialog.ProgressPopup;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.crashlytics.internal.model.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PurchaseHelper implements PurchasesUpdatedListener {

    public final String removeAdsSku;
    public final String specialOfferSku;
    public final long timeoutMillis;
    protected Activity activity;
    private ArrayList<String> skuList;

    public final String[] productIds;
    private BillingClient billingClient;
    protected final String logTag = "__PurchaseHelper__";
    private List<ProductDetails> skuDetails;
    private PurchaseItem pendingItem;
    ProgressPopup progressDialog;
    boolean purchasing;

    public PurchaseHelper() {
        // Order matters: the last two ids are read below as the remove-ads and special-offer
        // products.
        productIds = new String[]{"coinspacksmall", "coinspackmedium", "coinspacklarge", "coinspackextralarge", "seepspecialoffer", "seepremoveads"};
        removeAdsSku = productIds[productIds.length - 1];
        specialOfferSku = productIds[productIds.length - 2];
        timeoutMillis = 2500000L;
        purchasing = false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("__PurchaseHelper__", "onPurchasesUpdated: ");
        if (this.progressDialog != null) {
            this.progressDialog.dismissDelayed();
        }
        if (billingResult.getResponseCode() == 0 && list != null && list.size() > 0) {
            handlePurchase(list.get(list.size() - 1));
            return;
        }
        if (billingResult.getResponseCode() == 7) {
            onPurchaseComplete();
            return;
        }
        Log.d("__PurchaseHelper__", "onPurchasesUpdated: --->  ERROR");
        onPurchaseError();
    }

    /**
     * Ends the connection and drops the client; a second call does nothing because the client is
     * already null.
     */
    public void destroyBillingClient() {
        Log.d("__PurchaseHelper__", "DestroyBillingClient: ");
        if (this.billingClient != null) {
            Log.d("__PurchaseHelper__", "DestroyBillingClient: ---------------->   ");
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    /**
     * Consuming the token lets the same product be bought again; the result is only logged.
     */
    private void consumePurchase(final String purchaseToken) {
        Log.d("__PurchaseHelper__", "ConsumePurchase: ");
        this.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.d("__PurchaseHelper__", "onConsumeResponse: code  --->  " + billingResult.getResponseCode());
                Log.d("__PurchaseHelper__", "onConsumeResponse: msg  --->  " + billingResult.getDebugMessage());
                Log.d("__PurchaseHelper__", "purchaseToken: " + purchaseToken);
            }
        });
    }

    /**
     * Acts only on purchase state 1 (purchased), so pending purchases are left alone. Only the
     * purchase's first product id is checked. Remove-ads reports onPurchaseComplete. Any other
     * product reports onCoinsPurchased, with the pendingItem stored by startPurchase and the
     * purchase quantity.
     */
    private void handlePurchase(final Purchase purchase) {
        Log.d("__PurchaseHelper__", "HandlePurchase: ");
        if (purchase.getPurchaseState() == 1) {
            if (purchase.getProducts().get(0).contentEquals(removeAdsSku)) {
                onPurchaseComplete();
            } else {
                onCoinsPurchased(pendingItem, purchase.getQuantity());
            }
            // Acknowledgement happens after the hook runs; consumption waits for the
            // acknowledgement callback.
            this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("__PurchaseHelper__", "onAcknowledgePurchaseResponse: ");
                    // The remove-ads product stays owned; every other product is consumed so it can be bought again
                    if (!purchase.getProducts().get(0).contentEquals(removeAdsSku)) {
                        consumePurchase(purchase.getPurchaseToken());
                    }
                }
            });
        }
    }

    /**
     * Requests details for every id in productIds as an inapp product; a null result list is
     * logged and ignored.
     */
    private void querySkuDetails() {
        Log.d("__PurchaseHelper__", "QuerySkuDetails: ");
        List list = new ArrayList(Arrays.asList(productIds));
        ArrayList<QueryProductDetailsParams.Product> arrayList = new ArrayList<>();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(it.next()).setProductType("inapp").build());
        }
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(arrayList).build();
        this.billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list2) {
                if (list2 == null) {
                    Log.d("__PurchaseHelper__", "onSkuDetailsResponse: @NULL");
                    return;
                }
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse: ---> billingResult[" + billingResult.getResponseCode() + "  |  " + billingResult.getDebugMessage() + "]");
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse: ---> skuDetailsList[" + list2.toString() + "]");
                skuDetails = list2;
                // Reverses the list, then moves its first two entries to the end. Six results a..f
                // become f,e,d,c,b,a and then d,c,b,a,f,e. A single entry is only reversed.
                Collections.reverse(skuDetails);
                if (skuDetails.size() > 1) {
                    skuDetails.add(skuDetails.remove(0));
                    skuDetails.add(skuDetails.remove(0));
                }
                onSkuDetailsLoaded(skuDetails);
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse() called with: skuDetailsListCoins = [" + billingResult + "], skuDetailsList = [" + list2 + "]");
            }
        });
    }

    public void initialize(Activity activity) {
        initPurchase(activity, productIds);
        // Created after initPurchase because it reads the activity field that initPurchase sets.
        progressDialog = new ProgressPopup(this.activity);
    }

    public void initPurchase(Activity context, String[] playStoreIds) {
        activity = context;
        this.skuList = new ArrayList<>(Arrays.asList(playStoreIds));
        Log.d("__PurchaseHelper__", "InitPurchase: " + this.skuList.toString());
        // This object is registered as the listener for every purchase update from the client.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("__PurchaseHelper__", "onBillingSetupFinished: ");
                // Product details are queried only after a successful connection; a disconnect is
                // only logged and is not retried.
                if (billingResult.getResponseCode() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("__PurchaseHelper__", "onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * Does nothing until product details have loaded, or when the item has no details. Otherwise
     * it shows the progress popup, stores the item for handlePurchase, and launches the purchase
     * screen for that single product. The launch result is only logged.
     */
    public void startPurchase(PurchaseItem purchaseItem) {
        Log.d("__PurchaseHelper__", "StartPurchase: ");
        if (this.skuDetails == null || this.skuDetails.size() == 0 || purchaseItem == null || purchaseItem.getDetails() == null) {
            Log.d("__PurchaseHelper__", "StartPurchase: @NULL");
            return;
        }
        if (progressDialog != null) {
            progressDialog.showPopup();
        }
        pendingItem = purchaseItem;
        ImmutableList<BillingFlowParams.ProductDetailsParams> coinsPurchaseFlowParams = ImmutableList.from(new BillingFlowParams.ProductDetailsParams[]{BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(purchaseItem.getDetails()).build()});
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(coinsPurchaseFlowParams)
                .build();
        purchasing = true;
        Log.d("__PurchaseHelper__", "StartPurchaseFlow: ---------->" + this.billingClient.launchBillingFlow(this.activity, flowParams));
    }

    public void onCoinsPurchased(PurchaseItem purchaseItem, int quantity) { throw null; }

    public void onSkuDetailsLoaded(List<ProductDetails> skuDetailsListCoins) { throw null; }

    public void onPurchaseComplete() { throw null; }

    public void onPurchaseError() { throw null; }
}
