/*
 * Pay outcome; failures carry a string code, such as "20006".
 */
package com.app.common_mg.inters;

public interface KyPayCallback {
    void onPaySuccess();

    void onPayFailure(String code, String msg);
}
