/*
 * Builds analytics events for SDK startup, login, registration, payment, consumption, role and
 * app-state moments, and hands each property map to reporting helpers inherited from DanaClient
 * (objectEvent, sendDataFlush, sendDataByDanaData, sendFBGameEvent, sendFBPayEvent,
 * sendDataByFirebase). init has to run first: it sets DanaSdk logging from a saved debug flag,
 * initialises DanaSdk, creates the Firebase instance only for one channel value, and sends the
 * activation event when the network is up. Many event methods fill roleid, rolename and serverid
 * from the role saved through UserInfoOperateUtil, using empty strings while none is saved; in
 * this class createRole, roleLogin and sendGameEvent save that role. A successful payment bumps a
 * saved pay counter, and that count picks the first-pay or three-pay follow-up before the purchase
 * event. Every method reads CommonPartyInit.mContext, so that context must be set before any of
 * them runs.
 */
package com.app.commom_ky.dana;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.pay.Item;
import com.app.commom_ky.entity.pay.PayCountBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.datasdk.DanaSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKDanaClient extends DanaClient {

    /**
     * Event name strings used as the event key by the helpers; several methods send the same name
     * to more than one helper.
     */
    private static final String Event_Login = "click_login";
    private static final String Event_Register = "click_register";
    private static final String Event_Purchase = "fb_mobile_purchase";
    private static final String Event_Pay_Start = "startpay";
    private static final String Event_Pay_Faild = "payfail";
    private static final String Event_Login_Successed_Account = "login_successed_account";
    private static final String Event_Login_Successed_Quick = "login_successed_quick";
    private static final String Event_Login_Successed_Google = "login_successed_google";
    private static final String Event_Login_Successed_Fb = "login_successed_fb";
    private static final String Event_Complete_Registration = "fb_mobile_complete_registration";//注册账号埋点
    private static final String Event_Complete_Registration2 = "Complete_Registration";//注册账号埋点
    /**
     * Both sent only from postPaySuccess, chosen by the saved pay count reaching 1 or 3.
     */
    private static final String Event_Pay_First = "firstpay";
    private static final String Event_Pay_3_Times = "pay3times";
    private static final String Event_Click_Ball = "clickball";

    private static final String Event_Logout = "logout";
    private static final String Event_Pay_Cancel = "cancelpay";//订单取消
    private static final String Event_Subs_Start = "startsubspay";//订单发起(订阅)
    private static final String Event_Start_Consume = "startconsume";//消费流程发起
    private static final String Event_Consume_Success = "consumesuccess";//发货成功
    private static final String Event_Consume_Faild = "consumefaild";//发货失败
    private static final String EVENT_HOT_START = "hotstart";
    private static final String EVENT_HOT_END = "hotend";
    private static final String EVENT_CREATE_ROLE = "createrole";
    private static final String EVENT_ROLE_LOGIN = "rolelogin";
    private static final String EVENT_LV2 = "LV2";
    private static final String EVENT_FIND_PWD = "findword";
    private static final String EVENT_HEART_BEAT = "heartbeat";
    private static final String EVENT_APP_ERROR = "apperror";
    private static final String EVENT_APP_LIST = "applist";
    private static final String EVENT_GET_GIFT = "getgift";
    private static final String EVENT_UPACCOUNT = "upaccount";
    private static final String Event_Close_Page = "closepage";//关页
    private static final String Event_Enter_Front = "enterfront";
    private static final String Event_Enter_Background = "enterbackground";
    private static final String Event_App_Activation = "activation";
    private static final String Event_Sdk_Activation = "dupgrade";
    private static final String Event_purchase = "purchase";
    private static final String Event_Choose_Login_Page = "choose_login_page";

    /**
     * Assigned only in init, and only when the app channel string equals the literal text null; on
     * any other channel it stays null.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Application app) {
        // The debug flag is read from shared preferences with default false, so DanaSdk logging
        // stays off unless the flag was saved as true.
        if (AppSharedPreferences.getBoolean(app, "ky_sdk_debug",false)){
            DanaSdk.enableLog(true);
        }else {
            DanaSdk.enableLog(false);
        }

        // App id and game id come from SDKSetUtils; DanaSdk has to be initialised here before any
        // later event call reaches it.
        DanaSdk.init(app, SDKSetUtils.getAppId(),SDKSetUtils.getGAME_ID(),"3.0.1");
        // Compares against the four-letter text null, not a null reference; the same test in
        // postFileBaseAndFBPay gates the Firebase purchase event.
        if ("null".equals(MetaUtils.getAppChannel(app))){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
        }
        // The network check uses CommonPartyInit.mContext rather than app, so that context must
        // already be set; when offline the activation event is skipped and nothing in this class
        // retries it.
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            appActivation();
        }
    }
    //Ouid需要登录成功后调用，不然无法绑定
    public static void initLogin(String ouid){
       // Any exception from setUserId is printed and swallowed, so the login flow that calls this
       // continues even if the id is not bound.
       try {
           DanaSdk.setUserId(ouid);
       }catch (Exception e){
          e.printStackTrace();
       }
    }
    //type = 1 邮箱登陆
    //type = 2 游客登陆
    //type = 4 谷歌登陆
    //type = 5 facebook登陆
    //type = 6 naver登陆
    //type = 7 line登陆
    //type = 8 twitter登陆
    //type = 9  华为登陆
    public static void postEventLogin(String type){

        // The incoming code is translated to a different reported type, e.g. "40" becomes type 4,
        // which sends login_successed_google through objectEvent and sendFBGameEvent and then
        // click_login through sendDataByDanaData.
        Map<String, Object> properties = new HashMap<>();
        if (TextUtils.equals(type, "10")){
            properties.put("type", 1);
            objectEvent(CommonPartyInit.mContext, Event_Login_Successed_Account, properties,true);
            sendFBGameEvent(CommonPartyInit.mContext, Event_Login_Successed_Account,properties);

        }else if (TextUtils.equals(type, "30")){
            properties.put("type", 2);
            objectEvent(CommonPartyInit.mContext, Event_Login_Successed_Quick, properties,true);
            sendFBGameEvent(CommonPartyInit.mContext, Event_Login_Successed_Quick,properties);

        }else if (TextUtils.equals(type, "40")){
            properties.put("type", 4);
            objectEvent(CommonPartyInit.mContext, Event_Login_Successed_Google, properties,true);
            sendFBGameEvent(CommonPartyInit.mContext, Event_Login_Successed_Google,properties);

        }else if (TextUtils.equals(type, "50")){
            properties.put("type", 5);
            objectEvent(CommonPartyInit.mContext, Event_Login_Successed_Fb, properties,true);
            sendFBGameEvent(CommonPartyInit.mContext, Event_Login_Successed_Fb,properties);

        }else if (TextUtils.equals(type, "60")){
            // Codes "60", "70", "80" and "140" only set the type, so they produce the click_login
            // event alone, with no per-method success event.
            properties.put("type", 6);

        }else if (TextUtils.equals(type, "70")){
            properties.put("type", 7);

        }else if (TextUtils.equals(type, "80")){
            properties.put("type", 8);

        }else if (TextUtils.equals(type, "140")){
            properties.put("type", 9);

        }else {
            // Any other code, including null, returns before anything is sent.
            return;
        }
        sendDataByDanaData(Event_Login, properties);
    }

    //type = 1 邮箱注册
    //type = 2 游客注册
    //type = 4 谷歌注册
    //type = 5 facebook注册
    //type = 6 naver注册
    //type = 7 line注册
    //type = 8 twitter注册
    //type = 9  华为注册
    public static void postEventRegister(String type){

        // The input codes map exactly as in postEventLogin, and each branch also records a
        // registration-method label such as Email or Guest under fb_registration_method.
        Map<String, Object> properties = new HashMap<>();
        Bundle params = new Bundle();
        if (TextUtils.equals(type, "10")){
            properties.put("type", 1);
            params.putString("type","1");
            properties.put("fb_registration_method", "Email");

        }else if (TextUtils.equals(type, "30")){
            properties.put("type", 2);
            params.putString("type","2");
            properties.put("fb_registration_method", "Guest");

        }else if (TextUtils.equals(type, "40")){
            properties.put("type", 4);
            params.putString("type","4");
            properties.put("fb_registration_method", "Google");

        }else if (TextUtils.equals(type, "50")){
            properties.put("type", 5);
            params.putString("type","5");
            properties.put("fb_registration_method", "Facebook");

        }else if (TextUtils.equals(type, "60")){
            properties.put("type", 6);
            params.putString("type","6");
            properties.put("fb_registration_method", "Naver");

        }else if (TextUtils.equals(type, "70")){
            properties.put("type", 7);
            params.putString("type","7");
            properties.put("fb_registration_method", "Line");

        }else if (TextUtils.equals(type, "80")){
            properties.put("type",8);
            params.putString("type","8");
            properties.put("fb_registration_method", "Twitter");

        }else if (TextUtils.equals(type, "140")){
            properties.put("type", 9);
            params.putString("type","9");
            properties.put("fb_registration_method", "Huawei");

        }else {
            // Unknown codes, including null, return here, so no registration event is sent.
            return;
        }
        // getLoginUserInfo() is dereferenced without a check, so a logged-in user must exist when
        // a known code reaches this point.
        properties.put("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        // The same map goes to three helpers in turn, under click_register, Complete_Registration
        // and fb_mobile_complete_registration.
        sendDataByDanaData(Event_Register, properties);
        objectEvent(CommonPartyInit.mContext, Event_Complete_Registration2, properties,true);
        sendFBGameEvent(CommonPartyInit.mContext, Event_Complete_Registration, properties);
    }

    public static void postEventLogout(){
        // Carries no properties; only the event name is reported.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendDataFlush(CommonPartyInit.mContext, Event_Logout,properties);
    }
    //订单发起
    public static void postPayStart(int step,String revenue,String currency,String orderId,String payType,String orderType, String pay_amount){
        // Each role field falls back to an empty string when no role is saved, so the keys are
        // always present.
        Map<String, Object> properties = new HashMap<>();
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("currency",currency);//支付币种
        properties.put("revenue", revenue);
        properties.put("pay_amount",pay_amount);
        // step is sent as a string, itemid takes the orderType argument, and itemnum is fixed at
        // 1.
        properties.put("step",String.valueOf(step));
        properties.put("type", payType);
        properties.put("orderid", orderId);
        properties.put("itemid", orderType);
        properties.put("itemnum", 1);
        // Passes false as the last flag, where the login, registration and activation events pass
        // true.
        objectEvent(CommonPartyInit.mContext, Event_Pay_Start, properties,false);
    }


    //订单发起(订阅)
    public static void postPaySubsStart(int step,String revenue,String currency,String orderId,String payType,String orderType){
        // Same fields as postPayStart minus pay_amount, sent through sendDataFlush instead of
        // objectEvent.
        Map<String, Object> properties = new HashMap<>();
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("currency",currency);//支付币种
        properties.put("revenue", revenue);
        properties.put("step",String.valueOf(step));
        properties.put("type", payType);
        properties.put("orderid", orderId);
        properties.put("itemid", orderType);
        properties.put("itemnum", 1);
        sendDataFlush(CommonPartyInit.mContext, Event_Subs_Start,properties);
    }
    //支付回调成功
    public static void postPaySuccess(String pay_amount,String currency,String orderId,int type,String orderType) {

        // The int type is turned into a string here, while postFirstPay and postFileBaseAndFBPay
        // keep it as an int.
        Map<String, Object> properties = new HashMap();
        properties.put("orderid", orderId);
        properties.put("type", type+"");
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("currency",currency);
        properties.put("transaction_id",orderId);
        properties.put("pay_amount ",pay_amount);
        properties.put("value",pay_amount);
        properties.put("itemid", orderType);
        properties.put("itemnum", 1);

        //支付次数保存
        UserInfoOperateUtil.savePayCount();

        LoginInfoBean userInfo = UserInfoOperateUtil.getLoginUserInfo();
        // With no logged-in user no follow-up event is sent at all.
        if (userInfo != null){
            PayCountBean payCountBean = UserInfoOperateUtil.getAccountPayCount(userInfo.getUser_id());
            // Example: a count of 1 sends firstpay then the purchase event, 3 sends pay3times then
            // purchase, and 2 or 4 and above send only purchase.
            if (payCountBean != null && payCountBean.getCount() == 3){
                postPay3Times();
            }else if (payCountBean != null && payCountBean.getCount() == 1){
                postFirstPay(orderId,currency,pay_amount,orderType,type);
            }
            // Runs for every payment made while a user is logged in, after any first-pay or
            // three-pay event.
            postFileBaseAndFBPay(orderId, currency, pay_amount, orderType, type);
        }
    }

    public static void postSendSuccess(String orderId) {

        Map<String, Object> properties = new HashMap();
        properties.put("orderid", orderId);

        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid", role != null ? role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid", role != null ? role.getServerid() : "");
    }

    //支付回调失败
    public static void postPayFaild(String revenue,String currency,String orderId,int type,String orderType, String state) {

        // The revenue argument is reported under the key pay_amount, and state under status.
        Map<String, Object> properties = new HashMap();
        properties.put("orderid", orderId);
        properties.put("type",type+"");
        properties.put("status",state);

        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("currency",currency);
        properties.put("pay_amount",revenue);
        properties.put("itemid",orderType);
        properties.put("itemnum",1);
        // Sent through objectEvent with the flag false, like the other order events.
        objectEvent(CommonPartyInit.mContext, Event_Pay_Faild, properties,false);

    }
    //消费发起
    public static void postStartConsume(String orderId,String currency,String payAmount){
        // Unlike the success and failure variants, this one also carries the logged-in user id as
        // ouid.
        Map<String, Object> map = new HashMap<>();
        map.put("orderid",orderId);
        map.put("currency", currency);
        // getLoginUserInfo() is dereferenced directly, so a user must be logged in before
        // consumption starts.
        map.put("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        map.put("pay_amount", payAmount);
        // The pattern gives year, month and day, then hours:minutes:seconds-milliseconds in the
        // device time zone, with literal Chinese characters kept in the text; a new formatter per
        // call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)");
        map.put("actiontime", simple.format(new Date(System.currentTimeMillis())));
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        map.put("roleid",role != null ?  role.getRoleid() : "");
        map.put("rolename", role != null ? role.getRolename() : "");
        map.put("serverid",role != null ?  role.getServerid() : "");
        objectEvent(CommonPartyInit.mContext, Event_Start_Consume, map,false);
    }
    //消费成功
    public static void postConsumeSuccess(String orderId,String currency,String payAmount){
        Map<String, Object> map = new HashMap<>();
        map.put("orderid",orderId);
        map.put("currency", currency);
        // transaction_id repeats the order id, matching the key used by the purchase event.
        map.put("transaction_id",orderId);
        map.put("pay_amount", payAmount);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)");
        map.put("actiontime", simple.format(new Date(System.currentTimeMillis())));
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        map.put("roleid",role != null ?  role.getRoleid() : "");
        map.put("rolename", role != null ? role.getRolename() : "");
        map.put("serverid",role != null ?  role.getServerid() : "");
        objectEvent(CommonPartyInit.mContext, Event_Consume_Success, map,false);
    }
    //消费失败
    public static void postConsumeFaild(String orderId,String currency,String payAmount){
        // Carries neither ouid nor transaction_id, only the order, amount, time and role fields.
        Map<String, Object> map = new HashMap<>();
        map.put("orderid",orderId);
        map.put("currency", currency);
        map.put("pay_amount", payAmount);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)");
        map.put("actiontime", simple.format(new Date(System.currentTimeMillis())));
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        map.put("roleid",role != null ?  role.getRoleid() : "");
        map.put("rolename", role != null ? role.getRolename() : "");
        map.put("serverid",role != null ?  role.getServerid() : "");
        objectEvent(CommonPartyInit.mContext, Event_Consume_Faild, map,false);
    }
    //关页
    public static void postPageClose(){
        // Reports the close time and the saved role, falling back to empty role fields as
        // elsewhere.
        Map<String, Object> properties = new HashMap();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)");
        properties.put("actiontime",simple.format(new Date(System.currentTimeMillis())));
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        sendDataFlush(CommonPartyInit.mContext, Event_Close_Page,properties);
    }
    //玩家点击找回密码。
    public static void postFindPwd(int type){
        // The type is reported as the int passed in, not converted to a string.
        Map<String, Object> properties = new HashMap();
        properties.put("type",type);
        sendDataFlush(CommonPartyInit.mContext, EVENT_FIND_PWD,properties);
    }
    //订单取消
    public static void postPayCancel(String revenue,String currency,int type,String orderId,String orderType, String pay_amount) {
        // Reports both revenue and pay_amount as given, with type converted to a string.
        Map<String, Object> properties = new HashMap();
        properties.put("revenue", revenue);
        properties.put("currency", currency);
        properties.put("type", type+"");
        properties.put("orderid", orderId);
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("itemid", orderType);
        properties.put("itemnum", 1);
        properties.put("pay_amount", pay_amount);
        objectEvent(CommonPartyInit.mContext, Event_Pay_Cancel, properties,false);
    }


    //点击小球
    public static void postClickBall(){
        // Carries no properties beyond the event name.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendDataFlush(CommonPartyInit.mContext, Event_Click_Ball,properties);
    }

    //app激活
    private static void appActivation() {
        // Called only from init when the network is available, so it runs at most once per init.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendFBGameEvent(CommonPartyInit.mContext, Event_App_Activation, properties);//fb上传事件
        objectEvent(CommonPartyInit.mContext, Event_App_Activation, properties,true);
    }
    //选择登录方式页面显示
    public static void ChooseLoginPage(){
        // Same pair of helper calls as appActivation, with the flag true on objectEvent.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendFBGameEvent(CommonPartyInit.mContext, Event_Choose_Login_Page, properties);//fb上传事件
        objectEvent(CommonPartyInit.mContext, Event_Choose_Login_Page, properties,true);

    }

    public static void sdkActivation() {
        // Goes through sendDataByDanaData, the same path used for click_login and click_register.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendDataByDanaData(Event_Sdk_Activation, properties);
    }

    public static void hotStart(){
        // Both hot start and hot end send only the event name, with an empty map.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_HOT_START,properties);
    }

    public static void hotEnd(){
        HashMap<String, Object> properties = new HashMap<String, Object>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_HOT_END,properties);
    }

    public static void createRole(String roleId,String roleName,String serverId,String serverName){
        Map<String, Object> properties = new HashMap<>();
        // The role is saved before sending, so payment, consumption and page events that follow
        // carry these ids; servername is saved but not reported in this event.
        GameRoleBean bean = new GameRoleBean();
        bean.setRoleid(roleId);
        bean.setRolename(roleName);
        bean.setServerid(serverId);
        bean.setServername(serverName);
        UserInfoOperateUtil.saveGameRoleInfo(bean);
        properties.put("roleid",roleId);
        properties.put("rolename",roleName);
        properties.put("serverid",serverId);
        sendDataFlush(CommonPartyInit.mContext, EVENT_CREATE_ROLE,properties);
    }

    public static void roleLogin(String roleId,String roleName,String serverId,String serverName){
        Map<String, Object> properties = new HashMap<>();
        // Overwrites any previously saved role, so later events carry whichever role logged in
        // last.
        GameRoleBean bean = new GameRoleBean();
        bean.setRoleid(roleId);
        bean.setRolename(roleName);
        bean.setServerid(serverId);
        bean.setServername(serverName);
        UserInfoOperateUtil.saveGameRoleInfo(bean);
        properties.put("roleid",roleId);
        properties.put("rolename",roleName);
        properties.put("serverid",serverId);
        sendDataFlush(CommonPartyInit.mContext, EVENT_ROLE_LOGIN,properties);
    }

    public static void postLV2(String roleId,String roleName,String serverId){
        // Reports the given role fields without saving them, so the saved role is unchanged.
        Map<String, Object> properties = new HashMap<>();
        properties.put("roleid",roleId);
        properties.put("rolename",roleName);
        properties.put("serverid",serverId);
        sendDataFlush(CommonPartyInit.mContext, EVENT_LV2,properties);
    }
    //首次购买上传事件
    public static void postFirstPay(String orderId,String currency,String pay_amount,String orderType,int type) {
        // Called from postPaySuccess when the saved pay count is exactly 1.
        Map<String, Object> properties = new HashMap<>();
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        properties.put("roleid",role != null ?  role.getRoleid() : "");
        properties.put("rolename", role != null ? role.getRolename() : "");
        properties.put("serverid",role != null ?  role.getServerid() : "");
        properties.put("currency",currency);
        properties.put("pay_amount",pay_amount);
        properties.put("type",type);
        properties.put("orderid", orderId);
        properties.put("itemid", orderType);
        properties.put("itemnum", 1);
        // The same map is sent under firstpay to the FB helper first and then to objectEvent with
        // the flag true.
        sendFBGameEvent(CommonPartyInit.mContext, Event_Pay_First, properties);//fb上传事件
        objectEvent(CommonPartyInit.mContext, Event_Pay_First, properties,true);
    }
    //上传购买事件
    public static void postFileBaseAndFBPay(String orderId,String currency,String pay_amount,String orderType,int type) {
        // Any exception in this block is caught and dropped, so a failing step stops every send
        // after it without reaching the caller.
        try {
            Map<String, Object> properties = new HashMap<>();
            GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
            properties.put("roleid",role != null ?  role.getRoleid() : "");
            properties.put("rolename", role != null ? role.getRolename() : "");
            properties.put("serverid",role != null ?  role.getServerid() : "");
            properties.put("currency",currency);
            properties.put("transaction_id",orderId);
            properties.put("pay_amount",pay_amount);
            properties.put("value",pay_amount);
            properties.put("type",type);
            properties.put("orderid", orderId);
            properties.put("itemid", orderType);
            properties.put("itemnum", 1);

            // pay_amount must parse as a number: "4.99" gives 4.99 for sendFBPayEvent, while null
            // or non-numeric text throws here and neither purchase event is sent.
            Double min_price = new Double(pay_amount);
            // fb上传事件
            properties.put("fb_currency", currency);
            properties.put("fb_content_type", "product");
            properties.put("fb_content", orderType);
            sendFBPayEvent(CommonPartyInit.mContext, Event_Purchase, properties, min_price);

            // Same channel test as init, so the Firebase purchase is only sent where the Firebase
            // instance was created.
            if ("null".equals(MetaUtils.getAppChannel(CommonPartyInit.mContext))){
                List<Item> itemList = new ArrayList<>();
                Item item = new Item();
                item.setItem_name(orderType);
                // item_id takes the pay type number as text and item_name takes orderType.
                item.setItem_id(type+"");
                itemList.add(item);
                // The items list is put into the map only after the FB purchase call.
                properties.put("items", itemList);
                sendDataByFirebase(Event_purchase,properties);
            }
        }catch (Exception e){
        }

    }
    //支付满三次
    public static void postPay3Times() {
        Map<String, Object> map = new HashMap<>();
        // The code value is fixed at "3", matching the count that triggers this event in
        // postPaySuccess.
        map.put("code", "3");
        GameRoleBean role = UserInfoOperateUtil.getGameRoleInfo();
        map.put("roleid",role != null ?  role.getRoleid() : "");
        map.put("rolename", role != null ? role.getRolename() : "");
        map.put("serverid",role != null ?  role.getServerid() : "");
        sendDataFlush(CommonPartyInit.mContext, Event_Pay_3_Times, map);
    }

    public static void sendGameEvent(String eventName,HashMap<String,Object> map){
            // A null map is replaced with an empty one so the event is still sent.
            if (map == null){
                map = new HashMap<>();
            }
            // The event is sent before the role is saved, so it goes out even if saving fails
            // below.
            sendDataFlush(CommonPartyInit.mContext, eventName,map);
            // For the create-role and role-login names the map must hold roleid, rolename,
            // serverid and servername; a missing one makes toString throw after the event has
            // already been sent.
            if (EVENT_CREATE_ROLE.equals(eventName) || EVENT_ROLE_LOGIN.equals(eventName)){//保存角色信息
                GameRoleBean bean = new GameRoleBean();
                bean.setRoleid(map.get("roleid").toString());
                bean.setRolename(map.get("rolename").toString());
                bean.setServerid(map.get("serverid").toString());
                bean.setServername(map.get("servername").toString());
                UserInfoOperateUtil.saveGameRoleInfo(bean);
            }
    }

    /*
    ** 发送心跳
    */
    public static void sendHeartBeat(){
        Map<String, Object> properties = new HashMap<>();
        // pagestaytime is the fixed text "6000" on every heartbeat, not a measured value.
        properties.put("pagestaytime", "6000");
        sendDataFlush(CommonPartyInit.mContext, EVENT_HEART_BEAT,properties);
    }
    /*
    ** 发送应用切到前台起的事件
    */
    public static void postEventEnterFront(long time) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        // The caller supplies the duration; it is reported as the long given, with no conversion.
        props.put("pagestaytime", time);
        sendDataFlush(CommonPartyInit.mContext, Event_Enter_Front, props);
    }
    /*
    ** 发送应用切到后台的事件
    */
    public static void postEventEnterBackground(long time) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("pagestaytime", time);
        sendDataFlush(CommonPartyInit.mContext, Event_Enter_Background, props);
    }
    //上传crash类型
    public static void sendCrashData(String type) {
        Map<String, Object> map = new HashMap<>();
        // The crash type string is reported as given under type.
        map.put("type", type);
        sendDataFlush(CommonPartyInit.mContext, EVENT_APP_ERROR,map);
    }
    /*
    ** 领取活动礼包时上传
    */
    public static void sendGetGift(String itemId) {
        Map<String, Object> map = new HashMap<>();
        // type is always "1"; only the item id varies between calls.
        map.put("type", "1");
        map.put("itemid", itemId);
        sendDataFlush(CommonPartyInit.mContext, EVENT_GET_GIFT,map);
    }
    /*
    ** 账号升级
    */
    public static void sendUpaccount() {
        Map<String, Object> map = new HashMap<>();
        // Reports only the fixed type "1" with the upaccount event.
        map.put("type", "1");
        sendDataFlush(CommonPartyInit.mContext, EVENT_UPACCOUNT,map);
    }
    /*
    ** 获取谷歌广告id
    */
    public static void getGPSAdid(Context context){
        // The ad id arrives in a later callback, so this method returns before the id is saved and
        // callers cannot read it right away.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                UserInfoOperateUtil.saveGPSAdid(googleAdId);
            }
        });

    }

}
