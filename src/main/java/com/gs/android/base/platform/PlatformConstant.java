/*
 * Holds the SDK version string, reachable only through a static getter.
 */
package com.gs.android.base.platform;

public class PlatformConstant {
    private static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
