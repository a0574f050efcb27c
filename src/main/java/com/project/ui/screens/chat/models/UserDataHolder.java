/*
 * Mutable holder for a chat user's avatar id, name and gender code, read and written through plain
 * getters and setters.
 */
package com.project.ui.screens.chat.models;

import com.project.UserConst;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserDataHolder {

    /**
     * Both strings start empty, never null, and the setters reject null.
     */
    @NotNull private String avatarId = "";
    @NotNull
    private String userName;
    private int genderUserChat;

    public UserDataHolder() {
        this.userName = "";
        // Gender starts at UserConst's NO_GENDER value rather than 0, so callers should compare
        // against that constant to detect an unset gender.
        this.genderUserChat = UserConst.INSTANCE.getNO_GENDER();
    }

    @NotNull
    public final String getAvatarId() {
        return this.avatarId;
    }

    public final void setAvatarId(@NotNull String avatarId) {
        Intrinsics.checkNotNullParameter(avatarId, "<set-?>");
        this.avatarId = avatarId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final int getGenderUserChat() {
        return this.genderUserChat;
    }

    public final void setGenderUserChat(int genderUserChat) {
        this.genderUserChat = genderUserChat;
    }
}
