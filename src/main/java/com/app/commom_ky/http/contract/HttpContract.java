/*
 * Builds the server URLs that the SDK's HTTP requests go to. A base host, which the "sdk.base.url"
 * system property can override, gets a language path segment chosen from the "ky_country" string
 * resource, and each endpoint path is appended to that. Every full-URL constant is computed once,
 * when the class is first loaded, so the app context in CommonPartyInit must already be set by
 * then. A later change of the country resource is not seen by these constants. The payment
 * suffixes carry no host; the caller supplies one through HttpInterfaceConfig.getHttpApiUrlForPay.
 */
package com.app.commom_ky.http.contract;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.ResourceUtils;

public class HttpContract {

    /**
     * Read through System.getProperty, so this is not a compile-time constant and is set in
     * textual order during class initialisation. It must stay above the endpoint constants: if it
     * were declared below them, getBaseUrl would see null and every URL would start with "null".
     */
    public static final String BASE_URL = System.getProperty("sdk.base.url", "https://user.sdkhost.example");
    /**
     * Used as it stands, without getBaseUrl, so it never gets a language segment.
     */
    public static final String SHARE_URL = "https://h5.sharehost.example/share";

    // Picks the language path of the API from the configured country code
    private static String getBaseUrl() {
        // Runs inside static initialisation. If mContext is still null here, the
        // NullPointerException surfaces as ExceptionInInitializerError, and any later use of this
        // class fails with NoClassDefFoundError.
        String country = CommonPartyInit.mContext.getString(ResourceUtils.getStringId("ky_country"));
        // Starts empty, so a country code that matches no case leaves the base URL with no
        // language segment.
        String npath = "";
        // Several dialing codes share one segment: "+886", "+852" and "+853" all give "/cht".
        switch (country) {
            case "+86":
                npath = "/zh_cn";
                break;
            case "+81":
                npath = "/jpn";
                break;
            case "+886":
                npath = "/cht";
                break;
            case "+82":
                npath = "/kor";
                break;
            case "+66":
                npath = "/th";
                break;
            case "+971":
                npath = "/en";
                break;
            case "+852":
                npath = "/cht";
                break;
            case "+853":
                npath = "/cht";
                break;
        }
        // For example, with country "+81" the result is BASE_URL + "/jpn", and an unlisted code
        // such as "+1" gives BASE_URL alone.
        return BASE_URL + npath;
    }

    /**
     * Each constant calls getBaseUrl again and reads the resource each time, but only once per
     * constant, at class load.
     */
    static final String SDK_CONFIG = getBaseUrl() + "/sdk/config/sdkInit";         //初始化
    static final String SDK_PAY_CONFIG = getBaseUrl() + "/sdk/config/pay";         //支付配置

    static final String SDK_PAY_INFO = getBaseUrl() + "/sdk/config/getProductInfo";         //支付商品列表

    static final String APP_UPDATE_INFO = getBaseUrl() + "/sdk/config/appIteration";         //游戏更新

    static final String USER_LOGIN = getBaseUrl() + "/sdk/account/loginAccount";             //用户名登录

    static final String USER_REGISTER = getBaseUrl() + "/sdk/account/regEmail";            //用户名注册

    static final String THIRD_LOGIN = getBaseUrl() + "/third/authorize";          //第三方登录

    static final String USER_QUICK_LOGIN = getBaseUrl() + "/sdk/guest/login";             //快速试玩登录

    static final String USER_SECOND_LOGIN = getBaseUrl() + "/sdk/account/loginCode";            //手机 邮箱登录

    static final String PHONE_GET_VERIFY_CODE = getBaseUrl() + "/sdk/account/code";             //获取手机验证码

    static final String EMAIL_GET_VERIFY_CODE = getBaseUrl() + "/sdk/email/sendCode";             //获取邮箱验证码

    static final String PHONE_BINDING = getBaseUrl() + "/sdk/account/bindMobile";                 //手机帐号绑定

    static final String USER_ACCOUNT_BINDING_UPGRAD = getBaseUrl() + "/sdk/guest/upgradeToAccount";           //快速试玩用户升级为用户名用户

    static final String USER_ACCOUNT_BINDING = getBaseUrl() + "/sdk/account/bindAccount";                  //用户名帐号绑定

    static final String USER_MOBILE_BINDING = getBaseUrl() + "/sdk/guest/upgradeToMobile";             //快速试玩用户升级为手机用户

    static final String USER_PASSWORD_SET_EMAIL = getBaseUrl() + "/sdk/account/findPassByEmail";         //邮箱设置密码

    static final String USER_PASSWORD_SET_PHONE = getBaseUrl() + "/sdk/account/findPassByMobile";         //手机设置密码

    static final String USER_PASSWORD_SET_OLD_PWD = getBaseUrl() + "/sdk/account/updatePassByOld";     //修改密码

