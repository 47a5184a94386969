/*
 * Callbacks through which BillingManager reports setup, purchase updates, queried purchases,
 * acknowledgement and consumption results to its caller.
 */
package com.solmera.pay.google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {

    void onBillingClientSetupFinished(int responseCode);

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void onQueryPurchasesFinished(List<Purchase> purchases);


    void onAcknowledge(BillingResult billingResult);

    void onConsumeFinished(String purchaseToken, int result);
}
