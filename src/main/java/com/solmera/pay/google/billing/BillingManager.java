/*
 * Wraps one Play Billing client for a single product id fixed at construction, treated as an
 * in-app product when purchase_type is 1 and as a subscription otherwise. init connects; on
 * success it caches that product's details in mSkuDetailsMap and then queries existing purchases
 * for the BillingListener. launchBillingFlow later depends on those cached details. Purchase
 * updates, consumes and acknowledgements are forwarded to the same listener. Failures are reported
 * through SDKDanaClient, toasts, PayDelegate's callback or by finishing the activity. init must
 * precede every other call because it creates billingClient.
 */
package com.solmera.pay.google.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.ToastUtils;
import com.app.pay_ky.inters.PayDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 功能：Google支付管理类和支付监听回调
 */
public class BillingManager implements PurchasesUpdatedListener, Serializable {

    private static final String TAG = "BillingManager";
    private BillingClient billingClient;
    private Activity mActivity;
    private BillingListener mBillingListener;

    /**
     * Sku details keyed by product id and filled by the details queries. launchBillingFlow reads
     * it, so an id never queried yields null details.
     */
    private HashMap<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    private BillingFlowParams flowParams;
    /**
     * The one product id used by both query paths.
     */
    private String SKU_GAS = "";
    private int purchase_type = 1; //1 一次性商品，其他 订阅

    public BillingManager(String skuId, int purchase_type) {
        SKU_GAS = skuId;
        this.purchase_type = purchase_type;
    }

    public void init(Activity activity, BillingListener listener) {
        this.mActivity = activity;
        this.mBillingListener = listener;
        // enablePendingPurchases is required by Play Billing before build. setListener(this)
        // routes purchase updates into onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).
                enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup notifies the listener and starts a query; other setup codes
                // produce no call here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingListener.onBillingClientSetupFinished(BillingClient.BillingResponseCode.OK);
                    if (purchase_type == 1) {
                        queryInAppSku();//调用一次性商品
                    } else {
                        queratSubSku();//订阅
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported through the setup callback as SERVICE_DISCONNECTED;
                // nothing here reconnects.
                mBillingListener.onBillingClientSetupFinished(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    private void queryInAppSku() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_GAS);
        params.setType(BillingClient.SkuType.INAPP).setSkusList(skuList);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Each returned detail is cached under its own sku, then existing in-app
                    // purchases are queried.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                    queryPurchases();
                } else {
                    // Any non-OK response records a failure with the response code, shows a toast
                    // and finishes the hosting activity.
                    SDKDanaClient.postPayFaild("", CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "querySkuDetailsAsync: "+billingResult.getResponseCode());
                    ToastUtils.showShortToast(mActivity, "google service fail ");
                    mActivity.finish();
                }
            }
        });
    }


    private void queratSubSku() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_GAS);
        params.setType(BillingClient.SkuType.SUBS).setSkusList(skuList);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A null or empty list is treated as a wrong sku id. The game callback gets
                    // code 100022 if set, and the activity finishes.
                    if (skuDetailsList == null || skuDetailsList.size() < 1) {//检查产品数据
                        SDKDanaClient.postPayFaild("", CurrencyBean.KRW_TYPE, "", 1, "", "google not found sku");
                        if (PayDelegate.mCallBack != null) {
                            PayDelegate.mCallBack.onPayFailure("100022", "Please check your skuId.");
                        }
                        mActivity.finish();
                        return;
                    }
                    // Only the first detail is cached, under the requested id rather than its own
                    // sku.
                    mSkuDetailsMap.put(SKU_GAS, skuDetailsList.get(0));
                    querySubsPurchase();
                }
            }
        });
    }

    //查询已购买的商品
    private void queryPurchases() {
        // A null result is passed on as a null list, so the listener must accept null.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (mBillingListener != null) {
            if (purchasesResult != null) {
                mBillingListener.onQueryPurchasesFinished(purchasesResult.getPurchasesList());
            } else {
                mBillingListener.onQueryPurchasesFinished(null);
            }
        } else {
            // Without a listener the purchases are not delivered; only a toast and a failure event
            // follow.
            ToastUtils.showShortToast(mActivity, "Pay exception,Please back to game.");
            SDKDanaClient.postPayFaild("", CurrencyBean.KRW_TYPE, "", 1, "", "mBillingListener is null ");
        }
    }

    private void querySubsPurchase() {
        // An unsupported subscription feature finishes the activity and reports code 100021.
        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (mBillingListener != null) {
                if (purchasesResult != null) {//检查是否存在订单
                    if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
                        // The first purchase alone decides. If it is unacknowledged, the whole
                        // list is passed on; otherwise null is passed. One acknowledged
                        // subscription therefore yields null, the same as having no purchases.
                        if (!purchasesResult.getPurchasesList().get(0).isAcknowledged()) {
                            mBillingListener.onQueryPurchasesFinished(purchasesResult.getPurchasesList());
                        } else {//已确认的订阅订单不再处理
                            mBillingListener.onQueryPurchasesFinished(null);
                        }
                    } else {
                        mBillingListener.onQueryPurchasesFinished(null);
                    }

                } else {
                    mBillingListener.onQueryPurchasesFinished(null);
                }
            } else {
                ToastUtils.showShortToast(mActivity, "Pay exception,Please back to game.");
                SDKDanaClient.postPayFaild("", CurrencyBean.KRW_TYPE, "", 1, "", "mBillingListener is null ");
            }
        } else {
            mActivity.finish();
            PayDelegate.mCallBack.onPayFailure("100021", "UnSupport subscriptionPurchase.");
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // A non-OK code is logged, then the method returns false.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    public void consumeAsync(String purchaseToken) {
        // The listener receives the token echoed by the client and the response code. An in-app
        // product must be consumed before it can be bought again.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                mBillingListener.onConsumeFinished(outToken, billingResult.getResponseCode());
            }
        };
        ConsumeParams consumeParams = ConsumeParams.newBuilder().
                setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams, listener);
    }


    public void launchBillingFlow(String skuId) {
        try {
            // Whatever building or launching the flow throws, including with missing cached
            // details, is caught and shown as a toast.
            flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(skuId)).build();
            billingClient.launchBillingFlow(mActivity, flowParams);
        } catch (Exception e) {
            ToastUtils.showShortToast(mActivity, e.getMessage());
            e.printStackTrace();
            KyLog.i(e.getMessage());
        }
    }

    public void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The acknowledgement result is forwarded unchanged to the listener.
                        mBillingListener.onAcknowledge(billingResult);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Every update is forwarded unfiltered, including cancellations and errors, and the list
        // may be null.
        mBillingListener.onPurchasesUpdated(billingResult, list);
    }

    public void destroy() {
        // Only a ready client is ended and its reference dropped; a client that is not ready keeps
        // its reference.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

}
