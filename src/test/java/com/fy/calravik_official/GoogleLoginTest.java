/*
 * Runs the whole Google login path against an SdkServer: MainActivity.Login opens
 * GoogleLoginActivity, signIn answers the Google screen, and each test then taps whatever dialog
 * appears and checks Unity messages, toasts, tracking lines and the saved user. Each test gets a
 * fresh server and activity, and the server is stopped afterwards. Calls on the server before
 * login, such as addNotice, markRisky and freeze, pick which branch the login takes.
 */
package com.fy.calravik_official;

import static com.fy.calravik_official.UnityHostExample.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.googlelogin.GoogleLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Google sign-in and its branches, the tourist upgrade, the terms. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    /**
     * A fresh server per test keeps notices, risky and frozen marks from leaking into the next
     * test.
     */
    private SdkServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("1", "USD");
        main = start(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts a login and returns once the screen has closed or shown a dialog; await gives up
     * after about five seconds without failing, so callers check the outcome themselves.
     */
    private GoogleLoginActivity login(String googleId, String authCode) throws Exception {
        main.Login();
        GoogleLoginActivity login = next(GoogleLoginActivity.class);
        signIn(login, googleId, authCode);
        await(() -> login.isFinishing() || dialog() != null);
        return login;
    }

    /**
     * Resolves a string resource by name, for comparing against dialog and toast text.
     */
    private String string(String name) {
        return main.getString(ResourceUtil.getStringId(main, name));
    }

    @Test
    public void signInReachesUnityAfterTheTermsAndNotices() throws Exception {
        // The notice added before login is expected as the last toast once login completes.
        server.addNotice("Season 2 is live");
        GoogleLoginActivity login = login("g1", "code");
        // The first login of an id shows the terms dialog; OK accepts it.
        tap(dialog(), "gs_id_ok");
        // Waiting for OnGameTerms lets the server's replies finish before the checks below.
        await(() -> unity("OnGameTerms") != null);

        JSONObject user = new JSONObject(unity("OnLoginCallBack"));
        assertEquals(0, user.getInt("code"));
        assertEquals(1, user.getInt("login_type"));
        // Unity must get the same uid and access key that UserModel saved.
        assertEquals(UserModel.getInstance().getUser().getUid(), user.getString("uid"));
        assertEquals(UserModel.getInstance().getUser().getAccessKey(), user.getString("access_token"));
        assertEquals("1", unity("OnGameTerms"));
        assertEquals("Season 2 is live", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsAcceptedBeforeSkipTheDialogAndRefusedTermsSendZero() throws Exception {
        // This first login accepts the terms, so the same Google id later skips the dialog.
        login("g1", "code");
        tap(dialog(), "gs_id_ok");
        await(() -> unity("OnGameTerms") != null);
        // Clearing the log makes unity see only messages from the next login.
        ShadowLog.clear();

        // The second login closes without a dialog, and OnGameTerms is expected to be 2.
        assertTrue(login("g1", "code").isFinishing());
        await(() -> unity("OnGameTerms") != null);
        assertEquals("2", unity("OnGameTerms"));
        assertNotNull(unity("OnLoginCallBack"));
        ShadowLog.clear();

        // A new Google id gets the terms dialog again; cancelling refuses them, which must send 0,
        // send no login message and close the screen.
        GoogleLoginActivity refused = login("g2", "code");
        tap(dialog(), "gs_id_cancel");
        assertEquals("0", unity("OnGameTerms"));
        assertNull(unity("OnLoginCallBack"));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void riskyLoginIsRetriedWithTheRecaptchaTicket() throws Exception {
        // For a risky id the test expects the screen to stay open at the terms dialog, meaning the
        // retried login got that far.
        server.markRisky("g1");
        GoogleLoginActivity login = login("g1", "code");

        assertFalse(login.isFinishing());
        assertEquals(string("gs_string_game_terms"), ((TextView) dialog().findViewById(ResourceUtil.getId(main, "gs_id_message"))).getText());
    }

    @Test
    public void frozenAccountIsTrackedOnCancelAndRestoredOnConfirm() throws Exception {
        // A frozen id shows the restore dialog; cancelling closes the screen and must log a
        // tracked result with code 11002.
        server.freeze("g1");
        GoogleLoginActivity cancelled = login("g1", "code");
        tap(dialog(), "gs_id_cancel");
        assertTrue(cancelled.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TrackDataApi").stream().anyMatch(item -> item.msg.contains("code=11002")));

        // Confirming restores the account: a success toast and a saved user with an access key and
        // login type 1.
        GoogleLoginActivity restored = login("g1", "code");
        tap(dialog(), "gs_id_ok");
        await(restored::isFinishing);
        assertEquals(string("gs_string_revoke_account_success"), ShadowToast.getTextOfLatestToast());
        User user = UserModel.getInstance().getUser();
        assertNotNull(user.getAccessKey());
        assertEquals(1, user.getLoginType());
        // A later login of the same id is expected to stop at a dialog rather than close.
        assertFalse(login("g1", "code").isFinishing());
    }

    @Test
    public void serverErrorAndCancelledSignInAreToastedAndClose() throws Exception {
        // An empty auth code is expected to toast google_code is empty and close the screen.
        assertTrue(login("g1", "").isFinishing());
        assertEquals("google_code is empty", ShadowToast.getTextOfLatestToast());

        // A null id makes signIn answer RESULT_CANCELED; the toast joins status code and message
        // with a colon, and Unity gets no login message.
        assertTrue(login(null, null).isFinishing());
        assertEquals("12501: sign-in cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(unity("OnLoginCallBack"));
    }

    @Test
    public void touristUpgradeBindsTheTouristAccountToGoogle() throws Exception {
        // tourist saves a tourist user and caches its key, then opens the screen in upgrade mode
        // instead of going through Login.
        GoogleLoginActivity upgrade = tourist(server, "tourist-key");
        signIn(upgrade, "g1", "code");
        await(upgrade::isFinishing);

        User user = UserModel.getInstance().getUser();
        // Upgrading keeps the tourist's access key, sets login type 1 and removes the cached key
        // for this app id.
        assertEquals("tourist-key", user.getAccessKey());
        assertEquals(1, user.getLoginType());
        assertFalse(main.getSharedPreferences("gs_tourist", 0).contains(GameModel.getAppId()));
        // A later login with the same Google id yields the tourist's key, showing the bind was
        // stored on the server.
        login("g1", "code");
        assertEquals("tourist-key", UserModel.getInstance().getUser().getAccessKey());
    }

    @Test
    public void touristUpgradeOfATakenGoogleIdShowsTheConflictAndCloses() throws Exception {
        // g1 is first taken by a normal login, so binding a tourist to it conflicts.
        login("g1", "code");
        tap(dialog(), "gs_id_ok");
        // Each of the conflict dialog's two buttons must close the upgrade screen.
        for (String button : new String[]{"gs_id_ok", "gs_id_cancel"}) {
            GoogleLoginActivity upgrade = tourist(server, "tourist-" + button);
            signIn(upgrade, "g1", "code");
            await(() -> dialog() != null);
            assertEquals(string("gs_string_bind_email_role_conflict"), ((TextView) dialog().findViewById(ResourceUtil.getId(main, "gs_id_message"))).getText());
            assertEquals(string("gs_string_bind_email_role_conflict_ok"), ((TextView) dialog().findViewById(ResourceUtil.getId(main, "gs_id_ok"))).getText());
            tap(dialog(), button);
            assertTrue(upgrade.isFinishing());
        }
    }
}
