// Stand-in for Google Play Billing 4.x Purchase: reads the purchase JSON (orderId, productId or
// productIds, purchaseToken, acknowledged).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
        // A missing "acknowledged" key gives false in this stub, while Play Billing reads that key
        // with a default of true.
        this.acknowledged = json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Only the list is held here; Play Billing's PurchasesResult also carries a BillingResult and
     * a response code.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
