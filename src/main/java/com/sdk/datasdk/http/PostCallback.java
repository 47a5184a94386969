package com.sdk.datasdk.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Passes the result of an event post, with the unencoded JSON, to an HttpCallBack. */
public class PostCallback implements Callback {
    private final HttpCallBack httpCallBack;
    private final String json;

    public PostCallback(HttpCallBack httpCallBack, String json) {
        this.httpCallBack = httpCallBack;
        this.json = json;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        httpCallBack.onResult("failed " + e, json);
    }

    @Override
    public void onResponse(Call call, Response r) {
        r.close();
        httpCallBack.onResult("HTTP " + r.code(), json);
    }
}
