/*
 * Gson model that maps short JSON keys onto named fields. Every field is a string that defaults to
 * empty, including the birth date parts, nationality and status, so a missing key reads as empty
 * rather than null. The fields mirror ConfirmationInfo, where nationality is a boolean and status
 * an int, but this class converts nothing, so callers must parse these strings themselves. Gson
 * sets the fields by reflection, so the setters' null checks only guard calls made from code.
 */
package com.project.ui.screens.verifyage.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * VerifyAgeResponse api for verify age
 */
public final class VerifyAgeResponse {

    @NotNull
    @SerializedName("name1")
    private String firstNameKanji = "";
    @NotNull
    @SerializedName("name2")
    private String lastNameKanji = "";
    @NotNull
    @SerializedName("kana1")
    private String firstNameKata = "";
    @NotNull
    @SerializedName("kana2")
    private String lastNameKata = "";

    /**
     * Year, month and day arrive as three separate strings, not as one date value.
     */
    @NotNull
    @SerializedName("birthy")
    private String year = "";

    @NotNull
    @SerializedName("birthm")
    private String month = "";

    @NotNull
    @SerializedName("birthd")
    private String day = "";

    /**
     * Stored as a string from is_japan; its accessor isJapan returns this string, not a boolean.
     */
    @NotNull
    @SerializedName("is_japan")
    private String isJapan = "";

    /**
     * A string here, unlike the int status in ConfirmationInfo, which starts at 101.
     */
    @NotNull
    @SerializedName("status")
    private String status = "";


    @NotNull
    public final String getFirstNameKanji() {
        return firstNameKanji;
    }

    public final void setFirstNameKanji(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        firstNameKanji = value;
    }

    @NotNull
    public final String getLastNameKanji() {
        return lastNameKanji;
    }

    public final void setLastNameKanji(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        lastNameKanji = value;
    }

    @NotNull
    public final String getFirstNameKata() {
        return firstNameKata;
    }

    public final void setFirstNameKata(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        firstNameKata = value;
    }

    @NotNull
    public final String getLastNameKata() {
        return lastNameKata;
    }

    public final void setLastNameKata(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        lastNameKata = value;
    }

    @NotNull
    public final String getYear() {
        return year;
    }

    public final void setYear(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        year = value;
    }

    @NotNull
    public final String getDay() {
        return day;
    }

    public final void setDay(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        day = value;
    }

    @NotNull
    public final String getMonth() {
        return month;
    }

    public final void setMonth(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        month = value;
    }

    @NotNull
    public final String getStatus() {
        return status;
    }

    public final void setStatus(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        status = value;
    }

    @NotNull
    public final String isJapan() {
        return isJapan;
    }

    public final void setJapan(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        isJapan = value;
    }


}
