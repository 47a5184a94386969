// Stand-in for Google Play Billing 4.x BillingClient: answers unpaid. Only test code may add a paid
// purchase (src/test's TestPurchases); then the flow for its sku answers OK with it, queries find it and
// consuming removes it. Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    /** Paid purchases: only test code (src/test TestPurchases) adds any; and consumes to fail. */
    static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    static int failingConsumes;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Neither the listener nor enablePendingPurchases is checked, whereas Play Billing's build
         * throws without them.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static Purchase find(String token) {
        for (Purchase p : OWNED) {
            if (p.getPurchaseToken().equals(token)) {
                return p;
            }
        }
        return null;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature);
    }

    /**
     * Every requested sku gets details, unlike Play Billing, which leaves out skus the store does
     * not know.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * The sku type is ignored: all owned purchases come back, whereas Play Billing returns only
     * those of the given type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(OWNED));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> paid = new ArrayList<>();
        for (Purchase p : OWNED) {
            if (p.getSkus().contains(params.skuDetails.getSku())) {
                paid.add(p);
            }
        }
        if (paid.isEmpty()) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "not paid"), null));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), paid));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.purchaseToken;
        Purchase p = find(token);
        final BillingResult r = failingConsumes > 0 ? result(BillingResponseCode.ERROR, "error")
                : p != null && OWNED.remove(p) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        failingConsumes = Math.max(0, failingConsumes - 1);
        main.post(() -> l.onConsumeResponse(r, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        Purchase p = find(params.purchaseToken);
        if (p != null) {
            p.acknowledged = true;
        }
        final BillingResult r = p != null ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }
}
