/*
 * Maps request tags to the URLs that HttpContract holds. HttpHelperTag names each kind of request,
 * and three lookup methods each serve their own subset of tags. getHttpApiUrl(tag) returns a
 * complete URL, the two-argument overload builds feedback URLs that may carry an id, and
 * getHttpApiUrlForPay treats its id argument as a payment host to which it may add a suffix. Any
 * tag a method does not handle yields an empty string rather than an error. The first lookup that
 * reads an HttpContract constant loads that class, which in turn reads the country resource.
 */
package com.app.commom_ky.http.contract;

public class HttpInterfaceConfig {

    /**
     * Each constant selects one endpoint, but only through the method whose switch lists it; the
     * same tag can map differently in different methods. Http_Tag_App_Info, for example, gives the
     * app-update URL in getHttpApiUrl, but returns the id unchanged in getHttpApiUrlForPay.
     */
    public enum HttpHelperTag {
        Http_Tag_Sdk_Init,
        Http_Tag_Pay_Info,
        Http_Tag_Pay_Type_Info,
        Http_Tag_App_Info,
        Http_Tag_User_Login,
        Http_Tag_User_Register,
        Http_Tag_User_Quick_Login,
        Http_Tag_Third_Login,
        Http_Tag_User_Second_Login,
        Http_Tag_Phone_Get_Verify_Code,
        Http_Tag_Email_Get_Verify_Code,
        Http_Tag_Phone_Bind,
        Http_Tag_Phone_Find_Account,
        Http_Tag_Set_Pwd,
        Http_Tag_User_Account_Bind,
        Http_Tag_User_Account_Bind_Upgrade,
        Http_Tag_User_Mobile_Bind,
        Http_Tag_User_Password_Email,
        Http_Tag_User_Password_Phone,
        Http_Tag_User_Password_Old_Pwd,
        HTTP_Tag_Check_Mobile_Exist,
        Http_Tag_User_Info_Detail,
        Http_Tag_LogOut,
        Http_Tag_DO_PAY,

        Http_Tag_Get_ModuleList,
        Http_Tag_Get_TypeList,
        Http_Tag_Post_FeedBack,
        Http_Tag_Post_FeedBack_reply,
        Http_Tag_Post_Contion_FeedBack,
        Http_Tag_Check_FeedBack,
        Http_Tag_FeedBack_Detail,
        Http_Tag_FeedBack_Reply,
        Http_Tag_FeedBack_Reply_List,
        Http_Tag_Email_Bind_Info,
        Http_Tag_Check_Pwd,
        Http_Tag_Check_Phone_Verify_Code,
        Http_Tag_Check_Email_Verify_Code,
        Http_Tag_Account_Bind_Third,
        Http_Tag_Account_Bind_Third_Upgrade,

        Htt_Tag_Check_Consume_Order,
        Htt_Tag_Send_Order,
        Http_Tag_Do_Get_Order,
        Http_Tag_Do_Get_mycard_Order,
        Http_Tag_Notify_Mycard,
        Http_Tag_Do_Get_Razer_order,
        Htt_Tag_Send_HW_Order,

        Http_Tag_Account_Dellete_Or_Restore,

        Http_Tag_Xieyi,
        Http_Tag_Account_Dellete_Info,
        Http_Tag_FAQ,
        Http_Tag_PIC_UPLOAD,
        Http_Tag_FeedBack_Close,

        Http_Tag_Account_redDot

    }

