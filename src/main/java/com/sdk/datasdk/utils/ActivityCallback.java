package com.sdk.datasdk.utils;

/**
 * Counts started activities. When the last one stops the app went to the background, when one
 * starts after that it came back; the listener gets the millis since the previous switch (or activation).
 */
public class ActivityCallback {
    private final AppActivityListener listener;
    private int startedCount;
    private boolean inBackground;
    private long switchTime = System.currentTimeMillis();

    public ActivityCallback(AppActivityListener listener) {
        this.listener = listener;
    }

    public void onActivityStarted() {
        if (startedCount++ == 0 && inBackground) {
            inBackground = false;
            listener.onEnterFront(System.currentTimeMillis() - switchTime);
            switchTime = System.currentTimeMillis();
        }
    }

    public void onActivityStopped() {
        if (startedCount > 0 && --startedCount == 0) {
            inBackground = true;
            listener.onEnterBackground(System.currentTimeMillis() - switchTime);
            switchTime = System.currentTimeMillis();
        }
    }
}
