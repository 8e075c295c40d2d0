/* Stand-in for Play services' SafetyNet entry point (see SafetyNetClient). */
package com.google.android.gms.safetynet;

import android.content.Context;

public class SafetyNet {
    /**
     * The context is ignored in this stub.
     */
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
