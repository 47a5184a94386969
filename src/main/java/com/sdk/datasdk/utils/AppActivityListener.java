/*
 * Passes each foreground or background switch, with the millis spent in the previous state, to
 * DanaSdk's static post methods.
 */
package com.sdk.datasdk.utils;

import com.sdk.datasdk.DanaSdk;

/** Posts the foreground and background switches. */
public class AppActivityListener {
    public void onEnterFront(long ms) {
        DanaSdk.postEnterFrontEvent(ms);
    }

    public void onEnterBackground(long ms) {
        DanaSdk.postEnterBackgroundEvent(ms);
    }
}
