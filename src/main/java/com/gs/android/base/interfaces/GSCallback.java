/*
 * The game implements these methods to learn each SDK result. GSCallbackHelper forwards login
 * success, pay results and the three terms outcomes to it.
 */
package com.gs.android.base.interfaces;

import android.os.Bundle;

import com.gs.android.base.model.SkuDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK reports to the game.
 */
public interface GSCallback {
    /**
     * From AgreementTask, the bundle carries uid, username, access_token and login_type.
     */
    void onLoginSuccess(Bundle bundle);

    void onLoginFailure(int code, String msg);

    /**
     * GSCallbackHelper.onPaySuccess passes its arguments in the same order, outTradeNo then
     * tradeNo.
     */
    void onPaySuccess(String out_trade_no, String trade_no);

    void onPayFailure(int code, String msg);

    void onGetUserInfoSuccess(Bundle bundle);

    void onGetUserInfoFailure(int code, String message);

    void onQueryExchangeProductsSuccess(List<String> productsList);

    void onQueryExchangeProductsFailure(int code, String msg);

    void onReceiveExchangeProductSuccess(String product_id, String out_trade_no, String trade_no);

    void onReceiveExchangeProductFailure(int code, String msg);

    void onGameTermsSuccess(boolean enable_nighttime_push);

    /**
     * AgreementTask sends code 1 with a refusal message when the user declines the terms.
     */
    void onGameTermsRefuse(int code, String msg);

    void onGameTermsIgnore();

    void onSwitchAccount();

    void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> productSkuDetails);

    void queryProductSkuDetailsFail(int code, String msg);

    void onLogout();

    void onUserUpgrade(Bundle bundle);

    void onAccountInvalid();

    void onQueryHistoryOrdersFailure(int code, String errorMessage);

    void onQueryHistoryOrdersSuccess(String jsonOrders, String logs_name);

    void onShareSuccess(int code, String message);

    void onShareFailure(int code, int error_code, String message);
}
