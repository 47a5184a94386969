package com.app.commom_ky.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.http.callback.AppCompatCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pay checks that are still unanswered, by order id, kept in SharedPreferences so they survive a
 * restart. A check is a full GET URL, or for Mycard "notify URL#DATA" (sent again as the notify
 * post). remedyOrder sends each pending check once more and drops it when the server answers;
 * its own failures do not call remedyOrder again.
 */
public class OrderCheckUtil {
    private static final Set<String> SENDING = new HashSet<>();

    private static SharedPreferences sp() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_order_check", Context.MODE_PRIVATE);
    }

    public static void startCheck(String orderId, String url) {
        if (orderId != null) {
            sp().edit().putString(orderId, url).commit();
        }
    }

    public static void endCheck(String orderId) {
        if (orderId != null) {
            sp().edit().remove(orderId).commit();
        }
    }

    public static synchronized void remedyOrder() {
        if (!NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            return;
        }
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            final String orderId = entry.getKey();
            if (!SENDING.add(orderId)) {
                continue;
            }
            String url = String.valueOf(entry.getValue());
            AppCompatCallback<AppCompatOperateBean> callback = new AppCompatCallback<AppCompatOperateBean>(AppCompatOperateBean.class) {
                @Override
                public void onSuccess(Response<AppCompatOperateBean> response) {
                    endCheck(orderId);
                }

                @Override
                public void onFinish() {
                    synchronized (OrderCheckUtil.class) {
                        SENDING.remove(orderId);
                    }
                }
            };
            int hash = url.indexOf('#');
            if (hash < 0) {
                OkGo.<AppCompatOperateBean>get(url).execute(callback);
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("order_id", orderId);
                param.put("DATA", url.substring(hash + 1));
                param.put("action", "mycardmgnotify");
                param.put("sign", MD5Utils.getPayMyCardSignInfo(param));
                OkGo.<AppCompatOperateBean>post(url.substring(0, hash))
                        .params(param)
                        .headers("Accept", "application/json")
                        .isMultipart(false)
                        .execute(callback);
            }
        }
    }
}
