// Stand-in for Twitter Kit's DefaultLogger: writes to android.util.Log from the given level up.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, msg);
        }
    }
}
