/*
 * Lazily created singleton: the Holder class loads on the first getInstance call. It keeps one
 * OkHttpClient for every event post and a dataInfo that stays null until something assigns it.
 */
package com.sdk.datasdk.http;

import com.sdk.datasdk.model.DataInfo;

import okhttp3.OkHttpClient;

/** Holds the shared device/app info and the OkHttpClient. */
public class HttpManager {
    public DataInfo dataInfo;
    public final OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpManager getInstance() {
        return Holder.INSTANCE;
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public static class Holder {
        public static final HttpManager INSTANCE = new HttpManager();
    }
}
