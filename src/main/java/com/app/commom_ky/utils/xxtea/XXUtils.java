package com.app.commom_ky.utils.xxtea;

import android.util.Base64;

import com.app.commom_ky.utils.HttpFormDataUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Body encoding for "encrypt-type: xxtea": the params joined as a form string
 * (HttpFormDataUtil), its UTF-8 bytes as little-endian 32-bit words plus one word holding the
 * byte length, XXTEA-encrypted with the 16-byte KEY, sent Base64 (no wrap) as the one field "data".
 */
public class XXUtils {
    private static final String KEY = "ky_sdk_xxtea_key";
    private static final int DELTA = 0x9E3779B9;

    public static Map<String, String> getXXTEAMap(Map<String, String> params) {
        Charset utf8 = Charset.forName("UTF-8");
        int[] v = encrypt(words(HttpFormDataUtil.formDataConnect(params).getBytes(utf8), true),
                words(KEY.getBytes(utf8), false));
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        Map<String, String> map = new HashMap<>();
        map.put("data", Base64.encodeToString(out, Base64.NO_WRAP));
        return map;
    }

    private static int[] words(byte[] b, boolean withLength) {
        int n = (b.length + 3) >>> 2;
        int[] v = new int[withLength ? n + 1 : n];
        for (int i = 0; i < b.length; i++) {
            v[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            v[n] = b.length;
        }
        return v;
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int rounds = 6 + 52 / v.length;
        int sum = 0;
        int z = v[n];
        int y;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }
}
