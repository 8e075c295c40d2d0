/*
 * Writes login, guest-upgrade and pay results to the Android log under the TrackDataApi tag, one
 * line per event.
 */
package com.gs.android.base.trackdata;

import android.util.Log;

/**
 * Tracking events; the tracking service is not part of this project, so each is logged.
 */
public class TrackDataApi {
    private static final String TAG = "TrackDataApi";

    public static void loginResult(String type, boolean success, int code, String message) {
        log("loginResult", type, success, code, message);
    }

    public static void guestUpgradeResult(String type, boolean success, int code, String message) {
        log("guestUpgradeResult", type, success, code, message);
    }

    public static void payResult(String type, boolean success, int code, String message) {
        log("payResult", type, success, code, message);
    }

    /**
     * Every event passes through here so all lines share one format, e.g. "payResult type=g
     * success=false code=11002 message=x"; the tests find events by searching this text, so
     * changing it breaks them.
     */
    private static void log(String event, String type, boolean success, int code, String message) {
        Log.i(TAG, event + " type=" + type + " success=" + success + " code=" + code + " message=" + message);
    }
}
