/*
 * Share result callback: success, cancel, or an error with a message.
 */
package com.app.login_ky.callback;

public interface ShareCallback {
    void Success();

    void Cancel();

    void Error(String msg);
}
