/*
 * Mutable record of a user's basic profile details, extending the empty UserProfile base. Each
 * String field is null-checked in both the constructor and its setter, so none of them can be set
 * to null through this class. The int and boolean fields accept any value, with no range check.
 */
package com.project.ui.screens.user.profile.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BasicInformation extends UserProfile {
    @NotNull
    private String userID;
    @NotNull
    private String name;
    /**
     * Stored as given; this class enforces no bound on age.
     */
    private int age;
    private int job;
    @NotNull
    private String address;
    @NotNull
    private String about;
    /**
     * Held as a plain int, like job, and never checked against any set of allowed values.
     */
    private int gender;
    private boolean isAllowSendGift;

    /**
     * Every String argument is null-checked before any field is written, so a rejected call throws
     * before anything is stored.
     */
    public BasicInformation(@NotNull String userID,
                            @NotNull String name,
                            int age,
                            int job,
                            @NotNull String address,
                            @NotNull String about,
                            int gender,
                            boolean isAllowSendGift) {
        super();
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(about, "about");
        this.userID = userID;
        this.name = name;
        this.age = age;
        this.job = job;
        this.address = address;
        this.about = about;
        this.gender = gender;
        this.isAllowSendGift = isAllowSendGift;
    }

    @NotNull
    public final String getAbout() {
        return about;
    }

    @NotNull
    public final String getAddress() {
        return address;
    }

    public final int getAge() {
        return age;
    }

    public final int getGender() {
        return gender;
    }

    public final int getJob() {
        return job;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getUserID() {
        return userID;
    }

    /**
     * The getter keeps the is prefix, while the matching setter is named setAllowSendGift.
     */
    public final boolean isAllowSendGift() {
        return isAllowSendGift;
    }

    /**
     * The String setters use the same null check as the constructor and throw rather than store
     * null.
     */
    public final void setAbout(@NotNull String about) {
        Intrinsics.checkNotNullParameter(about, "<set-?>");
        this.about = about;
    }

    public final void setAddress(@NotNull String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAllowSendGift(boolean isAllowSendGift) {
        this.isAllowSendGift = isAllowSendGift;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setJob(int job) {
        this.job = job;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setUserID(@NotNull String userID) {
        Intrinsics.checkNotNullParameter(userID, "<set-?>");
        this.userID = userID;
    }
}
