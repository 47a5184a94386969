package com.app.commom_ky.utils;

import java.util.Map;

/**
 * Signature of the platform requests: MD5Utils' sorted-map MD5 with the app key, i.e.
 * md5("k1=v1&k2=v2&...&key=" + APP_KEY) over the params present at call time.
 */
public class SignUtils {
    private static final String APP_KEY = "SDK_APP_KEY_PLACEHOLDER";

    public static String getSignParams(Map<String, String> params) {
        return MD5Utils.signOf(params, APP_KEY);
    }
}
