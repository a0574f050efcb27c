/*
 * Mutable form state holding four name strings, a birthday both as one string and as separate
 * year, month and day strings, a nationality flag, a certificate type, an image path and a status.
 * The class does no validation or conversion between its fields, so the combined birthday and the
 * split date parts are set independently. Every string field starts empty and every string setter
 * rejects null.
 */
package com.project.ui.screens.verifyage.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationInfo {
    @NotNull
    private String firstNameKanji = "";
    @NotNull
    private String lastNameKanji = "";
    @NotNull
    private String firstNameKata = "";
    @NotNull
    private String lastNameKata = "";

    /**
     * Kept apart from year, month and day below; nothing in this class derives one from the
     * others.
     */
    @NotNull
    private String birthday = "";

    /**
     * Defaults are true here, certificate type 2 and status 101, so a new object carries these
     * values before any setter runs.
     */
    private boolean isJapanese = true;
    private int certificateType = 2;
    @NotNull
    private String imagePath = "";

    @NotNull
    private String year = "";
    @NotNull
    private String day = ""; // day
    @NotNull
    private String month = "";// month
    private int status = 101;

    @NotNull
    public final String getFirstNameKanji() {
        return firstNameKanji;
    }

    public final void setFirstNameKanji(@NotNull String value) {
        // Throws when value is null, which keeps the string fields non-null even when Java callers
        // set them.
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
    public final String getBirthday() {
        return birthday;
    }

    public final void setBirthday(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        birthday = value;
    }

    public final boolean isJapanese() {
        return isJapanese;
    }

    public final void setJapanese(boolean value) {
        isJapanese = value;
    }

    public final int getCertificateType() {
        return certificateType;
    }

    public final void setCertificateType(int value) {
        certificateType = value;
    }

    @NotNull
    public final String getImagePath() {
        return imagePath;
    }

    public final void setImagePath(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        imagePath = value;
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

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int value) {
        status = value;
    }

}
