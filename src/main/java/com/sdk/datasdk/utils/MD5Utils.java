/*
 * Hashes a string with MD5 into lowercase hex.
 */
package com.sdk.datasdk.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /** MD5 of the UTF-8 bytes, 32 lowercase hex digits. */
    public static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // x & 0xff turns the signed byte into 0..255, so byte -1 becomes "ff" rather than
                // a negative value.
                r.append(String.format("%02x", x & 0xff));
            }
            return r.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
