package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * The analytics client's store ("DanaSdkSharedPreferences", shared with com.sdk.datasdk): the device id.
 */
public class DanaSdkSharedPreferences {

    private static SharedPreferences sp() {
        return CommonPartyInit.mContext.getSharedPreferences("DanaSdkSharedPreferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
