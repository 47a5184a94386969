package com.app.commom_ky.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 form encoding of one value (a space becomes "+").
 */
public class UrlEncodeUtil {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
