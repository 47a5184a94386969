package com.app.commom_ky.utils;

public class DeviceInfo {
    /**
     * Google advertising id, "" until AdvertisingThread has read it.
     */
    public static String GAID = "";
}
