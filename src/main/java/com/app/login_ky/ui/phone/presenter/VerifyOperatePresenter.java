/*
 * Validates input for phone and email verification codes, phone binding and password checks, packs
 * it into a parameter map and posts it through a new AppCompatRepository with this presenter as
 * the callback. Replies come back to onLoadDataSuccess, which keys on the request tag and tells
 * the view by number: 1 when a phone or email code was sent, 2 after a bind, 4 after setting a
 * password, 5 after a password check and 6 after either code check. Requests that show the loading
 * view before posting get dismissLoadView on success, and loadDataFail dismisses it for each
 * listed tag. Invalid input stops with a toast and no request.
 */
package com.app.login_ky.ui.phone.presenter;

import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Email_Verify_Code;
import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Phone_Verify_Code;
import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Pwd;
import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Get_Verify_Code;
import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Bind;
import static com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Get_Verify_Code;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.phone.PhoneSetPwdBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 有关验证码(手机和邮箱)的逻辑操作
 */
public class VerifyOperatePresenter extends BasePresenter<VerifyOperateView> {


    public VerifyOperatePresenter(VerifyOperateView mvpView) {
        super(mvpView);
    }

    /**
     * 获取验证码
     *
     * @param phone   电话
     * @param zone    区号(带 "+" 前缀)
     * @param smsType 类型
     */
    public void getPhoneVerificationCode(String phone, String zone, int smsType) {
        // Only emptiness of the phone is checked here; an empty phone shows a toast and sends
        // nothing.
        if (phone.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_phone_input_correct_mobile_phone_number"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Drops the first character of the zone, so "+86" is sent as "86"; the zone must be at
        // least one character long, since substring(1, 0) on an empty string throws.
        params.put("zone", zone.substring(1, zone.length()));
        // The type is sent as text, e.g. BindPhoneFragment passes 5, giving "5".
        params.put("type", String.valueOf(smsType));
        // A fresh repository is used per request; the reply reaches onLoadDataSuccess or
        // loadDataFail with this tag and this map.
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * 获取验证码(无手机号和邮箱的用户)
     *
     * @param authToken 用户授权 token（为未绑定用户获取验证码，type 为 3）
     */
    public void getPhoneVerificationCode(String authToken) {
        // No input check here: the token identifies the user and type is fixed at 3, under the
        // same tag as the number-based request, so success is reported as 1 as well.
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", authToken);
        params.put("type", String.valueOf(3));
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * 获取验证码(邮箱)
     *
     * @param email     邮箱
     * @param emailType 邮箱验证码类型
     */
    public void getEmailVerificationCode(String email, int emailType) {
        // Only emptiness is checked, not the email's format.
        if (email.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", String.valueOf(emailType));
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * 为无绑定邮箱手机的用户获取邮箱验证码(type 为 3)
     *
     * @param email     邮箱
     * @param authToken 用户授权 token（为未绑定用户获取验证码）
     * @param requireEmail 为 true 时要求邮箱不能为空
     */
    public void getEmailVerificationCode(String email, String authToken, boolean requireEmail) {
        // When requireEmail is false an empty email is still sent, with the user identified by
        // auth_token.
        if (email.isEmpty() && requireEmail) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", "3");
        params.put("auth_token", authToken);
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * 绑定手机号码
     *
     * @param phone 手机号码
     * @param zone  区号
     * @param code  验证码
     */
    public void bindingPhone(String phone, String zone, String code) {
        // Only the code is checked; phone and zone are posted as given, with the zone's first
        // character removed below as in getPhoneVerificationCode.
        if (code.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        // Loading is shown before posting; both the success and the failure branch for the bind
        // tag dismiss it.
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        params.put("zone", zone.substring(1, zone.length()));
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Phone_Bind, AppCompatOperateBean.class, this);
    }

    /**
     * 登录密码校验
     *
     * @param password 密码
     */
    public void checkAccountPwd(String password) {
        // Accepts lengths 6 to 20 inclusive, e.g. 5 characters gets the toast and 20 is posted.
        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        // Only the MD5 digest of the password is sent, under "pass".
        params.put("pass", MD5Utils.MD5(password));
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Check_Pwd, AppCompatOperateBean.class, this);
    }

    /**
     * 邮箱验证码校验
     *
     * @param type      类型，为 3 时使用 authToken 代替邮箱
     * @param code      验证码
     * @param email     邮箱
     * @param authToken 用户授权 token（为未绑定用户设置验证时使用）
     */
    public void checkEmailVerifyCode(int type, String code, String email, String authToken) {
        if (code.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("code", code);
        // Type 3 identifies the user by auth_token and leaves email out of the request; any other
        // type sends the email instead.
        if (type == 3) {
            params.put("auth_token", authToken);
        } else {
            params.put("email", email);
        }
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Check_Email_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * 手机验证码校验
     *
     * @param type      类型，为 3 时使用 authToken 代替手机
     * @param code      验证码
     * @param phone     手机
     * @param authToken 用户授权 token（为未绑定用户设置验证时使用）
     */
    public void checkPhoneVerifyCode(int type, String code, String phone, String authToken) {
        if (code.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("code", code);
        // Same choice as the email check: type 3 sends auth_token, other types send mobile.
        if (type == 3) {
            params.put("auth_token", authToken);
        } else {
            params.put("mobile", phone);
        }
        new AppCompatRepository().doPostRequestData(params, Http_Tag_Check_Phone_Verify_Code, AppCompatOperateBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag helperTag, BaseApiResponse response, Map<String, String> params) {
        // The base handling runs before the tag-specific view updates.
        super.onLoadDataSuccess(helperTag, response, params);
        switch (helperTag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
                // Code requests never show loading, so nothing is dismissed here;
                // BindPhoneFragment starts its countdown on 1.
                getMvpView().onPhoneOperateSuccess(1);
                break;
            case Http_Tag_Phone_Bind:
                // params is the map posted by bindingPhone, so the mobile stored locally is the
                // number that was bound, without the zone.
                UserInfoOperateUtil.bindPhone(params.get("mobile"));
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(2);
                break;
            case Http_Tag_Set_Pwd:
                // The data is cast to PhoneSetPwdBean; with null data the stored login code and
                // token stay unchanged, but 4 is still reported.
                PhoneSetPwdBean phoneSetPwdBean = (PhoneSetPwdBean) response.getData();
                if (phoneSetPwdBean != null) {
                    UserInfoOperateUtil.updateSetPwd(phoneSetPwdBean.getLogin_code(), phoneSetPwdBean.getToken());
                }
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(4);
                break;
            case Http_Tag_Check_Pwd:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(5);
                break;
            // Both code checks report 6, so the view cannot tell a phone check from an email check
            // by this number alone.
            case Http_Tag_Check_Email_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(6);
                break;
            case Http_Tag_Check_Phone_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(6);
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag helperTag, BaseApiResponse response) {

    }

    @Override
    public void loadDataFail(HttpHelperTag helperTag, int code, Map<String, String> params, String err) {
        // After the base failure handling, the listed tags only hide the loading view; other tags
        // fall through the switch with no action.
        super.loadDataFail(helperTag, code, params, err);
        switch (helperTag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
            case Http_Tag_Phone_Bind:
            case Http_Tag_Set_Pwd:
            case Http_Tag_Check_Pwd:
            case Http_Tag_Check_Email_Verify_Code:
            case Http_Tag_Check_Phone_Verify_Code:
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                break;
        }
    }
}
