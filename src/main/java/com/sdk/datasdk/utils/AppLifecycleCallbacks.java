/*
 * Passes activity start and stop events from the Application to every ActivityCallback in
 * callbacks, in list order; all other lifecycle events are ignored. instance is a static slot for
 * the one registered object.
 */
package com.sdk.datasdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Registered once on the application; passes activity starts and stops to the ActivityCallbacks in callbacks. */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static AppLifecycleCallbacks instance;
    /**
     * Android delivers these callbacks on the main thread. Adding to this list from inside one of
     * them would break the running loop with a ConcurrentModificationException.
     */
    public final List<ActivityCallback> callbacks = new ArrayList<>();

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onActivityStarted();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onActivityStopped();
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
