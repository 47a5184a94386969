// Stand-in for Twitter Kit's TwitterAuthConfig: the app key and the login request code.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;
    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
