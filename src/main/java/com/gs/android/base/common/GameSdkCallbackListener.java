/*
 * Both methods are empty, so any outcome a subclass does not override is silently ignored.
 */
package com.gs.android.base.common;

import android.os.Bundle;

/**
 * An adapter: subclasses override what they handle.
 */
public class GameSdkCallbackListener {
    public void onSuccess(Bundle bundle) {
    }

    public void onFailed(GSGameSdkError error) {
    }
}
