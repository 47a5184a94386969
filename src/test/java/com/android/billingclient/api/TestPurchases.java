package com.android.billingclient.api;

/** Test code alone gives the billing stand-in a paid purchase, or makes its next consumes fail. */
public final class TestPurchases {
    private TestPurchases() {
    }

    public static void add(Purchase purchase) {
        BillingClient.OWNED.add(purchase);
    }

    public static void clear() {
        BillingClient.OWNED.clear();
    }

    public static void failConsumes(int times) {
        BillingClient.failingConsumes = times;
    }

    public static int consumesStillFailing() {
        return BillingClient.failingConsumes;
    }
}
