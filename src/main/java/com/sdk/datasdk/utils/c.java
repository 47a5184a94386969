package com.sdk.datasdk.utils;

import android.content.Context;

import com.sdk.datasdk.DanaSdk;

/** Crash handler: posts apperror with the exception class, waits up to 2 s for the post, then hands over to the previous handler. */
public class c implements Thread.UncaughtExceptionHandler {
    public static final c b = new c();
    private Thread.UncaughtExceptionHandler p;

    public void a(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            p = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DanaSdk.sendCrashEvent(e.getClass().getName());
        okhttp3.Dispatcher q = com.sdk.datasdk.http.c.b().a.dispatcher();
        for (int i = 0; i < 20 && q.runningCallsCount() + q.queuedCallsCount() > 0; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException x) {
                break;
            }
        }
        if (p != null) {
            p.uncaughtException(t, e);
        }
    }
}
