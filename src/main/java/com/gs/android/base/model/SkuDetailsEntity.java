/*
 * Immutable record of one store product: eight values fixed by the constructor and read back
 * through getters. There are no setters, so changed details need a new instance.
 */
package com.gs.android.base.model;

/**
 * A store product's details.
 */
public class SkuDetailsEntity {
    private final String productId;
    private final String description;
    private final String title;
    private final String productType;
    private final String name;
    /**
     * Price as a whole number, kept apart from the currency code and the ready-made display
     * string; nothing here keeps the three consistent.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String formattedPrice;

    /**
     * The first five parameters are all strings, so passing them in the wrong order compiles but
     * swaps fields.
     */
    public SkuDetailsEntity(String productId, String description, String title, String productType, String name,
                            long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
        this.productId = productId;
        this.description = description;
        this.title = title;
        this.productType = productType;
        this.name = name;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
