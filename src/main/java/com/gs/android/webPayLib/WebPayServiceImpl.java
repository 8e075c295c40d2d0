/*
 * Fetches the pay area and currency from the pay host and keeps them in static fields that
 * WebPayActivity reads when it builds its order parameters. initPayData always answers the
 * callback with success: a failed or empty response falls back to area "-1" and "USD". getPayData
 * answers from these cached values and fetches again while they are unset or still at the fallback
 * area.
 */
package com.gs.android.webPayLib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gs.android.base.common.GameSdkCallbackListener;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IWebPayPayService;

import java.util.Map;

public class WebPayServiceImpl implements IWebPayPayService {

    private static final String defaultCurrency = "USD";

    private static final String defaultPayArea = "-1";

    /**
     * Static and public so WebPayActivity can read them directly; both stay null until the first
     * request completes.
     */
    public static String payArea;
    public static String currency;


    @Override
    public void init(Context context) {

    }

    @Override
    public void initPayData(GameSdkCallbackListener callback) {
        // Sent with no parameters; the response is parsed into WebPayData.
        NetworkUtil.execute(Host.payHost, "/papi/client/pay/info", null, new SimpleHttpCallback<WebPayData>(WebPayData.class) {
            @Override
            public void onRequestSuccess(WebPayData data) {
                if (data != null) {
                    payArea = data.getPayArea();
                    currency = data.getCurrency();
                } else {
                    payArea = defaultPayArea;
                    currency = defaultCurrency;
                }
                if (callback != null) {
                    callback.onSuccess(getResponseBundle(payArea, currency));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> retList) {
                payArea = defaultPayArea;
                currency = defaultCurrency;
                if (callback != null) {
                    callback.onSuccess(getResponseBundle(payArea, currency));
                }
            }
        });
    }

    @Override
    public void getPayData(GameSdkCallbackListener callback) {
        // The fallback area "-1" counts as unset, so after a failed fetch every getPayData call
        // tries the network again.
        if (TextUtils.isEmpty(payArea) || TextUtils.isEmpty(currency) || payArea.equals(defaultPayArea)) {
            initPayData(callback);
            return;
        }
        if (callback != null) {
            callback.onSuccess(getResponseBundle(payArea, currency));
        }
    }

    private Bundle getResponseBundle(String payArea, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("payArea", payArea);
        bundle.putString("currency", currency);
        return bundle;
    }


}
