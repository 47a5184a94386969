package com.sdk.datasdk.http;

/** Outcome of one event post, logged when logging is on. */
public class b {
    public void a(String result, String json) {
        com.sdk.datasdk.utils.a.a("post " + result + ": " + json);
    }
}
