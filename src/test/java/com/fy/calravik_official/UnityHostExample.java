/*
 * Runs the SDK end to end as the Unity game would, with every choice read from system properties,
 * and prints what happened after each step. The static helpers are shared with the other tests:
 * start points the SDK at a server, next and tourist open screens, signIn answers Google, dialog
 * and tap handle dialogs, unity reads Unity's messages from the log, and await runs the main
 * looper. Steps run in a fixed order: pay details, the logins, the payment, then the optional
 * store results and email popup.
 */
package com.fy.calravik_official;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.fy.pandaking.UnityCommunication;
import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.widget.GSPopupWindow;
import com.gs.android.googlelogin.GoogleLoginActivity;
import com.gs.android.webPayLib.WebPayActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The README's start: plays Unity's part. It starts the server stand-in, launches MainActivity,
 * calls QueryPayDetails(), Login() and Pay(), answers the sign-in screen, the dialogs and the
 * cashier page as a player and the page would, and prints every message Unity got. Settings
 * (-Dname=value): currency, payArea, notice, googleId, authCode, risky, frozen, answer (ok or
 * cancel: the button tapped on each dialog), logins, tourist (an access key: bind it instead of
 * logging in), product, amount, payCode (the page's result), back (leave the cashier), products (ids
 * for the store's results), emails and tap (the email popup's rows, and which one to tap).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Passes the payArea and currency settings, defaulting to 1 and USD, to the server.
        SdkServer server = new SdkServer(setting("payArea", "1"), setting("currency", "USD"));
        server.addNotice(setting("notice", "Welcome to Calravik!"));
        String googleId = setting("googleId", "google-player-1");
        // Boolean.getBoolean is true only when the property is set to true, so risky and frozen
        // are off by default.
        if (Boolean.getBoolean("risky")) {
            server.markRisky(googleId);
        }
        if (Boolean.getBoolean("frozen")) {
            server.freeze(googleId);
        }
        MainActivity main = start(server);
        main.QueryPayDetails();
        // Pay details arrive asynchronously; await stops after about five seconds whether or not
        // they came.
        await(() -> unity("OnQueryPayDetails") != null);
        print("QueryPayDetails()");

        // Integer.getInteger gives 1 when logins is unset or not a number, so there is one login
        // by default.
        for (int i = 0; i < Integer.getInteger("logins", 1); i++) {
            GoogleLoginActivity login;
            // With tourist set, every round binds that tourist key instead of calling Login.
            if (System.getProperty("tourist") != null) {
                login = tourist(server, System.getProperty("tourist"));
            } else {
                main.Login();
                login = next(GoogleLoginActivity.class);
            }
            signIn(login, googleId, setting("authCode", "4/server-auth-code"));
            await(() -> login.isFinishing() || dialog() != null);
            // Taps each dialog in turn with the same answer until none is showing, since one login
            // can raise several, e.g. restore and then terms.
            while (dialog() != null) {
                tap(dialog(), "ok".equals(setting("answer", "ok")) ? "gs_id_ok" : "gs_id_cancel");
                await(() -> login.isFinishing() || dialog() != null);
            }
            // print clears the log each round, so this sees only this round's login message, and
            // the terms result is awaited only when there is one.
            if (unity("OnLoginCallBack") != null) {
                await(() -> unity("OnGameTerms") != null);
            }
            // Shows the saved user and the tourist key still cached for this app id, which is null
            // once an upgrade removed it.
            System.out.println("saved user " + new Gson().toJson(UserModel.getInstance().getUser()) + ", cached tourist key "
                    + main.getSharedPreferences("gs_tourist", 0).getString(GameModel.getAppId(), null));
            print("Login()");
        }

        // Builds the pay request JSON by hand; out_trade_no takes the current time so each run
        // uses a new order number.
        main.Pay("{\"product_id\":\"" + setting("product", "gem_pack_1") + "\",\"product_name\":\"Gem pack\","
                + "\"pay_amount\":" + setting("amount", "4.99") + ",\"out_trade_no\":\"order-" + System.currentTimeMillis()
                + "\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"cp_server_id\":\"s1\",\"cp_server_name\":\"Server 1\","
                + "\"notify_url\":\"https://game.example/notify\",\"extension_info\":\"x\"}");
        WebPayActivity pay = next(WebPayActivity.class);
        // The cashier screen can finish at once, so the page is only driven while it is open.
        if (!pay.isFinishing()) {
            CustomerServiceJSBridge page = bridge(pay);
            // Plays the page asking for its parameters; the URL printed next is what the screen
            // loaded in answer, decoded for reading.
            page.onGetParams();
            System.out.println("cashier page got " + Uri.decode(shadowOf(webView(pay)).getLastLoadedUrl()));
            // back leaves through the back key and then the abort button of the dialog that
            // raises; otherwise the page reports payCode, default 0, with a trade id built from
            // the time.
            if (Boolean.getBoolean("back")) {
                pay.onBackPressed();
                tap(dialog(), "gs_id_pay_abort");
            } else {
                page.onPayResponse(Integer.getInteger("payCode", 0), "trade-" + System.currentTimeMillis());
            }
        }
        print("Pay()");
        // The server stops before the optional steps below, which only use the callback and popup
        // on the device side.
        server.stop();

        // Store results skip the server and go to a fresh callback directly, with every product id
        // given the same price: 990000 micros, $0.99.
        if (System.getProperty("products") != null) {
            CalravikGSCallback store = new CalravikGSCallback();
            store.Init(main, new SomeData());
            List<String> products = Arrays.asList(System.getProperty("products").split(","));
            store.onQueryExchangeProductsSuccess(products);
            ArrayList<SkuDetailsEntity> skus = new ArrayList<>();
            products.forEach(id -> skus.add(new SkuDetailsEntity(id, id, id, "inapp", id, 990000, "USD", "$0.99")));
            store.queryProductSkuDetailsSuccess(skus);
            print("the store's product results");
        }
        if (System.getProperty("emails") != null) {
            GSPopupWindow popup = new GSPopupWindow(main, 600, 400, Arrays.asList(System.getProperty("emails").split(",")),
                    item -> System.out.println("popup gave back " + item));
            popup.showAsDropDown(main.getWindow().getDecorView());
            LinearLayout rows = popup.getContentView().findViewById(ResourceUtil.getId(main, "gs_id_ll_email_list_content"));
            // tap picks the row by index, default 0; an index past the last row makes getChildAt
            // return null and the click throw.
            rows.getChildAt(Integer.getInteger("tap", 0)).performClick();
            System.out.println("popup showing: " + popup.isShowing());
        }
    }

    private static String setting(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    /**
     * Prints the step, the latest toast, then every tracking line and Unity message since the last
     * clear; clearing here makes the next step's output and unity lookups start empty, while
     * toasts are not cleared, so the toast shown may be an earlier step's.
     */
    private static void print(String step) {
        System.out.println("== " + step + "; last toast: " + ShadowToast.getTextOfLatestToast());
        ShadowLog.getLogsForTag("TrackDataApi").forEach(item -> System.out.println("tracked " + item.msg));
        ShadowLog.getLogsForTag(UnityPlayer.TAG).forEach(item -> System.out.println("Unity got " + item.msg));
        ShadowLog.clear();
    }

    /** Launches the game as the launcher does, with the SDK pointed at the given server. */
    static MainActivity start(SdkServer server) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.init(server.url());
        return main;
    }

    /** Starts the screen the app asked for last. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next launch
        // in order, or null when none was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens GoogleLoginActivity as the tourist's upgrade would, for a tourist account made on the server. */
    static GoogleLoginActivity tourist(SdkServer server, String accessKey) {
        // Sets up a tourist as a tourist login leaves it: the server knows the key, UserModel
        // holds it, and the gs_tourist preferences cache it under the app id, which the upgrade
        // test later expects gone.
        server.addTourist(accessKey);
        User user = new User();
        user.setAccessKey(accessKey);
        UserModel.getInstance().saveUser(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("gs_tourist", 0).edit()
                .putString(GameModel.getAppId(), accessKey).apply();
        // The touristUpgrade extra is what makes the screen bind rather than log in, as the
        // upgrade tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class).putExtra("touristUpgrade", true);
        return Robolectric.buildActivity(GoogleLoginActivity.class, intent).setup().get();
    }

    /** Answers the Google sign-in screen that the activity opened; a null id cancels it. */
    static void signIn(Activity activity, String googleId, String authCode) {
        // Answers with the same intent the activity launched for a result, so Robolectric delivers
        // it with the request code that launch used.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ID, googleId).putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, authCode);
        shadowOf(activity).receiveResult(signIn, googleId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The object the cashier page's script calls. */
    static CustomerServiceJSBridge bridge(Activity pay) {
        // Looks the bridge up under the JavaScript name read from gs_string_js_bridge_name; the
        // cast fails if another object is registered there.
        return (CustomerServiceJSBridge) shadowOf(webView(pay)).getJavascriptInterface(pay.getString(ResourceUtil.getStringId(pay, "gs_string_js_bridge_name")));
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(ResourceUtil.getId(activity, "gs_layout_id_web_view"));
    }

    /** The dialog showing now, or null. */
    static Dialog dialog() {
        // getLatestDialog still returns a dismissed dialog, so isShowing tells a closed dialog
        // from an open one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void tap(Dialog dialog, String button) {
        // Idling after the click runs the main-thread work the click posted, such as showing the
        // next dialog.
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), button)).performClick();
        idle();
    }

    /** The last message Unity got for this method, or null. */
    static String unity(String method) {
        // Each Unity message is expected as a log line of receiver, dot, method, a space, then the
        // message; the trailing space keeps one method name from matching a longer one that starts
        // with it.
        String prefix = UnityCommunication.RECEIVER + "." + method + " ";
        String last = null;
        // Scans every line and keeps the last match, so a repeated method returns its newest
        // message, and an empty message gives an empty string rather than null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg.substring(prefix.length());
            }
        }
        return last;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while the server answers on other threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, then it returns without failing; the
        // sleep gives server threads time to answer, and idle runs what they posted to the main
        // thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
