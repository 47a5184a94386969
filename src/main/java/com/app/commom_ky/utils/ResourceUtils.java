/*
 * Looks up resource ids by name and type through Resources.getIdentifier, with one public method
 * per resource type, all going through getId.
 */
package com.app.commom_ky.utils;

import android.content.Context;

import com.app.commom_ky.CommonPartyInit;

/**
 * Resource ids by name in the running app's package (0 when the name does not exist). Needs
 * CommonPartyInit.mContext.
 */
public class ResourceUtils {
    /**
     * The package passed is the running app's, so a name such as "ky_ui_dialog" is found only when
     * it is part of that app's merged resources.
     */
    private static int getId(String name, String type) {
        Context context = CommonPartyInit.mContext;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getColorId(String name) {
        return getId(name, "color");
    }

    public static int getDimenId(String name) {
        return getId(name, "dimen");
    }

    public static int getMipmapId(String name) {
        return getId(name, "mipmap");
    }

    /**
     * Returns the id of an array resource, not its values; callers still have to load the array
     * through Resources.
     */
    public static int getArray(String name) {
        return getId(name, "array");
    }
}
