/*
 * Describes one purchasable point package. The package id, price string, point count, description,
 * text and product id come from Gson keys. The store fields price, currency and amount start empty
 * or zero and are filled in later through their setters. Every String field is kept non-null: the
 * primary constructor and each String setter enforce this with Kotlin's null checks.
 * getConvertedServerPrice turns the server price string into an int for callers.
 */
package com.project.ui.screens.buypoint.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PointActionPacket {
    /**
     * Numeric store price in whole currency units, 0.0 until setAmount; the package list merge
     * sets it from SKU micros.
     */
    private double amount;
    @SerializedName("pck_id")
    @NotNull
    private String packageId;
    /**
     * Price as text from the server; getConvertedServerPrice parses it into an int.
     */
    @SerializedName("pri")
    @NotNull
    private String serverPrice;
    @SerializedName("point")
    private int point;
    @SerializedName("des")
    @NotNull
    private String description;
    @SerializedName("text")
    @NotNull
    private String text;
    @SerializedName("pro_id")
    @NotNull
    private String productId;
    /**
     * Store-formatted price text, empty until setPrice is called.
     */
    @NotNull
    private String price;
    /**
     * Store currency code, empty until setCurrency is called.
     */
    @NotNull
    private String currency;

    // Parses the server price as an integer, falling back to a decimal value.
    public final int getConvertedServerPrice() {
        int point;
        boolean isEmpty;
        try {
            int length = this.serverPrice.length();
            // An empty string short-circuits to 0, because Integer.parseInt would throw on it.
            if (length == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (isEmpty) {
                point = 0;
            } else {
                // A whole number such as "50" parses directly to 50.
                point = Integer.parseInt(this.serverPrice);
            }
        } catch (NumberFormatException e) {
            // A decimal such as "49.99" fails integer parsing, is parsed as a double and truncated
            // toward zero to 49.
            point = (int) Double.parseDouble(this.serverPrice);
        }
        return point;
    }

    @NotNull
    public final String getPackageId() {
        return this.packageId;
    }

    @NotNull
    public final String getServerPrice() {
        return this.serverPrice;
    }

    public final int getPoint() {
        return this.point;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public final String getProductId() {
        return this.productId;
    }

    public final void setPackageId(@NotNull String packageId) {
        Intrinsics.checkNotNullParameter(packageId, "<set-?>");
        this.packageId = packageId;
    }

    public final void setServerPrice(@NotNull String serverPrice) {
        Intrinsics.checkNotNullParameter(serverPrice, "<set-?>");
        this.serverPrice = serverPrice;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    /**
     * Each String argument must be non-null; Kotlin's check throws otherwise.
     */
    public PointActionPacket(@NotNull String packageId, @NotNull String serverPrice, int point, @NotNull String description, @NotNull String text, @NotNull String productId) {
        Intrinsics.checkNotNullParameter(packageId, "packageId");
        Intrinsics.checkNotNullParameter(serverPrice, "serverPrice");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.packageId = packageId;
        this.serverPrice = serverPrice;
        this.point = point;
        this.description = description;
        this.text = text;
        this.productId = productId;
        // The store fields are not constructor parameters; they start empty so their getters never
        // return null.
        this.price = "";
        this.currency = "";
    }

    // Kotlin default-argument constructor: each mask bit selects the default for one parameter.
    public PointActionPacket(String packageId, String serverPrice, int point, String description, String text, String productId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : packageId, (mask & 2) != 0 ? "" : serverPrice, (mask & 4) != 0 ? 0 : point, (mask & 8) != 0 ? "" : description,
                (mask & 16) != 0 ? "" : text, (mask & 32) != 0 ? "" : productId);
    }

    public PointActionPacket() {
        // Mask 63 sets all six bits, so every parameter takes its default: empty strings and point
        // 0.
        this(null, null, 0, null, null, null, 63, null);
    }

    public final double getAmount() {
        return this.amount;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    @NotNull
    public final String getPrice() {
        return this.price;
    }

    @NotNull
    public final String getCurrency() {
        return this.currency;
    }

    public final void setPrice(@NotNull String price) {
        Intrinsics.checkNotNullParameter(price, "<set-?>");
        this.price = price;
    }

    public final void setCurrency(@NotNull String currency) {
        Intrinsics.checkNotNullParameter(currency, "<set-?>");
        this.currency = currency;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setText(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setProductId(@NotNull String productId) {
        Intrinsics.checkNotNullParameter(productId, "<set-?>");
        this.productId = productId;
    }
}
