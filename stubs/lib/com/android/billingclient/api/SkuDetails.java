// Stand-in for Google Play Billing 4.x SkuDetails: made by BillingClient from the asked id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return "US$0.99";
    }
}
