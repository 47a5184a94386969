/*
 * Answers the SDK's setting queries from three sources: manifest meta-data through MetaUtils, the
 * package manager for label and version, and the server config held in one static field. Game id
 * and app name prefer the config and fall back to the local value when the config field is empty.
 * Getters read the current config on every call, so a later setConfig is seen by all callers.
 * Every call needs CommonPartyInit.mContext set first.
 */
package com.app.commom_ky.utils.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.config.SDKConfigXieyi;
import com.app.commom_ky.utils.MetaUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * SDK settings: ids from the manifest meta-data, app facts from the package, the rest from the
 * server config that CommonPartyInit stores (empty until it has arrived).
 */
public class SDKSetUtils {
    /**
     * Starts as an empty bean so getters can run before the server config arrives. setConfig
     * replaces it as a whole, and setAgreements edits whichever bean is current.
     */
    private static SDKConfigBean config = new SDKConfigBean();

    public static void setConfig(SDKConfigBean sdkConfig) {
        config = sdkConfig;
    }

    private static Context ctx() {
        return CommonPartyInit.mContext;
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    // Read once: every request sends the app version.
    private static PackageInfo sPackage;

    /**
     * Only a successful lookup is cached. On failure an empty PackageInfo is returned without
     * being stored, so the next call tries again, and the version reads as "" and 0.
     */
    private static PackageInfo packageInfo() {
        if (sPackage == null) {
            try {
                sPackage = ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
            } catch (Exception e) {
                return new PackageInfo();
            }
        }
        return sPackage;
    }

    public static String getAppId() {
        return MetaUtils.getAppID(ctx());
    }

    public static String getGAME_ID() {
        // An empty game_id in the config falls back to the manifest value; for example, config ""
        // and meta-data "12" give "12".
        return config.getGame_id().isEmpty() ? MetaUtils.getGameID(ctx()) : config.getGame_id();
    }

    public static String getAppName() {
        // Without a config name, the label from the application info is used.
        return config.getApp_name().isEmpty()
                ? String.valueOf(ctx().getApplicationInfo().loadLabel(ctx().getPackageManager())) : config.getApp_name();
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    public static String getAppVersion() {
        return emptyIfNull(packageInfo().versionName);
    }

    public static int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    /**
     * The ad (promotion) code of this build, meta-data "qd_code".
     */
    public static String getQdCode() {
        return MetaUtils.getMetaValue(ctx(), "qd_code");
    }

    /**
     * Height*width in pixels, as the analytics SDK reports it.
     */
    public static String getScreenRatio() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        // Locale.ROOT keeps ASCII digits whatever the device locale; a 1080x1920 portrait screen
        // gives "1920*1080".
        return String.format(Locale.ROOT, "%d*%d", dm.heightPixels, dm.widthPixels);
    }

    /**
     * The device's first IPv4 address that is not loopback, or "".
     */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order and the first match
            // wins; any exception ends the walk and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getPayResourceId() {
        return config.getPy_resource_id();
    }

    public static String getPayUrl() {
        return config.getPy_url();
    }

    /**
     * A new list on each call; callers append to it.
     */
    public static List<SDKConfigBean.SupportLoginBean> getSupportLoginType() {
        return new ArrayList<>(config.getSupport_login_type());
    }

    public static String getUserPrivacyProtocol() {
        return config.getUser_privacy_protocol();
    }

    public static String getUserProtocol() {
        return config.getUser_protocol();
    }

    public static String getUserSubscribeProtocol() {
        return config.getUser_subscribe_service();
    }

    /** The user and privacy texts fetched again by AccountOperatePresenter.agreement. */
    public static void setAgreements(SDKConfigXieyi texts) {
        // Only these two texts change; the subscribe protocol and all other config fields keep
        // their values.
        config.setUser_protocol(texts.getUser_protocol());
        config.setUser_privacy_protocol(texts.getUser_privacy_protocol());
    }

    public static String getUpgradeSwitch() {
        return config.getSwitch_upgrade_account();
    }

    public static String getGoogleCallBack() {
        SDKConfigBean.ShareBean s = config.getShare();
        // Each callback getter returns "" when the share block, the platform entry or its callback
        // is missing, so callers get no null from these five getters.
        return s == null || s.getGoogle() == null ? "" : emptyIfNull(s.getGoogle().getOauth_callback());
    }

    public static String getFacebookCallBack() {
        SDKConfigBean.ShareBean s = config.getShare();
        return s == null || s.getFacebook() == null ? "" : emptyIfNull(s.getFacebook().getOauth_callback());
    }

    public static String getLineCallBack() {
        SDKConfigBean.ShareBean s = config.getShare();
        return s == null || s.getLine() == null ? "" : emptyIfNull(s.getLine().getOauth_callback());
    }

    public static String getTwitterCallBack() {
        SDKConfigBean.ShareBean s = config.getShare();
        return s == null || s.getTwitter() == null ? "" : emptyIfNull(s.getTwitter().getOauth_callback());
    }

    public static String getHuaWeiCallBack() {
        SDKConfigBean.ShareBean s = config.getShare();
        return s == null || s.getHuawei() == null ? "" : emptyIfNull(s.getHuawei().getOauth_callback());
    }

    /** Nothing in the SDK reads the flag back, so it is not kept. */
    public static void setAutoLogin(boolean isAutoLogin) {
    }
}
