/*
 * Gson fills this from JSON: pay_area maps to payArea through the annotation, currency by field
 * name, and any field missing from the JSON stays null.
 */
package com.gs.android.webPayLib;

import com.google.gson.annotations.SerializedName;

/**
 * The server's pay/info answer.
 */
public class WebPayData {
    @SerializedName("pay_area")
    private String payArea;
    private String currency;

    public String getPayArea() {
        return payArea;
    }

    public String getCurrency() {
        return currency;
    }
}
