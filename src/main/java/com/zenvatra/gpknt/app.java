/*
 * Application subclass that loads extra dex files, picks a payment setup from a string resource
 * looked up by name, and registers with the SDK for Adjust tracking.
 */
package com.zenvatra.gpknt;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.app.common_mg.SolmeRaSdk;

public class app extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // If no string resource has this name, the id is 0 and getString throws
        // Resources.NotFoundException.
        String sdkPayWay = getString(getStringId("sdkPayWay"));
        if (sdkPayWay.equals("huawei")) {
            SolmeRaSdk.setHwApplication(this);
        }

        SolmeRaSdk.initAdjust(this);

    }

    /**
     * Looks the id up by name at runtime, so the resource need not exist when this class compiles.
     */
    private int getStringId(String key) {
        return getResources().getIdentifier(key, "string", getPackageName());
    }

}
