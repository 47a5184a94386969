package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * App-wide settings (SDK config values, protocol consent). Without a Context argument,
 * CommonPartyInit.mContext is used.
 */
public class AppSharedPreferences {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("ky_app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(CommonPartyInit.mContext, key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        sp(CommonPartyInit.mContext).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp(CommonPartyInit.mContext).getString(key, def);
    }

    public static void saveString(String key, String value) {
        sp(CommonPartyInit.mContext).edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return sp(CommonPartyInit.mContext).getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        sp(CommonPartyInit.mContext).edit().putInt(key, value).apply();
    }
}
