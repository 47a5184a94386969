// Stand-in for Firebase Analytics: keeps the events in memory and logs them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> EVENTS = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public static List<Pair<String, Bundle>> loggedEvents() {
        return EVENTS;
    }

    public void logEvent(String name, Bundle params) {
        // With null params, this copy throws, while Firebase Analytics accepts events without
        // parameters.
        Bundle b = new Bundle(params);
        EVENTS.add(Pair.create(name, b));
        Log.i("FirebaseAnalytics", name + " " + b);
    }
}
