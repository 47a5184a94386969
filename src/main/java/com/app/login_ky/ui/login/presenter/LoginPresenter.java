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
        pwd = login_pwd;
        if (TextUtils.isEmpty(email)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        if (TextUtils.isEmpty(login_pwd)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_password_"));
            return;
        }
        if (login_pwd.length() < 6 || login_pwd.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", email);
        map.put("pass", MD5Utils.MD5(login_pwd));
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Login, LoginBean.class, this);

    }

    // 第三方登录
    public void thirdLogin(Activity activity, KyLoginApi.ThirdLoginType thirdLoginType) {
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

    private void doThirdLogin(String tokenInfo, KyLoginApi.ThirdLoginType thirdLoginType) {
        getMvpView().showLoadingView();
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(thirdLoginParams(tokenInfo, thirdLoginType), HttpInterfaceConfig.HttpHelperTag.Http_Tag_Third_Login, LoginBean.class, this);
    }

    /** The fields of a third-party login; ThirdBindPresenter sends the same to bind a guest. */
    public static HashMap<String, String> thirdLoginParams(String tokenInfo, KyLoginApi.ThirdLoginType thirdLoginType) {
        HashMap<String, String> map = new HashMap<>();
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
        map.put("plat", "0");
        map.put("client_type", "4");
        return map;
    }

    /** The local account type of a third-party account, by the login channel. */
    public static void setThirdAccountType(LoginBean data3, String channel) {
        if(TextUtils.equals(channel,"6")){
            data3.setAccount_type("40");
        }else if(TextUtils.equals(channel,"7")){
            data3.setAccount_type("50");
        }else if(TextUtils.equals(channel,"9")){
            data3.setAccount_type("60");
        }else if(TextUtils.equals(channel,"10")){
            data3.setAccount_type("70");
        }else if(TextUtils.equals(channel,"11")){
            data3.setAccount_type("80");
        }else if(TextUtils.equals(channel,"13")){
            data3.setAccount_type("140");
        }
    }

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
        map.put("upgrade_account", "0");
        AppCompatRepository repository = new AppCompatRepository();
        repository.doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Register, LoginBean.class, this);
    }


    public void autoLogin(String value, String login_code, String account_type) {
        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", value);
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

    public void loginSaveAndCollect(LoginBean data) {
        // 保存登录 信息
        UserInfoOperateUtil.loginSuccess(data);
        // 埋点体系
        SdkCollectUtils.loginSuccess(data.getUser_id());
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag helperTag, BaseApiResponse response, Map<String, String> paramsMap) {
        super.onLoadDataSuccess(helperTag, response, paramsMap);
        switch (helperTag) {
            case Http_Tag_User_Login://邮箱登录
                LoginBean data = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data != null) {
                    data.setShow_name(data.getUsername());
                    data.setAccount_type("10");
                    loginSaveAndCollect(data);
                    getMvpView().loginComplete(data.getShow_name(), data.getAccount_type(),data);
                    //埋点
                    SDKDanaClient.postEventLogin(data.getAccount_type());
                    UserInfoOperateUtil.updateErrorLoginBean(data.getUsername());
                    KyLoginCallBackUtils.onNetLoginResult();
                    UserInfoOperateUtil.saveLoginEmail(data.getUsername() + "," + pwd);

                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Quick_Login:
                LoginBean data1 = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data1 != null) {
                    data1.setShow_name(data1.getUsername());
                    data1.setAccount_type("30");
                    loginSaveAndCollect(data1);
                    if (!data1.getEquip().isEmpty())
                        UserInfoOperateUtil.saveQuickLoginEquip(data1.getEquip());
                    getMvpView().loginComplete(data1.getShow_name(), data1.getAccount_type(),data1);
                    if (data1.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(data1.getAccount_type());
                        SDKDanaClient.postEventLogin(data1.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(data1.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();

                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Register://注册
                LoginBean data2 = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data2 != null) {
                    String userName = paramsMap.get("username");
                    data2.setShow_name(userName);
                    data2.setAccount_type("10");
                    loginSaveAndCollect(data2);
                    getMvpView().loginComplete(data2.getShow_name(), data2.getAccount_type(),data2);
                    SDKDanaClient.postEventRegister("10");
                    SDKDanaClient.postEventLogin("10");
                    KyLoginCallBackUtils.onNetLoginResult();
                    UserInfoOperateUtil.saveLoginEmail(userName + "," + pwd);
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_Third_Login:
                LoginBean data3 = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data3 != null) {
                    data3.setShow_name(data3.getUsername());
                    setThirdAccountType(data3, paramsMap.get("channel"));

                    loginSaveAndCollect(data3);
                    getMvpView().loginComplete(data3.getUsername(), data3.getAccount_type(),data3);
                    if (data3.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(data3.getAccount_type());
                        SDKDanaClient.postEventLogin(data3.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(data3.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Second_Login:
                LoginBean data4 = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (data4 != null) {
                    data4.setAccount_type(paramsMap.get("account_type"));
                    loginSaveAndCollect(data4);
                    getMvpView().loginComplete(data4.getUsername(), data4.getAccount_type(),data4);
                    SDKDanaClient.postEventLogin(data4.getAccount_type());
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Info_Detail:
                UserInfoDetailBean userInfoDetailBean = (UserInfoDetailBean) response.getData();
                UserInfoOperateUtil.saveUserDetail(userInfoDetailBean);
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag helperTag, BaseApiResponse response) {
    }
    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag helperTag, int errorCode, Map<String, String> paramsMap, String errorMsg, BaseApiResponse response) {
        switch (helperTag) {
            case Http_Tag_User_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(errorMsg);
                String user_name = paramsMap.get("username");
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
                getMvpView().loginFail();
                break;
            case Http_Tag_User_Register:
            case Http_Tag_User_Quick_Login:
            case Http_Tag_Third_Login:
                getMvpView().showToast(errorMsg);
                getMvpView().dismissLoadView();
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag helperTag, int errorCode, Map<String, String> paramsMap, String errorMsg) {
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
