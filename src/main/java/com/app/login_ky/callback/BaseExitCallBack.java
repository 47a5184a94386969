/*
 * Callback pair for a yes-or-no exit prompt: confirm or cancel.
 */
package com.app.login_ky.callback;

public interface BaseExitCallBack {
    void onConfirm();

    void onCancel();
}
