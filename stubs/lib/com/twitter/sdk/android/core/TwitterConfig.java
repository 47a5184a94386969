// Stand-in for Twitter Kit's TwitterConfig.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Logger logger;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    private TwitterConfig(Builder b) {
        logger = b.logger;
        authConfig = b.authConfig;
        debug = b.debug;
    }

    public static class Builder {
        private Logger logger;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        /**
         * The context is ignored in this stub, while Twitter Kit's builder keeps the application
         * context.
         */
        public Builder(Context context) {
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
