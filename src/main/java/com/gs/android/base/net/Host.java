/*
 * init sets all three fields from one base, so loginHost and payHost are equal. They stay null
 * until GameModel.init calls it.
 */
package com.gs.android.base.net;

/**
 * The SDK server's addresses, all made from the gs_host setting.
 */
public class Host {
    public static String loginHost;
    public static String payHost;
    public static String officialPayServiceUrl;

    public static void init(String baseUrl) {
        loginHost = baseUrl;
        payHost = baseUrl;
        officialPayServiceUrl = baseUrl + "/webpay/index.html";
    }
}
