/*
 * Runs one Google Play payment for an order passed in the launch intent. onCreate reads the
 * OrderPayInfo, then onInitPayResult checks the pay resource id and base URL, creates the
 * BillingManager and calls PayPresenter.doGooglePay; the order result arrives through
 * onPayOrderSuccess or onPayOrderFailure. On success the order id is stored and the billing client
 * is started with billingListener, which reuses an owned purchase of the product or launches the
 * billing flow. It then consumes an in-app product or acknowledges a subscription, retrying failed
 * attempts. Outcomes go to PayDelegate.mCallBack, and progress events are posted through
 * SDKDanaClient along the way.
 */
package com.solmera.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.base.PayBaseActivity;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.HashMap;
import java.util.List;

public class PayCenterActivity extends PayBaseActivity implements PayView {
    public static final String ORDER_INFO = "order_info";
    private PayPresenter mPayPresenter;
    private OrderPayInfo orderPayInfo;
    /**
     * Static, so the instance lives beyond one activity object until onDestroy releases and clears
     * it; the callbacks that use it check it for null first.
     */
    private static BillingManager billingManager;
    private int purchase_type = 1; // 1 in-app product, otherwise subscription
    /**
     * The purchase being consumed or acknowledged, set in onPurchasesUpdated or
     * onQueryPurchasesFinished before any consume or acknowledge call and read again by the retry
     * and success paths.
     */
    private Purchase mPurchase;
    public static final int RC_REQUEST = 10001;
    /**
     * Set to false only while a consume or acknowledge is in flight and back to true on every
     * result that ends the flow; onKeyDown reads it.
     */
    private boolean isCanBack = true;
    /**
     * One counter shared by consume and acknowledge failures and never reset, so three failed
     * attempts in total end the flow: 0 becomes 1 and retries, 2 retries, 3 reports failure
     * 100014.
     */
    private int consumeCount = 0;
    /**
     * Static product ids filled from the order in onCreate; SKU_GAS goes into the event posts,
     * while SKU_GAS_TANSLATE is used to build the BillingManager, start the billing flow and match
     * the SKUs of returned purchases.
     */
    private static String SKU_GAS = "";
    private static String SKU_GAS_TANSLATE = "";

    /**
     * The OrderPayInfo travels as a Serializable extra under ORDER_INFO, and both the start
     * animation and, in onPause, the exit animation are turned off.
     */
    public static void launch(Activity context, OrderPayInfo orderPayInfo) {
        Intent intent = new Intent(context, PayCenterActivity.class);
        intent.putExtra(ORDER_INFO, orderPayInfo);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_pay_center_activity"));
        mPayPresenter = new PayPresenter(this);
        // A missing extra gives null here and takes the failure branch below, which calls finish
        // and returns before any later step reads the order.
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra(ORDER_INFO);
        isCanBack = true;
        OrderCheckUtil.remedyOrder();
        if (orderPayInfo != null) {
            SKU_GAS = orderPayInfo.getGoogle_pay_id();
            SKU_GAS_TANSLATE = orderPayInfo.getGoogle_pay_id();
            // purchase_type decides between consuming and acknowledging in the listener; the
            // order's own value is also read again in several places for choosing which start
            // event to post.
            purchase_type = orderPayInfo.getPurchase_type();
            orderPayInfo.setGoogle_pay_id(SKU_GAS_TANSLATE);
            mPayPresenter.initOrderInfo(orderPayInfo);
        } else {
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
            return;
        }
        // The config check runs only after orderPayInfo is known to be non-null, since its failure
        // path reads the amount and app order id.
        onInitPayResult(SDKSetUtils.getPayResourceId(), SDKSetUtils.getPayUrl());
        // The first argument is 1 for this post, 2 after the server order returns and 3 right
        // before a purchase is reused or the billing flow starts.
        if (orderPayInfo.getPurchase_type() == 1) {
            SDKDanaClient.postPayStart(1, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
        } else {
            SDKDanaClient.postPaySubsStart(1, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), "1", SKU_GAS);
        }
    }

