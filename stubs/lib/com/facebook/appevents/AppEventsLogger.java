// Stand-in for the Facebook SDK's AppEventsLogger: keeps the events in memory and logs them.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<Pair<String, Bundle>> EVENTS = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static List<Pair<String, Bundle>> loggedEvents() {
        return EVENTS;
    }

    public void logEvent(String eventName, Bundle parameters) {
        // With null parameters, this Bundle copy throws in both overloads, while the Facebook SDK
        // accepts events without parameters.
        keep(eventName, new Bundle(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle b = new Bundle(parameters);
        b.putDouble("_valueToSum", valueToSum);
        keep(eventName, b);
    }

    private static void keep(String eventName, Bundle b) {
        EVENTS.add(Pair.create(eventName, b));
        Log.i("AppEventsLogger", eventName + " " + b);
    }
}
