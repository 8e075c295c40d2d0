/*
 * Receives a reCAPTCHA outcome: the token as ticket on success, nothing on failure.
 */
package com.gs.android.base.recaptcha;

public interface RecaptchaResultCallBack {
    void onSuccess(String ticket);

    void onFail();
}
