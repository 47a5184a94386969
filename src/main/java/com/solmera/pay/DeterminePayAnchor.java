/*
 * Runs purchases and gift-package rewards on top of Google Play Billing for the SDK's PayAnchor.
 * pay hands the order to PayCenterActivity. checkReward starts a BillingManager whose listener
 * looks for a purchase of the requested SKU and keeps it in mPurchase. sendReward then places a
 * reward order with the server through PayPresenter; on success it consumes that purchase. A
 * successful consume reports the gift, calls back and asks the server to check the order. Outcomes
 * reach callers as numeric codes through CheckCallBack.
 */
package com.solmera.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.List;

public class DeterminePayAnchor extends PayAnchor {
    private PayPresenter mPayPresenter;
    /**
     * 谷歌支付管理
     */
    BillingManager billingManager;

    private CheckCallBack mCallBack;

    private CheckCallBack sendBack;

    private OrderPayInfo orderPayInfo;

    private String mSkuId;

    @Override
    public void pay(OrderPayInfo info, PayCallBack callBack) {
        Activity context = ActivityStack.getTopActivity();
        if (context != null) {
            PayDelegate.mCallBack = callBack;
            PayCenterActivity.launch(context, info);
        }
    }

    /**
     * Static, so the purchase found during checkReward is shared by every instance. sendReward
     * consumes it, and onConsumeFinished reads its JSON and signature.
     */
    private static Purchase mPurchase;

    @Override
    public void checkReward(String skuId, CheckCallBack callBack) {
        Activity context = ActivityStack.getTopActivity();
        // The SKU and callback are stored first, because the billing listener reads them when the
        // asynchronous purchase query returns.
        mSkuId = skuId;
        mCallBack = callBack;
        if (context != null) {
            // A new BillingManager is made for each check. Its listener reports a setup failure as
            // 100011, a matching purchase as 10002 and no match as 10001.
            billingManager = new BillingManager(skuId, 1);
            billingManager.init(context, billingListener);
        } else {
            if (callBack != null) {
                callBack.onCallBack(10001, "No gift package for inquiry.");
            }
        }
    }


    @Override
    public void sendReward(OrderPayInfo orderPayInfo, CheckCallBack sendBack) {
        this.orderPayInfo = orderPayInfo;
        this.sendBack = sendBack;
        // Without a prior checkReward, a manager is built here, because consumeAsync in
        // onPayOrderSuccess needs one.
        if (billingManager==null){
            Activity context = ActivityStack.getTopActivity();
            if (context!=null){
                billingManager = new BillingManager(mSkuId, 1);
                billingManager.init(context, billingListener);
            }else {
                if (this.sendBack != null) {
                    this.sendBack.onCallBack(10005, "Gift package sending failed");
                }
                // No billing to consume with, so no order is placed either.
                return;
            }
        }
        mPayPresenter = new PayPresenter(new PayView() {

            @Override
            public void loadDataFail(String msg) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public void showToast(int stringRID) {

            }

            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {
            }

            @Override
            public void onPayOrderSuccess(PayOrderInfo info) {
                // The server order id is stored before consuming, because onConsumeFinished passes
                // it on to doCheckGooglePayOrder.
                DeterminePayAnchor.this.orderPayInfo.setMg_order_id(info.getOrder_id());
                if (mPurchase != null) {
                    // Consumption finishes in billingListener.onConsumeFinished, which sends the
                    // 10004 or 10005 result.
                    billingManager.consumeAsync(mPurchase.getPurchaseToken());
                } else {
                    if (DeterminePayAnchor.this.sendBack != null) {
                        DeterminePayAnchor.this.sendBack.onCallBack(10003, "No gift bag to distribute.");
                    }
                }
            }

            @Override
            public void onPayOrderFailure(String message) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void onQueryUnConsumeOrderResult(int result) {

            }
        });
        mPayPresenter.initOrderInfo(this.orderPayInfo);
        mPayPresenter.initResourceId(SDKSetUtils.getPayResourceId());
        mPayPresenter.initBaseUrl(SDKSetUtils.getPayUrl());
        // The presenter is given the order, the resource id and the base URL before the request.
        // Its result comes back through the PayView above.
        mPayPresenter.doRewardGooglePay(orderPayInfo.getGoogle_pay_id());
    }


    BillingListener billingListener = new BillingListener() {
        @Override
        public void onBillingClientSetupFinished(int code) {
            // Only a negative setup code is reported; any other code produces no callback from
            // this method.
            if (code < 0) {
                if (mCallBack != null) {
                    mCallBack.onCallBack(100011, "Payment initialization failed");
                }
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        }

        @Override
        public void onAcknowledge(BillingResult billingResult) {
        }

        @Override
        public void onConsumeFinished(String token, int responseCode) {
            // Zero is the Play Billing OK response. Any other code is reported as 10005, and no
            // server check is made.
            if (responseCode == 0) {
                SDKDanaClient.sendGetGift(orderPayInfo.getGoogle_pay_id());

                if (sendBack != null) {
                    sendBack.onCallBack(10004, "Gift package sent successfully");
                }
                // The server check runs after the caller has been told of success. It uses the
                // order id set in onPayOrderSuccess and the consumed purchase's JSON and
                // signature.
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature());
            } else {
                if (sendBack != null) {
                    sendBack.onCallBack(10005, "Gift package sending failed");
                }
            }
        }

        @Override
        public void onQueryPurchasesFinished(List<Purchase> purchases) {
            if (purchases != null && purchases.size() > 0) {
                boolean isTrue = false;
                // The break leaves only the inner SKU loop, so the scan goes on and the last
                // matching purchase wins. For example, with purchases A{x} and B{y, mSkuId},
                // mPurchase ends as B.
                for (Purchase consumePurchase : purchases) {
                    List<String> skus = consumePurchase.getSkus();
                    for (String sku : skus) {
                        if (TextUtils.equals(mSkuId, sku)) {
                            mPurchase = consumePurchase;
                            isTrue = true;
                            break;
                        }
                    }

                }

                // A null list, an empty list and a list with no matching SKU all report 10001.
                if (isTrue) {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10002, "Gift bag found");
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10001, "No gift package for inquiry.");
                    }
                }

            } else {
                if (mCallBack != null) {
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
            }
        }
    };

}
