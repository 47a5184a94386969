package com.app.commom_ky.utils;

import java.util.Map;

/**
 * Joins params as a form/query string "k1=v1&k2=v2" with encoded values; null values are left out.
 */
public class HttpFormDataUtil {

    public static String formDataConnect(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(UrlEncodeUtil.encode(e.getKey()))
                        .append('=').append(UrlEncodeUtil.encode(e.getValue()));
            }
        }
        return sb.toString();
    }
}
