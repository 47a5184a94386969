package com.app.commom_ky.utils;

import android.util.Log;

public class KyLog {
    private static final String TAG = "KySdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
