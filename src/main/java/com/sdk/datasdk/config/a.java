package com.sdk.datasdk.config;

public class a {
    /** Log switch, set by DanaSdk.enableLog. */
    public static boolean a;
}
