package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * Login state and per-account history, kept through CommonPartyInit.mContext.
 */
public class UserSharedPreferences {

    private static SharedPreferences sp() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_user_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
