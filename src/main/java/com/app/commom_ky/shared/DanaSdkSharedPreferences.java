package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * Device values of the analytics side (the generated device id).
 */
public class DanaSdkSharedPreferences {

    private static SharedPreferences sp() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_dana_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
