/*
 * Device and app fields are set directly on a Builder's public fields, then the constructor copies
 * them into DataInfo's public fields.
 */
package com.sdk.datasdk.model;

/** Device and app info sent with every event; userId is the player's id (set after login). */
public class DataInfo {
    public String appName, packageName, appId, gameId, channel, deviceId, userId, resolution, appVersion, model, os, osVersion, sdkServer;
    public boolean isWifi;

    /**
     * Copies every builder field except userId, which the Builder does not have, so userId starts
     * null and is assigned later on the instance.
     */
    public DataInfo(Builder builder) {
        appName = builder.appName;
        packageName = builder.packageName;
        appId = builder.appId;
        gameId = builder.gameId;
        channel = builder.channel;
        deviceId = builder.deviceId;
        resolution = builder.resolution;
        appVersion = builder.appVersion;
        model = builder.model;
        os = builder.os;
        osVersion = builder.osVersion;
        isWifi = builder.isWifi;
        sdkServer = builder.sdkServer;
    }

    public static class Builder {
        public String appName, packageName, appId, gameId, channel, deviceId, resolution, appVersion, model, os, osVersion, sdkServer;
        public boolean isWifi;
    }
}
