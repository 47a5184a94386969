/*
 * Builds the OkHttp client behind the shared OkGo instance: request logging switched by a stored
 * debug flag, one timeout value for read, write and connect, TLS from SSLSocketFactoryCompat over
 * the platform trust manager, and cache and retry settings from RequestConfig.
 */
package com.app.commom_ky.http;

import android.app.Application;

import com.app.commom_ky.global.SDKConfig;
import com.app.commom_ky.http.util.RequestConfig;
import com.app.commom_ky.http.util.SSLSocketFactoryCompat;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpInit {

    // Trust manager backed by the platform's default trust store
    private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Returns the first X509 manager the factory offers.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // The init catch block absorbs this, so the OkGo setup below never runs.
        throw new GeneralSecurityException("No X509TrustManager available");
    }

    public static void init(Application application) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("==================");
            // The flag is read from shared preferences and defaults to false, which gives
            // Level.NONE and no body logging.
            if (AppSharedPreferences.getBoolean(application, "ky_sdk_debug", false)) {
                //debug模式下打印日志
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            }
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
            // All three timeouts share SDKConfig.DEFAULT_MILLISECONDS.
            builder.readTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            builder.writeTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            builder.connectTimeout(SDKConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

            X509TrustManager trustManager = systemTrustManager();
            // OkHttp takes the same trust manager alongside the socket factory.
            builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);


            RequestConfig requestConfig = new RequestConfig();
            OkGo.getInstance().init(application)
                    .setOkHttpClient(builder.build())
                    .setCacheTime(requestConfig.getCacheTime())
                    .setRetryCount(requestConfig.getRetryCount())
                    .setCacheMode(requestConfig.getCacheMode());
        } catch (Exception e) {
            // Any failure is only printed; the method returns normally with OkGo left unconfigured
            // by this call.
            e.printStackTrace();
        }
    }


}
