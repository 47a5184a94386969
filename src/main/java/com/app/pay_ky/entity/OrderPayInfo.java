/*
 * Carries the details of one purchase as plain fields with getters and setters, and can be
 * Java-serialized as a whole. Every String getter returns an empty string in place of null, so a
 * caller reading through getters never sees null. The fields declared public can still be read
 * directly, and then they may be null. purchase_type is an int starting at 1, not a nullable
 * value.
 */
package com.app.pay_ky.entity;

import java.io.Serializable;

public class OrderPayInfo implements Serializable{
    /**
     * This field and resource_id, role_name, server_id, role_id, google_pay_id and pay_amount are
     * public and can be set without their setters. The other string fields are reachable only
     * through the accessors.
     */
    public String mg_order_id;

    public String resource_id;

    public String role_name;

    public String server_id;

    public String role_id;

    //商品名
    private String product_name;

    public String google_pay_id;

    /**
     * Held as text, not a number. An unset amount reads back as "" through getPay_amount, so any
     * caller parsing it must handle the empty case.
     */
    public String  pay_amount;

    //支付回调地址
    private String notify_url;

    //应用名称
    private String app_name;

    private String openuid;

    private String app_order_id;

    private String app_extra1;

    private String app_extra2;

    private String wei_action;

    private String ali_action;

    /**
     * Starts at 1 for every new instance, and setPurchase_type overwrites it with no range check.
     */
    public int purchase_type = 1;

    /**
     * Example: a fresh instance gives "" here, and after setMg_order_id(null) it still gives "";
     * the setter stores whatever it is given.
     */
    public String getMg_order_id() {
        return mg_order_id == null ? "" : mg_order_id;
    }

    public void setMg_order_id(String mg_order_id) {
        this.mg_order_id = mg_order_id;
    }

    public String getResource_id() {
        return resource_id == null ? "" : resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getRole_name() {
        return role_name == null ? "" : role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id == null ? "" : server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id == null ? "" : role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getProduct_name() {
        return product_name == null ? "" : product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getGoogle_pay_id() {
        return google_pay_id == null ? "" : google_pay_id;
    }

    public void setGoogle_pay_id(String google_pay_id) {
        this.google_pay_id = google_pay_id;
    }

    public String getPay_amount() {
        return pay_amount == null ? "" : pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getNotify_url() {
        return notify_url == null ? "" : notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getApp_name() {
        return app_name == null ? "" : app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getOpenuid() {
        return openuid == null ? "" : openuid;
    }

    public void setOpenuid(String openuid) {
        this.openuid = openuid;
    }

    public String getApp_order_id() {
        return app_order_id == null ? "" : app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public String getApp_extra1() {
        return app_extra1 == null ? "" : app_extra1;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2 == null ? "" : app_extra2;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public String getWei_action() {
        return wei_action == null ? "" : wei_action;
    }

    public void setWei_action(String wei_action) {
        this.wei_action = wei_action;
    }

    public String getAli_action() {
        return ali_action == null ? "" : ali_action;
    }

    public void setAli_action(String ali_action) {
        this.ali_action = ali_action;
    }

    /**
     * Needs no null substitution because the field is an int; a fresh instance returns 1.
     */
    public int getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }
}
