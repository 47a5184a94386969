package com.app.commom_ky.holder;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.app.commom_ky.utils.ResourceUtils;

public class HolderHelper {
    private static final HolderHelper INSTANCE = new HolderHelper();

    public static HolderHelper getInstance() {
        return INSTANCE;
    }

    /** Inflates a page layout under the dialog theme, whatever the Activity's theme is. */
    public View fillViewToDialog(Context context, int layoutId) {
        Context themed = new ContextThemeWrapper(context, ResourceUtils.getStyleId("normal_style_dialog"));
        return LayoutInflater.from(themed).inflate(layoutId, null);
    }
}
