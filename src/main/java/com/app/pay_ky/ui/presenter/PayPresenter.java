/*
 * Builds signed HTTP requests for several in-app payment channels and hands each server reply back
 * to a PayView. Callers first set the resource id, base URL and order data through the init
 * methods. Each channel then has a create-order call that sends the order fields with an MD5
 * signature, and most also have a send or check call that passes the store's purchase proof on for
 * verification. Every request goes through a new AppCompatRepository with this presenter as its
 * callback, tagged so that onLoadDataSuccess and loadDataFail can tell which reply arrived. The
 * notify URL from a successful Http_Tag_Do_Get_Order reply is kept and becomes the endpoint for
 * the later OneStore, Huawei and Samsung check and send calls.
 */
package com.app.pay_ky.ui.presenter;

import android.os.Build;
import android.util.Log;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.view.PayView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps per-order state between calls: a create-order request fills notifyUrl, and the check
 * methods depend on it. One instance is therefore meant to serve one purchase flow from order
 * creation through verification.
 */
public class PayPresenter extends BasePresenter<PayView> {

    /**
     * Sent as resource_id in most requests and folded into the OneStore and Huawei check digests.
     * It stays null until initResourceId is called.
     */
    private String mResourceId;
    /**
     * Endpoint for the create-order, Google send/check, Huawei send and MyCard notify calls. The
     * Razer call derives its URL from it through getHttpApiUrlForPay, while the OneStore, Huawei
     * and Samsung checks use notifyUrl instead.
     */
    private String mBaseUrl;
    /**
     * Must be set before any create-order call, and also before any call that runs afParams,
     * because afParams reads its Google pay id. Otherwise those calls throw a
     * NullPointerException.
     */
    private OrderPayInfo mOrderPayInfo;

    /**
     * Each key is appended last to the concatenated fields before hashing. Changing a value here
     * changes every digest built with it.
     */
    private static final String GOOGLE_CHECK_PAY_KEY = "GOOGLE_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String ONESTORE_CHECK_PAY_KEY = "ONESTORE_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String SAMSUNG_CHECK_PAY_KEY = "SAMSUNG_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String MYCARD_CHECK_PAY_KEY = "MYCARD_CHECK_PAY_KEY_PLACEHOLDER";
    /**
     * Written only by a Http_Tag_Do_Get_Order reply with code 0 or 4 and non-null data. It then
     * keeps that value across later orders until another such reply overwrites it.
     */
    private String notifyUrl;

    /**
     * The view goes to BasePresenter; every later callback reaches it through getMvpView().
     */
    public PayPresenter(PayView view) {
        super(view);
    }


    /**
     * Stores the reference as given, so later changes to that object show up in later requests.
     */
    public void initOrderInfo(OrderPayInfo orderPayInfo) {
        mOrderPayInfo = orderPayInfo;
    }

