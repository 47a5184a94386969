package com.app.commom_ky.utils;

import android.content.Context;

import com.app.commom_ky.dana.SDKDanaClient;

/**
 * Posts an "apperror" event for an uncaught exception, then hands it to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            SDKDanaClient.sendCrashData(e.toString());
            // The event is posted asynchronously; give it a moment before the process ends.
            Thread.sleep(1000);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
