package com.sdk.datasdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Registered once on the application; passes activity starts and stops to the f's in d. */
public class h implements Application.ActivityLifecycleCallbacks {
    public static h g;
    public final List<f> d = new ArrayList<>();

    @Override
    public void onActivityStarted(Activity activity) {
        for (f x : d) {
            x.a();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (f x : d) {
            x.b();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
