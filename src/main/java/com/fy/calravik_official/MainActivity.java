/*
 * Starts the SDK when the Unity activity is created and offers login, payment and pay-detail
 * queries by name. onCreate sets up settings, toasts, routes and the result callback before any of
 * those calls can work. Pay and QueryPayDetails both go through Router.
 */
package com.fy.calravik_official;

import android.content.Intent;
import android.os.Bundle;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.service.IWebPayPayService;
import com.gs.android.googlelogin.GoogleLoginActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: sets the SDK going and holds the methods Unity calls.
 */
public class MainActivity extends UnityPlayerActivity {
    private static final String[] PAY_FIELDS = {"product_id", "out_trade_no", "role_id", "role_name",
            "cp_server_id", "cp_server_name", "notify_url", "extension_info"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because it fills the settings and server address that later requests and the
        // saved user read.
        GameModel.init(this);
        ToastUtils.init(this);
        Router.init(this);
        CalravikGSCallback callback = new CalravikGSCallback();
        callback.Init(this, new SomeData());
        GSCallbackHelper.setCallback(callback);
    }

    public void Login() {
        startActivity(new Intent(this, GoogleLoginActivity.class));
    }

    public void Pay(String json) throws JSONException {
        JSONObject order = new JSONObject(json);
        Bundle bundle = new Bundle();
        for (String field : PAY_FIELDS) {
            bundle.putString(field, order.optString(field));
        }
        // For input with product_id p1 and pay_amount 4.99, the bundle gets p1, an empty string
        // for each other listed field, and payData built from an empty name and 4.99. A missing
        // amount becomes 0.
        bundle.putSerializable("payData", new CommonPayData(order.optString("product_name"), order.optDouble("pay_amount", 0)));
        Router.getInstance().build("/webPay/webPayActivity").withBundle("payInfo", bundle).navigation();
    }

    public void QueryPayDetails() {
        Router.getInstance().navigation(IWebPayPayService.class).getPayData(new GameSdkPayDetailsCallbackListener());
    }
}
