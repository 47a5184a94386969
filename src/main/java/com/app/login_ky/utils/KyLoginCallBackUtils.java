package com.app.login_ky.utils;

import com.app.login_ky.callback.Delegate;

/**
 * Passes login results to the callback of the current login, if one is set.
 */
public class KyLoginCallBackUtils {

    public static void onNetLoginResult() {
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginSuccess();
        }
    }

    public static void onLoginFailure(int code, String msg) {
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginFailure(code, msg);
        }
    }
}
