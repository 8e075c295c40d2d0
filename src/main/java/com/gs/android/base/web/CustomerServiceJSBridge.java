/*
 * Exposes four methods to the web page's JavaScript and passes each call unchanged to the
 * JsBridgeCallBack that the owning screen supplies.
 */
package com.gs.android.base.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object the cashier page's script calls; each call is handed on to the screen.
 */
public class CustomerServiceJSBridge {
    private final JsBridgeCallBack callBack;

    public CustomerServiceJSBridge(Activity activity, JsBridgeCallBack callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void onPayResponse(int code, String message) {
        callBack.onPayResponse(code, message);
    }

    @JavascriptInterface
    public void onGetParams() {
        callBack.onGetParams();
    }

    @JavascriptInterface
    public void onAddOrderSuccess(String orderData) {
        callBack.onAddOrderSuccess(orderData);
    }

    @JavascriptInterface
    public void onShowCloseButton(boolean isShow) {
        callBack.onShowCloseButton(isShow);
    }
}
