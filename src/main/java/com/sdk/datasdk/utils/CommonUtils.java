/*
 * Helpers for the data SDK: a persistent hashed device id, the GZIP-plus-Base64 body encoding, and
 * logging switched by LogConfig.enabled.
 */
package com.sdk.datasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sdk.datasdk.config.LogConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {
    /** Device id: MD5 of a random id kept in preferences "DanaSdkSharedPreferences", key "device_id". */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DanaSdkSharedPreferences", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        // isEmpty treats a missing key and a stored empty string alike, so either one creates a
        // new id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID() + "" + System.currentTimeMillis();
            // commit writes synchronously, so the id is stored before it is hashed and returned;
            // later calls read it back and give the same hash.
            sp.edit().putString("device_id", id).commit();
        }
        return MD5Utils.md5(id);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Request body: GZIP of the UTF-8 bytes, then Base64 without line breaks. */
    public static String gzipBase64(String s) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(s.getBytes("UTF-8"));
            // close must come before toByteArray, because it finishes the GZIP stream and writes
            // its trailer.
            gz.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Callers get null instead of a body if compression throws.
            return null;
        }
    }

    public static void log(String msg) {
        if (LogConfig.enabled) {
            // String.valueOf turns a null message into "null".
            Log.e("DataSdk", String.valueOf(msg));
        }
    }
}
