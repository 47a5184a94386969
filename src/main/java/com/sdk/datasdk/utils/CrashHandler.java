/*
 * Installs itself as the default uncaught-exception handler in front of whatever handler was there
 * before.
 */
package com.sdk.datasdk.utils;

import android.content.Context;

import com.sdk.datasdk.DanaSdk;
import com.sdk.datasdk.http.HttpManager;

/** Crash handler: posts apperror with the exception class, waits up to 2 s for the post, then hands over to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previousHandler;

    public void init(Context context) {
        // This check stops a repeated init from saving this handler as its own previous handler,
        // which would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only the exception's class name is sent, not its message.
        DanaSdk.sendCrashEvent(e.getClass().getName());
        okhttp3.Dispatcher dispatcher = HttpManager.getInstance().okHttpClient.dispatcher();
        // Polls the shared OkHttp dispatcher every 100 ms, at most 20 times, until no call is
        // running or queued; an interrupt ends the wait early.
        for (int i = 0; i < 20 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException x) {
                break;
            }
        }
        // With no previous handler, the crash ends here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
