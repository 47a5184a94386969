package com.app.commom_ky.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data. Absent values read as "", except the channel.
 */
public class MetaUtils {

    // The manifest does not change while the app runs: read once, not on every request and event.
    private static Bundle sMeta;

    private static Object meta(Context context, String key) {
        if (sMeta == null) {
            try {
                Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                sMeta = b == null ? new Bundle() : b;
            } catch (Exception e) {
                return null;
            }
        }
        return sMeta.get(key);
    }

    public static String getMetaValue(Context context, String key) {
        Object value = meta(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The literal "null" when no channel is set, which means the default (store) channel.
     */
    public static String getAppChannel(Context context) {
        return String.valueOf(meta(context, "app_channel"));
    }

    /**
     * The Adjust token for an event (or "app_token"), from "adjust_" + name.
     */
    public static String getAdjustParam(Context context, String eventName) {
        return getMetaValue(context, "adjust_" + eventName);
    }

    public static String getSolmeraParam(Context context, String key) {
        return getMetaValue(context, key);
    }

    public static String getAppID(Context context) {
        return getMetaValue(context, "app_id");
    }

    public static String getGameID(Context context) {
        return getMetaValue(context, "game_id");
    }

    public static String getGoogleServerClientId(Context context) {
        return getMetaValue(context, "google_server_client_id");
    }

    public static String getLineChannelId(Context context) {
        return getMetaValue(context, "line_channel_id");
    }
}
