// Small working replacement for OkGo 3.x's body request: params go as a form body, or as a
// multipart body when a file is added or isMultipart(true) is set.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends Request<T, R> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;

    protected BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        files.put(key, file);
        return self();
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return self();
    }

    protected RequestBody body() {
        if (!multipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, File> e : files.entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            body.addFormDataPart(e.getKey(), f.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
        }
        return body.build();
    }
}
