package com.sdk.datasdk.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Passes the result of an event post, with the unencoded JSON, to a b. */
public class a implements Callback {
    private final b h;
    private final String s;

    public a(b h, String s) {
        this.h = h;
        this.s = s;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        h.a("failed " + e, s);
    }

    @Override
    public void onResponse(Call call, Response r) {
        r.close();
        h.a("HTTP " + r.code(), s);
    }
}
