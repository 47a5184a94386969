package com.app.commom_ky.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests. The map signatures are the MD5 of the entries sorted by key as "k1=v1&k2=v2&",
 * then "key=" and the channel key. Null values and "sign" itself are left out (OkGo sends no
 * null value); values are taken as they are, not URL-encoded.
 */
public class MD5Utils {
    private static final String PAY_KEY = "PAY_SIGN_KEY_PLACEHOLDER";
    private static final String MYCARD_KEY = "MYCARD_SIGN_KEY_PLACEHOLDER";
    private static final String RAZER_KEY = "RAZER_SIGN_KEY_PLACEHOLDER";

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String signOf(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return MD5(sb.append("key=").append(key).toString());
    }

    public static String getPaySignInfo(Map<String, String> params) {
        return signOf(params, PAY_KEY);
    }

    public static String getPayMyCardSignInfo(Map<String, String> params) {
        return signOf(params, MYCARD_KEY);
    }

    public static String getRazerSignInfo(Map<String, String> params) {
        return signOf(params, RAZER_KEY);
    }
}
