/*
 * Holds the fields of an order response, with BaseApiResponse typed to this same class. The
 * getters differ in how they treat null. order_id, resource_id, notify_url and sign come back as
 * stored and may be null, while auth_code, env and payment_url fall back to an empty string.
 */
package com.app.pay_ky.entity;

import com.app.commom_ky.entity.BaseApiResponse;

public class PayOrderInfo extends BaseApiResponse<PayOrderInfo> {
    private String order_id;

    private String resource_id;

    private String notify_url;

    /**
     * A primitive int, so it reads 0 until setAmt is called, never null.
     */
    private int amt;

    private String sign;

    private String auth_code;

    private String env;

    private String payment_url;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns "" in place of null, unlike getSign above, so callers must check for emptiness here
     * rather than for null.
     */
    public String getAuth_code() {
        return auth_code == null ? "" : auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getEnv() {
        return env == null ? "" : env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getPayment_url() {
        return payment_url == null ? "" : payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }
}
