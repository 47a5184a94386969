package com.sdk.datasdk.http;

import com.sdk.datasdk.utils.CommonUtils;

/** Outcome of one event post, logged when logging is on. */
public class HttpCallBack {
    public void onResult(String result, String json) {
        CommonUtils.log("post " + result + ": " + json);
    }
}
