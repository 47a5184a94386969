/*
 * Reports how a payment ended: success, failure with code and message, or contact-service.
 */
package com.app.pay_ky.inters;

public interface PayCallBack {
    void onPaySuccess();

    void onPayFailure(String code, String msg);

    void onContactService();
}
