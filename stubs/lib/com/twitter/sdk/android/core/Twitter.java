// Stand-in for Twitter Kit's Twitter: keeps the configuration given to initialize.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        // Every call replaces the instance; Twitter Kit keeps the first one.
        instance = new Twitter(config);
        if (config.debug && config.logger != null) {
            config.logger.log(Log.DEBUG, "Twitter", "initialized");
        }
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Twitter.initialize was not called");
        }
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.authConfig;
    }
}
