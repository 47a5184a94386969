package com.sdk.datasdk.utils;

import com.sdk.datasdk.DanaSdk;

/** Posts the foreground and background switches. */
public class g {
    public void a(long ms) {
        DanaSdk.postEnterFrontEvent(ms);
    }

    public void b(long ms) {
        DanaSdk.postEnterBackgroundEvent(ms);
    }
}
