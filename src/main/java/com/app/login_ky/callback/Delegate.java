package com.app.login_ky.callback;

/**
 * The login callback of the current login, set by BaseAnchor.login.
 */
public class Delegate {
    public static BaseLoginCallBack mLoginCallBack;
}
