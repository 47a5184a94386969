// Stand-in for Twitter Kit's Logger.
package com.twitter.sdk.android.core;

public interface Logger {
    void log(int priority, String tag, String msg);
}
