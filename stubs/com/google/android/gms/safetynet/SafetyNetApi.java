/* Stand-in for Play services' SafetyNetApi: the reCAPTCHA answer (see SafetyNetClient). */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    /**
     * A plain holder here; the real response wraps a result object.
     */
    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
