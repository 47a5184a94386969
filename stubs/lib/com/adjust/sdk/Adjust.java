// Stand-in for Adjust 4.x's Adjust: keeps the tracked events in memory and logs them; the ids it
// answers are random UUIDs it makes once.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> EVENTS = new CopyOnWriteArrayList<>();
    private static String adid;
    private static String googleAdId;

    public static synchronized void onCreate(AdjustConfig config) {
        if (adid == null) {
            adid = UUID.randomUUID().toString();
        }
        Log.i(TAG, "started, token " + config.appToken + ", " + config.environment);
    }

    public static synchronized String getAdid() {
        return adid;
    }

    /**
     * The id is a random UUID made once per process, unlike Adjust, which reads the device's
     * Google advertising id.
     */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead listener) {
        final String id;
        synchronized (Adjust.class) {
            if (googleAdId == null) {
                googleAdId = UUID.randomUUID().toString();
            }
            id = googleAdId;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(id));
    }

    public static void trackEvent(AdjustEvent event) {
        if (getAdid() == null) {
            Log.e(TAG, "not started, event " + event.eventToken + " dropped");
            return;
        }
        EVENTS.add(event);
        Log.i(TAG, "event " + event.eventToken + " " + event.callbackParameters);
    }

    public static List<AdjustEvent> trackedEvents() {
        return EVENTS;
    }
}
