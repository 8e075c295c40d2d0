/*
 * Static helpers: a short toast on the given context and a debug log line under the tag MyTools.
 */
package com.fy.pandaking;

import android.content.Context;

public class MyTools {
    private static final String TAG = "MyTools";

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void Log(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
