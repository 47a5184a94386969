package com.app.common_mg.utils;

import android.text.TextUtils;

import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KyPayCallback;

/**
 * Checks the fields a pay order needs. SolmeRaSdk.pay returns silently on false, so the refused
 * fields are reported here, as code "20006" with their names.
 */
public class CheckPayUtil {

    public static boolean checkPayInfo(KyPayInfo info, KyPayCallback callback) {
        String[] names = {"pay_id", "product_name", "pay_amount", "role_id", "server_id", "app_order_id"};
        String[] values = {info.pay_id, info.product_name, info.pay_amount, info.role_id, info.server_id, info.app_order_id};
        StringBuilder empty = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                empty.append(empty.length() == 0 ? "" : ", ").append(names[i]);
            }
        }
        if (empty.length() == 0) {
            return true;
        }
        if (callback != null) {
            callback.onPayFailure("20006", "Pay info missing: " + empty);
        }
        return false;
    }
}
