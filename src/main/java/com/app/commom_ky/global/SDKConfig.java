/*
 * Holds fixed SDK constants: a 30000-millisecond default timeout, two name codes and the SDK
 * version string.
 */
package com.app.commom_ky.global;

public class SDKConfig {
    public static final long DEFAULT_MILLISECONDS = 30000;     //默认的超时时间
    public static final String TD_APPNAME = "solmera_and";
    public static final String TD_PARTNERCODE = "solmera";

    public static final String sdk_version = "3.0.1";
}