    public void initResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }


    public void initBaseUrl(String url) {
        this.mBaseUrl = url;
    }

    //google play
    public void doSendToGooogle(String orderId, String purchaseData, String signatureData, String googleOrderId) {
        // Reports a finished purchase with its purchase data, signature and store order id. The
        // reply is tagged Htt_Tag_Send_Order, so only a success reaches
        // onQueryUnConsumeOrderResult. On failure, loadDataFail only dismisses the loading view.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("resource_id", mResourceId);
        param.put("app_id", SDKSetUtils.getAppId());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("purchaseData", purchaseData);
        param.put("signatureData", signatureData);
        param.put("order_id", orderId);
        param.put("google_orderid", googleOrderId);
        param.put("dypre", "liupre");
        // The digest covers the fields in exactly this order, with the same literal that is sent
        // as dypre placed between orderId and googleOrderId. Reordering any part changes the hash.
        param.put("sign", MD5Utils.MD5(
                purchaseData + signatureData + orderId + "liupre" + googleOrderId + GOOGLE_CHECK_PAY_KEY));
        param.put("action", "googleplayvickynotify");
        param.put("version", "v2");
        // Runs after signing, so the af field is not part of this digest; type "1" marks this
        // channel.
        afParams(param, "1");

        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order, mBaseUrl, AppCompatOperateBean.class, this);
    }

    public void doCheckGooglePayOrder(String orderId, String purchaseData, String signatureData) {
        // Same request as the send call, but without dypre or the store order id. Here the digest
        // is purchaseData+signatureData+orderId+key. Because of the Htt_Tag_Check_Consume_Order
        // tag, a failure still reaches onQueryUnConsumeOrderResult, with the error code.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("resource_id", mResourceId);
        param.put("app_id", SDKSetUtils.getAppId());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("purchaseData", purchaseData);
        param.put("signatureData", signatureData);
        param.put("order_id", orderId);
        param.put("sign", MD5Utils.MD5(
                purchaseData + signatureData + orderId + GOOGLE_CHECK_PAY_KEY));
        param.put("action", "googleplayvickynotify");
        param.put("version", "v2");
        afParams(param, "1");

        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order, mBaseUrl, AppCompatOperateBean.class, this);

    }

    public void doGooglePay() {
        // Creates a server order from the stored order data. The sign is computed by
        // getPaySignInfo from the map as it stands at that line, so it includes af but not
        // callback_url or action, which are added afterwards.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        // The amount goes under the pay_rmb key whatever currency the order is in.
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        // Concatenating with an empty string turns the purchase type into text, whatever its type.
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "1");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        // Put after the sign, so this value and the action do not change the digest.
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "googleplayvicky");

        AppCompatRepository repository = new AppCompatRepository();
        // A reply with code 0 or 4 and data stores its notify URL in notifyUrl for the later check
        // calls.
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    public void doRewardGooglePay(String productId) {
        // Same as doGooglePay except for two things: the product id comes from the argument, and
        // flag=gift is added. Because the flag is put before signing, the digest covers it. No
        // loading view is shown for this request.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", productId);
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("flag", "gift");
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "1");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "googleplayvicky");

        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }


    //OneStore
    public void doOneStorePay() {
        // Creates a OneStore order with the same fields as doGooglePay, channel type "3" and
        // action onestoremg. It shows the loading view before sending, and both the success and
        // the failure handler dismiss it.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "3");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "onestoremg");

        getMvpView().showLoadingView();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    public void checkOneStorePayOrder(String orderId, String purchaseId, String productId, String packageName) {

        // Fails at once, without a network call, until a create-order reply has set notifyUrl. The
        // check comes before showLoadingView, so no spinner is left open.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("purchaseId", purchaseId);
        param.put("productId", productId);
        param.put("packageName", packageName);
        param.put("order_id", orderId);
        param.put("resource_id", mResourceId);
        // The digest order (orderId, resourceId, purchaseId, packageName, productId, then the key)
        // differs from the order in which the fields are put.
        param.put("sign", MD5Utils.MD5(orderId + mResourceId + purchaseId + packageName
                + productId + ONESTORE_CHECK_PAY_KEY));
        // The af field is added after signing with type "3". The request then goes to notifyUrl,
        // not mBaseUrl.
        afParams(param, "3");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
    }


    //Huawei
    public void doHuaweiPay() {
        // Creates a Huawei order with the usual fields, channel type "7" and action huaweisea, and
        // shows the loading view first.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "7");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "huaweisea");
        getMvpView().showLoadingView();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);

    }

    public void doSendToHuaWei(String orderId, String purchaseToken, String productId, String developerPayload) {
        // Posts the four purchase fields as they are, with no sign, af or resource_id, and shows
        // no loading view. Only a success reaches onQueryUnConsumeOrderResult, because
        // loadDataFail has no case for Htt_Tag_Send_HW_Order.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("purchaseToken", purchaseToken);
        param.put("orderId", orderId);
        param.put("developerPayload", developerPayload);
        param.put("productId", productId);
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_HW_Order, mBaseUrl, AppCompatOperateBean.class, this);
    }

    public void checkHuaweiPayOrder(String orderId, String purchaseId, String productId, String packageName) {

        // Same guard as the OneStore check: notifyUrl must come from an earlier order reply.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("purchaseId", purchaseId);
        param.put("productId", productId);
        param.put("packageName", packageName);
        param.put("order_id", orderId);
        param.put("resource_id", mResourceId);
        // Signed exactly as in checkOneStorePayOrder; only the af type, "7", differs.
        param.put("sign", MD5Utils.MD5(orderId + mResourceId + purchaseId + packageName
                + productId + ONESTORE_CHECK_PAY_KEY));
        afParams(param, "7");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
    }


    //samsung pay
    public void doSamsungPay() {
        // Creates a Samsung order with the usual fields, channel type "4" and action sumsungmg,
        // and shows the loading view first.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "4");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "sumsungmg");
        getMvpView().showLoadingView();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    public void doSendToSamsung(String purchaseId, String orderId) {
        // Shows the loading view and sends the purchase id to notifyUrl. The digest is
        // purchaseId+key only, so order_id is outside it. Tagged Htt_Tag_Send_Order, so a failure
        // only dismisses the loading view.
        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("purchaseId", purchaseId);
        param.put("order_id", orderId);
        param.put("sign", MD5Utils.MD5(purchaseId + SAMSUNG_CHECK_PAY_KEY));
        afParams(param, "4");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order, notifyUrl, AppCompatOperateBean.class, this);

    }

    public void checkSamsungPayOrder(String purchaseId, String orderId) {


        // The same request as doSendToSamsung, but guarded by the notifyUrl check and tagged as a
        // consume check, so failures also reach onQueryUnConsumeOrderResult.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("purchaseId", purchaseId);
        param.put("order_id", orderId);
        param.put("sign", MD5Utils.MD5(purchaseId + SAMSUNG_CHECK_PAY_KEY));
        afParams(param, "4");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
    }

    //MyCard
    public void doMyCardPayOrder() {
        // Shown before the map is built. Both reply paths for Http_Tag_Do_Get_mycard_Order dismiss
        // it.
        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("resource_id", mResourceId);
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        param.put("openuid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        // The currency is fixed here rather than taken from the order, and app_extra2 is replaced
        // with a fixed value instead of the order's own.
        param.put("currency", "TWD");
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", "mycard");
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "5");
        // Put after afParams but before signing, so pay_type is covered by the digest.
        param.put("pay_type", "5");
        param.put("sign", MD5Utils.getPaySignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        param.put("action", "mycardmgmobile");
        AppCompatRepository repository = new AppCompatRepository();
        // The reply counts as success only with code 0 and never updates notifyUrl.
        repository.doGetForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_mycard_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    public void doNotifyMyCard(String DATA, String orderId) {
        // Notifies the server with the order id and the DATA string. Action is put before
        // getPayMyCardSignInfo runs, so it sits in the map being signed. No af field is added.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("order_id", orderId);
        param.put("DATA", DATA);
        param.put("action", "mycardmgnotify");
        param.put("sign", MD5Utils.getPayMyCardSignInfo(param));
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostForPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Notify_Mycard, mBaseUrl, AppCompatOperateBean.class, this);
    }


    //razer order
    public void doRazerOrder() {
        // Shown first; the Razer reply handlers dismiss it.
        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_key", SDKSetUtils.getAppId());
        param.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        param.put("product_name", mOrderPayInfo.getProduct_name());
        param.put("pay_rmb", mOrderPayInfo.getPay_amount());
        param.put("app_callback_url", mOrderPayInfo.getNotify_url());
        param.put("app_name", mOrderPayInfo.getApp_name());
        param.put("app_user_name", mOrderPayInfo.getRole_name());
        // This channel sends the open uid under wp_uid and puts no resource_id in the body.
        param.put("wp_uid", mOrderPayInfo.getOpenuid());
        param.put("uid", mOrderPayInfo.getRole_id());
        param.put("sid", mOrderPayInfo.getServer_id());
        param.put("app_order_id", mOrderPayInfo.getApp_order_id());
        param.put("imei", UserInfoOperateUtil.getAppEquip());
        // The currency comes from CurrencyBean.KRW_TYPE, not from the order.
        param.put("currency", CurrencyBean.KRW_TYPE);
        param.put("app_extra1", mOrderPayInfo.getApp_extra1());
        param.put("app_extra2", mOrderPayInfo.getApp_extra2());
        param.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        param.put("device_type", "android");
        param.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(param, "6");
        // Signed with getRazerSignInfo instead of getPaySignInfo, over all fields up to and
        // including af. No action field is sent.
        param.put("sign", MD5Utils.getRazerSignInfo(param));
        param.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        AppCompatRepository repository = new AppCompatRepository();
        // Posted to the channel URL for this tag with resource_id added as a query string, so it
        // travels outside the signed body.
        repository.doPostForRazerPay(param, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Razer_order,
                HttpInterfaceConfig.getHttpApiUrlForPay(HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Razer_order, mBaseUrl) + "?resource_id=" + mResourceId,
                PayOrderInfo.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

        // Tags with no case here are ignored on success.
        switch (tag) {
            case Htt_Tag_Send_Order:
                // Logs the raw code and message before the view is told.
                Log.i("test:", "Code:" + response.getCode() + "msg:" + response.getMsg());
                // The server's answer to the sent purchase, as for the order check below.
                getMvpView().dismissLoadView();
                getMvpView().onQueryUnConsumeOrderResult(response.getCode());
                break;
            case Htt_Tag_Check_Consume_Order:
                // Passes the raw server code; the view decides what each value means.
                getMvpView().dismissLoadView();
                getMvpView().onQueryUnConsumeOrderResult(response.getCode());
                break;
            case Http_Tag_Do_Get_Order:
                getMvpView().dismissLoadView();
                // A missing data object fails the order before the code is even checked, and the
                // return skips the rest of the method.
                PayOrderInfo bean = (PayOrderInfo) response.getData();
                if (bean == null) {
                    getMvpView().onPayOrderFailure("Get order faild");
                    return;
                }
                // Codes 0 and 4 both count as success. For example, code 4 with data stores that
                // data's notify URL and calls onPayOrderSuccess; code 1 reports the fixed failure
                // text.
                if (response.getCode() == 4 ||
                        response.getCode() == 0) {
                    notifyUrl = bean.getNotify_url();
                    getMvpView().onPayOrderSuccess(bean);
                } else {
                    getMvpView().onPayOrderFailure("Get order faild");
                }
                break;
            case Http_Tag_Do_Get_mycard_Order:
            case Http_Tag_Do_Get_Razer_order:
                getMvpView().dismissLoadView();
                // Here only code 0 succeeds, and the data is passed on even if it is null.
                // notifyUrl keeps whatever an earlier order set.
                PayOrderInfo orderInfo = (PayOrderInfo) response.getData();
                if (response.getCode() == 0) {
                    getMvpView().onPayOrderSuccess(orderInfo);
                } else {
                    getMvpView().onPayOrderFailure("Get order faild");
                }
                break;
            case Http_Tag_Notify_Mycard:
            case Htt_Tag_Send_HW_Order:
                // No dismissLoadView here, because the MyCard notify and the Huawei send never
                // show one.
                getMvpView().onQueryUnConsumeOrderResult(response.getCode());
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tagHelper, int errorCode, Map<String, String> params, String msg) {
        // The base handling runs first. The loading view is then dismissed for every tag,
        // including those with no case below.
        super.loadDataFail(tagHelper, errorCode, params, msg);
        getMvpView().dismissLoadView();
        switch (tagHelper) {
            case Htt_Tag_Check_Consume_Order:
                // The error code arrives through the same callback that receives server codes on
                // success.
                getMvpView().onQueryUnConsumeOrderResult(errorCode);
                break;
            case Http_Tag_Do_Get_Order:
                // On failure the view gets the repository's message instead of the fixed text used
                // on success.
                getMvpView().onPayOrderFailure(msg);
                break;
            case Http_Tag_Do_Get_mycard_Order:
            case Http_Tag_Do_Get_Razer_order:
                getMvpView().onPayOrderFailure(msg);
                break;
        }
    }

    /**
     * AF参数拼接
     *
     * @param param 请求参数
     * @param type  支付渠道类型
     */
    public void afParams(HashMap<String, String> param, String type) {
        // Only the inner part is URL-encoded: with type "3" it is the string
        // type=3&appsflyer_id=&advertising_id= followed by the GAID. Encoding it turns its & and =
        // into escape sequences, so that part becomes a single value. The device fields after it
        // are appended without encoding.
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(type)
                .append("&appsflyer_id=")
                .append("&advertising_id=").append(DeviceInfo.GAID);

        // Overwrites any earlier af entry. It reads mOrderPayInfo, so it throws if initOrderInfo
        // has not been called. Callers that sign with getPaySignInfo or getRazerSignInfo call this
        // before signing, while the direct MD5 calls add it after.
        param.put("af", UrlEncodeUtil.encode(sb.toString()) +
                "&channel=mgsdk&_res=" + SDKSetUtils.getScreenRatio() +
                "&_appver=" + SDKSetUtils.getAppVersion() +
                "&_mfr=" + Build.MANUFACTURER +
                "&_os=android&_osver=" + Build.VERSION.RELEASE +
                "&_sdk=android&_sdkserver=3.0.1&terminal=android&_wifi=" + NetworkUtils.isWifiConnected(CommonPartyInit.mContext) +
                "&platform=android&itemid=" + mOrderPayInfo.getGoogle_pay_id() +
                "&bundle_name=" + SDKSetUtils.getAppName() +
                "&bundle_id=" + SDKSetUtils.getPackageName() +
                "&did=" + UserInfoOperateUtil.getAppEquip());
    }
}
