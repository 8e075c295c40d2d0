/*
 * Hosts a web cashier in a WebView and reports its outcome back to the game. initData checks the
 * "payInfo" extras, builds a JSON parameter set and loads the fixed pay URL. The page then pulls
 * those parameters through the JS bridge (onGetParams) and reports back through the other
 * JsBridgeCallBack methods. Links that are not web links are handed to installed apps by openApp.
 * A callback URL stored by onAddOrderSuccess is reloaded in onStart after a KakaoPay hand-off.
 * mOutTradNo and mProductId are shared by every CollectionApi report, so reports sent before
 * initData reads them carry null values.
 */
package com.gs.android.webPayLib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ContextUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.PackageUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.JsBridgeCallBack;
import com.gs.android.base.widget.CustomWebView;

import com.google.gson.JsonObject;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends BaseWebActivity implements JsBridgeCallBack {

    private CustomWebView mWebView;
    private WebPayPrograssDiaolog mLoading;

    private String TAG = getClass().getSimpleName();
    private String mOutTradNo;
    private String mProductId;
    /**
     * Set by the page through onShowCloseButton; while false, onBackPressed does nothing at all.
     */
    private boolean canShowCancelDialog = true;
    /**
     * URL-encoded JSON handed to the page by onGetParams; it stays empty unless initData runs to
     * its end.
     */
    private String mPayParams = "";
    private boolean isJumpToKakao = false;
    /**
     * Percent-decoded URL taken from onAddOrderSuccess; reloaded in onStart once the user comes
     * back from KakaoPay.
     */
    private String callbackUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ResourceUtil, so these resource names
        // must exist in the app package.
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_pay_main"));
        initView();
        initData();
    }

    public void initView() {
        mWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        WebSettings settings = mWebView.getSettings();
        // JavaScript is required because the cashier page talks to this activity only through the
        // bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);

        String bridgeName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
        // The bridge gets this activity both as context and as JsBridgeCallBack, so page calls
        // land in onPayResponse, onGetParams, onAddOrderSuccess and onShowCloseButton.
        CustomerServiceJSBridge webjs = new CustomerServiceJSBridge(this, this);
        mWebView.addJavascriptInterface(webjs, bridgeName);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                runOnUiThread(() -> {
                            if (ContextUtils.INSTANCE.checkActivity(WebPayActivity.this)) {
                                if (mLoading != null && !mLoading.isShowing()) {
                                    mLoading.show();
                                }
                            }
                        }
                );
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> {
                            if (ContextUtils.INSTANCE.checkActivity(WebPayActivity.this)) {
                                if (mLoading != null && mLoading.isShowing()) {
                                    mLoading.dismiss();
                                }
                            }
                        }
                );
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On N and later this overload is used and routes the URL through openApp;
                // returning true stops the WebView from loading the URL itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String url = request.getUrl().toString();
                    return openApp(url);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Older WebView versions call this string overload, so both overloads share the same
            // openApp decision.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openApp(url);
            }

        });
        // Created with canCancel true, so the user can dismiss the loading dialog with back or by
        // touching outside.
        mLoading = new WebPayPrograssDiaolog(this, true);
    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; the BROWSABLE
     * category added by parseBrowsableIntent must also be accepted by that activity.
     */
    private boolean isInstall(Intent intent) {
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Returns false for a null context or an unparsable URI; exceptions thrown by startActivity
     * are not caught here and propagate to the caller.
     */
    public boolean startScheme(Context context, String uri) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = parseBrowsableIntent(uri);
            startActivity(intent);
            LogUtils.d(String.format("startScheme load URI :%s ", uri));
            return true;
        } catch (URISyntaxException ex) {
            LogUtils.e("Exception in Load URI : " + uri);
        }
        return false;
    }

    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        // URI_INTENT_SCHEME accepts both "intent:" URIs and plain custom schemes. Clearing the
        // component and selector leaves the target to be resolved only from action, data and
        // categories.
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    // Web links stay in the WebView; other schemes are handed to the matching installed app.
    private boolean openApp(String url) {
        // An empty URL is reported and returns false, so the WebView handles it as it normally
        // would.
        if (TextUtils.isEmpty(url)) {
            CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12006,
                    "url_is_empty", 12006,
                    "url_is_empty");
            return false;
        }
        try {
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            // An opaque URI such as "tel:123" has no host, so it is reported with 12007 and left
            // to the WebView.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12007,
                        "host_scheme_is_empty", 12007,
                        "host_scheme_is_empty");
                return false;
            }
            Intent intent = parseBrowsableIntent(url);
            // Whether or not the app is installed, the method returns true, so the WebView never
            // tries to load the custom scheme itself.
            if (isInstall(intent)) {
                if (scheme.equals("kakaotalk") && host.equals("kakaopay")) {
                    isJumpToKakao = true;
                }
                startScheme(this, url);
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12009,
                        "open_target_app", 12009,
                        "open_target_app");
            } else {
                ToastUtils.showToast(
                        getString(ResourceUtil.getStringId(this, "gs_string_target_app_not_install_tips")));
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12008,
                        "target_scheme_is_not_install", 12008,
                        "target_scheme_is_not_install");
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Acts only after a Kakao hand-off and when onAddOrderSuccess stored a non-empty URL; the
        // flag is cleared on every start, so a later start does not reload the page again.
        if (isJumpToKakao && mWebView != null && !TextUtils.isEmpty(callbackUrl)) {
            if (mLoading != null && !mLoading.isShowing()) {
                mLoading.show();
            }
            mWebView.loadUrl(callbackUrl);
            LogUtils.d(TAG, "callbackUrl: " + callbackUrl);
        }
        isJumpToKakao = false;
    }

    /**
     * Checks run in order: a null intent, an intent carrying a URI, a missing bundle, missing
     * payData, and then currency, area and amount; each failing check ends the activity. The
     * currency and pay area come from static fields that WebPayServiceImpl must already have
     * filled.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            // The failure callback and report are sent only when GameModel has an application
            // context; finish runs either way.
            if (GameModel.getApplicationContext() != null) {
                onFailure(12, "intent params error");
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12001,
                        "intent_params_error", 12001,
                        "intent_params_error");
            }
            finish();
            return;
        }
        // An intent that carries a URI closes this screen at once; callback URIs are handled in
        // onNewIntent instead.
        if (intent.getData() != null) {
            LogUtils.d(TAG, "from scheme");
            if (GameModel.getApplicationContext() != null) {
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12002,
                        "error_from_scheme", 12002,
                        "error_from_scheme");
            }
            finish();
            return;
        }
        LogUtils.d(TAG, "from normal");
        String url = Host.officialPayServiceUrl;
        Bundle bundle = getIntent().getBundleExtra("payInfo");
        if (bundle == null) {
            if (GameModel.getApplicationContext() != null) {
                onFailure(12, "bundle params error");
                CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12003,
                        "bundle_params_error", 12003,
                        "bundle_params_error");
            }
            finish();
            return;
        }
        // Account fields are added only when UserModel has a user; otherwise these properties are
        // left out.
        User user = UserModel.getInstance().getUser();
        JsonObject params = new JsonObject();
        if (user != null) {
            params.addProperty("mid", user.getMid());
            params.addProperty("uid", user.getUid());
            params.addProperty("username", user.getuName());
        }

        // Read before the payData checks, so the failure reports below carry this trade number and
        // product id.
        mOutTradNo = bundle.getString("out_trade_no");
        mProductId = bundle.getString("product_id");

        CommonPayData payData = (CommonPayData) bundle.getSerializable("payData");
        if (payData == null) {
            onFailure(12, "pay data is null");
            finish();
            return;
        }
        // Rejects a blank currency or pay area and an amount of zero or less; for example, an
        // amount of 0 is reported as "payCount=0" followed by the currency.
        if (TextUtils.isEmpty(WebPayServiceImpl.currency) || TextUtils.isEmpty(
                WebPayServiceImpl.payArea) || payData.getPayAmount() <= 0) {
            onFailure(12, "currency or payArea error");
            CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12003,
                    "currency_payArea_params_error", 12003,
                    "payCount=" + payData.getPayAmount() + WebPayServiceImpl.currency);
            finish();
            return;
        }

        params.addProperty("rolename", bundle.getString("role_name"));
        params.addProperty("extension_info", bundle.getString("extension_info"));
        params.addProperty("out_trade_no", mOutTradNo);
        params.addProperty("role_id", bundle.getString("role_id"));
        params.addProperty("product_id", mProductId);
        params.addProperty("cp_server_id", bundle.getString("cp_server_id"));
        params.addProperty("cp_server_name", bundle.getString("cp_server_name"));
        params.addProperty("notify_url", bundle.getString("notify_url"));

        params.addProperty("merchant_id", GameModel.getMerchantId());
        params.addProperty("server_id", GameModel.getServerId());
        params.addProperty("sdk_ver", PlatformConstant.getSdkVersion());
        params.addProperty("lang", GameModel.getLang());
        params.addProperty("channel_id", GameModel.getChannelId());
        params.addProperty("game_id", GameModel.getAppId());
        params.addProperty("timestamp", System.currentTimeMillis());
        params.addProperty("app_ver", GameModel.getAppVer());
        params.addProperty("app_key", GameModel.getAppKey());
        params.addProperty("app_name", PackageUtils.getAppName(this));

        params.addProperty("product_name", payData.getProductName());
        params.addProperty("pay_amount", payData.getPayAmount());
        params.addProperty("pay_currency", WebPayServiceImpl.currency);
        params.addProperty("pay_area", WebPayServiceImpl.payArea);

        // Uri.encode leaves apostrophes as they are; escape them so the value stays inside the JS string literal
        mPayParams = Uri.encode(params.toString()).replace("'", "%27");

        LogUtils.d(TAG, "url is  " + url);
        // The page URL carries no order data; the page asks for mPayParams later through
        // onGetParams.
        mWebView.loadUrl(url);

        CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12000,
                "open_cashier", 12000,
                "open_cashier");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only URIs with a "paycallbackdata" query parameter are used; any other URI is ignored.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String callbackUrl = uri.getQueryParameter("paycallbackdata");
            // Only the cashier's own pages are loaded into the WebView that holds the JS bridge.
            if (callbackUrl != null && callbackUrl.startsWith(Host.payHost + "/")) {
                LogUtils.d(TAG, "call back url is " + callbackUrl);
                mWebView.loadUrl(callbackUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming the dialog reports failure code 1 with the localized cancel text and then
        // performs the normal back action.
        if (canShowCancelDialog) {
            ConfirmCancelPaymentDialog.Companion.create(this).setAbortListener(view -> {
                onFailure(1,
                        mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
                super.onBackPressed();
                return null;
            }).show();
        }
    }

    @Override
    public void onPayResponse(int code, String message) {
        // Code 0 reports success and leaves the activity open. Any other code finishes it, and -15
        // opens the tourist login screen with the original payInfo bundle instead of sending a
        // failure callback.
        if (code == 0) {
            onSuccess(message);
        } else {
            if (code == -15) {
                Bundle bundle = getIntent().getBundleExtra("payInfo");
                Router.getInstance().build("/touristLogin/TouristSecondLoginActivity")
                        .withBoolean("from_pay", true)
                        .withBundle("payInfo", bundle)
                        .navigation();
            } else {
                onFailure(code, message);
            }
            finish();
        }
    }

    @Override
    public void onGetParams() {
        runOnUiThread(() -> {
            if (ContextUtils.INSTANCE.checkActivity(this)) {
                if (mWebView != null) {
                    // mPayParams is placed inside a single-quoted JS literal, which the encoding
                    // done in initData keeps intact.
                    mWebView.loadUrl("javascript:onGetParams('" + mPayParams + "')");
                }
            }
        });

    }

    @Override
    public void onAddOrderSuccess(String orderData) {
        try {
            JSONObject jsonObject = new JSONObject(orderData);
            // Expects the shape {"orderData":{"callbackUrl":...}}; an empty value clears any URL
            // stored earlier, so a stale URL is not reloaded.
            String callbackUrl = jsonObject.optJSONObject("orderData").optString("callbackUrl", "");
            if (!TextUtils.isEmpty(callbackUrl)) {
                this.callbackUrl = Uri.decode(callbackUrl);
            } else {
                this.callbackUrl = "";
            }
            LogUtils.e(TAG, "onAddOrderSuccess: " + orderData);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void onSuccess(String message) {
        // Every outcome goes to three places: TrackDataApi, CollectionApi and the game's
        // GSCallbackHelper callback.
        TrackDataApi.payResult("105", true, 0, "");
        CollectionApi.cPay(mProductId, mOutTradNo, message, "", 12004,
                "pay_success", 12004,
                "pay_success");
        GSCallbackHelper.onPaySuccess(mOutTradNo, message);
    }

    public void onFailure(int code, String message) {
        TrackDataApi.payResult("105", false, code, message);
        CollectionApi.cPay(mProductId, mOutTradNo, "", "", 12005,
                "pay_fail", code, message);
        GSCallbackHelper.onPayFailed(code, message);
    }


    @Override
    public void onShowCloseButton(boolean isShow) {
        // Lets the page decide whether the back key may offer cancellation.
        canShowCancelDialog = isShow;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isPassiveKill is inherited from BaseWebActivity; when it is set, the game receives the
        // same cancel failure (code 1) as a confirmed back press.
        if (isPassiveKill) {
            GSCallbackHelper.onPayFailed(1,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
        }
    }
}
