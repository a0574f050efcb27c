/*
 * Holds the author header of a post (avatar id and URL, user name and id, distance, region, time,
 * gender, plus favourite, approval and delete-selection state), filled from a list item or a
 * detail response. The two constructors differ: only the list-item one reads isFavorite, buzzId,
 * isApproved and isSelectToDelete. An object built from a detail response therefore keeps -1, "",
 * -1 and false for those until a setter changes them. Every string except buzzId is nullable and
 * copied as returned.
 */
package com.project.ui.screens.buzz.model.objectholder;

import com.project.UserConst;
import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.buzz.model.BuzzListItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzUserInfo {

    public BuzzUserInfo(@NotNull BuzzListItem buzzListItem) {
        Intrinsics.checkNotNullParameter(buzzListItem, "buzzListItem");
        // Both constructors overwrite region and gender, while isFavorite, buzzId and isApproved
        // keep these defaults only on the detail path.
        this.region = -1;
        this.isFavorite = -1;
        this.buzzId = "";
        this.isApproved = -1;
        this.gender = UserConst.INSTANCE.getGENDER_TYPE_MAN();
        // The nullable strings are copied without substitution, so getAvtId, getUserName,
        // getUserId, getBuzzTime and getAvatarUrlOriginal can return null.
        this.avtId = buzzListItem.getAva_id();
        this.userName = buzzListItem.getUser_name();
        this.userId = buzzListItem.getUser_id();
        this.distance = buzzListItem.getDistance();
        this.region = buzzListItem.getRegion();
        this.buzzTime = buzzListItem.getBuzz_time();
        this.isFavorite = buzzListItem.is_favorite();
        // Only buzzId gets a null-to-"" fallback, which keeps its @NotNull getter true.
        String buzz_id = buzzListItem.getBuzz_id();
        this.buzzId = buzz_id != null ? buzz_id : "";
        this.isApproved = buzzListItem.isApproved();
        // This is the only source of isSelectToDelete; objects built from a detail response keep
        // Java's default of false.
        this.isSelectToDelete = buzzListItem.getSelect_to_delete();
        this.gender = buzzListItem.getGender();
        this.avatarUrlOriginal = buzzListItem.getAvatarUrlOriginal();
    }

    public BuzzUserInfo(@NotNull BuzzDetailResponse buzzDetailResponse) {
        Intrinsics.checkNotNullParameter(buzzDetailResponse, "item");
        this.region = -1;
        this.isFavorite = -1;
        this.buzzId = "";
        this.isApproved = -1;
        this.gender = UserConst.INSTANCE.getGENDER_TYPE_MAN();
        // Example: after new BuzzUserInfo(response), isFavorite() returns -1 and getBuzzId()
        // returns "" even when response.getBuzzId() has a value, because neither is read here.
        this.avtId = buzzDetailResponse.getAvatarId();
        this.userName = buzzDetailResponse.getUserName();
        this.userId = buzzDetailResponse.getUserId();
        this.distance = buzzDetailResponse.getDistance();
        this.region = buzzDetailResponse.getRegion();
        this.buzzTime = buzzDetailResponse.getBuzzTime();
        this.gender = buzzDetailResponse.getGender();
        this.avatarUrlOriginal = buzzDetailResponse.getAvatarUrlOriginal();
    }

    @Nullable
    public final String getAvatarUrlOriginal() {
        return this.avatarUrlOriginal;
    }

    @Nullable
    public final String getAvtId() {
        return this.avtId;
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    @Nullable
    public final String getBuzzTime() {
        return this.buzzTime;
    }

    /**
     * The distance is a double copied unchanged from the source, with no conversion applied in
     * this class.
     */
    public final double getDistance() {
        return this.distance;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getRegion() {
        return this.region;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final String getUserName() {
        return this.userName;
    }

    public final int isApproved() {
        return this.isApproved;
    }

    public final int isFavorite() {
        return this.isFavorite;
    }

    public final boolean isSelectToDelete() {
        return this.isSelectToDelete;
    }

    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public final void setAvatarUrlOriginal(@Nullable String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    public final void setAvtId(@Nullable String avtId) {
        this.avtId = avtId;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        Intrinsics.checkNotNullParameter(buzzId, "<set-?>");
        this.buzzId = buzzId;
    }

    public final void setBuzzTime(@Nullable String buzzTime) {
        this.buzzTime = buzzTime;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setRegion(int region) {
        this.region = region;
    }

    /**
     * Stores the flag as given; no other field changes with it.
     */
    public final void setSelectToDelete(boolean isSelectToDelete) {
        this.isSelectToDelete = isSelectToDelete;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    @Nullable
    private String avtId;
    @Nullable
    private String userId;
    @Nullable
    private String userName;
    private double distance;
    private int region;
    @Nullable
    private String buzzTime;
    private int isFavorite;
    @NotNull
    private String buzzId;
    private int isApproved;
    private int gender;
    @Nullable
    private String avatarUrlOriginal;
    private boolean isSelectToDelete;
}