    /**
     * Covers the fixed-URL tags. Ten tags have no case here and return "": the three feedback
     * detail, reply and reply-list tags, and the seven payment-order tags.
     */
    public static String getHttpApiUrl(HttpHelperTag tag) {
        String tagReturn = "";
        // A switch on a null enum throws NullPointerException, so tag must not be null here or in
        // the other two methods.
        switch (tag) {
            case Http_Tag_Sdk_Init:
                tagReturn = HttpContract.SDK_CONFIG;
                break;
            case Http_Tag_Pay_Info:
                tagReturn = HttpContract.SDK_PAY_INFO;
                break;
            case Http_Tag_App_Info:
                tagReturn = HttpContract.APP_UPDATE_INFO;
                break;
            case Http_Tag_User_Login:
                tagReturn = HttpContract.USER_LOGIN;
                break;
            case Http_Tag_Third_Login:
                tagReturn = HttpContract.THIRD_LOGIN;
                break;
            case Http_Tag_User_Register:
                tagReturn = HttpContract.USER_REGISTER;
                break;
            case Http_Tag_User_Quick_Login:
                tagReturn = HttpContract.USER_QUICK_LOGIN;
                break;
            case Http_Tag_User_Second_Login:
                tagReturn = HttpContract.USER_SECOND_LOGIN;
                break;
            case Http_Tag_Phone_Get_Verify_Code:
                tagReturn = HttpContract.PHONE_GET_VERIFY_CODE;
                break;
            case Http_Tag_Email_Get_Verify_Code:
                tagReturn = HttpContract.EMAIL_GET_VERIFY_CODE;
                break;
            case Http_Tag_Phone_Bind:
                tagReturn = HttpContract.PHONE_BINDING;
                break;
            case Http_Tag_User_Account_Bind:
                tagReturn = HttpContract.USER_ACCOUNT_BINDING;
                break;
            case Http_Tag_User_Account_Bind_Upgrade:
                tagReturn = HttpContract.USER_ACCOUNT_BINDING_UPGRAD;
                break;
            case Http_Tag_User_Mobile_Bind:
                tagReturn = HttpContract.USER_MOBILE_BINDING;
                break;
            case Http_Tag_User_Password_Email:
                tagReturn = HttpContract.USER_PASSWORD_SET_EMAIL;
                break;
            case Http_Tag_User_Password_Phone:
                tagReturn = HttpContract.USER_PASSWORD_SET_PHONE;
                break;
            case Http_Tag_User_Password_Old_Pwd:
                tagReturn = HttpContract.USER_PASSWORD_SET_OLD_PWD;
                break;
            case HTTP_Tag_Check_Mobile_Exist:
                tagReturn = HttpContract.PHONE_CHECK_EXIST;
                break;
            case Http_Tag_User_Info_Detail:
                tagReturn = HttpContract.USER_INFO;
                break;
            case Http_Tag_LogOut:
                tagReturn = HttpContract.LOG_OUT;
                break;
            case Http_Tag_Set_Pwd:
                tagReturn = HttpContract.SET_PHONE_PWD;
                break;
            case Http_Tag_DO_PAY:
                tagReturn = HttpContract.H5_DO_PAY;
                break;
            case Http_Tag_Get_ModuleList:
                tagReturn = HttpContract.GET_MODULE_LIST;
                break;
            case Http_Tag_Get_TypeList:
                tagReturn = HttpContract.GET_TYPE_LIST;
                break;
            case Http_Tag_Post_FeedBack:
                tagReturn = HttpContract.POST_FEED_BACK;
                break;
            case Http_Tag_Post_FeedBack_reply:
                tagReturn = HttpContract.POST_FEED_BACK_REPLY;
                break;
            case Http_Tag_Post_Contion_FeedBack:
                tagReturn = HttpContract.POST_CONTION_FEED_BACK;
                break;
            case Http_Tag_Check_FeedBack:
                tagReturn = HttpContract.CHECK_FEED_BACK_LIST;
                break;
            case Http_Tag_Email_Bind_Info:
                tagReturn = HttpContract.EMAIAL_BINDING_INFO;
                break;
            case Http_Tag_Check_Pwd:
                tagReturn = HttpContract.CHECK_CURRENT_PWD;
                break;
            case Http_Tag_Check_Email_Verify_Code:
                tagReturn = HttpContract.CHECK_EMAIL_VERIFY_CODE;
                break;
            case Http_Tag_Check_Phone_Verify_Code:
                tagReturn = HttpContract.CHECK_PHONE_VERIFY_CODE;
                break;
            case Http_Tag_Account_Bind_Third:
                tagReturn = HttpContract.ACCOUNT_BIND_THIRD;
                break;
            case Http_Tag_Account_Bind_Third_Upgrade:
                tagReturn = HttpContract.ACCOUNT_BIND_THIRD_UPGRADE;
                break;
            case Http_Tag_Pay_Type_Info:
                // Resolves to the same path string as SDK_PAY_CONFIG.
                tagReturn = HttpContract.PAY_TYPE_SUPPORT;
                break;
            case Http_Tag_Account_Dellete_Or_Restore:
                tagReturn = HttpContract.ACCOUNT_TYPE_DELETE_RESTORE;
                break;
            case Http_Tag_Account_Dellete_Info:
                tagReturn = HttpContract.ACCOUNT_TYPE_DELETE_INFO;
                break;
            case Http_Tag_Phone_Find_Account:
                tagReturn = HttpContract.PHONE_FIND_ACCOUNT;
                break;
            case Http_Tag_FAQ:
                tagReturn = HttpContract.CUSTOM_FAQ;
                break;
            case Http_Tag_PIC_UPLOAD:
                tagReturn = HttpContract.PIC_UPLOAD;
                break;
            case Http_Tag_FeedBack_Close:
                tagReturn = HttpContract.CHECK_FEED_BACK_CLOSE;
                break;
            case Http_Tag_Account_redDot:
                tagReturn = HttpContract.ACCOUNT_RED_DOT;
                break;
            case Http_Tag_Xieyi:
                tagReturn = HttpContract.CONFIG_AGREEMENT;
                break;
        }
        // An empty result means the tag is not handled by this method, not that the server path is
        // empty.
        return tagReturn;
    }

