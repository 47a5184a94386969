/*
 * Collects device and app attributes once in init into a DataInfo held on the HttpManager
 * singleton, then activation posts the first event and sets up lifecycle callbacks, a heartbeat
 * timer and a crash handler. Every event goes through postEventData. It merges those shared
 * attributes with per-event properties into a one-element JSON array, gzips and Base64-encodes it
 * through CommonUtils, adds an MD5 Authorization header, and enqueues an OkHttp POST. init must
 * run before any event method, because postEventData reads the DataInfo that init stores.
 */
package com.sdk.datasdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sdk.datasdk.config.LogConfig;
import com.sdk.datasdk.http.HttpCallBack;
import com.sdk.datasdk.http.HttpManager;
import com.sdk.datasdk.http.PostCallback;
import com.sdk.datasdk.model.DataInfo;
import com.sdk.datasdk.utils.ActivityCallback;
import com.sdk.datasdk.utils.AppActivityListener;
import com.sdk.datasdk.utils.AppLifecycleCallbacks;
import com.sdk.datasdk.utils.CommonUtils;
import com.sdk.datasdk.utils.CrashHandler;
import com.sdk.datasdk.utils.EmptyThread;
import com.sdk.datasdk.utils.HeartBeatTimer;
import com.sdk.datasdk.utils.MD5Utils;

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
     * Static reference to the host Application, set by init only after its null check passes.
     */
    public static Application mContext;

    /**
     * 上报激活事件，并注册生命周期监听、启动心跳
     */
    public static void activation(Application application) {
        // Sent with an empty map, so the activation event carries only the shared DataInfo
        // attributes.
        postEventData("activation", new HashMap<>());

        AppActivityListener appActivityListener = new AppActivityListener();
        // The static instance makes registration with the Application happen once per process; a
        // repeated activation reuses the already registered object.
        if (AppLifecycleCallbacks.instance == null) {
            AppLifecycleCallbacks.instance = new AppLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(AppLifecycleCallbacks.instance);
        }
        AppLifecycleCallbacks lifecycleCallbacks = AppLifecycleCallbacks.instance;
        ActivityCallback activityCallback = new ActivityCallback(appActivityListener);
        // Clearing before adding leaves the list holding only this new ActivityCallback, replacing
        // one left by an earlier activation.
        lifecycleCallbacks.callbacks.clear();
        lifecycleCallbacks.callbacks.add(activityCallback);
        HeartBeatTimer heartBeatTimer = new HeartBeatTimer();
        // Drops any message with what 1 still queued on the shared handler before the new timer
        // starts.
        HeartBeatTimer.HANDLER.get().removeMessages(1);
        heartBeatTimer.start();
        CrashHandler.INSTANCE.init(application);
        new EmptyThread().start();
    }


    /**
     * 是否开启日志
     */
    public static void enableLog(boolean bEnable) {
        // Static flag read by the error log in init.
        LogConfig.enabled = bEnable;
    }

    /**
     * 返回唯一标识ID
     */
    public static String getDeviceId(Context context) {
        return CommonUtils.getDeviceId(context);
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
        // A null Application is only logged, when logging is on. mContext and DataInfo stay unset
        // and activation does not run.
        if (context == null) {
            if (LogConfig.enabled) {
                Log.e("DataSdk", "context can not be null");
            }
            return;
        }
        mContext = context;
        DataInfo.Builder infoBuilder = new DataInfo.Builder();
        infoBuilder.appId = appId;
        infoBuilder.gameId = gameId;
        String appName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getString throws for a zero or unknown resource id; the catch then leaves appName
            // empty.
            appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBuilder.appName = appName;
        infoBuilder.packageName = CommonUtils.getPackageName(context);
        String resolution = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first, so a portrait 1080 by 2340 screen yields "2340*1080". The fixed
            // locale keeps the formatted digits independent of the device locale.
            resolution = String.format(Locale.CHINA, "%d*%d", dm.heightPixels, dm.widthPixels);
        } catch (Exception e) {
            resolution = "";
        }
        infoBuilder.resolution = resolution;
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBuilder.appVersion = versionName;

        infoBuilder.deviceId = CommonUtils.getDeviceId(context);
        infoBuilder.sdkServer = server_id;


        //判断是否使用wifi
        boolean is_wifi = false;
        try {
            // Captures only the network active during init, because DataInfo is built once. Any
            // exception, such as a missing network-state permission, leaves the value false.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    is_wifi = true;
                }
            }
        } catch (Exception e) {

        }
        infoBuilder.isWifi = is_wifi;


        infoBuilder.channel = "oversea";
        // Joined as MODEL_BRAND with an underscore.
        infoBuilder.model = Build.MODEL + "_" + Build.BRAND;
        infoBuilder.os = "android";
        // The API level as a string, such as "33", not the release name.
        infoBuilder.osVersion = Build.VERSION.SDK_INT + "";

        DataInfo dataInfo = new DataInfo(infoBuilder);
        // This is the shared state every postEventData call reads. activation comes after it so
        // the activation event already carries these attributes.
        HttpManager.getInstance().dataInfo = dataInfo;

        activation(context);
    }

    public static void setUserId(String ouid) {
        // Mutates the shared DataInfo in place. Events posted afterwards send this value as ouid
        // and openid.
        HttpManager.getInstance().getDataInfo().userId = ouid;
    }

    /**
     * 发送心跳包
     */
    public static void sendHeartBeat() {
        Map<String, Object> properties = new HashMap<>();
        // A fixed 300000 ms (5 minutes) rather than a measured stay time.
        properties.put("pagestaytime", 300000);//5分钟
        postEventData("heartbeat", properties);
    }

    /**
     * 发送退到后台事件
     */
    public static void postEnterBackgroundEvent(long nActiveTime) {
        Map<String, Object> properties = new HashMap<>();
        // Passed through unchanged; its unit is whatever the caller measured.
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
        // Stays "" if building the JSON throws, and then an encoded empty string is sent.
        String push = "";
        HttpCallBack httpCallBack = new HttpCallBack();
        try {
            DataInfo dataInfo = HttpManager.getInstance().getDataInfo();
            String did = dataInfo.deviceId;
            // MD5 of event name, project, device id and current millis. Two same-named events on
            // one device within the same millisecond get the same id. timeStamp reads the clock
            // separately and can differ by a millisecond.
            String eventId = MD5Utils.md5(sEventName + "platform_overseakr" + dataInfo.deviceId + System.currentTimeMillis());
            String timeStamp = System.currentTimeMillis() + "";
            // A null userId becomes "". It is sent as the top-level ouid and as ouid and openid
            // inside properties.
            String openId = dataInfo.userId == null ? "" : dataInfo.userId;

            JSONObject jsonProperty = new JSONObject();
            // Several keys repeat one field: _os, _sdk and terminal all hold os, and _mfr and
            // _model both hold model.
            jsonProperty.put("_os", dataInfo.os);
            jsonProperty.put("_appver", dataInfo.appVersion);
            jsonProperty.put("_mfr", dataInfo.model);
            jsonProperty.put("_sdk", dataInfo.os);
            jsonProperty.put("_model", dataInfo.model);
            jsonProperty.put("_res", dataInfo.resolution);
            jsonProperty.put("_osver", dataInfo.osVersion);
            jsonProperty.put("ouid", dataInfo.userId == null ? "" : dataInfo.userId);
            jsonProperty.put("gameid", dataInfo.gameId);
            jsonProperty.put("app_id", dataInfo.appId);
            jsonProperty.put("channel", dataInfo.channel);
            jsonProperty.put("openid", dataInfo.userId == null ? "" : dataInfo.userId);
            jsonProperty.put("terminal", dataInfo.os);
            jsonProperty.put("bundle_name", dataInfo.appName);
            jsonProperty.put("bundle_id", dataInfo.packageName);
            jsonProperty.put("_sdkver", "4.0.0");
            jsonProperty.put("_sdkserver", dataInfo.sdkServer);
            jsonProperty.put("_wifi", dataInfo.isWifi);

            // Caller properties are added after the fixed keys, so a duplicate name overwrites
            // them; a "channel" entry would replace "oversea". A null value makes org.json remove
            // that key, and null properties adds nothing.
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
            // A null result from the encoder falls back to an empty body.
            String stringPlug = CommonUtils.gzipBase64(push);
            RequestBody body = RequestBody.create(MediaType.parse("encryption/x-gzip"), stringPlug == null ? "" : stringPlug);
            // The URL comes from the dana.collector.url system property, with a built-in default.
            // The Authorization digest depends on the exact encoded body, so it can only be
            // computed after encoding.
            Request request = new Request.Builder()
                    .url(System.getProperty("dana.collector.url", "https://collector.example/dana"))
                    .post(body)
                    .header("User-Agent", "DanaAnalytics Android SDK")
                    .header("Dry-Run", "true")
                    .header("Authorization", MD5Utils.md5("YOUR_APP_SECRETplatform_overseakr2YOUR_APP_SECRET" + stringPlug))
                    .header("Version", "2")
                    .header("Topic", "platform_overseakr")
                    .build();
            // Sent asynchronously, and the callback also receives the unencoded JSON. Any
            // exception above is dropped after its message goes to CommonUtils.log.
            HttpManager.Holder.INSTANCE.okHttpClient.newCall(request).enqueue(new PostCallback(httpCallBack, push));
        } catch (Exception e) {
            CommonUtils.log(e.getMessage());
        }
    }
}
