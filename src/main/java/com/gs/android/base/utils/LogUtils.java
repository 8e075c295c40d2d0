/*
 * Thin wrappers over android.util.Log at debug and error level; the overloads without a tag use
 * GSSDK, so SDK lines can be filtered together.
 */
package com.gs.android.base.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "GSSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
