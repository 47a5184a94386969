// Stand-in for the Facebook SDK's FacebookSdk: keeps the application id.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for app " + applicationId);
    }
}
