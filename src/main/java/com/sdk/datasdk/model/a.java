package com.sdk.datasdk.model;

/** Device and app info sent with every event; g is the player's id (set after login). */
public class a {
    public String a, b, c, d, e, f, g, h, i, j, k, l, n;
    public boolean m;

    public a(a_2 x) {
        a = x.a;
        b = x.b;
        c = x.c;
        d = x.d;
        e = x.e;
        f = x.f;
        h = x.h;
        i = x.i;
        j = x.j;
        k = x.k;
        l = x.l;
        m = x.m;
        n = x.n;
    }

    public static class a_2 {
        public String a, b, c, d, e, f, h, i, j, k, l, n;
        public boolean m;
    }
}
