/*
 * One person entry as Gson reads it from a JSON response: identity, profile, position and
 * distance, online and call-waiting state, timestamps, unread count and contact flags. Identity is
 * the userId alone, because equals and hashCode ignore every other field, so hash-based
 * collections treat two entries with the same userId as one. The no-argument constructor, used by
 * Gson, starts strings as empty and numbers and flags as zero or false, so absent keys leave those
 * defaults. Setters for the non-null string fields reject null, while the numeric and boolean
 * setters accept any value.
 */
package com.project.ui.screens.connection.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PeopleConnection {
    @SerializedName("age")
    private int age;
    @SerializedName("application_name")
    @NotNull
    private String applicationName;
    @SerializedName("ava_id")
    @NotNull
    private String avatarId;
    @SerializedName("check_out_time")
    @NotNull
    private String checkOutTime;
    /**
     * checkTime is a long, while checkOutTime and lastLogin are kept as strings. Nothing here
     * converts between them.
     */
    @SerializedName("chk_time")
    private long checkTime;
    /**
     * The distance is read from the response next to lat and long. Nothing here computes it from
     * the coordinates.
     */
    @SerializedName("dist")
    private double distance;
    @SerializedName("gender")
    private int gender;
    /**
     * inCall, voiceCallWaiting and videoCallWaiting are three separate flags. Nothing here keeps
     * them consistent with each other.
     */
    @SerializedName("in_call")
    private boolean inCall;
    @SerializedName("is_contacted")
    private boolean isContacted;
    /**
     * is_frd is held as an int, not a boolean, so isFriend() returns the raw number.
     */
    @SerializedName("is_frd")
    private int isFriend;
    @SerializedName("is_online")
    private boolean isOnline;
    @SerializedName("last_login")
    @NotNull
    private String lastLogin;
    @SerializedName("lat")
    private double latitude;
    /**
     * The JSON key is "long", and the field is named longitude because long is a Java keyword.
     */
    @SerializedName("long")
    private double longitude;
    @SerializedName("status")
    @NotNull
    private String status;
    @SerializedName("unread_num")
    private int unreadNum;
    @SerializedName("user_id")
    @NotNull
    private String userId;
    @SerializedName("user_name")
    @NotNull
    private String userName;
    @SerializedName("video_call_waiting")
    private boolean videoCallWaiting;
    @SerializedName("voice_call_waiting")
    private boolean voiceCallWaiting;

    // Two connections are the same when they refer to the same user
    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false. Intrinsics.areEqual treats
        // two null userIds as equal.
        if (obj instanceof PeopleConnection) {
            return Intrinsics.areEqual(this.userId, ((PeopleConnection) obj).userId);
        }
        return false;
    }

    // Matches equals: only userId takes part, so equal entries share a hash code
    @Override
    public int hashCode() {
        // userId is declared non-null, but the check keeps hashCode from throwing if the field
        // holds null. In that case it returns 0, which matches equals treating two null ids as
        // equal.
        return this.userId != null ? this.userId.hashCode() : 0;
    }

    public final int getAge() {
        return this.age;
    }

    @NotNull
    public final String getApplicationName() {
        return this.applicationName;
    }

    @NotNull
    public final String getAvatarId() {
        return this.avatarId;
    }

    @NotNull
    public final String getCheckOutTime() {
        return this.checkOutTime;
    }

    public final long getCheckTime() {
        return this.checkTime;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final int getGender() {
        return this.gender;
    }

    public final boolean getInCall() {
        return this.inCall;
    }

    @NotNull
    public final String getLastLogin() {
        return this.lastLogin;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public final String getStatus() {
        return this.status;
    }

    public final int getUnreadNum() {
        return this.unreadNum;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final boolean getVideoCallWaiting() {
        return this.videoCallWaiting;
    }

    public final boolean getVoiceCallWaiting() {
        return this.voiceCallWaiting;
    }

    /**
     * The is_ fields use isX() getters paired with setX() setters, so setContacted writes
     * isContacted and setFriend writes isFriend.
     */
    public final boolean isContacted() {
        return this.isContacted;
    }

    public final int isFriend() {
        return this.isFriend;
    }

    public final boolean isOnline() {
        return this.isOnline;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setApplicationName(@NotNull String applicationName) {
        // Each non-null String setter throws on null before assigning, so a failed call leaves the
        // old value in place.
        Intrinsics.checkNotNullParameter(applicationName, "<set-?>");
        this.applicationName = applicationName;
    }

    public final void setAvatarId(@NotNull String avatarId) {
        Intrinsics.checkNotNullParameter(avatarId, "<set-?>");
        this.avatarId = avatarId;
    }

    public final void setCheckOutTime(@NotNull String checkOutTime) {
        Intrinsics.checkNotNullParameter(checkOutTime, "<set-?>");
        this.checkOutTime = checkOutTime;
    }

    public final void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public final void setContacted(boolean isContacted) {
        this.isContacted = isContacted;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public final void setLastLogin(@NotNull String lastLogin) {
        Intrinsics.checkNotNullParameter(lastLogin, "<set-?>");
        this.lastLogin = lastLogin;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public final void setStatus(@NotNull String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public final void setUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    public final void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final void setVideoCallWaiting(boolean videoCallWaiting) {
        this.videoCallWaiting = videoCallWaiting;
    }

    public final void setVoiceCallWaiting(boolean voiceCallWaiting) {
        this.voiceCallWaiting = voiceCallWaiting;
    }

    /**
     * All seven string arguments are checked before any field is assigned, so a null fails the
     * call before the object is populated. The parameter order differs from the field order:
     * longitude comes before latitude, and both are doubles, so swapping them still compiles.
     */
    public PeopleConnection(@NotNull String userId, @NotNull String userName, int gender, int age, @NotNull String avatarId, int isFriend, boolean isOnline, double longitude, double latitude, double distance, long checkTime, @NotNull String status, int unreadNum, boolean voiceCallWaiting, boolean videoCallWaiting, @NotNull String lastLogin, @NotNull String checkOutTime, @NotNull String applicationName, boolean inCall, boolean isContacted) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(avatarId, "avatarId");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(lastLogin, "lastLogin");
        Intrinsics.checkNotNullParameter(checkOutTime, "checkOutTime");
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        this.userId = userId;
        this.userName = userName;
        this.gender = gender;
        this.age = age;
        this.avatarId = avatarId;
        this.isFriend = isFriend;
        this.isOnline = isOnline;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.checkTime = checkTime;
        this.status = status;
        this.unreadNum = unreadNum;
        this.voiceCallWaiting = voiceCallWaiting;
        this.videoCallWaiting = videoCallWaiting;
        this.lastLogin = lastLogin;
        this.checkOutTime = checkOutTime;
        this.applicationName = applicationName;
        this.inCall = inCall;
        this.isContacted = isContacted;
    }

    // Default-argument constructor: each set bit of the mask replaces the matching argument with its default
    public /* synthetic */ PeopleConnection(String userId, String userName, int gender, int age, String avatarId, int isFriend, boolean isOnline, double longitude, double latitude, double distance, long checkTime, String status, int unreadNum, boolean voiceCallWaiting, boolean videoCallWaiting, String lastLogin, String checkOutTime, String applicationName, boolean inCall, boolean isContacted, int mask, DefaultConstructorMarker marker) {
        // Each mask bit maps to one parameter in order: 1 is userId, 2 is userName, 4 is gender,
        // and so on up to 524288 for isContacted. Defaults are "" for strings, 0 for numbers and
        // false for flags. The distance and voiceCallWaiting tests compare with == 0 and swap
        // their branches, which gives the same result. For mask 3, userId and userName become "",
        // and the other eighteen arguments pass through.
        this((mask & 1) != 0 ? "" : userId, (mask & 2) != 0 ? "" : userName, (mask & 4) != 0 ? 0 : gender, (mask & 8) != 0 ? 0 : age, (mask & 16) != 0 ? "" : avatarId, (mask & 32) != 0 ? 0 : isFriend, (mask & 64) != 0 ? false : isOnline, (mask & 128) != 0 ? 0.0d : longitude, (mask & 256) != 0 ? 0.0d : latitude, (mask & 512) == 0 ? distance : 0.0d, (mask & 1024) != 0 ? 0 : checkTime, (mask & 2048) != 0 ? "" : status, (mask & 4096) != 0 ? 0 : unreadNum, (mask & 8192) == 0 ? voiceCallWaiting : false, (mask & 16384) != 0 ? false : videoCallWaiting, (32768 & mask) != 0 ? "" : lastLogin, (65536 & mask) != 0 ? "" : checkOutTime, (131072 & mask) != 0 ? "" : applicationName, (262144 & mask) != 0 ? false : inCall, (mask & 524288) != 0 ? false : isContacted);
    }

    public PeopleConnection() {
        // 1048575 is 2^20 − 1, which sets all twenty bits. Each null placeholder here is replaced
        // with "" before the checks in the main constructor run, so those checks pass and every
        // string field starts empty.
        this(null, null, 0, 0, null, 0, false, 0.0d, 0.0d, 0.0d, 0L, null, 0, false, false, null, null, null, false, false, 1048575, null);
    }
}
