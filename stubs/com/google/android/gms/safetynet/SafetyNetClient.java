/*
 * Stand-in for the reCAPTCHA challenge of Play services (not served here): the challenge is
 * passed at once and answers a token made from the site key, "<site key>:<random>"; no site key
 * fails, as a bad key does.
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class SafetyNetClient {
    private static final int INVALID_SITE_KEY = 12013;

    /**
     * The returned task is already complete; the real one completes only after the user's
     * challenge.
     */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        if (siteKey == null || siteKey.isEmpty()) {
            return new Task<>(null, new ApiException(INVALID_SITE_KEY, "invalid site key"));
        }
        return new Task<>(new SafetyNetApi.RecaptchaTokenResponse(siteKey + ":" + UUID.randomUUID()), null);
    }
}
