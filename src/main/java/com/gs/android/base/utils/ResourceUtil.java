/*
 * Resolves resource ids at run time from a name and a resource type, always looking in the calling
 * context's own package.
 */
package com.gs.android.base.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code needs no R class.
 */
public class ResourceUtil {
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * Takes an id already resolved, e.g. by getColorId, and reads the colour value through the
     * context, which applies the current theme.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /**
     * getIdentifier returns 0 when no resource matches the name and type, so a misspelt name only
     * shows up later, as findViewById returning null or getString throwing.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
