/*
 * Receives the game SDK's callbacks and relays most of them to Unity through
 * UnityCommunication.SendToUnity, each as a channel name plus a JSON string or a bare flag.
 * Results that arrive in a Bundle are copied key by key into JSON. Fixed results are built as
 * objects with code and message fields, where code 0 marks success. Some callbacks only show a
 * toast or write a log and send nothing to Unity. Init must run first, because the toast and log
 * paths read the context and SomeData that it stores.
 */
package com.fy.calravik_official;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fy.pandaking.MyTools;
import com.fy.pandaking.UnityCommunication;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalravikGSCallback implements GSCallback {

    /**
     * Set only by Init and used as the target of every toast.
     */
    private Context _context;
    /**
     * Shared holder whose TAG is used for logging and whose mUid parseUserInfo fills; it stays
     * null until Init runs, so onPaySuccess and onPayFailure throw NullPointerException before
     * then.
     */
    private SomeData _someData;

    public void Init(Context context, SomeData someData) {
        _context = context;
        _someData = someData;
    }

    /**
     * 登陆成功回调
     */
    @Override
    public void onLoginSuccess(Bundle bundle) {
        // Every bundle key is copied first and code is then set to 0, so a code key from the SDK
        // is overwritten; e.g. {uid:"7", code:3} is sent as {"uid":"7","code":0}.
        JSONObject jsonObject = BunleToJson(bundle);

        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Login success and failure share the OnLoginCallBack channel, and Unity tells them apart
        // by code.
        UnityCommunication.SendToUnity("OnLoginCallBack", jsonObject.toString());
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnLoginCallBack", jsonObject.toString());
        // The result goes to Unity before System.exit ends the process; swapping the two would end
        // the process without SendToUnity ever being called.
        if (code == 4){// 4: 退出应用
            System.exit(0);
        }
    }

    @Override
    public void onPaySuccess(String out_trade_no, String trade_no) {
        LogUtils.d(_someData.TAG, "onPaySuccess");
        // The toast shows both order numbers; Unity receives them as out_trade_no and trade_no
        // with no code field.
        MyTools.Toast(_context, "支付成功,out_trade_no=" + out_trade_no + ",trade_no=" + trade_no);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("out_trade_no", out_trade_no);
            jsonObject.put("trade_no", trade_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnPaySuccess", jsonObject.toString());
    }

    @Override
    public void onPayFailure(int code, String msg) {
        LogUtils.d(_someData.TAG, "支付失败,code=" + code + ",message=" + msg);
        MyTools.Toast(_context, "支付失败:code=" + code + ",message=" + msg);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnPayFailure", jsonObject.toString());
    }

    @Override
    public void onGetUserInfoSuccess(Bundle bundle) {
        JSONObject jsonObject = BunleToJson(bundle);

        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // User info success and failure share OnGetUserInfoCallBack and are built the same way as
        // the login messages.
        UnityCommunication.SendToUnity("OnGetUserInfoCallBack", jsonObject.toString());
    }

    @Override
    public void onGetUserInfoFailure(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnGetUserInfoCallBack", jsonObject.toString());
    }

    @Override
    public void onQueryExchangeProductsSuccess(final List<String> productsList) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list throws here before anything is sent; an empty list sends code 0 with message
        // "[]".
        for(String s: productsList){
            jsonArray.put(s);
        }

        try {
            jsonObject.put("code", 0);
            // The array is stored as its string form, so message is a JSON string rather than an
            // array; ["a","b"] arrives as "[\"a\",\"b\"]" and Unity has to parse it a second time.
            jsonObject.put("message", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnQueryExchangeProducts", jsonObject.toString());
    }

    @Override
    public void onQueryExchangeProductsFailure(int code, String msg) {
        // Failure is only toasted, so Unity gets no OnQueryExchangeProducts message and anything
        // waiting on that side hears nothing.
        MyTools.Toast(_context, "查询失败,code=" + code + ",message=" + msg);
    }

    @Override
    public void onReceiveExchangeProductSuccess(String product_id, String out_trade_no, String trade_no) {
        // Receiving an exchange product is reported only by log and toast, for success and failure
        // alike; nothing goes to Unity.
        Log.d("MainActivity", "onReceiveExchangeProductSuccess,product_id=" + product_id + ",out_trade_no=" + out_trade_no + ",trade_no=" + trade_no);
        MyTools.Toast(_context, "领取成功,product_id=" + product_id + ",out_trade_no=" + out_trade_no + ",trade_no=" + trade_no);
    }

    @Override
    public void onReceiveExchangeProductFailure(int code, String msg) {
        Log.d("MainActivity", "onReceiveExchangeProductFailure,code=" + code + ",message=" + msg);
        MyTools.Toast(_context, "领取失败,code=" + code + ",message=" + msg);
    }

    @Override
    public void onGameTermsSuccess(boolean enable_nighttime_push) {
        // OnGameTerms carries a bare flag: 1 for accepted, 0 for refused, 2 for ignored;
        // enable_nighttime_push is logged but not forwarded.
        UnityCommunication.SendToUnity("OnGameTerms", "1");

        Log.d("MainActivity", "onGameTermsSuccess,enable_nighttime_push=" + enable_nighttime_push);
    }

    @Override
    public void onGameTermsRefuse(int code, String msg) {
        Log.d("MainActivity", "onGameTermsRefuse code: " + code + " message: " + msg);
        UnityCommunication.SendToUnity("OnGameTerms", "0");
    }

    @Override
    public void onGameTermsIgnore() {
        Log.d("MainActivity", "onGameTermsIgnore");
        UnityCommunication.SendToUnity("OnGameTerms", "2");
    }

    @Override
    public void onSwitchAccount() {
        // Sent with an empty payload, so Unity receives only the event itself.
        UnityCommunication.SendToUnity("OnSwitchAccount", "");
    }

    @Override
    public void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> productSkuDetails) {
        // A null list throws at size(); an empty list shows the toast and sends {} to Unity.
        MyTools.Toast(_context, "查询商品详情成功 " + productSkuDetails.size());

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < productSkuDetails.size(); i++){
            SkuDetailsEntity skuDetailsEntity = productSkuDetails.get(i);
            String productId = skuDetailsEntity.getProductId();
            String description = skuDetailsEntity.getDescription();
            String title = skuDetailsEntity.getTitle();
            String productType = skuDetailsEntity.getProductType();
            String name = skuDetailsEntity.getName();
            long priceAmountMicros = skuDetailsEntity.getPriceAmountMicros();
            String priceCurrencyCode = skuDetailsEntity.getPriceCurrencyCode();
            String formattedPrice = skuDetailsEntity.getFormattedPrice();

            JSONObject json = new JSONObject();

            try {
                // The inner object is attached before it is filled. Later puts on json still show
                // in the output because the outer object holds that same instance. A repeated
                // productId replaces the earlier entry.
                jsonObject.put(productId, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                json.put("ProductId", productId);
                json.put("Description", description);
                json.put("Title", title);
                json.put("ProductType", productType);
                json.put("Name", name);
                // Kept as the raw long from the entity, e.g. 990000 stays 990000; it is not turned
                // into a decimal price here.
                json.put("PriceAmountMicros", priceAmountMicros);
                json.put("PriceCurrencyCode", priceCurrencyCode);
                json.put("FormattedPrice", formattedPrice);

                MyTools.Toast(_context, "查询商品详情成功 " + json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This toast and the one inside the try run once per entry, so n products give up to
            // 2n toasts after the count toast.
            MyTools.Toast(_context, "查询商品详情成功 " + jsonObject);
        }
        // The payload maps each productId to its fields, e.g.
        // {"sku1":{"ProductId":"sku1",...,"PriceAmountMicros":990000}}.
        UnityCommunication.SendToUnity("OnQueryProductSkuDetailsSuccess", jsonObject.toString());
    }

    @Override
    public void queryProductSkuDetailsFail(int code, String msg) {
        MyTools.Toast(_context, "查询商品详情失败:code=" + code + ",message=" + msg);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnQueryProductSkuDetailsFail", jsonObject.toString());
    }

    @Override
    public void onLogout() {
        // Logout always reports code 0 with an empty message; there is no failure path.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnLogoutCallBack", jsonObject.toString());
    }

    @Override
    public void onUserUpgrade(Bundle bundle) {
        // Same conversion as login success, but sent on the OnUserUpgrade channel.
        JSONObject jsonObject = BunleToJson(bundle);

        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnUserUpgrade", jsonObject.toString());
    }

    @Override
    public void onAccountInvalid() {
        UnityCommunication.SendToUnity("OnAccountInvalid", "");
    }

    /**
     * Both history-order callbacks do nothing, so order history never reaches Unity through this
     * class.
     */
    @Override
    public void onQueryHistoryOrdersFailure(int code, String errorMessage) {

    }

    @Override
    public void onQueryHistoryOrdersSuccess(String jsonOrders, String logs_name) {

    }

    @Override
    public void onShareSuccess(int code, String message) {
        // Share results only show the SDK's message; both codes are ignored and Unity is not told.
        MyTools.Toast(_context, message);
    }

    @Override
    public void onShareFailure(int code, int error_code, String message) {
        MyTools.Toast(_context, message);
    }


    /**
     * Stores uid in _someData.mUid and toasts the login fields one per line; Bundle.getInt gives 0
     * when login_type is absent.
     */
    private void parseUserInfo(Bundle bundle) {
        String uid = bundle.getString("uid");
        _someData.mUid = uid;
        String username = bundle.getString("username");
        String access_token = bundle.getString("access_token");
        String expire_times = bundle.getString("expire_times");
        String refresh_token = bundle.getString("refresh_token");
        String avatar = bundle.getString("avatar");
        String s_avatar = bundle.getString("s_avatar");
        int login_type = bundle.getInt("login_type");

        String uid_str = "uid:" + uid + "\n";
        String username_str = "username:" + username + "\n";
        String access_token_str = "access_token:" + access_token + "\n";
        String expire_times_str = "expire_times:" + expire_times + "\n";
        String refresh_token_str = "refresh_token:" + refresh_token + "\n";
        String avatar_str = "avatar:" + avatar + "\n";
        String s_avatar_str = "s_avatar:" + s_avatar + "\n";
        String login_type_str = "login_type:" + login_type;

        MyTools.Toast(_context, uid_str +
                username_str +
                access_token_str +
                expire_times_str +
                refresh_token_str +
                avatar_str +
                s_avatar_str +
                login_type_str);
    }

    /**
     * Copies every key whatever its type. JSONObject.wrap turns arrays, collections and maps into
     * JSON values and gives null for what it cannot convert; putting null removes the key, so such
     * values are left out. An empty bundle gives {} and a null bundle throws.
     */
    private JSONObject BunleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();

        for(String key: bundle.keySet()) {
            try {
                jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                // values that cannot be stored are skipped
            }
        }

        return jsonObject;
    }


    /**
     * Builds a fixed set of eight fields instead of copying every key; a missing string key gives
     * null, which put leaves out, and a missing login_type becomes 0.
     */
    private JSONObject LoginBundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();

        String uid = bundle.getString("uid");
        String username = bundle.getString("username");
        String access_token = bundle.getString("access_token");
        String expire_times = bundle.getString("expire_times");
        String refresh_token = bundle.getString("refresh_token");
        String avatar = bundle.getString("avatar");
        String s_avatar = bundle.getString("s_avatar");
        int login_type = bundle.getInt("login_type");

        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("access_token", access_token);
            jsonObject.put("expire_times", expire_times);
            jsonObject.put("refresh_token", refresh_token);
            jsonObject.put("avatar", avatar);
            jsonObject.put("s_avatar", s_avatar);
            jsonObject.put("login_type", login_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
