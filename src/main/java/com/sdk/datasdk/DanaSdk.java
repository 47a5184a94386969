package com.sdk.datasdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sdk.datasdk.config.a;
import com.sdk.datasdk.http.b;
import com.sdk.datasdk.utils.c;
import com.sdk.datasdk.utils.d;
import com.sdk.datasdk.utils.f;
import com.sdk.datasdk.utils.g;
import com.sdk.datasdk.utils.h;
import com.sdk.datasdk.utils.j;
import com.sdk.datasdk.utils.k;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanaSdk {

    /**
     * Set only by init, to the application passed there.
     */
    public static Application mContext;

    /**
     * 上报激活事件，并注册生命周期监听、启动心跳
     */
    public static void activation(Application application) {
        // The activation event is posted before lifecycle and heartbeat setup, using the info init
        // stored.
        postEventData("activation", new HashMap<>());

        g appActivityListener = new g();
        // The shared instance is created and registered for lifecycle callbacks only once. Repeat
        // calls reuse it and replace its list with a single new entry.
        if (h.g == null) {
            h.g = new h();
            application.registerActivityLifecycleCallbacks(h.g);
        }
        h appHeartBeat = h.g;
        f activityCallback = new f(appActivityListener);
        appHeartBeat.d.clear();
        appHeartBeat.d.add(activityCallback);
        j heartBeatTimer = new j();
        // Pending messages with code 1 are removed before starting again, so repeated activation
        // does not queue duplicates.
        j.a.get().removeMessages(1);
        heartBeatTimer.a();
        c.b.a(application);
        new d().start();
    }


    /**
     * 是否开启日志
     */
    public static void enableLog(boolean bEnable) {
        a.a = bEnable;
    }

    /**
     * 返回唯一标识ID
     */
    public static String getDeviceId(Context context) {
        return com.sdk.datasdk.utils.a.a(context);
    }

    /**
     * 初始化方法
     *
     * @param context
     * @param appId     应用id
     * @param gameId
     * @param server_id
     */
    public static void init(Application context, String appId, String gameId, String server_id) {
        // A null context stores nothing and skips activation. The error is logged only when
        // logging is enabled.
        if (context == null) {
            if (a.a) {
                Log.e("DataSdk", "context can not be null");
            }
            return;
        }
        mContext = context;
        com.sdk.datasdk.model.a.a_2 infoBuilder = new com.sdk.datasdk.model.a.a_2();
        infoBuilder.c = appId;
        infoBuilder.d = gameId;
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Any failure here, such as a missing label resource, leaves appName empty.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBuilder.a = appName;
        infoBuilder.b = com.sdk.datasdk.utils.a.b(context);
        String resolution = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first. A 1080x2340 portrait screen gives "2340*1080". A fixed locale
            // keeps the digits ASCII.
            resolution = String.format(Locale.CHINA, "%d*%d", dm.heightPixels, dm.widthPixels);
        } catch (Exception e) {
            resolution = "";
        }
        infoBuilder.h = resolution;
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBuilder.i = versionName;

        // Same value that getDeviceId returns.
        String uid = com.sdk.datasdk.utils.a.a(context);
        infoBuilder.f = uid;
        infoBuilder.n = server_id;


        //判断是否使用wifi
        boolean is_wifi = false;
        try {
            // Wifi state is sampled once at init and is not updated later. Any exception counts as
            // not wifi.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    is_wifi = true;
                }
            }
        } catch (Exception e) {

        }
        infoBuilder.m = is_wifi;


        infoBuilder.e = "oversea";
        infoBuilder.j = Build.MODEL + "_" + Build.BRAND;
        infoBuilder.k = "android";
        // API level as a string, for example "33".
        infoBuilder.l = Build.VERSION.SDK_INT + "";

        com.sdk.datasdk.model.a dataInfo = new com.sdk.datasdk.model.a(infoBuilder);
        // Events read device info from this shared holder, so init has to run before
        // postEventData.
        com.sdk.datasdk.http.c.b().b_2 = dataInfo;

        activation(context);
    }

    public static void setUserId(String ouid) {
        // Applies to events posted afterwards. A null id is sent as an empty string.
        com.sdk.datasdk.http.c.b().a().g = ouid;
    }

    /**
     * 发送心跳包
     */
    public static void sendHeartBeat() {
        Map<String, Object> properties = new HashMap<>();
        // 300000 ms is a fixed 5-minute value, not a measured stay time.
        properties.put("pagestaytime", 300000);//5分钟
        postEventData("heartbeat", properties);
    }

    /**
     * 发送退到后台事件
     */
    public static void postEnterBackgroundEvent(long nActiveTime) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pagestaytime", nActiveTime);
        postEventData("enterbackground", properties);
    }

    /**
     * 发送进入前台事件
     */
    public static void postEnterFrontEvent(long nActiveTime) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pagestaytime", nActiveTime);
        postEventData("enterfront", properties);
    }

    /**
     * 发送异常自定义事件
     */
    public static void sendCrashEvent(String sErrorType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", sErrorType);
        postEventData("apperror", properties);
    }

    /**
     * 发送自定义事件
     *
     * @param sEventName 自定义事件名称
     * @param properties 自定义其他属性
     */
    public static void postEventData(String sEventName, Map<String, Object> properties) {
        String push = "";
        b httpCallBack = new b();
        try {
            com.sdk.datasdk.model.a dataInfo = com.sdk.datasdk.http.c.b().a();
            String did = dataInfo.f;
            // The id hashes the name, project, device id and current millis. Two same-named events
            // in one millisecond get the same id.
            String eventId = k.a(sEventName + "platform_overseakr" + dataInfo.f + System.currentTimeMillis());
            String timeStamp = System.currentTimeMillis() + "";
            String openId = dataInfo.g == null ? "" : dataInfo.g;

            JSONObject jsonProperty = new JSONObject();
            jsonProperty.put("_os", dataInfo.k);
            jsonProperty.put("_appver", dataInfo.i);
            jsonProperty.put("_mfr", dataInfo.j);
            jsonProperty.put("_sdk", dataInfo.k);
            jsonProperty.put("_model", dataInfo.j);
            jsonProperty.put("_res", dataInfo.h);
            jsonProperty.put("_osver", dataInfo.l);
            jsonProperty.put("ouid", dataInfo.g == null ? "" : dataInfo.g);
            jsonProperty.put("gameid", dataInfo.d);
            jsonProperty.put("app_id", dataInfo.c);
            jsonProperty.put("channel", dataInfo.e);
            jsonProperty.put("openid", dataInfo.g == null ? "" : dataInfo.g);
            jsonProperty.put("terminal", dataInfo.k);
            jsonProperty.put("bundle_name", dataInfo.a);
            jsonProperty.put("bundle_id", dataInfo.b);
            jsonProperty.put("_sdkver", "4.0.0");
            jsonProperty.put("_sdkserver", dataInfo.n);
            jsonProperty.put("_wifi", dataInfo.m);

            // Caller properties are added after the standard fields, so a key such as "_os"
            // overrides them.
            if (properties != null) {
                for (Map.Entry<String, Object> item : properties.entrySet()) {
                    jsonProperty.put(item.getKey(), item.getValue());
                }
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("project", "platform_overseakr");
                jsonObject.put("did", did);
                jsonObject.put("ouid", openId);
                jsonObject.put("timestamp", timeStamp);
                jsonObject.put("event", sEventName);
                jsonObject.put("eventid", eventId);
                jsonObject.put("properties", jsonProperty);

                jsonArray.put(jsonObject);
                push = jsonArray.toString();
            } catch (Exception e) {
            }
            // If building the JSON fails, push stays empty and the request is still sent.
            String stringPlug = com.sdk.datasdk.utils.a.b(push);
            // A null encoded string is sent as an empty body.
            RequestBody body = RequestBody.create(MediaType.parse("encryption/x-gzip"), stringPlug == null ? "" : stringPlug);
            // The Authorization hash covers the encoded body, so it must be computed from the
            // exact string that is posted.
            Request request = new Request.Builder()
                    .url(System.getProperty("dana.collector.url", "https://collector.example/dana"))
                    .post(body)
                    .header("User-Agent", "DanaAnalytics Android SDK")
                    .header("Dry-Run", "true")
                    .header("Authorization", k.a("YOUR_APP_SECRETplatform_overseakr2YOUR_APP_SECRET" + stringPlug))
                    .header("Version", "2")
                    .header("Topic", "platform_overseakr")
                    .build();
            // Sent asynchronously, and the callback also receives the unencoded JSON. Any
            // exception above is dropped after its message goes to com.sdk.datasdk.utils.a.a.
            com.sdk.datasdk.http.c.b.a.a.newCall(request).enqueue(new com.sdk.datasdk.http.a(httpCallBack, push));
        } catch (Exception e) {
            com.sdk.datasdk.utils.a.a(e.getMessage());
        }
    }
}
