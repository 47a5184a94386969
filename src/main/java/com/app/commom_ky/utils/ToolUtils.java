package com.app.commom_ky.utils;

import android.app.Activity;
import android.view.View;

public class ToolUtils {

    /**
     * Hides the navigation bar (immersive sticky). A null activity is ignored.
     */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
