/*
 * Drives the login screen's account flows: email/password login, email registration, quick login,
 * re-login with a saved login code, and third-party login. Each flow checks its input where
 * needed, shows the loading view and posts a form through a new AppCompatRepository, with this
 * presenter as the callback. Replies come back to onLoadDataSuccess or loadDataFail, keyed by the
 * request tag. On success the presenter sets the display name and account type, saves the account,
 * calls loginComplete on the view, posts analytics events and notifies KyLoginCallBackUtils. The
 * pwd field carries the raw password from login or emailRegister to the success handler, so it
 * holds the value from whichever of the two ran last.
 */
package com.app.login_ky.ui.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.SdkCollectUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.utils.KyLoginCallBackUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView mvpView) {
        super(mvpView);
    }

    String pwd = "";
    public void login(String email, String login_pwd) {
        // Stored before validation, so even a rejected attempt replaces the previously kept
        // password.
        pwd = login_pwd;
        if (TextUtils.isEmpty(email)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        if (TextUtils.isEmpty(login_pwd)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_password_"));
            return;
        }
        // Length is counted in UTF-16 chars: 6 and 20 both pass, while 5 and 21 are rejected with
        // ky_input_correct_password_ and no request is sent.
        if (login_pwd.length() < 6 || login_pwd.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", email);
        // The server receives only the MD5 digest; the plain text stays in pwd for the local save
        // on success.
        map.put("pass", MD5Utils.MD5(login_pwd));
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Login, LoginBean.class, this);

    }

    // 第三方登录
    public void thirdLogin(Activity activity, KyLoginApi.ThirdLoginType thirdLoginType) {
        // Platform sign-in runs in KyLoginApi, and only its success goes on to the server request.
        // Cancel or failure end the attempt with loginFail plus a toast.
        KyLoginApi.getInstance().thirdLogin(activity, thirdLoginType, new KyLoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String tokenInfo, KyLoginApi.ThirdLoginType thirdLoginType) {
                doThirdLogin(tokenInfo, thirdLoginType);
            }

            @Override
            public void onLoginCancel() {
                getMvpView().loginFail();
                getMvpView().showToast(ResourceUtils.getStringId("ky_user_cancel"));
            }

            @Override
            public void onLoginFailure(String error) {
                getMvpView().loginFail();
                getMvpView().showToast(error);
            }
        });
    }

    /**
     * Exchanges the platform token for an account; the reply is handled under
     * Http_Tag_Third_Login, where the channel sent here decides the account type.
     */
    private void doThirdLogin(String tokenInfo, KyLoginApi.ThirdLoginType thirdLoginType) {
        getMvpView().showLoadingView();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(thirdLoginParams(tokenInfo, thirdLoginType), HttpInterfaceConfig.HttpHelperTag.Http_Tag_Third_Login, LoginBean.class, this);
    }

    /** The fields of a third-party login; ThirdBindPresenter sends the same to bind a guest. */
    public static HashMap<String, String> thirdLoginParams(String tokenInfo, KyLoginApi.ThirdLoginType thirdLoginType) {
        HashMap<String, String> map = new HashMap<>();
        // Each listed type sets its own channel, code and auth_info, and all but Naver also set a
        // redirect_uri. A type not listed leaves only plat and client_type in the map.
        switch (thirdLoginType){
            case Login_Tag_Google:
                map.put("channel", "6");
                map.put("code", "google");
                map.put("auth_info", tokenInfo);
                map.put("redirect_uri", SDKSetUtils.getGoogleCallBack());
                break;
            case Login_Tag_FaceBook:
                map.put("channel", "7");
                map.put("code", "facebook");
                map.put("auth_info", tokenInfo);
                map.put("redirect_uri", SDKSetUtils.getFacebookCallBack());
                break;
            case Login_Tag_Naver:
                map.put("channel", "9");
                map.put("code", "naver");
                map.put("auth_info", tokenInfo);
                break;
            case Login_Tag_Line:
                map.put("channel", "10");
                map.put("code", "line");
                map.put("auth_info", tokenInfo);
                map.put("redirect_uri", SDKSetUtils.getLineCallBack());
                break;
            case Login_Tag_Twitter:
                map.put("channel", "11");
                map.put("code", "twitter");
                map.put("auth_info", tokenInfo);
                map.put("redirect_uri", SDKSetUtils.getTwitterCallBack());
                break;
            case Login_Tag_HuaWei:
                map.put("channel", "13");
                map.put("code", "huawei");
                map.put("auth_info", tokenInfo);
                map.put("redirect_uri", SDKSetUtils.getHuaWeiCallBack());
                break;
        }
        // Common fields, added for every type after the switch.
        map.put("plat", "0");
        map.put("client_type", "4");
        return map;
    }

    /** The local account type of a third-party account, by the login channel. */
    public static void setThirdAccountType(LoginBean loginBean, String channel) {
        // Example: channel "6" (code google in thirdLoginParams) sets account type "40", and "13"
        // sets "140". Any other or null channel leaves the bean's account type as it was.
        if(TextUtils.equals(channel,"6")){
            loginBean.setAccount_type("40");
        }else if(TextUtils.equals(channel,"7")){
            loginBean.setAccount_type("50");
        }else if(TextUtils.equals(channel,"9")){
            loginBean.setAccount_type("60");
        }else if(TextUtils.equals(channel,"10")){
            loginBean.setAccount_type("70");
        }else if(TextUtils.equals(channel,"11")){
            loginBean.setAccount_type("80");
        }else if(TextUtils.equals(channel,"13")){
            loginBean.setAccount_type("140");
        }
    }

    /**
     * Sends an empty form; the success branch for this tag marks the account type "30" and may
     * save an equip value.
     */
    public void quickLogin() {
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Quick_Login, LoginBean.class, this);
    }


    /**
     * 邮箱注册
     */
    public void emailRegister(String email, String password) {
        // Same checks and order as login, except that the empty-password toast uses
        // ky_login_input_login_pwd and the strings are tested with isEmpty rather than TextUtils.
        pwd = password;
        if (email.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }


        if (password.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_login_pwd"));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }


        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", email);
        map.put("pass", MD5Utils.MD5(password));
        // upgrade_account "0" is sent with every email registration made here.
        map.put("upgrade_account", "0");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Register, LoginBean.class, this);
    }


    /**
     * Re-login with a stored user id and login code; account_type is sent so the success handler
     * can copy it from the request parameters onto the returned bean.
     */
    public void autoLogin(String userId, String login_code, String account_type) {
        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("login_code", login_code);
        map.put("account_type", account_type);
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Second_Login, LoginBean.class, this);
    }

    private void getUserInfoDetail() {
        HashMap<String, String> map = new HashMap<>();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Info_Detail, UserInfoDetailBean.class, this);
    }

    /**
     * Used by all five login success branches: persists the account first, then reports the user
     * id to the collector.
     */
    public void loginSaveAndCollect(LoginBean data) {
        // 保存登录 信息
        UserInfoOperateUtil.loginSuccess(data);
        // 埋点体系
        SdkCollectUtils.loginSuccess(data.getUser_id());
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag helperTag, BaseApiResponse response, Map<String, String> paramsMap) {
        // The base handling runs before the per-tag branches.
        super.onLoadDataSuccess(helperTag, response, paramsMap);
        // Each login branch dismisses the loading view before checking the data. A null data
        // object only shows ky_data_error and does not call loginFail.
        switch (helperTag) {
            case Http_Tag_User_Login://邮箱登录
                LoginBean data = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data != null) {
                    data.setShow_name(data.getUsername());
                    // Email logins are shown by username and typed "10".
                    data.setAccount_type("10");
                    loginSaveAndCollect(data);
                    getMvpView().loginComplete(data.getShow_name(), data.getAccount_type(),data);
                    //埋点
                    SDKDanaClient.postEventLogin(data.getAccount_type());
                    UserInfoOperateUtil.updateErrorLoginBean(data.getUsername());
                    KyLoginCallBackUtils.onNetLoginResult();
                    // Saves the username and the password kept in pwd as one comma-joined string.
                    UserInfoOperateUtil.saveLoginEmail(data.getUsername() + "," + pwd);

                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Quick_Login:
                LoginBean quickLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (quickLoginBean != null) {
                    quickLoginBean.setShow_name(quickLoginBean.getUsername());
                    quickLoginBean.setAccount_type("30");
                    loginSaveAndCollect(quickLoginBean);
                    // The equip value is saved only when it is non-empty.
                    if (!quickLoginBean.getEquip().isEmpty())
                        UserInfoOperateUtil.saveQuickLoginEquip(quickLoginBean.getEquip());
                    getMvpView().loginComplete(quickLoginBean.getShow_name(), quickLoginBean.getAccount_type(),quickLoginBean);
                    // When is_register is "true", a register event is posted before the login
                    // event; otherwise only the login event is posted.
                    if (quickLoginBean.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(quickLoginBean.getAccount_type());
                        SDKDanaClient.postEventLogin(quickLoginBean.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(quickLoginBean.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();

                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Register://注册
                LoginBean registerBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (registerBean != null) {
                    // The display name comes from the username sent in the request, not from the
                    // response.
                    String userName = paramsMap.get("username");
                    registerBean.setShow_name(userName);
                    registerBean.setAccount_type("10");
                    loginSaveAndCollect(registerBean);
                    getMvpView().loginComplete(registerBean.getShow_name(), registerBean.getAccount_type(),registerBean);
                    SDKDanaClient.postEventRegister("10");
                    SDKDanaClient.postEventLogin("10");
                    KyLoginCallBackUtils.onNetLoginResult();
                    UserInfoOperateUtil.saveLoginEmail(userName + "," + pwd);
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_Third_Login:
                LoginBean thirdLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (thirdLoginBean != null) {
                    thirdLoginBean.setShow_name(thirdLoginBean.getUsername());
                    // The account type is derived from the channel the request carried (see
                    // setThirdAccountType); the username is passed to loginComplete directly.
                    setThirdAccountType(thirdLoginBean, paramsMap.get("channel"));

                    loginSaveAndCollect(thirdLoginBean);
                    getMvpView().loginComplete(thirdLoginBean.getUsername(), thirdLoginBean.getAccount_type(),thirdLoginBean);
                    if (thirdLoginBean.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(thirdLoginBean.getAccount_type());
                        SDKDanaClient.postEventLogin(thirdLoginBean.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(thirdLoginBean.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Second_Login:
                LoginBean autoLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (autoLoginBean != null) {
                    // The account type is copied from the request parameters, so it matches what
                    // autoLogin was given.
                    autoLoginBean.setAccount_type(paramsMap.get("account_type"));
                    loginSaveAndCollect(autoLoginBean);
                    getMvpView().loginComplete(autoLoginBean.getUsername(), autoLoginBean.getAccount_type(),autoLoginBean);
                    SDKDanaClient.postEventLogin(autoLoginBean.getAccount_type());
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Info_Detail:
                UserInfoDetailBean userInfoDetailBean = (UserInfoDetailBean) response.getData();
                // Stored without a null check; this request never showed a loading view.
                UserInfoOperateUtil.saveUserDetail(userInfoDetailBean);
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag helperTag, BaseApiResponse response) {
    }
    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag helperTag, int errorCode, Map<String, String> paramsMap, String errorMsg, BaseApiResponse response) {
        // This overload also receives the response body; only email login inspects it.
        switch (helperTag) {
            case Http_Tag_User_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(errorMsg);
                String user_name = paramsMap.get("username");
                // When the failed reply still holds data, the per-username error record is
                // created, or updated, with the current time and the server's show_validate flag,
                // and then saved.
                if (response != null) {
                    LoginBean loginBean = (LoginBean) response.getData();
                    if (loginBean != null) {
                        ErrorLoginBean errorLoginBean = UserInfoOperateUtil.getErrorLoginBean(user_name);
                        if (errorLoginBean == null) {
                            errorLoginBean = new ErrorLoginBean(user_name, System.currentTimeMillis(),loginBean.getShow_validate());
                        }else {
                            errorLoginBean.setLastErrorTime(System.currentTimeMillis());
                            errorLoginBean.setShow_validate(loginBean.getShow_validate());
                        }
                        UserInfoOperateUtil.saveErrorLoginCountHistory(errorLoginBean);
                    }
                }
                break;
            case Http_Tag_User_Second_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(errorMsg);
                // Only the re-login failure also calls loginFail on the view.
                getMvpView().loginFail();
                break;
            case Http_Tag_User_Register:
            case Http_Tag_User_Quick_Login:
            // These three only toast the message and hide the loading view.
            case Http_Tag_Third_Login:
                getMvpView().showToast(errorMsg);
                getMvpView().dismissLoadView();
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag helperTag, int errorCode, Map<String, String> paramsMap, String errorMsg) {
        // This overload has no response body. After the base handling it only hides the loading
        // view for the five login tags and leaves other tags to the base.
        super.loadDataFail(helperTag, errorCode, paramsMap, errorMsg);
        switch (helperTag) {
            case Http_Tag_User_Register:
            case Http_Tag_Third_Login:
            case Http_Tag_User_Quick_Login:
            case Http_Tag_User_Second_Login:
            case Http_Tag_User_Login:
                getMvpView().dismissLoadView();
                break;
        }
    }
}
