/*
 * Immutable product name and pay amount; being Serializable, it can be put into an Intent or
 * Bundle as a serializable extra.
 */
package com.gs.android.base.pay;

import java.io.Serializable;

public class CommonPayData implements Serializable {
    private final String productName;
    private final double payAmount;

    public CommonPayData(String productName, double payAmount) {
        this.productName = productName;
        this.payAmount = payAmount;
    }

    public String getProductName() {
        return productName;
    }

    public double getPayAmount() {
        return payAmount;
    }
}