    static final String PHONE_CHECK_EXIST = getBaseUrl() + "/sdk/account/checkAccountExist";           //检查账号是否存在

    static final String USER_INFO = getBaseUrl() + "/sdk/account/userInfo";                //获取用户信息

    static final String LOG_OUT = getBaseUrl() + "/sdk/account/logout";                    //退出登录

    static final String EMAIAL_BINDING_INFO = getBaseUrl() + "/sdk/account/bindInfo";         //当前账号绑定信息

    static final String SET_PHONE_PWD = getBaseUrl() + "/sdk/account/createPass";        //无密码用户设置密码

    static final String QUERY_PAY_RESULT = getBaseUrl() + "/pay/getResult";        //查询订单支付结果

    static final String H5_DO_PAY = getBaseUrl() + "/pay/doPay";        //h5支付接口

    static final String GET_MODULE_LIST = getBaseUrl() + "/sdk/config/moduleList";      //模块列表

    static final String GET_TYPE_LIST = getBaseUrl() + "/sdk/feedback/type";      //问题类型

    static final String POST_FEED_BACK = getBaseUrl() + "/sdk/account/customer/post";      //提交反馈

    static final String POST_FEED_BACK_REPLY = getBaseUrl() + "/sdk/account/customer/reply";      //反馈客服回复

    static final String POST_CONTION_FEED_BACK = getBaseUrl() + "/sdk/account/replyFeedback";      //继续反馈

    static final String CHECK_FEED_BACK_LIST = getBaseUrl() + "/sdk/account/customer/feedbackList";      //反馈列表

    static final String CHECK_FEED_BACK_REPLY_LIST = getBaseUrl() + "/sdk/account/customer/replyList";      //反馈回复列表

    static final String CHECK_FEED_BACK_CLOSE = getBaseUrl() + "/sdk/account/customer/close";      //反馈关闭

    static final String ACCOUNT_RED_DOT = getBaseUrl() + "/sdk/account/redDot";      //帐号红点

    static final String CONFIG_AGREEMENT = getBaseUrl() + "/sdk/config/agreement";      //用户协议

    static final String CHECK_CURRENT_PWD = getBaseUrl() + "/sdk/account/checkPass";      //校验当前密码

    static final String CHECK_PHONE_VERIFY_CODE = getBaseUrl() + "/sdk/account/checkCode";      //校验手机验证码

    static final String CHECK_EMAIL_VERIFY_CODE = getBaseUrl() + "/sdk/email/checkCode";      //校验邮箱验证码

    static final String ACCOUNT_BIND_THIRD = getBaseUrl() + "/sdk/account/bindThirdAccount";      //第三方账号绑定

    static final String ACCOUNT_BIND_THIRD_UPGRADE = getBaseUrl() + "/sdk/guest/upgradeToThirdAccount";      //快速试玩用户升级为第三方用户

    /**
     * Same path as SDK_PAY_CONFIG; HttpInterfaceConfig maps the pay-type tag to this one.
     */
    static final String PAY_TYPE_SUPPORT = getBaseUrl() + "/sdk/config/pay";         //支付类型配置

    /**
     * This and the following pay constants are bare suffixes with no base URL in front; the
     * caller's host is prepended elsewhere.
     */
    static final String PAY_DO_ORDER = "/?action=googleplayvicky";                //do google play pay order

    static final String PAY_CHECK_CONSUME_ORDER = "/?action=googleplayvickynotify";                //do check consume order

    static final String PAY_DO_MYCARD_ORDER = "/payget/mycardmgmobile";                //do mycard mg pay order
    static final String PAY_DO_MYCARD_NOTIFY = "/payget/mycardmgnotify";                //do mycard  notify checking

    static final String PAY_DO_RAZER_ORDER = "/paypost/razermgcreate";                //do razer pay order

    /**
     * Has no leading slash, so the host it is appended to must already end where "?action=" can
     * follow directly.
     */
    static final String PAY_DO_HW_ORDER = "?action=huaweiseanotify";                //hw order

    /**
     * Sits under "/user" rather than "/sdk", unlike most neighbouring endpoints.
     */
    static final String ACCOUNT_TYPE_DELETE_RESTORE = getBaseUrl() + "/user/delete";            //删除帐号

    static final String ACCOUNT_TYPE_DELETE_INFO = getBaseUrl() + "/sdk/account/deleteInfo";            //删除帐号信息

    static final String PHONE_FIND_ACCOUNT = getBaseUrl() + "/sdk/account/getUsernameByMobile";            //通过手机查找账号

    /**
     * Also read when the class loads, like every getBaseUrl-derived constant above.
     */
    static final String CUSTOM_FAQ = getBaseUrl() + "/sdk/faq";            //faq 自定义配置

    static final String PIC_UPLOAD = getBaseUrl() + "/sdk/account/customer/upload";            //图片上传

}
