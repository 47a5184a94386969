package com.app.pay_ky.inters;

/**
 * The callback of the payment in progress, set by the pay anchor and read by the pay screen.
 */
public class PayDelegate {
    public static PayCallBack mCallBack;
}
