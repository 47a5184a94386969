// Small working replacement for OkGo 3.x's HttpLoggingInterceptor: logs each exchange through
// java.util.logging at the set print level (BODY peeks at bodies without consuming them).
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        // In this stub, a null level is stored and then logs like HEADERS, while OkGo's
        // setPrintLevel throws NullPointerException for null.
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);
        boolean headers = level != Level.BASIC;
        boolean bodies = level == Level.BODY;
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (headers) sb.append('\n').append(request.headers());
        RequestBody body = request.body();
        if (bodies && body != null) {
            MediaType type = body.contentType();
            if (type != null && "multipart".equals(type.type())) {
                sb.append("(multipart body, ").append(body.contentLength()).append(" bytes)");
            } else {
                // This stub logs every non-multipart request body as UTF-8 text, while OkGo prints
                // only text, json, xml or html bodies and marks others as binary.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                sb.append(buffer.readUtf8());
            }
        }
        logger.log(colorLevel, sb.toString());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        sb.setLength(0);
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (")
                .append((System.nanoTime() - start) / 1000000L).append("ms)");
        if (headers) sb.append('\n').append(response.headers());
        if (bodies && response.body() != null) sb.append(response.peekBody(Long.MAX_VALUE).string());
        logger.log(colorLevel, sb.toString());
        return response;
    }
}
