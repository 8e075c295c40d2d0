/*
 * An IProvider for web payment data, with separate calls to set it up and to fetch it, each
 * answering through a GameSdkCallbackListener.
 */
package com.gs.android.base.service;

import com.base.router.facade.template.IProvider;
import com.gs.android.base.common.GameSdkCallbackListener;

public interface IWebPayPayService extends IProvider {
    void initPayData(GameSdkCallbackListener callback);

    void getPayData(GameSdkCallbackListener callback);
}