    /**
     * Either value empty posts a failure, reports 100010 and closes; otherwise the BillingManager
     * has to exist before doGooglePay, because onPayOrderSuccess fails with 100011 when
     * billingManager is still null.
     */
    public void onInitPayResult(String resourceId, String baseUrl) {
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(baseUrl)) {
            SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), 1, SKU_GAS, "resourceId or baseUrl is null:resourceId:" + resourceId + resourceId + " baseUrl:" + baseUrl);
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
            return;
        }
        //初始化
        initGooglePay();
        mPayPresenter.initResourceId(resourceId);
        mPayPresenter.initBaseUrl(baseUrl);
        mPayPresenter.doGooglePay();
    }

    /**
     * The loading view shown here is dismissed by the billing setup failure path,
     * onPayOrderFailure and onPause.
     */
    private void initGooglePay() {
        showLoadingView();
        billingManager = new BillingManager(SKU_GAS_TANSLATE, purchase_type);
    }


    /**
     * Three outcomes: an order id plus a manager starts billing; a missing or empty order id
     * reports 100015; a null manager reports 100011. Each post pairs a stage-2 start event with
     * the same arguments, using an empty order id in both failure branches.
     */
    @Override
    public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
        if (billingManager != null) {
            if (payOrderInfo != null && !TextUtils.isEmpty(payOrderInfo.getOrder_id())) {
                // Later events and the server checks use this order id (getMg_order_id), not the
                // app order id.
                orderPayInfo.setMg_order_id(payOrderInfo.getOrder_id());
                if (orderPayInfo.getPurchase_type() == 1) {
                    SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, payOrderInfo.getOrder_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                } else {
                    SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, payOrderInfo.getOrder_id(), "1", SKU_GAS);
                }
                // Billing starts only once the order id is stored, so every listener callback can
                // read it.
                billingManager.init(this, billingListener);
            } else {
                if (orderPayInfo.getPurchase_type() == 1) {
                    SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS, orderPayInfo.getPay_amount());
                } else {
                    SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS);
                }
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "payOrderInfo :" + payOrderInfo);
                payFailure("100015", "Get order faild");
                finish();
            }
        } else {
            if (orderPayInfo.getPurchase_type() == 1) {
                SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS, orderPayInfo.getPay_amount());
            } else {
                SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS);
            }
            SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "onPayOrderSuccess here：billingManager is null");
            payFailure("100011", "Payment initialization failed");
            finish();
        }
    }

    @Override
    public void onPayOrderFailure(String msg) {
        dismissLoadView();
        payFailure("100015", "Get order faild");
        finish();
    }

    /**
     * Callbacks from the BillingManager after init; they share mPurchase, consumeCount, isCanBack
     * and the static ids with the activity.
     */
    private BillingListener billingListener = new BillingListener() {
        // purchase tokens whose consumption has already succeeded
        HashMap<String, Boolean> isConsumeFinished = new HashMap<>();

        // Subscription path: a successful acknowledgement is handled the same way as a successful
        // consume, including the order check sent with the purchase JSON and signature.
        @Override
        public void onAcknowledge(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                isCanBack = true;
                dismissSendLoadingDialog();
                SDKDanaClient.postConsumeSuccess(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature());
                paySuccess();
            } else {
                consumeCount++;
                SDKDanaClient.postConsumeFaild(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                if (consumeCount >= 3) {
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    payFailure("100014", "Consumption failed, please try again");
                    finish();
                } else {
                    // The retry re-sends the same stored purchase, so mPurchase must stay
                    // unchanged between attempts.
                    billingManager.acknowledgePurchase(mPurchase);
                }
            }
        }

        // Resolves consume results for in-app products: OK ends in success; some codes end
        // quietly; all other codes count toward the retry limit.
        @Override
        public void onConsumeFinished(String token, int result) {
            if (result == BillingClient.BillingResponseCode.OK) {
                isConsumeFinished.put(token, true);
                isCanBack = true;
                dismissSendLoadingDialog();
                SDKDanaClient.postConsumeSuccess(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature());
                paySuccess();
            } else {

                // For a result other than ERROR or SERVICE_TIMEOUT, a token already marked
                // consumed means the payment went through earlier, so the activity closes without
                // reporting a failure.
                if (result != BillingClient.BillingResponseCode.ERROR && result != BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                    if (isConsumeFinished != null && Boolean.TRUE.equals(isConsumeFinished.get(token))) {
                        isCanBack = true;
                        dismissSendLoadingDialog();
                        finish();
                        return;
                    }
                }
                // Connection loss, unavailable service and user cancel close the activity with no
                // failure callback and no retry, and they do not add to consumeCount.
                if (result == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED || result == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || result == BillingClient.BillingResponseCode.USER_CANCELED) {
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                } else {
                    // The token is recorded as not consumed, so a later non-fatal result for it
                    // does not take the early-close path above.
                    isConsumeFinished.put(token, false);
                    consumeCount++;
                    SDKDanaClient.postConsumeFaild(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                    if (consumeCount >= 3) {
                        isCanBack = true;
                        dismissSendLoadingDialog();
                        payFailure("100014", "Consumption failed, please try again");
                        finish();
                    } else {
                        billingManager.consumeAsync(mPurchase.getPurchaseToken());
                    }
                }
            }
        }

        // Only a setup failure is handled here; on OK the next step arrives through
        // onQueryPurchasesFinished.
        @Override
        public void onBillingClientSetupFinished(int result) {
            if (result != BillingClient.BillingResponseCode.OK) {
                dismissLoadView();
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), 1, SKU_GAS, "google onServiceConnected resultCode:" + result);
                payFailure("100011", "Payment initialization failed");
                finish();
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
            // Only purchases whose SKU list contains the order's product are used; the break
            // leaves the SKU loop of the current purchase, but later purchases are still scanned,
            // so a later match replaces mPurchase and triggers a second consume or acknowledge.
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    for (String sku : purchase.getSkus()) {
                        if (TextUtils.equals(sku, SKU_GAS_TANSLATE)) {
                            mPurchase = purchase;
                            if (purchase_type == 1) {
                                SDKDanaClient.postPaySuccess(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS);
                                SDKDanaClient.postStartConsume(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.pay_amount);
                                // The purchase is sent to the server before consuming, so the
                                // record is sent whether or not the consume later succeeds.
                                mPayPresenter.doSendToGooogle(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getOrderId());
                                showSendLoadingDailog();
                                isCanBack = false;
                                billingManager.consumeAsync(purchase.getPurchaseToken());
                            } else {
                                showSendLoadingDailog();
                                isCanBack = false;
                                billingManager.acknowledgePurchase(mPurchase);
                            }
                            break;
                        }
                    }
                }

            } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                payFailure("100019", "Pay cancelled.");
                SDKDanaClient.postPayCancel(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, 1, orderPayInfo.getMg_order_id(), SKU_GAS, orderPayInfo.getPay_amount());
                finish();
            } else {
                int code = responseCode.getResponseCode();
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + responseCode.getResponseCode() + "; msg: " + responseCode.getDebugMessage());
                payFailure("100009", "Payment failed");
                finish();
            }
        }

        // Runs before any new billing flow: an owned but unconsumed in-app purchase of the same
        // product is consumed instead of being bought again, which stops a repeat charge.
        @Override
        public void onQueryPurchasesFinished(List<Purchase> purchases) {
            if (billingManager != null) {
                if (purchases != null && purchases.size() > 0) {
                    if (purchase_type == 1) {
                        boolean isPurchases = false;
                        for (Purchase purchase : purchases) {
                            for (String sku : purchase.getSkus()) {
                                // The break leaves only the SKU loop, so if several purchases
                                // match, the last one scanned is kept in mPurchase.
                                if (TextUtils.equals(SKU_GAS_TANSLATE, sku)) {
                                    isPurchases = true;
                                    mPurchase = purchase;
                                    break;
                                }
                            }
                        }
                        if (isPurchases) {
                            SDKDanaClient.postStartConsume(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.pay_amount);
                            mPayPresenter.doSendToGooogle(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getOrderId());
                            isCanBack = false;
                            showSendLoadingDailog();
                            billingManager.consumeAsync(mPurchase.getPurchaseToken());
                            // Returns so the consume result, not a new billing flow, decides how
                            // this activity ends.
                            return;
                        } else {
                            SDKDanaClient.postPayStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                            billingManager.launchBillingFlow(SKU_GAS_TANSLATE);
                        }
                    } else {
                        SDKDanaClient.postPaySubsStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS);
                        // For subscriptions the first owned purchase is acknowledged without
                        // comparing its SKUs to the product id.
                        mPurchase = purchases.get(0);
                        billingManager.acknowledgePurchase(purchases.get(0));
                    }
                } else {
                    if (purchase_type == 1) {
                        SDKDanaClient.postPayStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                    } else {
                        SDKDanaClient.postPaySubsStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS);
                    }
                    // No owned purchases at all: posts a stage-3 start for the purchase type and
                    // then opens the purchase screen.
                    billingManager.launchBillingFlow(SKU_GAS_TANSLATE);
                }


            } else {
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "onQueryPurchasesFinished here : billingManager is null");
                finish();
            }
        }
    };


    @Override
    public void onQueryUnConsumeOrderResult(int code) {

    }

    @Override
    public void loadDataFail(String msg) {

    }


    /**
     * Clears the start-pay flag and posts the page close on every destroy, then releases the
     * shared static manager so a later launch builds a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfoOperateUtil.setStartPay(false);
        SDKDanaClient.postPageClose();
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    /**
     * Dialogs are dismissed on every pause, also while a consume is running; isCanBack stays
     * unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        dismissLoadView();
        dismissSendLoadingDialog();
    }

    /**
     * Only reports the failure and does not close the activity, so callers call finish themselves;
     * a null callback is skipped.
     */
    private void payFailure(String code, String msg) {
        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPayFailure(code, msg);
        }

    }

    /**
     * Unlike payFailure, this also calls finish after the callback.
     */
    private void paySuccess() {
        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPaySuccess();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back waits while a consume or acknowledge is in flight, so its result is not lost.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isCanBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
