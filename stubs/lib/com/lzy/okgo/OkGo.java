// Small working replacement for OkGo 3.x on OkHttp 3: the global client and settings, request
// factories and cancelling. Caching is not done: the cache mode and cache time are only stored.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient okHttpClient;
    private Handler delivery;
    private long cacheTime;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static void cancelAll(OkHttpClient client) {
        for (Call call : client.dispatcher().queuedCalls()) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) call.cancel();
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }

    public OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public OkGo setRetryCount(int count) {
        // Negative counts become 0 in this stub, while OkGo's setRetryCount throws
        // IllegalArgumentException for them.
        retryCount = Math.max(0, count);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
