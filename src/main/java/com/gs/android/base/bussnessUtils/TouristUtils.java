/*
 * Deletes the cached tourist access key for one app id. apply writes the removal in the
 * background, and a missing key changes nothing.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;

public class TouristUtils {
    /** Where the tourist login caches each app's tourist access key, by app id. */
    private static final String PREFS = "gs_tourist";

    public void deleteCachedTouristAccessKey(Context context, String appId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(appId).apply();
    }
}
