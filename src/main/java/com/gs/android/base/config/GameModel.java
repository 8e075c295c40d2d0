/*
 * Static settings store. init keeps the application context, reads the app id, key, merchant,
 * server and channel ids from string resources named with a gs_ prefix, and gives Host the gs_host
 * base. All getters read these fields, so before init they return null, and getAppVer and setting
 * fail.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gs.android.base.net.Host;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.platform.PlatformFactory;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Locale;

/**
 * The game's SDK settings, read from the settings resource.
 */
public class GameModel {
    private static Context applicationContext;
    private static String appId;
    private static String appKey;
    private static String merchantId;
    private static String serverId;
    private static String channelId;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
        appId = setting("gs_app_id");
        appKey = setting("gs_app_key");
        merchantId = setting("gs_merchant_id");
        serverId = setting("gs_server_id");
        channelId = setting("gs_channel_id");
        Host.init(setting("gs_host"));
    }

    /**
     * Looks up the string resource id by name through ResourceUtil, then reads its text from the
     * application context.
     */
    private static String setting(String name) {
        return applicationContext.getString(ResourceUtil.getStringId(applicationContext, name));
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getChannelId() {
        return channelId;
    }

    /**
     * Returns the language code of the current default locale, read on every call, for example en.
     */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppVer() {
        try {
            // Returns versionName from the installed package; an unknown package gives an empty
            // string.
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Set by the billing module, which this project does not hold. */
    public static String getSignData() {
        return "";
    }

    public static IPlatform getCurrentPlatform() {
        // Builds a new factory on every call rather than caching the platform.
        return new PlatformFactory().getPlatForm();
    }
}
