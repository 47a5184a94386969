package com.app.commom_ky.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's live Activities, the last created or resumed on top. Fed once init has registered
 * it; an Activity already running by then counts from its next onResume.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Application sApp;

    /** Registers once per Application. */
    public static synchronized void init(Application app) {
        if (sApp != app) {
            sApp = app;
            sActivities.clear();
            app.registerActivityLifecycleCallbacks(new ActivityStack());
        }
    }

    public static Activity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    private static void toTop(Activity activity) {
        sActivities.remove(activity);
        sActivities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toTop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
