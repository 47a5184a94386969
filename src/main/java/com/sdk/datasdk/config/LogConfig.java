package com.sdk.datasdk.config;

public class LogConfig {
    /** Log switch, set by DanaSdk.enableLog. */
    public static boolean enabled;
}
