package com.app.commom_ky.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity classes on which the float ball is never shown.
 */
public class FloatNoDisplayUtil {
    private static final FloatNoDisplayUtil INSTANCE = new FloatNoDisplayUtil();
    private final Set<Class<?>> mClasses = new HashSet<>();

    public static FloatNoDisplayUtil getInstance() {
        return INSTANCE;
    }

    public void addNoDiaplayActivity(Class<?> activityClass) {
        mClasses.add(activityClass);
    }

    public boolean contains(Context context) {
        return context != null && mClasses.contains(context.getClass());
    }
}
