package com.app.commom_ky.utils;

import com.app.commom_ky.dana.SDKDanaClient;

public class SdkCollectUtils {

    /**
     * Binds later analytics events to the logged-in user.
     */
    public static void loginSuccess(String userId) {
        SDKDanaClient.initLogin(userId);
    }
}
