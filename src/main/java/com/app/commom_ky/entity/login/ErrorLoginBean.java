/*
 * Holds the last failed-login time and a validation flag for one user name; equals and hashCode
 * use only the name, so looking a record up in a list or set by name finds the entry to update in
 * place.
 */
package com.app.commom_ky.entity.login;

import android.text.TextUtils;

/**
 * A failed account login, kept per user name (equal by user name).
 */
public class ErrorLoginBean {
    private String userName;
    private long lastErrorTime;
    private int show_validate;

    public ErrorLoginBean(String userName, long lastErrorTime, int show_validate) {
        this.userName = userName;
        this.lastErrorTime = lastErrorTime;
        this.show_validate = show_validate;
    }

    public String getUserName() {
        return userName;
    }

    public void setLastErrorTime(long lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public void setShow_validate(int show_validate) {
        this.show_validate = show_validate;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals makes two null names equal, which matches hashCode's 0 for a null name.
        return o instanceof ErrorLoginBean && TextUtils.equals(userName, ((ErrorLoginBean) o).userName);
    }

    @Override
    public int hashCode() {
        return userName == null ? 0 : userName.hashCode();
    }
}
