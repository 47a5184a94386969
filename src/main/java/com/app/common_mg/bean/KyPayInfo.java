package com.app.common_mg.bean;

/**
 * What the game fills in for SolmeRaSdk.pay and sendReward. purchase_type 1 is an in-app product,
 * any other value a subscription.
 */
public class KyPayInfo {
    public String product_name, pay_id, pay_amount, notify_url, role_id, role_name, server_id, server_name,
            app_order_id, app_extra1, app_extra2;
    public int purchase_type = 1;
}
