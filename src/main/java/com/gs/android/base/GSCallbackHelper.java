/*
 * Each static method forwards one SDK result to the callback stored by setCallback, which
 * MainActivity.onCreate sets.
 */
package com.gs.android.base;

import android.os.Bundle;

import com.gs.android.base.interfaces.GSCallback;

/**
 * Holds the game's callback and hands the SDK's results on to it.
 */
public class GSCallbackHelper {
    /**
     * setCallback must run before any result is reported, because every forwarding method calls
     * this field directly.
     */
    private static GSCallback callback;

    public static void setCallback(GSCallback gsCallback) {
        callback = gsCallback;
    }

    public static void onLoginSuccess(Bundle bundle) {
        callback.onLoginSuccess(bundle);
    }

    public static void onPaySuccess(String outTradeNo, String tradeNo) {
        callback.onPaySuccess(outTradeNo, tradeNo);
    }

    /**
     * Forwards to onPayFailure on the callback.
     */
    public static void onPayFailed(int code, String message) {
        callback.onPayFailure(code, message);
    }

    public static void onGameTermsSuccess(boolean enableNighttimePush) {
        callback.onGameTermsSuccess(enableNighttimePush);
    }

    public static void onGameTermsIgnore() {
        callback.onGameTermsIgnore();
    }

    public static void onGameTermsRefuse(int code, String message) {
        callback.onGameTermsRefuse(code, message);
    }
}
