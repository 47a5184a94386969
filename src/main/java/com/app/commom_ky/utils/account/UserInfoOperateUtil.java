/*
 * Static helpers that keep the logged-in user's session in UserSharedPreferences, as plain strings
 * or Gson JSON under fixed keys. loginSuccess stores the token and a LoginInfoBean. The update
 * methods (password reset, phone binding, login-code changes) read that stored bean back, change
 * fields and save it again, and they do nothing when no bean is stored. The file also holds the
 * saved email list, per-user failed-login and payment-count histories, float panel, red dot, role
 * info, ad id, login type and pay switch. Readers give null, an empty list or a default object
 * when a key is empty or its JSON fails to parse.
 */
package com.app.commom_ky.utils.account;

import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.pay.PayCountBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.shared.DanaSdkSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserInfoOperateUtil {


    /**
     * 用户登录成功 保存用户登录信息
     *
     * @param loginBean
     */
    public static void loginSuccess(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        // The global login flag and auto-login setting are set before anything is persisted.
        CommonPartyInit.isLoginSuccess = true;
        SDKSetUtils.setAutoLogin(true);
        // The token is also kept under its own key, which getToken reads, separate from the JSON
        // login info.
        saveToken(loginBean.getToken());
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        loginInfoBean.syncLogin(loginBean);
        saveLoginUserInfo(loginInfoBean);
    }

    /**
     * 获取TOKEN
     *
     * @return
     */
    public static String getToken() {
        // Returns an empty string when no token has been saved.
        return UserSharedPreferences.getString("ky_token", "");
    }

    /**
     * 保存TOKEN
     *
     * @param token
     */
    private static void saveToken(String token) {
        UserSharedPreferences.saveString("ky_token", token);
    }

    /**
     * 重置密码
     *
     * @param appLoginCode
     * @param token
     */
    public static void resetPwdSuccess(String appLoginCode, String token) {
        // An empty token leaves the previously saved token in place, while the login code below is
        // still updated when login info exists.
        if (!TextUtils.isEmpty(token)) {
            saveToken(token);
        }
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setLogin_code(appLoginCode);
            if (!TextUtils.isEmpty(token)) {
                loginInfoBean.setToken(token);
            }
            saveLoginUserInfo(loginInfoBean);
        }
    }

    /**
     * 保存用户详细信息
     *
     * @param userInfoDetailBean
     */
    public static void saveUserDetail(UserInfoDetailBean userInfoDetailBean) {
        if (userInfoDetailBean == null) {
            return;
        }
        UserSharedPreferences.saveString("ky_user_info_detail_json", new Gson().toJson(userInfoDetailBean));
    }

    /**
     * 删除用户详细信息
     */
    private static void deleteUserDetail() {
        // Clearing writes an empty string rather than removing the key; readers treat an empty
        // value as absent.
        UserSharedPreferences.saveString("ky_user_info_detail_json", "");
    }


    /**
     * 返回登陆用户的信息
     *
     * @return
     */
    public static LoginInfoBean getLoginUserInfo() {
        String json = UserSharedPreferences.getString("ky_login_user_info_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any parse failure, including malformed JSON, yields null, the same result as having
        // nothing stored.
        try {
            return new Gson().fromJson(json, LoginInfoBean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 是否升级了账号
     *
     * @return
     */

    public static boolean isUpgrade() {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        // True only when login info is stored and its upgraded value is 0; with no stored info the
        // result is false.
        return loginInfoBean != null && loginInfoBean.getUpgraded() == 0 ? true : false;
    }

    /**
     * 删除登陆用户信息
     */
    private static void deleteLoginUserInfo() {
        UserSharedPreferences.saveString("ky_login_user_info_json", "");
    }

    /**
     * 绑定手机
     *
     * @param mobile
     */
    public static void bindPhone(String mobile) {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setBind_mobile(mobile);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    /**
     * 找回密码
     *
     * @param token
     * @param access_token
     * @param login_code
     */
    public static void findPwd(String token, String access_token, String login_code) {
        // The token is saved only when login info exists, whereas resetPwdSuccess saves a
        // non-empty token even without it.
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            saveToken(token);
            loginInfoBean.setToken(token);
            loginInfoBean.setAccess_token(access_token);
            loginInfoBean.setLogin_code(login_code);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    /**
     * 账号升级
     *
     * @param loginBean
     */
    public static void upgradeAccount(LoginBean loginBean) {
        if (loginBean != null) {

            // Clears the stored detail and login info first, so the upgraded account's data fully
            // replaces the old account's.
            deleteLoginUser();


            saveToken(loginBean.getToken());
            loginSuccess(loginBean);
        }
    }

    public static void updateLoginCode(String login_code) {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setLogin_code(login_code);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    public static void updateSetPwd(String login_code, String token) {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setLogin_code(login_code);
            // Unlike resetPwdSuccess, the token is written as given, even when it is empty.
            loginInfoBean.setToken(token);
            saveToken(token);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    /**
     * 获取浮标数据
     *
     * @return
     */
    public static SDKConfigBean.FloatPanel getFloatPanel() {
        String json = UserSharedPreferences.getString("ky_float_panel_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SDKConfigBean.FloatPanel.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 保存用户账号信息
     *
     * @param userInfoBean
     */
    private static void saveLoginUserInfo(LoginInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        UserSharedPreferences.saveString("ky_login_user_info_json", new Gson().toJson(userInfoBean));
    }

    /**
     * 更新已保存的邮箱记录，已存在的移到末尾
     *
     * @param loginEmailInfoJson
     */
    public static void updateLoginEmail(String loginEmailInfoJson) {
        if (TextUtils.isEmpty(loginEmailInfoJson)) {
            return;
        }
        // Entries are comma-separated strings keyed by their first field. A matching entry is
        // removed and the new string appended, for example ["a@x,1","b@x,2"] with "a@x,9" gives
        // ["b@x,2","a@x,9"]. A string matching no entry is not added, and the list is re-saved
        // unchanged.
        List<String> allEmail = getLoginEmail();
        for (int i = 0; i < allEmail.size(); i++) {
            if (allEmail.get(i).split(",")[0].equals(loginEmailInfoJson.split(",")[0])) {
                // Removing during the loop is harmless because the loop breaks right after, before
                // the shifted indices are read.
                allEmail.remove(i);
                allEmail.add(loginEmailInfoJson);
                break;
            }
        }
        UserSharedPreferences.saveString("ky_login_email_info_json", new Gson().toJson(allEmail));
    }

    /**
     * 最多保留三条
     *
     * @param loginEmilInfoJson
     */
    public static void saveLoginEmail(String loginEmilInfoJson) {
        if (TextUtils.isEmpty(loginEmilInfoJson)) {
            return;
        }
        // Matching works as in updateLoginEmail, but an unmatched entry is appended too. With
        // three already stored, the oldest at index 0 is dropped, so [a,b,c] plus d gives [b,c,d].
        List<String> allEmail = getLoginEmail();
        if (allEmail != null) {
            boolean isNewEmail = true;
            for (int i = 0; i < allEmail.size(); i++) {
                if (allEmail.get(i).split(",")[0].equals(loginEmilInfoJson.split(",")[0])) {
                    allEmail.remove(i);
                    allEmail.add(loginEmilInfoJson);
                    isNewEmail = false;
                    break;
                }
            }
            if (isNewEmail) {
                if (allEmail.size() < 3) {
                    allEmail.add(loginEmilInfoJson);
                } else {
                    allEmail.remove(0);
                    allEmail.add(loginEmilInfoJson);
                }
            }
        } else {
            // Covers a null list, which Gson can return when the stored JSON is the literal null.
            allEmail = new ArrayList<>();
            allEmail.add(loginEmilInfoJson);
        }
        UserSharedPreferences.saveString("ky_login_email_info_json", new Gson().toJson(allEmail));
    }

    /**
     * Returns an empty list when nothing is stored or parsing throws; a parsed null is passed
     * through, which is why callers also check for null.
     */
    public static List<String> getLoginEmail() {
        List<String> allEmail = new ArrayList<>();
        String json = UserSharedPreferences.getString("ky_login_email_info_json", "");
        if (TextUtils.isEmpty(json)) {
            return allEmail;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Throwable e) {
            return allEmail;
        }
    }

    public static void deleteLoginEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        List<String> allEmail = getLoginEmail();
        if (allEmail == null || allEmail.size() == 0) {
            return;
        }
        // Removal matches the whole stored string, not only its first comma field, so callers must
        // pass the full entry.
        if (allEmail.contains(email)) {
            allEmail.remove(email);
        }
        UserSharedPreferences.saveString("ky_login_email_info_json", new Gson().toJson(allEmail));
    }

    /**
     * 获取是否显示客服红点
     *
     * @return
     */
    public static RedDotBean getRedDot() {
        // The default has customer_service_dot "0" and is returned when nothing is stored or
        // parsing fails; a parsed bean is returned as is.
        RedDotBean redDotBean = new RedDotBean();
        redDotBean.setCustomer_service_dot("0");
        String json = UserSharedPreferences.getString("ky_float_red_dot", "");
        if (TextUtils.isEmpty(json)) {
            return redDotBean;
        }
        try {
            return new Gson().fromJson(json, RedDotBean.class);
        } catch (Throwable e) {
            return redDotBean;
        }
    }

    public static void saveRedDot(RedDotBean redDotBean) {
        if (redDotBean == null) {
            return;
        }
        UserSharedPreferences.saveString("ky_float_red_dot", new Gson().toJson(redDotBean));

    }

    public static void saveFloatPanel(SDKConfigBean.FloatPanel floatPanel) {
        if (floatPanel == null) {
            return;
        }
        UserSharedPreferences.saveString("ky_float_panel_json", new Gson().toJson(floatPanel));
    }

    /**
     * Keeps a list of ErrorLoginBean. A new bean is appended, and one already present, by
     * ErrorLoginBean's equals, is removed and re-added at the end with the new values. On a parse
     * failure the error is logged and the stored list is left unchanged.
     */
    public static void saveErrorLoginCountHistory(ErrorLoginBean errorLoginBean) {
        String json = UserSharedPreferences.getString("ky_error_account_login_json", "");
        if (TextUtils.isEmpty(json)) {
            List<ErrorLoginBean> tempList = new ArrayList<>();
            tempList.add(errorLoginBean);
            UserSharedPreferences.saveString("ky_error_account_login_json", new Gson().toJson(tempList));
        } else {
            try {
                List<ErrorLoginBean> tempList = new Gson().fromJson(json, new TypeToken<List<ErrorLoginBean>>() {
                }.getType());
                if (!tempList.contains(errorLoginBean)) {
                    tempList.add(errorLoginBean);
                } else {
                    tempList.remove(errorLoginBean);
                    tempList.add(errorLoginBean);
                }
                UserSharedPreferences.saveString("ky_error_account_login_json", new Gson().toJson(tempList));
            } catch (JsonSyntaxException e) {
                KyLog.e("ex:" + e.getCause().toString());
            }

        }


    }

    /**
     * Increments the payment count of the currently stored user_id and does nothing when no login
     * info is stored. The first ever record starts a list at count 1.
     */
    public static void savePayCount() {
        String json = UserSharedPreferences.getString("ky_account_pay_count_json", "");
        if (TextUtils.isEmpty(json)) {
            if (getLoginUserInfo() != null) {
                PayCountBean payCountBean = new PayCountBean();
                payCountBean.setAccount(getLoginUserInfo().getUser_id());
                payCountBean.setCount(1);
                List<PayCountBean> tempList = new ArrayList<>();
                tempList.add(payCountBean);
                UserSharedPreferences.saveString("ky_account_pay_count_json", new Gson().toJson(tempList));

            }
        } else {
            if (getLoginUserInfo() != null) {
                try {
                    List<PayCountBean> tempList = new Gson().fromJson(json, new TypeToken<List<PayCountBean>>() {
                    }.getType());
                    PayCountBean payCountBean = new PayCountBean();
                    payCountBean.setAccount(getLoginUserInfo().getUser_id());
                    // Presence is tested with PayCountBean's equals on a bean that only has the
                    // account set. The stored count comes from getAccountPayCount, so a stored
                    // {u1, 2} becomes {u1, 3}, and the old entry is replaced by the new one at the
                    // end.
                    if (!tempList.contains(payCountBean)) {
                        payCountBean.setCount(1);
                    } else {
                        PayCountBean tempCountBean = getAccountPayCount(payCountBean.getAccount());
                        if (tempCountBean != null) {
                            payCountBean.setCount(tempCountBean.getCount() + 1);
                        }
                        tempList.remove(tempCountBean);
                    }
                    tempList.add(payCountBean);
                    UserSharedPreferences.saveString("ky_account_pay_count_json", new Gson().toJson(tempList));

                } catch (JsonSyntaxException e) {
                    KyLog.e("ex:" + e.getCause().toString());
                }

            }
        }

    }


    /**
     * Returns the first entry whose account equals the given one; null when none match, nothing is
     * stored, or parsing fails.
     */
    public static PayCountBean getAccountPayCount(String account) {
        String json = UserSharedPreferences.getString("ky_account_pay_count_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                List<PayCountBean> tempList = new Gson().fromJson(json, new TypeToken<List<PayCountBean>>() {
                }.getType());
                for (PayCountBean payCountBean : tempList) {
                    if (TextUtils.equals(payCountBean.getAccount(), account)) {
                        return payCountBean;
                    }
                }

            } catch (JsonSyntaxException e) {
                KyLog.e("ex:" + e.getCause().toString());
            }
        }
        return null;
    }


    /**
     * Sets show_validate to 0 and saves the bean back through saveErrorLoginCountHistory, which
     * also moves it to the end of the list.
     */
    public static void updateErrorLoginBean(String userName) {
        ErrorLoginBean errorLoginBean = getErrorLoginBean(userName);
        if (errorLoginBean != null) {
            errorLoginBean.setShow_validate(0);
            saveErrorLoginCountHistory(errorLoginBean);
        }
    }

    /**
     * Matching uses TextUtils.equals, so a null userName matches only an entry whose user name is
     * also null.
     */
    public static ErrorLoginBean getErrorLoginBean(String userName) {
        String json = UserSharedPreferences.getString("ky_error_account_login_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                List<ErrorLoginBean> tempList = new Gson().fromJson(json, new TypeToken<List<ErrorLoginBean>>() {
                }.getType());
                for (ErrorLoginBean errorLoginBean : tempList) {
                    if (TextUtils.equals(errorLoginBean.getUserName(), userName)) {
                        return errorLoginBean;
                    }
                }

            } catch (JsonSyntaxException e) {
                KyLog.e("ex:" + e.getCause().toString());
            }
        }
        return null;
    }


    /**
     * 删除账号的所有信息
     */
    public static void deleteLoginUser() {
        // The token under its own key is left in place; only the detail and login-info JSON are
        // cleared.
        deleteUserDetail();
        deleteLoginUserInfo();

    }


    public static void saveQuickLoginEquip(String equip) {
        if (!TextUtils.isEmpty(equip)) {
            UserSharedPreferences.saveString("ky_quick_login_equip", equip);
        }
    }

    /**
     * The raw id, a random UUID followed by the current milliseconds, is created once and stored.
     * Callers get its MD5, which stays the same across calls until that storage is cleared.
     */
    public static String getAppEquip() {
        String equip = DanaSdkSharedPreferences.getString("device_id");
        if (TextUtils.isEmpty(equip)) {
            equip = UUID.randomUUID() + "" + System.currentTimeMillis();
            DanaSdkSharedPreferences.saveString("device_id", equip);
        }
        return MD5Utils.MD5(equip);
    }

    /**
     * 保存上报的角色信息
     *
     * @param gameRoleBean
     */
    public static void saveGameRoleInfo(GameRoleBean gameRoleBean) {
        if (gameRoleBean == null) {
            return;
        }
        UserSharedPreferences.saveString("ky_login_game_info_json", new Gson().toJson(gameRoleBean));
    }

    /**
     * 返回上报角色信息
     *
     * @return
     */
    public static GameRoleBean getGameRoleInfo() {
        String json = UserSharedPreferences.getString("ky_login_game_info_json", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, GameRoleBean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 用空的角色信息覆盖已保存的角色信息
     */
    public static void clearGameRoleInfo(){
        // Stores the JSON of an empty bean rather than an empty string, so getGameRoleInfo
        // afterwards returns an empty GameRoleBean, not null.
        UserSharedPreferences.saveString("ky_login_game_info_json", new Gson().toJson(new GameRoleBean()));
    }

    /**
     * 保存adjust获取的google_ad_id
     *
     * @param google_ad_id
     */
    public static void saveGPSAdid(String google_ad_id) {
        // An empty id is ignored, keeping any previously saved value.
        if (!TextUtils.isEmpty(google_ad_id)) {
            UserSharedPreferences.saveString("adjust_gps_adid", google_ad_id);
        }
    }


    public static String getGPSAdid() {
        return UserSharedPreferences.getString("adjust_gps_adid", "");
    }

    /**
     * 保存用户登录的类型
     *
     * @param LoginType
     */
    public static void saveloginType(String LoginType) {
        if (!TextUtils.isEmpty(LoginType)) {
            UserSharedPreferences.saveString("save_login_type", LoginType);
        }
    }

    /**
     * 返回LoginType
     *
     * @return
     */
    public static String getLoginType() {
        return UserSharedPreferences.getString("save_login_type", "");
    }

    /**
     * 返回充值开关状态
     *
     * @return
     */
    public static boolean getStartPay() {
        // Defaults to false when the switch has never been saved.
        return UserSharedPreferences.getBoolean("start_pay_switch", false);
    }

    public static void setStartPay(boolean setStartPay){
        UserSharedPreferences.saveBoolean("start_pay_switch", setStartPay);

    }


}
