/*
 * Runs a SafetyNet reCAPTCHA check and reports its token or failure through a
 * RecaptchaResultCallBack; the answer comes later on the task's listeners, after recaptcha has
 * returned.
 */
package com.gs.android.base.recaptcha;

import com.google.android.gms.safetynet.SafetyNet;
import com.gs.android.base.config.GameModel;

import java.util.Map;

public class RecaptchaManager {
    /**
     * Runs the reCAPTCHA challenge for the site key the server sent and hands on its token.
     */
    public static void recaptcha(Map<String, Object> data, RecaptchaResultCallBack callBack) {
        // A missing site_key entry is passed on as an empty string rather than null; any other
        // value is turned into text with toString.
        Object siteKey = data.get("site_key");
        SafetyNet.getClient(GameModel.getApplicationContext())
                .verifyWithRecaptcha(siteKey == null ? "" : siteKey.toString())
                .addOnSuccessListener(response -> callBack.onSuccess(response.getTokenResult()))
                .addOnFailureListener(e -> callBack.onFail());
    }
}