    /**
     * Handles only the two feedback tags listed below and returns "" for every other tag.
     */
    public static String getHttpApiUrl(HttpHelperTag tag, String id) {
        String tagReturn = "";
        switch (tag) {
            case Http_Tag_FeedBack_Detail:
                // With id "42" this gives CHECK_FEED_BACK_LIST + "/42"; a null id is concatenated
                // as the text "null".
                tagReturn = HttpContract.CHECK_FEED_BACK_LIST + "/" + id;
                break;
            case Http_Tag_FeedBack_Reply_List:
                // The id is not used for this tag; the URL is fixed.
                tagReturn = HttpContract.CHECK_FEED_BACK_REPLY_LIST;
                break;

        }

        return tagReturn;
    }

    /**
     * Here id is a base URL supplied by the caller, not a record id. Six tags pass it through
     * unchanged, two get a fixed suffix, and any other tag gives "".
     */
    public static String getHttpApiUrlForPay(HttpHelperTag tag, String id) {
        String tagReturn = "";
        switch (tag) {
            case Http_Tag_App_Info:
            case Htt_Tag_Check_Consume_Order:
            case Htt_Tag_Send_Order:
            case Http_Tag_Do_Get_Order:
            case Http_Tag_Do_Get_mycard_Order:
            case Http_Tag_Notify_Mycard:
                // Returned as is, so a null id comes back null for these six tags.
                tagReturn = id;
                break;
            case Http_Tag_Do_Get_Razer_order:
                // With id "H" the result is "H/paypost/razermgcreate"; a null id becomes
                // "null/paypost/razermgcreate".
                tagReturn = id + HttpContract.PAY_DO_RAZER_ORDER;
                break;
            case Htt_Tag_Send_HW_Order:
                // The suffix begins with "?", so id "H" gives "H?action=huaweiseanotify" with no
                // slash added.
                tagReturn = id + HttpContract.PAY_DO_HW_ORDER;
                break;

        }

        // Empty for any tag outside the eight cases above, including every tag that getHttpApiUrl
        // handles apart from Http_Tag_App_Info.
        return tagReturn;
    }

}
