// Stand-in for Play Billing's Purchase: read from a JSON purchase record ("productId" or "productIds",
// "purchaseState", "quantity", "purchaseToken") and its signature.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final List<String> products;
    private final int purchaseState;
    private final int quantity;
    private final String purchaseToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) ids.add(array.getString(i));
        } else if (json.has("productId")) {
            ids.add(json.getString("productId"));
        }
        this.products = Collections.unmodifiableList(ids);
        // Keeps the raw JSON value, or 0 when it is absent, while Play Billing maps a raw 4 to
        // PENDING (2) and any other value, absence included, to PURCHASED (1).
        this.purchaseState = json.optInt("purchaseState", 0);
        this.quantity = json.optInt("quantity", 1);
        this.purchaseToken = json.optString("purchaseToken", "");
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson + (signature == null ? "" : ", signature: " + signature);
    }
}
