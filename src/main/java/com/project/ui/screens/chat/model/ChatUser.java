/*
 * Holds one chat user's profile as mutable fields with plain getters and setters; each method only
 * reads or assigns its own field.
 */
package com.project.ui.screens.chat.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatUser {
    @NotNull
    private String id;
    @NotNull
    private String name;
    @NotNull
    private String avatar;
    /**
     * job and region are the only text fields that may be null, so callers must check them before
     * use.
     */
    @Nullable
    private String job;
    private int age;
    private int gender;
    @Nullable
    private String region;
    @NotNull
    private String memo;
    private boolean isContacted;

    /**
     * id, name, avatar and memo start as empty strings, so their getters return empty text rather
     * than null until set. job and region stay null, age and gender start at 0, and isContacted
     * starts false.
     */
    public ChatUser() {
        id = "";
        name = "";
        avatar = "";
        memo = "";
    }

    public final int getAge() {
        return age;
    }

    @NotNull
    public final String getAvatar() {
        return avatar;
    }

    public final int getGender() {
        return gender;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @Nullable
    public final String getJob() {
        return job;
    }

    @NotNull
    public final String getMemo() {
        return memo;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @Nullable
    public final String getRegion() {
        return region;
    }

    public final boolean isContacted() {
        return isContacted;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAvatar(@NotNull final String avatar) {
        this.avatar = avatar;
    }

    public final void setContacted(boolean contacted) {
        isContacted = contacted;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setId(@NotNull final String id) {
        this.id = id;
    }

    public final void setJob(@Nullable final String job) {
        this.job = job;
    }

    public final void setMemo(@NotNull final String memo) {
        this.memo = memo;
    }

    public final void setName(@NotNull final String name) {
        this.name = name;
    }

    public final void setRegion(@Nullable final String region) {
        this.region = region;
    }
}
