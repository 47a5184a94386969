package com.app.commom_ky.http.util;

import com.lzy.okgo.cache.CacheMode;

/**
 * Global OkGo settings: no cache, three retries.
 */
public class RequestConfig {

    public long getCacheTime() {
        return -1L;
    }

    public int getRetryCount() {
        return 3;
    }

    public CacheMode getCacheMode() {
        return CacheMode.NO_CACHE;
    }
}
