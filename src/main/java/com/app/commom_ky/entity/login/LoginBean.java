/*
 * Holds the fields of one login result as a BaseApiResponse subtype, with getters that give "" for
 * missing strings and turn some numeric-string flags into ints through NumberUtils.strToNumber.
 * Values come in through the setters, and LoginInfoBean.syncLogin reads them through the getters
 * to build a stored login record.
 */
package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.utils.NumberUtils;

/**
 * Passes itself as the type argument to BaseApiResponse. All of its own state is in the private
 * fields below.
 */
public class LoginBean extends BaseApiResponse<LoginBean> {
    private String show_name; //显示账号名字
    private String announcement;
    private String is_register;//是否已经注册（针对三方账号登录），值为“yes”或者“no”
    private String username;
    private String token;
    private String login_code;
    private String access_token;
    private String user_id; //用户userid
    private String equip;
    private String realname_flag;// 是否已经实名认证，1是2否
    private String pass_flag;// 是否通过实名认证，1是2否
    private String bind_mobile; //是否已经手机号绑定，空为未绑定，不为空是绑定
    private String bind_zone;// 绑定手机时区
    private String app_user_id;// 平台用户ID
    private String upgraded;// 是否老用户,1是2否
    private String callback_url; //回调地址
    private String account_type;// 账号类型(11:游客账号 10:后台玩家添加的账号)
    /**
     * This is a primitive int, so it reads 0 when it was never set, not null.
     */
    private int error_time;// 输入手机号错误次数
    private String login_type;//登录类型
    private String show_validate;
    private String game_url; //玩家登陆后 返回登陆游戏地址

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    /**
     * Returns "" instead of null, so callers can compare it with the expected values without
     * checking for null first.
     */
    public String getIs_register() {
        return is_register == null ? "" : is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getShow_name() {
        return show_name == null ? "" : show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getAnnouncement() {
        return announcement == null ? "" : announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * 删除属性信息的具体意义
     */
    private int delete_account; //是否是删除账号，1是，2否
    private String delete_cd;   //冷却时间 单位：秒
    private String delete_msg;  //删除账号相关提示




    /**
     * The username, token, login_code, login_type, game_url and delete_* getters return the raw
     * field and can give null. The other string getters here default to "".
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin_code() {
        return login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEquip() {
        return equip == null ? "" : equip;
    }

    public void setEquip(String equip) {
        this.equip = equip;
    }

    /**
     * The flag is kept as the string it was set with and converted on every read, so the setter
     * takes a String while the getter returns an int. LoginInfoBean.syncLogin turns the int back
     * into a string.
     */
    public int getRealname_flag() {
        return NumberUtils.strToNumber(realname_flag);
    }

    public void setRealname_flag(String realname_flag) {
        this.realname_flag = realname_flag;
    }

    public int getPass_flag() {
        return NumberUtils.strToNumber(pass_flag);
    }

    public void setPass_flag(String pass_flag) {
        this.pass_flag = pass_flag;
    }

    public String getBind_mobile() {
        return bind_mobile == null ? "" : bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getBind_zone() {
        return bind_zone == null ? "" : bind_zone;
    }

    public void setBind_zone(String bind_zone) {
        this.bind_zone = bind_zone;
    }


    public String getApp_user_id() {
        return app_user_id == null ? "" : app_user_id;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    /**
     * Uses the same string-to-int conversion on each read as getRealname_flag.
     */
    public int getUpgraded() {
        return NumberUtils.strToNumber(upgraded);
    }

    public void setUpgraded(String upgraded) {
        this.upgraded = upgraded;
    }

    public String getCallback_url() {
        return callback_url ==null?"":callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public String getAccount_type() {
        return account_type == null ? "" : account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Stored as a string and returned as an int through NumberUtils.strToNumber, like the other
     * flags.
     */
    public int getShow_validate() {
        return NumberUtils.strToNumber(show_validate);
    }

    public void setShow_validate(String show_validate) {
        this.show_validate = show_validate;
    }

    public int getError_time() {
        return error_time;
    }

    public void setError_time(int error_time) {
        this.error_time = error_time;
    }

    /**
     * Returns null when the value is unset, and syncLogin copies it across unchanged.
     */
    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    /**
     * This is a primitive int, so an unset value reads 0, which is neither of the documented
     * values 1 or 2.
     */
    public int getDelete_account() {
        return delete_account;
    }

    public void setDelete_account(int delete_account) {
        this.delete_account = delete_account;
    }

    public String getDelete_cd() {
        return delete_cd;
    }

    public void setDelete_cd(String delete_cd) {
        this.delete_cd = delete_cd;
    }

    public String getDelete_msg() {
        return delete_msg;
    }

    public void setDelete_msg(String delete_msg) {
        this.delete_msg = delete_msg;
    }
}
