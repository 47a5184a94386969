/*
 * Sends analytics events to several backends. sendDataFlush first adds ip, user, resource, package
 * and game ids to the caller's map and posts it through DanaSdk. Then, only when MetaUtils reports
 * the app channel as the string "null", it logs the same map to Firebase. objectEvent adds Adjust
 * after that flush. sendGameEvent builds a role and server map and routes it through objectEvent.
 * The Facebook helpers build their own Bundles separately and are gated by the same channel check.
 */
package com.app.commom_ky.dana;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.facebook.appevents.AppEventsLogger;
import com.sdk.datasdk.DanaSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class DanaClient {

    /**
     * 同时发送事件到Firebase和我们自己的服务器
     *
     * @param sMap
     */
    public static void sendDataFlush(Context context, String eventName, Map<String, Object> sMap) {
        // This must run first because it fills sMap in place, so Firebase also receives the added
        // ip, ouid, resource_id, package_id and gameid keys.
        sendDataByDanaData(eventName, sMap);
        if ("null".equals(MetaUtils.getAppChannel(context))) {
            sendDataByFirebase(eventName, sMap);
        }
    }

    private static void sendDataByAF(String eventName, Map<String, Object> sMap) {

    }

    /**
     * @param eventName
     * @param sMap
     */
    public static void sendDataByFirebase(String eventName, Map<String, Object> sMap) {
        Bundle bundle = new Bundle();
        for (Map.Entry entry : sMap.entrySet()) {
            // Only the key "value" is stored as a double, parsed from its string form (Integer 5
            // becomes 5.0). A non-numeric value throws NumberFormatException.
            if (((String) entry.getKey()).equals("value")) {
                bundle.putDouble((String) entry.getKey(), Double.valueOf(entry.getValue().toString()));
            } else {
                bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // SDKDanaClient.mFirebaseAnalytics must already be assigned before this runs.
        SDKDanaClient.mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void sendDataByDanaData(String eventName, Map<String, Object> sMap) {
        // The caller's map is modified, so it must be mutable. Existing keys with these names are
        // overwritten.
        sMap.put("ip", SDKSetUtils.getIpAddress());
        if (UserInfoOperateUtil.getLoginUserInfo() != null) {
            sMap.put("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        } else {
            // With no logged-in user, ouid is sent as "-1".
            sMap.put("ouid", "-1");
        }
        sMap.put("resource_id", SDKSetUtils.getPayResourceId());
        sMap.put("package_id", SDKSetUtils.getAppId());
        sMap.put("gameid", SDKSetUtils.getGAME_ID());
        // Events named "activation" are enriched here but never posted to DanaSdk.
        if (!"activation".equals(eventName)) {
            DanaSdk.postEventData(eventName,sMap);
        }
    }

    public static void sendFBGameEvent(Context mcontext, String eventName, Map<String, Object> sMap) {
        if ("null".equals(MetaUtils.getAppChannel(mcontext))) {
            AppEventsLogger logger = AppEventsLogger.newLogger(mcontext);
            Bundle bundle = new Bundle();
            for (Map.Entry entry : sMap.entrySet()) {
                // Every value, including "value", is stored as a string. A null value throws on
                // toString.
                bundle.putString((String) entry.getKey(), entry.getValue().toString());
            }
            if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                bundle.putString("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
            } else {
                bundle.putString("ouid", "-1");
            }
            bundle.putString("package_id", SDKSetUtils.getAppId());
            bundle.putString("gameid", SDKSetUtils.getGAME_ID());
            logger.logEvent(eventName, bundle);
        }
    }

    public static void sendFBPayEvent(Context mcontext, String eventName, Map<String, Object> sMap, double amount) {
        if ("null".equals(MetaUtils.getAppChannel(mcontext))) {
            AppEventsLogger logger = AppEventsLogger.newLogger(mcontext);
            Bundle bundle = new Bundle();
            for (Map.Entry entry : sMap.entrySet()) {
                bundle.putString((String) entry.getKey(), entry.getValue().toString());
            }
            if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                bundle.putString("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
            } else {
                bundle.putString("ouid", "-1");
            }
            bundle.putString("package_id", SDKSetUtils.getAppId());
            bundle.putString("gameid", SDKSetUtils.getGAME_ID());
            // The amount goes into the logger's numeric value argument rather than into the
            // bundle.
            logger.logEvent(eventName, amount, bundle);
        }
    }

    public static void objectEvent(Context mcontext, String eventName, Map<String, Object> map, boolean sendToAdjust) {
        // Dana and Firebase receive the event before the Adjust checks below, so they still get it
        // even if Adjust is skipped.
        SDKDanaClient.sendDataFlush(mcontext, eventName, map);
        if (sendToAdjust) {
            String adEvent = MetaUtils.getAdjustParam(mcontext, eventName);
            // An empty token from getAdjustParam means no Adjust event is configured for this
            // name, so only the flush above happens.
            if (adEvent.equals("")) {
                return;
            }
            if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                map.put("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
            } else {
                map.put("ouid", "-1");
            }
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("package_id", SDKSetUtils.getAppId());
            map.put("gameid", SDKSetUtils.getGAME_ID());
            AdjustEvent adjustEvent = new AdjustEvent(adEvent);
            // Each map entry becomes an Adjust callback parameter, including ip and resource_id
            // added during the flush.
            Object[] obj = map.keySet().toArray();
            for (int i = 0; i < obj.length; i++) {
                adjustEvent.addCallbackParameter(obj[i].toString(), map.get(obj[i]).toString());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 发送游戏对接事件
     *
     * @param mcontext
     * @param roleId
     * @param name
     * @param serverId
     * @param ServerName
     * @param event
     */
    public static void sendGameEvent(Context mcontext, String event, String roleId, String name, String serverId, String ServerName) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("roleId", roleId);
        map.put("rolename", name);
        map.put("serverid", serverId);
        map.put("servername", ServerName);

        // Passing true sends game events to Adjust as well as through the flush.
        objectEvent(mcontext, event, map, true);
    }
}
