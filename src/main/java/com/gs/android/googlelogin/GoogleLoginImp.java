/*
 * Wraps Google Sign-In for one activity: init builds a client that asks for a server auth code,
 * doGoogleLogin opens the sign-in screen, and the activity must forward its onActivityResult to
 * handleLoginResult, which reports through the listener. init has to run before the other calls,
 * since they use the activity and client it stores.
 */
package com.gs.android.googlelogin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Google sign-in asking for a server auth code for the game server's client id.
 */
public class GoogleLoginImp {
    /**
     * Request code passed to startActivityForResult and matched in handleLoginResult; it must
     * differ from any other request code the host activity uses.
     */
    private static final int RC_SIGN_IN = 9001;

    private Activity activity;
    private GoogleSignInClient client;
    private GoogleLoginListener listener;

    public void init(Activity activity) {
        this.activity = activity;
        // The client id is read from the string resource gs_google_client_id by name, and the
        // server auth code is issued for that id.
        String clientId = activity.getString(ResourceUtil.getStringId(activity, "gs_google_client_id"));
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(clientId)
                .build();
        client = GoogleSignIn.getClient(activity, options);
    }

    public void signOut() {
        client.signOut();
    }

    public void setGoogleLoginListener(GoogleLoginListener listener) {
        this.listener = listener;
    }

    public void doGoogleLogin() {
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Handles the sign-in screen's result; results of other requests are left alone.
     */
    public void handleLoginResult(int requestCode, int resultCode, Intent data, boolean needServerAuthCode) {
        // Without a listener nothing is parsed, so a result that arrives before
        // setGoogleLoginListener is lost.
        if (requestCode != RC_SIGN_IN || listener == null) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so both cases
            // reach googleLoginFailed with their status code.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // On success the listener gets the server auth code for the game server plus the
            // Google account id.
            listener.googleLoginSucceed(account.getServerAuthCode(), account.getId());
        } catch (ApiException e) {
            listener.googleLoginFailed(e.getStatusCode(), e.getMessage());
        }
    }

    public interface GoogleLoginListener {
        void googleLoginSucceed(String googleAuthCode, String googleId);

        void googleLoginFailed(int code, String message);
    }
}
