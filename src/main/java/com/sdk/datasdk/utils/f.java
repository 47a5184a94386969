package com.sdk.datasdk.utils;

/**
 * Counts started activities. When the last one stops the app went to the background, when one
 * starts after that it came back; g gets the millis since the previous switch (or activation).
 */
public class f {
    private final g l;
    private int n;
    private boolean bg;
    private long t = System.currentTimeMillis();

    public f(g l) {
        this.l = l;
    }

    public void a() {
        if (n++ == 0 && bg) {
            bg = false;
            l.a(System.currentTimeMillis() - t);
            t = System.currentTimeMillis();
        }
    }

    public void b() {
        if (n > 0 && --n == 0) {
            bg = true;
            l.b(System.currentTimeMillis() - t);
            t = System.currentTimeMillis();
        }
    }
}
