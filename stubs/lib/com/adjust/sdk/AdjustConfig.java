// Stand-in for Adjust 4.x's AdjustConfig.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final String appToken;
    final String environment;

    /**
     * The context is ignored; Adjust's config keeps it.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
