/*
 * Drives CalravikGSCallback directly and reads back what reached Unity through
 * UnityHostExample.unity, which parses the log lines under UnityPlayer.TAG. Each check feeds one
 * result, then compares the exact text or parsed JSON for one Unity method. Because unity returns
 * the newest message for a method, later calls in a test replace what earlier ones were checked
 * against. setUp builds the activity and registers the callback, so static GSCallbackHelper calls
 * reach it too.
 */
package com.fy.calravik_official;

import static com.fy.calravik_official.UnityHostExample.unity;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.SkuDetailsEntity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** What Unity gets for each group of SDK results. */
@RunWith(RobolectricTestRunner.class)
public class CalravikGSCallbackTest {
    /**
     * JUnit makes a fresh test object for each method, so every test gets a new callback.
     */
    private final CalravikGSCallback callback = new CalravikGSCallback();

    @Before
    public void setUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        callback.Init(main, new SomeData());
        // Registering it routes GSCallbackHelper's static terms calls to this instance, which
        // termsResultsAndToastOnlyResults relies on.
        GSCallbackHelper.setCallback(callback);
    }

    @Test
    public void accountResults() throws Exception {
        Bundle user = new Bundle();
        user.putString("uid", "u1");
        user.putInt("login_type", 1);
        callback.onGetUserInfoSuccess(user);
        // The same Bundle feeds both success calls; the JSON is expected to carry the bundle's uid
        // plus code 0.
        JSONObject info = new JSONObject(unity("OnGetUserInfoCallBack"));
        assertEquals("u1", info.getString("uid"));
        assertEquals(0, info.getInt("code"));
        callback.onUserUpgrade(user);
        // An upgrade must send exactly the user-info JSON, compared after both are re-serialised.
        assertEquals(info.toString(), new JSONObject(unity("OnUserUpgrade")).toString());

        callback.onLoginFailure(3, "denied");
        // Failures are expected as a two-key object in this key order, compared as raw text.
        assertEquals("{\"code\":3,\"message\":\"denied\"}", unity("OnLoginCallBack"));
        callback.onGetUserInfoFailure(6, "expired");
        assertEquals("{\"code\":6,\"message\":\"expired\"}", unity("OnGetUserInfoCallBack"));
        callback.onLogout();
        assertEquals("{\"code\":0,\"message\":\"\"}", unity("OnLogoutCallBack"));
        callback.onSwitchAccount();
        callback.onAccountInvalid();
        // Switch and invalid-account notices carry an empty message, so unity returns an empty
        // string rather than null.
        assertEquals("", unity("OnSwitchAccount"));
        assertEquals("", unity("OnAccountInvalid"));
    }

    @Test
    public void productResults() throws Exception {
        callback.onQueryExchangeProductsSuccess(Arrays.asList("gem_1", "gem_2"));
        // The ids are expected, in order, as the text of the message field.
        assertEquals("[\"gem_1\",\"gem_2\"]", new JSONObject(unity("OnQueryExchangeProducts")).getString("message"));

        ArrayList<SkuDetailsEntity> skus = new ArrayList<>();
        // Price micros are millionths of the currency unit, so 1990000 goes with $1.99.
        skus.add(new SkuDetailsEntity("gem_1", "10 gems", "Gems", "inapp", "Gem", 1990000, "USD", "$1.99"));
        skus.add(new SkuDetailsEntity("gem_2", "50 gems", "Gems+", "inapp", "Gem+", 4990000, "USD", "$4.99"));
        ShadowLog.clear();
        callback.queryProductSkuDetailsSuccess(skus);
        // Two SKUs must produce a single Unity message, not one each; the log is cleared first so
        // only this call counts.
        assertEquals(1, ShadowLog.getLogsForTag(UnityPlayer.TAG).size());
        JSONObject details = new JSONObject(unity("OnQueryProductSkuDetailsSuccess"));
        // Details are keyed by product id, each object carrying that SKU's fields under
        // capitalised names.
        assertEquals(1990000, details.getJSONObject("gem_1").getLong("PriceAmountMicros"));
        assertEquals("$4.99", details.getJSONObject("gem_2").getString("FormattedPrice"));
        callback.queryProductSkuDetailsSuccess(new ArrayList<>());
        // An empty list still sends a message, an empty object, rather than nothing.
        assertEquals("{}", unity("OnQueryProductSkuDetailsSuccess"));

        callback.queryProductSkuDetailsFail(7, "no store");
        assertEquals("{\"code\":7,\"message\":\"no store\"}", unity("OnQueryProductSkuDetailsFail"));
    }

    @Test
    public void termsResultsAndToastOnlyResults() {
        // The terms result is a bare digit, expected here as 0 for refused, 2 for ignored and 1
        // for accepted.
        GSCallbackHelper.onGameTermsRefuse(1, "refused");
        assertEquals("0", unity("OnGameTerms"));
        GSCallbackHelper.onGameTermsIgnore();
        assertEquals("2", unity("OnGameTerms"));
        GSCallbackHelper.onGameTermsSuccess(true);
        assertEquals("1", unity("OnGameTerms"));

        // Clearing the log makes the last assertion cover only the three calls below.
        ShadowLog.clear();
        callback.onReceiveExchangeProductSuccess("gem_1", "o1", "t1");
        // The exchange notice is expected as a toast naming the product.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("product_id=gem_1"));
        callback.onShareSuccess(0, "shared");
        assertEquals("shared", ShadowToast.getTextOfLatestToast());
        callback.onShareFailure(1, 2, "share failed");
        assertEquals("share failed", ShadowToast.getTextOfLatestToast());
        // None of the three toast-only results may reach Unity.
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
    }
}
