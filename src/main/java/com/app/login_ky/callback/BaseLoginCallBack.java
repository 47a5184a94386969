/*
 * Callback for login success, failure with code and message, account change, and game exit.
 */
package com.app.login_ky.callback;

public interface BaseLoginCallBack {
    void onLoginSuccess();

    void onLoginFailure(int code, String msg);

    void onLoginChange();

    void exitGame();
}
