// Small working replacement for OkGo 3.x's base request: url, tag, params, headers and an
// asynchronous execute on the OkGo client, retried on IOException up to the retry count.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getValue() != null) params.put(e.getKey(), e.getValue());
        }
        return self();
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return self();
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(final Callback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final int retries = OkGo.getInstance().getRetryCount();
        main.post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = builder().headers(headers.build()).tag(tag).build();
        } catch (RuntimeException e) {
            deliver(main, callback, new Response<T>(null, e, null), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return; // a cancelled request answers no callback
                }
                // This stub retries on any IOException, while OkGo's own retry covers only
                // SocketTimeoutException.
                if (tries++ < retries) {
                    call.clone().enqueue(this);
                } else {
                    deliver(main, callback, new Response<T>(null, e, null), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any status outside 2xx fails here before conversion, while OkGo fails only
                    // 404 and 5xx responses this way.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    deliver(main, callback, new Response<>(callback.convertResponse(raw), null, raw), true);
                } catch (Throwable t) {
                    deliver(main, callback, new Response<T>(null, t, raw), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final Response<T> response, final boolean ok) {
        main.post(() -> {
            if (ok) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
