package com.app.common_mg.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the background (no activity resumed for 500 ms after a
 * pause, so moving between activities does not count) and back. It starts as foreground, since
 * init runs while the game is open.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean foreground = true, paused;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (foreground && paused) {
                foreground = false;
                for (Listener l : listeners) {
                    l.onBecameBackground();
                }
            }
        }
    };

    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * A listener replaces any earlier one of the same class, so repeated init paths do not post
     * each event twice.
     */
    public void addListener(Listener listener) {
        for (Listener l : listeners) {
            if (l.getClass() == listener.getClass()) {
                listeners.remove(l);
            }
        }
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        handler.removeCallbacks(check);
        if (!foreground) {
            foreground = true;
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, 500);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
