/*
 * Receives the cashier page's calls: the pay result, a request for parameters, a created order and
 * whether to show the close button.
 */
package com.gs.android.base.web;

public interface JsBridgeCallBack {
    void onPayResponse(int code, String message);

    void onGetParams();

    void onAddOrderSuccess(String orderData);

    void onShowCloseButton(boolean isShow);
}
