package com.app.commom_ky.http.callback;

import com.app.commom_ky.utils.KyLog;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * OkGo callback that reads the JSON answer into the given class. An empty or unreadable body
 * counts as an error.
 */
public abstract class AppCompatCallback<T> extends AbsCallback<T> {
    private final Class<T> clz;

    public AppCompatCallback(Class<T> clz) {
        this.clz = clz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T body = new Gson().fromJson(response.body().charStream(), clz);
        if (body == null) {
            throw new IllegalStateException("empty response");
        }
        return body;
    }

    @Override
    public void onError(Response<T> response) {
        KyLog.e("request failed: " + response.getException());
    }
}
