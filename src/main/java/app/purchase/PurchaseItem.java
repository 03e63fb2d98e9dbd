/*
 * Holds one purchasable product's id, purchase time, token, quantity and billing product details.
 * PurchaseHelper.startPurchase needs those details to launch a purchase, and passes the item back
 * through onCoinsPurchased.
 */
package app.purchase;

import com.android.billingclient.api.ProductDetails;

public class PurchaseItem {
    protected String productId;
    protected long purchaseTime;
    protected String token;
    protected int quantity;
    protected ProductDetails details;

    /**
     * The productPurchase argument is stored as the quantity.
     */
    public PurchaseItem(String productId, long purchaseTime, String purchaseToken, int productPurchase, ProductDetails details) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.token = purchaseToken;
        this.quantity = productPurchase;
        this.details = details;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public String getToken() {
        return this.token;
    }

    public ProductDetails getDetails() {
        return this.details;
    }

    public int getQuantity() {
        return this.quantity;
    }
}
