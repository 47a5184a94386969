/*
 * Init outcome: success, or failure with a numeric code and message.
 */
package com.app.common_mg.inters;

public interface KyInitCallBack {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
