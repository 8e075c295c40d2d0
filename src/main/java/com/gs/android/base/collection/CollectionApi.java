/*
 * Each event method turns its arguments into one info log line under the tag CollectionApi, as
 * name=value pairs such as success=true code=0. Nothing is returned or stored.
 */
package com.gs.android.base.collection;

import android.util.Log;

/**
 * Analytics events; the collection service is not part of this project, so each is logged.
 */
public class CollectionApi {
    private static final String TAG = "CollectionApi";

    public static void login(boolean success, int loginType, boolean auto, int code, String message) {
        Log.i(TAG, "login success=" + success + " type=" + loginType + " auto=" + auto + " code=" + code + " message=" + message);
    }

    public static void bind(boolean success, int bindType, int code, String message) {
        Log.i(TAG, "bind success=" + success + " type=" + bindType + " code=" + code + " message=" + message);
    }

    public static void cPay(String productId, String outTradeNo, String tradeNo, String extra, int step, String stepName,
                            int code, String message) {
        // Both the numeric step and its name are logged, with the name printed bare after the
        // number.
        Log.i(TAG, "cPay product=" + productId + " out_trade_no=" + outTradeNo + " trade_no=" + tradeNo + " extra=" + extra
                + " step=" + step + " " + stepName + " code=" + code + " message=" + message);
    }
}
