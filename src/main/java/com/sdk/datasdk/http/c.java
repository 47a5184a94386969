package com.sdk.datasdk.http;

import okhttp3.OkHttpClient;

/** Holds the shared device/app info and the OkHttpClient. */
public class c {
    public com.sdk.datasdk.model.a b_2;
    public final OkHttpClient a = new OkHttpClient();

    public static c b() {
        return b.a;
    }

    public com.sdk.datasdk.model.a a() {
        return b_2;
    }

    public static class b {
        public static final c a = new c();
    }
}
