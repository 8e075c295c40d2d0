/*
 * Robolectric tests of the web cashier and of the pay details query, driven the way Unity would
 * drive them. Each test starts a loopback SdkServer that answers pay area "7" and currency "EUR",
 * and starts MainActivity against it. It then clears the static WebPayServiceImpl.payArea and
 * waits until the pay details reach Unity, so every test begins with the details loaded. Payments
 * go through Pay with an order built from ORDER, and each test drives the opened WebPayActivity
 * through its JS bridge, its back button dialog, its WebViewClient or a new intent. Results are
 * read as the messages that reach Unity, and ShadowLog.clear drops earlier messages before any
 * step whose check must not see them.
 */
package com.fy.calravik_official;

import static com.fy.calravik_official.UnityHostExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.webPayLib.WebPayActivity;
import com.gs.android.webPayLib.WebPayServiceImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The web cashier, and the pay details behind it. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    /**
     * pay_amount is inserted unquoted, so the amount becomes a JSON number: pay("4.99") yields
     * "pay_amount":4.99, and pay("0") gives a zero amount, which the cashier refuses with code 12.
     */
    private static final String ORDER = "{\"product_id\":\"p1\",\"product_name\":\"Gems\",\"pay_amount\":%s,"
            + "\"out_trade_no\":\"o1\",\"role_id\":\"r1\",\"notify_url\":\"https://game.example/notify\"}";

    private SdkServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The page params later carry these two values as pay_area and pay_currency, so the order
        // itself holds neither of them.
        server = new SdkServer("7", "EUR");
        main = start(server);
        // payArea is static and outlives a test; clearing it makes this query ask the server
        // instead of reusing a value left by an earlier test.
        WebPayServiceImpl.payArea = null;
        main.QueryPayDetails();
        await(() -> unity("OnQueryPayDetails") != null);
    }

    @After
    public void tearDown() {
        // Each test has its own server, so stopping it here frees its port; tests that stop it
        // early call stop twice.
        server.stop();
    }

    private WebPayActivity pay(String amount) throws Exception {
        main.Pay(String.format(ORDER, amount));
        return next(WebPayActivity.class);
    }

    private JSONObject payFailure() throws Exception {
        return new JSONObject(unity("OnPayFailure"));
    }

    @Test
    public void payDetailsComeFromTheServerAndAreKept() throws Exception {
        assertEquals("{\"code\":0,\"message\":\"EUR\"}", unity("OnQueryPayDetails"));
        server.stop();
        // With the old message gone and the server stopped, a second EUR answer can only come from
        // the details kept by the first query.
        ShadowLog.clear();
        main.QueryPayDetails();
        idle();
        assertEquals("{\"code\":0,\"message\":\"EUR\"}", unity("OnQueryPayDetails"));
    }

    @Test
    public void payDetailsFromAFailingServerAreUsdAndAskedAgain() throws Exception {
        server.stop();
        // Cleared again so the stopped server is really asked, which leaves the fallback USD and
        // sets payArea to "-1" rather than null.
        WebPayServiceImpl.payArea = null;
        ShadowLog.clear();
        main.QueryPayDetails();
        await(() -> unity("OnQueryPayDetails") != null);
        assertEquals("{\"code\":0,\"message\":\"USD\"}", unity("OnQueryPayDetails"));
        assertEquals("-1", WebPayServiceImpl.payArea);
    }

    @Test
    public void pageGetsTheOrderAndItsResultReachesUnity() throws Exception {
        WebPayActivity pay = pay("4.99");
        CustomerServiceJSBridge page = bridge(pay);
        page.onGetParams();
        String call = shadowOf(webView(pay)).getLastLoadedUrl();
        assertTrue(call.startsWith("javascript:onGetParams('"));
        // The first 24 characters are the "javascript:onGetParams('" prefix and the last two are
        // the closing "')"; what remains is the URI-encoded order JSON.
        JSONObject params = new JSONObject(Uri.decode(call.substring(24, call.length() - 2)));
        assertEquals("p1", params.getString("product_id"));
        // A delta of 0 means the amount must arrive exactly as the number written in the order.
        assertEquals(4.99, params.getDouble("pay_amount"), 0);
        assertEquals("EUR", params.getString("pay_currency"));
        assertEquals("7", params.getString("pay_area"));

        // Code 0 is success: Unity gets the order's out_trade_no "o1" together with the page's
        // trade number "t1" as trade_no.
        page.onPayResponse(0, "t1");
        JSONObject paid = new JSONObject(unity("OnPaySuccess"));
        assertEquals("o1", paid.getString("out_trade_no"));
        assertEquals("t1", paid.getString("trade_no"));
    }

    @Test
    public void leavingTheCashierAsksFirstThenReportsCode1() throws Exception {
        WebPayActivity pay = pay("1");
        // With the close button hidden, back opens no dialog at all.
        bridge(pay).onShowCloseButton(false);
        pay.onBackPressed();
        assertNull(dialog());

        bridge(pay).onShowCloseButton(true);
        pay.onBackPressed();
        // Proceed keeps the cashier open and sends Unity nothing; abort, below, reports code 1
        // with the cancel text and finishes the activity.
        tap(dialog(), "gs_id_pay_proceed");
        assertFalse(pay.isFinishing());
        assertNull(unity("OnPayFailure"));

        pay.onBackPressed();
        tap(dialog(), "gs_id_pay_abort");
        assertEquals(1, payFailure().getInt("code"));
        assertEquals(pay.getString(ResourceUtil.getStringId(pay, "gs_string_user_pay_cancel")), payFailure().getString("message"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void failedPaymentsReachUnityAndClose() throws Exception {
        WebPayActivity declined = pay("1");
        bridge(declined).onPayResponse(5, "declined");
        assertEquals(5, payFailure().getInt("code"));
        assertTrue(declined.isFinishing());

        // Cleared so the code 5 failure cannot satisfy the assertNull for code -15, which closes
        // the cashier without any OnPayFailure.
        ShadowLog.clear();
        WebPayActivity tourist = pay("1");
        bridge(tourist).onPayResponse(-15, "bind first");
        assertTrue(tourist.isFinishing());
        assertNull(unity("OnPayFailure"));

        assertTrue(pay("0").isFinishing());
        assertEquals(12, payFailure().getInt("code"));
        ShadowLog.clear();
        // Both a payInfo bundle without data and a missing payInfo extra finish the activity at
        // once.
        Intent noPayData = new Intent(main, WebPayActivity.class).putExtra("payInfo", new Bundle());
        assertTrue(Robolectric.buildActivity(WebPayActivity.class, noPayData).setup().get().isFinishing());
        assertEquals("pay data is null", payFailure().getString("message"));
        ShadowLog.clear();
        assertTrue(Robolectric.buildActivity(WebPayActivity.class, new Intent(main, WebPayActivity.class)).setup().get().isFinishing());
        assertEquals(12, payFailure().getInt("code"));
    }

    @Test
    public void appLinksOpenAnInstalledAppOrSayItIsMissing() throws Exception {
        WebPayActivity pay = pay("1");
        WebView view = webView(pay);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String link = "kakaotalk://kakaopay/pay?id=1";

        // No app handles the scheme yet, so the link is consumed and only the not-installed toast
        // shows.
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        assertEquals(pay.getString(ResourceUtil.getStringId(pay, "gs_string_target_app_not_install_tips")), ShadowToast.getTextOfLatestToast());

        Intent app = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        // A resolve info for the same browsable intent makes the app look installed, so the link
        // is now started as an activity; https links return false and stay in the WebView.
        shadowOf(pay.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        assertEquals(Uri.parse(link), shadowOf(pay).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(view, "https://pay.example/next"));
    }

    @Test
    public void callbacksFromAnotherAppLoadOnlyTheCashiersPages() throws Exception {
        WebPayActivity pay = pay("1");
        String own = Host.payHost + "/webpay/result.html";
        for (String url : new String[]{own, "https://elsewhere.example/result.html"}) {
            Uri back = Uri.parse("calravik://pay").buildUpon().appendQueryParameter("paycallbackdata", url).build();
            new Instrumentation().callActivityOnNewIntent(pay, new Intent(Intent.ACTION_VIEW, back));
        }
        assertEquals(own, shadowOf(webView(pay)).getLastLoadedUrl());
    }
}
