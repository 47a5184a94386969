// Small working replacement for OkGo 3.x's cache modes: only stored, no caching is done.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
