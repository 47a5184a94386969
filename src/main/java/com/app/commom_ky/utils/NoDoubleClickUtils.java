package com.app.commom_ky.utils;

import android.os.SystemClock;

public class NoDoubleClickUtils {
    private static final long INTERVAL = 500;
    private static long sLastClick = -INTERVAL;

    /** True (ignore the tap) within INTERVAL ms of the last accepted tap. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < INTERVAL) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
