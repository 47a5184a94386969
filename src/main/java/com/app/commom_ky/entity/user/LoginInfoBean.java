/*
 * Keeps one stored login record, filled either from a server login result (syncLogin, from a
 * LoginBean) or from an AccountBean (syncMGInfo), plus local bookkeeping of login time and count.
 * Identity for equals and hashCode is the pair of user id and account type, read through getters
 * that give "-1" and "" for null. compareTo orders records newest loginTime first, so a sorted
 * list puts the latest login at the head. The numeric flags are stored as strings and read back as
 * ints through NumberUtils.strToNumber.
 */
package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.NumberUtils;

public class LoginInfoBean extends BaseApiResponse<LoginInfoBean> implements Comparable<LoginInfoBean> {
    private String show_name; //显示账号名字
    private String announcement;
    private String token;
    private String login_code;
    private String access_token;
    private String user_id; //用户userid
    private String username;
    private String realname_flag;
    private String pass_flag;
    private String bind_mobile;
    private String upgraded;
    private String account_type;
    /**
     * Epoch milliseconds. syncLogin sets it from System.currentTimeMillis and syncMGInfo sets it
     * to 0. It is the only key compareTo uses.
     */
    private long loginTime;
    /**
     * Neither sync method changes this; only setLoginCount writes it.
     */
    private int loginCount;
    private String login_type;//登陆方式

    /**
     * 删除属性信息的具体意义
     */
    private int delete_account; //是否是删除账号，1是，2否
    private String delete_cd;   //冷却时间 单位：秒
    private String delete_msg;  //删除账号相关提示

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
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

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogin_code() {
        return login_code == null ? "" : login_code;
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

    /**
     * Defaults to "-1" rather than "", so a record without a user id still has a non-null key for
     * equals and hashCode. Two such records with the same account type are equal.
     */
    public String getUser_id() {
        return user_id == null ? "-1" : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public int getUpgraded() {
        return NumberUtils.strToNumber(upgraded);
    }

    public void setUpgraded(String upgraded) {
        this.upgraded = upgraded;
    }

    public String getAccount_type() {
        return account_type == null ? "" : account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    private String game_url;

    public void setGame_url(String game_url){
        this.game_url = game_url;
    }

    public String getGame_url() {
        return game_url;
    }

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

    /**
     * Overwrites this record with a fresh LoginBean result and stamps loginTime with the current
     * time, which makes the record sort first under compareTo. login_type and loginCount are left
     * unchanged. Strings that LoginBean returns as null stay null in the fields, but this class's
     * getters for them return "".
     */
    public void syncLogin(LoginBean loginBean){
        this.user_id = loginBean.getUser_id();
        this.username = loginBean.getUsername();
        this.token = loginBean.getToken();
        this.login_code = loginBean.getLogin_code();
        this.access_token = loginBean.getAccess_token();
        // Concatenating with "" stores the already parsed number. For example, a LoginBean flag
        // "1" becomes 1 and is stored as "1", so getRealname_flag reads 1 again here.
        this.realname_flag = "" + loginBean.getRealname_flag();
        this.pass_flag = "" + loginBean.getPass_flag();
        this.bind_mobile = loginBean.getBind_mobile();
        this.upgraded = "" + loginBean.getUpgraded();
        this.account_type = loginBean.getAccount_type();
        this.loginTime = System.currentTimeMillis();
        this.announcement = loginBean.getAnnouncement();
        this.show_name = loginBean.getShow_name();
        this.game_url = loginBean.getGame_url();
        this.delete_account = loginBean.getDelete_account();
        this.delete_cd = loginBean.getDelete_cd();
        this.delete_msg = loginBean.getDelete_msg();
    }

    /**
     * Fills the record from an AccountBean and uses fixed values for the fields it has no source
     * for. game_url, login_type, loginCount and the delete fields keep whatever they held before.
     */
    public void syncMGInfo(AccountBean accountBean){
        this.user_id = accountBean.getUserUID();
        this.username = accountBean.getUserName();
        this.token = accountBean.getUserToken();
        this.login_code = "";
        this.access_token = "";
        this.realname_flag = "0";
        this.pass_flag = "1";
        this.bind_mobile = accountBean.getUserPhone();
        this.upgraded = "0";
        this.account_type = "10";
        // A loginTime of 0 puts this record after any record that has a real time when the list is
        // sorted.
        this.loginTime = 0; //首次登陆后赋值
        this.announcement = "";
        this.show_name = accountBean.getUserName();
    }

    /**
     * Two records are equal when user id and account type match; token, time and the other fields
     * are ignored. For example, user "42" with type "11" and user "42" with type "10" are
     * different records. A null or a non-LoginInfoBean argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof LoginInfoBean) {
                LoginInfoBean otherBean = (LoginInfoBean) obj;
                if (otherBean.getUser_id().equals(getUser_id())) {
                    if (otherBean.getAccount_type().equals(getAccount_type())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal records hash alike.
        return 31 * getUser_id().hashCode() + getAccount_type().hashCode();
    }

    /**
     * Sorts in descending order of loginTime. A record with 200 compared against one with 100
     * returns -1, so sorting gives 200 then 100, and equal times return 0. Records with the same
     * time but different ids compare as 0 even though equals says they differ.
     */
    @Override
    public int compareTo(LoginInfoBean o) {
        if (getLoginTime() > o.getLoginTime()) {
            return -1;
        } else if (getLoginTime() == o.getLoginTime()) {
            return 0;
        } else {
            return 1;
        }
    }
}
