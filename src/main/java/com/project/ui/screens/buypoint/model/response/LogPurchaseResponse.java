/*
 * Holds the transaction id string that Gson reads from the "transaction_id" key. The primary
 * constructor rejects null through Kotlin's parameter check.
 */
package com.project.ui.screens.buypoint.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogPurchaseResponse {
    @SerializedName("transaction_id")
    @NotNull
    private final String transactionId;

    @NotNull
    public final String getTransactionId() {
        return this.transactionId;
    }

    public LogPurchaseResponse(@NotNull String transactionId) {
        Intrinsics.checkNotNullParameter(transactionId, "transactionId");
        this.transactionId = transactionId;
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the default transaction id.
    public LogPurchaseResponse(String transactionId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : transactionId);
    }

    public LogPurchaseResponse() {
        // Mask 1 selects the default, so the null argument is replaced by the empty string before
        // the null check runs.
        this(null, 1, null);
    }
}
