/*
 * Holds the profile fields the my-menu screen shows, filled either from a server user-info
 * response or, when that is null, from values cached in UserPrefs. Building from a response also
 * writes its avatar id back to UserPrefs. Lombok supplies the remaining getters and setters, while
 * the TAB_ constants and an empty Companion sit beside them as static members.
 */
package com.project.ui.screens.mymenu.model;

import com.project.prefers.UserPrefs;
import com.project.ui.screens.backstage.models.UserInfoResponse;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model data detail user information response
 */
@Setter
public final class MyMenuUserInfo {

    /**
     * The default -1 matches none of the TAB_ constants 0 to 3 below, so a fresh instance holds no
     * valid tab until setTabSelected runs.
     */
    @Getter
    private int tabSelected = -1;

    @Getter
    @Nullable
    private String userName;

    /**
     * Only the response branch assigns userId, so a fallback build keeps this empty string rather
     * than null.
     */
    @Getter
    @NotNull
    private String userId = "";

    @Getter
    @Nullable
    private String avatarId;

    @Getter
    @Nullable
    private Integer gender;

    @Getter
    @Nullable
    private String appealComment;

    @Getter
    @Nullable
    private String about;

    @Getter
    private int favouristNumber;

    @Getter
    private int buzzNumber;

    @Getter
    private int favouritedNumber;

    /**
     * Neither constructor sets this count; it stays 0 until setFavNotiNumber is called.
     */
    @Getter
    private int favNotiNumber;


    public MyMenuUserInfo(@Nullable UserInfoResponse userInfoResponse) {
        if (userInfoResponse != null) {
            this.userId = userInfoResponse.getUserId();
            this.avatarId = userInfoResponse.getAvataId();
            this.userName = userInfoResponse.getUserName();
            this.gender = userInfoResponse.getGender();
            this.appealComment = userInfoResponse.getAppealComment();

            this.favouristNumber = userInfoResponse.getFavouristNumber();
            this.favouritedNumber = userInfoResponse.getFavouritedNumber();
            this.buzzNumber = userInfoResponse.getBuzzNumber();
            UserPrefs.Companion.get().setAvatarId(userInfoResponse.getAvataId());
        } else {
            UserPrefs userPrefs = UserPrefs.Companion.get();
            this.userName = userPrefs.getUserName();
            this.avatarId = userPrefs.getAvatarId();
            this.gender = userPrefs.getGender();

            // The fallback mapping crosses names: favouristNumber takes getNumberFavoritedMe, and
            // favouritedNumber takes getNumberFavorite, with a null favourite count becoming 0.
            // appealComment, about and buzzNumber stay unset here.
            this.favouristNumber = userPrefs.getNumberFavoritedMe();
            Integer numberFavorite = userPrefs.getNumberFavorite();
            this.favouritedNumber = numberFavorite != null ? numberFavorite : 0;
        }
    }

    public MyMenuUserInfo() {
        this(null);
    }

    // Written out for the Kotlin callers, which compile before Lombok generates the rest.
    public int getTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(int tabSelected) {
        this.tabSelected = tabSelected;
    }

    @NotNull
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(@Nullable String avatarId) {
        this.avatarId = avatarId;
    }

    @Nullable
    public String getAppealComment() {
        return appealComment;
    }

    public void setAppealComment(@Nullable String appealComment) {
        this.appealComment = appealComment;
    }

    public int getFavNotiNumber() {
        return favNotiNumber;
    }

    public void setFavNotiNumber(int favNotiNumber) {
        this.favNotiNumber = favNotiNumber;
    }

    public static final int TAB_MENU = 0;
    public static final int TAB_GRID_TIMELINE = 1;
    public static final int TAB_LIST_TIMELINE = 2;
    public static final int TAB_BACKSTAGE = 3;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
