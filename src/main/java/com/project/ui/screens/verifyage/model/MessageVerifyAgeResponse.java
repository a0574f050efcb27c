/*
 * Gson model for a response with one msg string, which stays empty when the key is absent. Gson
 * writes the field by reflection, so it bypasses the setter's null check.
 */
package com.project.ui.screens.verifyage.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * MessageVerifyAgeResponse api for verify age
 */
public final class MessageVerifyAgeResponse {
    @SerializedName("msg")
    @NotNull
    private String msg = "";

    @NotNull
    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }
}
