/*
 * Stand-in for Google Sign-In (Play services are not served here). The sign-in screen is not
 * rebuilt: whoever plays it (the example, a test) answers the sign-in intent with a result intent
 * carrying EXTRA_ID and EXTRA_SERVER_AUTH_CODE, and the account is read back from it. A result
 * without an account id is a cancelled sign-in (status 12501), as the real screen reports it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";
    private static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The activity is ignored in this stub; the real getClient binds the client to it.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_SERVER_AUTH_CODE)), null);
    }
}
