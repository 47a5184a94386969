package com.app.commom_ky.entity.user;

/**
 * An account added by the admin side ("MG" account).
 */
public class AccountBean {
    private String userUID;
    private String userName;
    private String userToken;
    private String userPhone;

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
