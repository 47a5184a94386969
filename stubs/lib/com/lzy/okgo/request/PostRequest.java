// Small working replacement for OkGo 3.x's POST request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        return new okhttp3.Request.Builder().url(url).post(body());
    }
}
