// Stand-in for Play Billing's BillingClient: connects at once and knows every product asked for, but
// the store has no prices and no purchase is ever paid here: each purchase flow ends as cancelled by
// the user. Every answer is posted on the main looper, like the real asynchronous replies.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int DEVELOPER_ERROR = 5;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public void startConnection(BillingClientStateListener listener) {
        ended = false;
        main.post(() -> {
            if (ended) return;
            connected = true;
            listener.onBillingSetupFinished(result(OK, ""));
        });
    }

    public void endConnection() {
        ended = true;
        connected = false;
    }

    /** One ProductDetails per asked product, in the order asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        // The store answers in the order of the product ids, not in the order asked.
        details.sort((a, b) -> a.getProductId().compareTo(b.getProductId()));
        main.post(() -> listener.onProductDetailsResponse(result(OK, ""), details));
    }

    /** Opens no store screen: the flow is accepted and then reported as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return disconnected();
        if (params.getProductDetailsParamsList().isEmpty()) {
            return result(DEVELOPER_ERROR, "No product given to the purchase flow.");
        }
        main.post(() -> {
            if (purchasesListener != null) {
                purchasesListener.onPurchasesUpdated(result(USER_CANCELED, "The purchase was not paid."), null);
            }
        });
        return result(OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult answer = connected ? result(OK, "") : disconnected();
        main.post(() -> listener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = connected ? result(OK, "") : disconnected();
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
