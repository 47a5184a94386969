package com.app.commom_ky.utils;

public class NumberUtils {

    /**
     * The int value of the text, or 0 when it is null or not a number.
     */
    public static int strToNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
