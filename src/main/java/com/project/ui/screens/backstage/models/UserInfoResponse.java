/*
 * Holds one user's profile. Gson fills it from the JSON keys in the annotations, the MeetPeople
 * constructor builds it from a list entry, and the Parcel constructor restores it from an Android
 * Parcel. Raw server codes such as is_fav, is_frd, update_email_flag and lst_public_image become
 * the derived fields isFavorite, isFriend, isUpdateEmail and profilePicData. The derivation
 * happens in updateData, the MeetPeople constructor or a parcel read. updateData also pushes the
 * avatar, email flag and default chat template into shared preference stores. writeToParcel and
 * the Parcel constructor must keep one identical field order.
 */
package com.project.ui.screens.backstage.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.project.UserConst;
import com.project.prefers.ChatMessagePref;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ProfilePictureData;
import com.project.ui.screens.meetpeople.model.response.MeetPeople;
import com.project.ui.screens.template.model.response.Template;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * Implements Parcelable so instances can move between Android components. Gson fills fields by
 * reflection, and fields without SerializedName, such as status and tabSelected, map by their own
 * field names under Gson's default naming.
 */
public final class UserInfoResponse implements Parcelable {

    /**
     * The no-arg and MeetPeople constructors start each NotNull string as an empty string. The
     * Parcel constructor maps a null read to an empty string, so instances restored from a parcel
     * never hold null here.
     */
    @SerializedName("user_id")
    @NotNull
    private String userId;
    @SerializedName("user_name")
    @NotNull
    private String userName;
    @SerializedName("ava_id")
    @NotNull
    private String avataId;
    @SerializedName("abt")
    @NotNull
    private String about;
    /**
     * The int arrays may be null. The parcel format carries null as null, because writeIntArray
     * records a missing array and createIntArray rebuilds it as null.
     */
    @SerializedName("bdy_tpe")
    @Nullable
    private int[] bodyType;
    @SerializedName("lkg_for")
    @Nullable
    private int[] lookingFor;
    @SerializedName("inters_in")
    private int interestedIn;
    @SerializedName("inters")
    @Nullable
    private int[] interests;

    @SerializedName("long")
    private double longitude;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("dist")
    private double distance;
    @SerializedName("age")
    private int age;
    /**
     * A value of 0 turns on the job remapping in updateData.
     */
    @SerializedName("gender")
    private int gender;
    /**
     * The no-arg constructor sets this to -1. The MeetPeople constructor does not chain to that
     * constructor, so there it stays at Java's 0.
     */
    @SerializedName("relsh_stt")
    private int relationshipStatus;
    /**
     * The no-arg constructor sets -1.0, while the MeetPeople constructor leaves 0.0.
     */
    @SerializedName("height")
    private double height;
    @SerializedName("ethn")
    private int ethnicity;

    @SerializedName("frd_num")
    private int friendNumber;
    @SerializedName("fav_num")
    private int favouritedNumber;
    @SerializedName("fvt_num")
    private int favouristNumber;
    @SerializedName("my_footprint_num")
    private int myFootprintsNumber;
    @SerializedName("point")
    private int point;
    @SerializedName("gift_num")
    private int giftNumber;
    @SerializedName("bckstg_num")
    private int backstageNumber;
    /**
     * Parceled with writeFloat and readFloat, so it stays a float on both sides.
     */
    @SerializedName("bckstg_pri")
    private float priceBackstage;
    @SerializedName("pbimg_num")
    private int publicImageNumber;
    /**
     * Raw int code from the server. isFavorite mirrors it only after updateData or a parcel read,
     * and setFavorite(int) does not refresh it.
     */
    @SerializedName("is_fav")
    private int favorite;
    /**
     * Raw int code. The boolean isFriend is derived from it the same way isFavorite is derived
     * from favorite.
     */
    @SerializedName("is_frd")
    private int friend;
    @SerializedName("last_msg")
    @Nullable
    private String lastMessage;
    /**
     * May be null. writeStringArray and createStringArray carry null through the parcel unchanged.
     */
    @SerializedName("lst_gift")
    @Nullable
    private String[] giftList;
    /**
     * Has no SerializedName, so Gson reads it from the JSON key "status". The MeetPeople
     * constructor copies it from the list entry.
     */
    @Nullable
    private String status;
    /**
     * An int, not a boolean, despite the name. The no-arg constructor sets 0, and the getter isAlt
     * returns the code unchanged.
     */
    @SerializedName("is_alt")
    private int isAlt;

    @SerializedName("bir")
    @NotNull
    private String birthday;
    /**
     * Both the no-arg and MeetPeople constructors set -1 before any data arrives. For gender 0,
     * updateData subtracts the female job count once when job is at or above it.
     */
    @SerializedName("job")
    private int job;
    @SerializedName("region")
    private int region;
    @SerializedName("auto_region")
    private int autoRegion;

    @SerializedName("measurements")
    @Nullable
    private int[] threeSizes;
    @SerializedName("cup")
    private int cupSize;
    @SerializedName("cute_type")
    private int cuteType;
    @SerializedName("cute_type_two")
    private int cuteTypeTwo;
    @SerializedName("clothes_type")
    private int clothesType;
    @SerializedName("addiction")
    @Nullable
    private String addiction;

    @SerializedName("type_of_man")
    @NotNull
    private String typeMan;
    @SerializedName("fetish")
    @NotNull
    private String fetish;
    @SerializedName("join_hours")
    private int joinHours;
    @SerializedName("hobby")
    @NotNull
    private String hobby;

    /**
     * Copied from the list entry's unread count in the MeetPeople constructor and carried through
     * the parcel.
     */
    @SerializedName("unread_num")
    private int unread_num;

    @SerializedName("buzz_number")
    private int buzzNumber;
    @SerializedName("appeal_comment")
    @NotNull
    private String appealComment;
    @SerializedName("appeal_comment_time")
    @Nullable
    private String appealCommentTime;

    @SerializedName("in_call")
    private boolean isCalling;
    @SerializedName("is_contacted")
    private boolean isContacted;

    /**
     * Text of the default chat template. The no-arg constructor sets an empty string, and
     * updateData copies this text into the saved Template as its content.
     */
    @SerializedName("default_template")
    @Nullable
    private String defaultTemplate;

    @SerializedName("chat_point")
    private int chatPoint;

    @SerializedName("email")
    @Nullable
    private String userEmail;

    @SerializedName("application_name")
    @Nullable
    private String applicationName;

    @SerializedName("video_call_waiting")
    private boolean isVideoCallWaiting;
    @SerializedName("voice_call_waiting")
    private boolean isVoiceCallWaiting;

    @SerializedName("last_login")
    @NotNull
    private String lastLoginTime;

    /**
     * updateData sets isUpdateEmail only when this is exactly 1. This flag is not part of the
     * parcel format, so after unparcelling it is 0.
     */
    @SerializedName("update_email_flag")
    private int flagUpdateEmail;

    /**
     * updateData copies this into UserPrefs when this profile's id equals the stored user id. It
     * may be null.
     */
    @SerializedName("reviewing_avatar")
    @Nullable
    private String reviewingAvatar;

    @SerializedName("ava_url_original")
    @NotNull
    private String avatarUrlOriginal;
    @SerializedName("ava_url_thumbnail")
    @NotNull
    private String avatarUrlThumbnail;

    /**
     * The no-arg constructor sets false. The parcel carries it as one byte.
     */
    @SerializedName("allow_send_gift")
    private boolean isAllowSendGift;

    /**
     * The no-arg constructor sets 0. The parcel carries it as an int after isAllowSendGift.
     */
    @SerializedName("noti_new_timeline_num")
    private int numNotiNewTimeline;

    @NotNull
    public final String getAbout() {
        return about;
    }

    @Nullable
    public final String getAddiction() {
        return addiction;
    }

    public final int getAge() {
        return age;
    }

    @NotNull
    public final String getAppealComment() {
        return appealComment;
    }

    @Nullable
    public final String getAppealCommentTime() {
        return appealCommentTime;
    }

    @Nullable
    public final String getApplicationName() {
        return applicationName;
    }

    public final int getAutoRegion() {
        return autoRegion;
    }

    @NotNull
    public final String getAvataId() {
        return avataId;
    }

    @NotNull
    public final String getAvatarUrlOriginal() {
        return avatarUrlOriginal;
    }

    @NotNull
    public final String getAvatarUrlThumbnail() {
        return avatarUrlThumbnail;
    }

    public final int getBackstageNumber() {
        return backstageNumber;
    }

    @NotNull
    public final String getBirthday() {
        return birthday;
    }

    @Nullable
    public final int[] getBodyType() {
        return bodyType;
    }

    public final int getBuzzNumber() {
        return buzzNumber;
    }

    public final int getChatPoint() {
        return chatPoint;
    }

    public final int getClothesType() {
        return clothesType;
    }

    public final int getCupSize() {
        return cupSize;
    }

    public final int getCuteType() {
        return cuteType;
    }

    public final int getCuteTypeTwo() {
        return cuteTypeTwo;
    }

    @Nullable
    public final String getDefaultTemplate() {
        return defaultTemplate;
    }

    /**
     * A non-null value makes updateData save a default template instead of clearing it.
     */
    @Nullable
    public final String getDefaultTemplateId() {
        return defaultTemplateId;
    }

    public final double getDistance() {
        return distance;
    }

    public final int getEthnicity() {
        return ethnicity;
    }

    /**
     * Returns the raw int code. isFavorite() gives the derived boolean.
     */
    public final int getFavorite() {
        return favorite;
    }

    public final int getFavouristNumber() {
        return favouristNumber;
    }

    public final int getFavouritedNumber() {
        return favouritedNumber;
    }

    @NotNull
    public final String getFetish() {
        return fetish;
    }

    public final int getFlagUpdateEmail() {
        return flagUpdateEmail;
    }

    /**
     * Returns the raw int code. isFriend() gives the derived boolean.
     */
    public final int getFriend() {
        return friend;
    }

    public final int getFriendNumber() {
        return friendNumber;
    }

    public final int getGender() {
        return gender;
    }

    @Nullable
    public final String[] getGiftList() {
        return giftList;
    }

    public final int getGiftNumber() {
        return giftNumber;
    }

    public final double getHeight() {
        return height;
    }

    @NotNull
    public final String getHobby() {
        return hobby;
    }

    public final int getInterestedIn() {
        return interestedIn;
    }

    @Nullable
    public final int[] getInterests() {
        return interests;
    }

    public final int getJob() {
        return job;
    }

    public final int getJoinHours() {
        return joinHours;
    }

    @NotNull
    public final String getLastLoginTime() {
        return lastLoginTime;
    }

    @Nullable
    public final String getLastMessage() {
        return lastMessage;
    }

    public final double getLatitude() {
        return latitude;
    }

    /**
     * Not carried by the parcel, so it is null on an unparcelled instance; the images then reach
     * callers through getProfilePicData.
     */
    @Nullable
    public final ArrayList<Image> getListImg() {
        return listImg;
    }

    public final double getLongitude() {
        return longitude;
    }

    @Nullable
    public final int[] getLookingFor() {
        return lookingFor;
    }

    public final int getMyFootprintsNumber() {
        return myFootprintsNumber;
    }

    public final int getNumNotiNewTimeline() {
        return numNotiNewTimeline;
    }

    public final int getPoint() {
        return point;
    }

    public final float getPriceBackstage() {
        return priceBackstage;
    }

    /**
     * Null until updateData finds a non-null listImg, or when restored from a parcel that held
     * null.
     */
    @Nullable
    public final ProfilePictureData getProfilePicData() {
        return profilePicData;
    }

    public final int getPublicImageNumber() {
        return publicImageNumber;
    }

    public final int getRegion() {
        return region;
    }

    public final int getRelationshipStatus() {
        return relationshipStatus;
    }

    @Nullable
    public final String getReviewingAvatar() {
        return reviewingAvatar;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    /**
     * Both the no-arg and MeetPeople constructors set 1, so 1 is returned unless a setter or a
     * parcel changed it.
     */
    public final int getTabSelected() {
        return tabSelected;
    }

    @Nullable
    public final int[] getThreeSizes() {
        return threeSizes;
    }

    @NotNull
    public final String getTypeMan() {
        return typeMan;
    }

    public final int getUnread_num() {
        return unread_num;
    }

    @Nullable
    public final String getUserEmail() {
        return userEmail;
    }

    @NotNull
    public final String getUserId() {
        return userId;
    }

    @NotNull
    public final String getUserName() {
        return userName;
    }

    public final boolean isAllowSendGift() {
        return isAllowSendGift;
    }

    /**
     * Despite the is prefix, returns the stored int code, not a boolean.
     */
    public final int isAlt() {
        return isAlt;
    }

    public final boolean isCalling() {
        return isCalling;
    }

    public final boolean isContacted() {
        return isContacted;
    }

    /**
     * Derived flag. In this class it comes from favorite in updateData, from isFav in the
     * MeetPeople constructor, from a parcel, or from setFavorite(boolean).
     */
    public final boolean isFavorite() {
        return isFavorite;
    }

    public final boolean isFriend() {
        return isFriend;
    }

    /**
     * The MeetPeople constructor sets false explicitly, and the no-arg constructor leaves Java's
     * false. Inside this class it becomes true only through setFullData or a parcel that carried
     * true.
     */
    public final boolean isFullData() {
        return isFullData;
    }

    /** The same flag as isFullData(), for callers that use the name fullData. */
    public final boolean getFullData() {
        return isFullData;
    }

    public final boolean isOnline() {
        return isOnline;
    }

    /**
     * updateData recomputes this from flagUpdateEmail each time it runs.
     */
    public final boolean isUpdateEmail() {
        return isUpdateEmail;
    }

    public final boolean isVideoCallWaiting() {
        return isVideoCallWaiting;
    }

    public final boolean isVoiceCallWaiting() {
        return isVoiceCallWaiting;
    }

    public final void setAbout(@NotNull String about) {
        this.about = about;
    }

    public final void setAddiction(@Nullable String addiction) {
        this.addiction = addiction;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAllowSendGift(boolean isAllowSendGift) {
        this.isAllowSendGift = isAllowSendGift;
    }

    public final void setAlt(int isAlt) {
        this.isAlt = isAlt;
    }

    public final void setAppealComment(@NotNull String appealComment) {
        this.appealComment = appealComment;
    }

    public final void setAppealCommentTime(@Nullable String appealCommentTime) {
        this.appealCommentTime = appealCommentTime;
    }

    public final void setApplicationName(@Nullable String applicationName) {
        this.applicationName = applicationName;
    }

    public final void setAutoRegion(int autoRegion) {
        this.autoRegion = autoRegion;
    }

    public final void setAvataId(@NotNull String avataId) {
        this.avataId = avataId;
    }

    public final void setAvatarUrlOriginal(@NotNull String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    public final void setAvatarUrlThumbnail(@NotNull String avatarUrlThumbnail) {
        this.avatarUrlThumbnail = avatarUrlThumbnail;
    }

    public final void setBackstageNumber(int backstageNumber) {
        this.backstageNumber = backstageNumber;
    }

    public final void setBirthday(@NotNull String birthday) {
        this.birthday = birthday;
    }

    public final void setBodyType(@Nullable int[] bodyType) {
        this.bodyType = bodyType;
    }

    public final void setBuzzNumber(int buzzNumber) {
        this.buzzNumber = buzzNumber;
    }

    public final void setCalling(boolean isCalling) {
        this.isCalling = isCalling;
    }

    public final void setChatPoint(int chatPoint) {
        this.chatPoint = chatPoint;
    }

    public final void setClothesType(int clothesType) {
        this.clothesType = clothesType;
    }

    public final void setContacted(boolean isContacted) {
        this.isContacted = isContacted;
    }

    public final void setCupSize(int cupSize) {
        this.cupSize = cupSize;
    }

    public final void setCuteType(int cuteType) {
        this.cuteType = cuteType;
    }

    public final void setCuteTypeTwo(int cuteTypeTwo) {
        this.cuteTypeTwo = cuteTypeTwo;
    }

    public final void setDefaultTemplate(@Nullable String defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    /**
     * Changes only the raw code. isFavorite keeps its old value until updateData runs.
     */
    public final void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public final void setFavouristNumber(int favouristNumber) {
        this.favouristNumber = favouristNumber;
    }

    public final void setFavouritedNumber(int favouritedNumber) {
        this.favouritedNumber = favouritedNumber;
    }

    public final void setFetish(@NotNull String fetish) {
        this.fetish = fetish;
    }

    /**
     * Changes only the raw code. isFriend keeps its old value until updateData runs.
     */
    public final void setFriend(int friend) {
        this.friend = friend;
    }

    public final void setFriendNumber(int friendNumber) {
        this.friendNumber = friendNumber;
    }

    public final void setFullData(boolean isFullData) {
        this.isFullData = isFullData;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setGiftList(@Nullable String[] giftList) {
        this.giftList = giftList;
    }

    public final void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    public final void setHeight(double height) {
        this.height = height;
    }

    public final void setHobby(@NotNull String hobby) {
        this.hobby = hobby;
    }

    public final void setInterestedIn(int interestedIn) {
        this.interestedIn = interestedIn;
    }

    public final void setInterests(@Nullable int[] interests) {
        this.interests = interests;
    }

    public final void setJob(int job) {
        this.job = job;
    }

    public final void setJoinHours(int joinHours) {
        this.joinHours = joinHours;
    }

    public final void setLastLoginTime(@NotNull String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public final void setLastMessage(@Nullable String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setLookingFor(@Nullable int[] lookingFor) {
        this.lookingFor = lookingFor;
    }

    public final void setMyFootprintsNumber(int myFootprintsNumber) {
        this.myFootprintsNumber = myFootprintsNumber;
    }

    public final void setNumNotiNewTimeline(int numNotiNewTimeline) {
        this.numNotiNewTimeline = numNotiNewTimeline;
    }

    public final void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setPriceBackstage(float priceBackstage) {
        this.priceBackstage = priceBackstage;
    }

    /**
     * updateData replaces this whenever listImg is non-null, so a value set here lasts only while
     * listImg is null.
     */
    public final void setProfilePicData(@Nullable ProfilePictureData profilePicData) {
        this.profilePicData = profilePicData;
    }

    public final void setPublicImageNumber(int publicImageNumber) {
        this.publicImageNumber = publicImageNumber;
    }

    public final void setRegion(int region) {
        this.region = region;
    }

    public final void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public final void setReviewingAvatar(@Nullable String reviewingAvatar) {
        this.reviewingAvatar = reviewingAvatar;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    public final void setTabSelected(int tabSelected) {
        this.tabSelected = tabSelected;
    }

    public final void setThreeSizes(@Nullable int[] threeSizes) {
        this.threeSizes = threeSizes;
    }

    public final void setTypeMan(@NotNull String typeMan) {
        this.typeMan = typeMan;
    }

    public final void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    /**
     * Does not touch flagUpdateEmail. The next updateData overwrites this value from that flag and
     * also pushes the result to UserPrefs.
     */
    public final void setUpdateEmail(boolean isUpdateEmail) {
        this.isUpdateEmail = isUpdateEmail;
    }

    public final void setUserEmail(@Nullable String userEmail) {
        this.userEmail = userEmail;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }

    public final void setUserName(@NotNull String userName) {
        this.userName = userName;
    }

    public final void setVideoCallWaiting(boolean isVideoCallWaiting) {
        this.isVideoCallWaiting = isVideoCallWaiting;
    }

    public final void setVoiceCallWaiting(boolean isVoiceCallWaiting) {
        this.isVoiceCallWaiting = isVoiceCallWaiting;
    }

    /**
     * Overload that sets only the derived flag. The raw favorite code, which the parcel also
     * carries, is left as it was.
     */
    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Overload that sets only the derived flag. The raw friend code is left as it was.
     */
    public final void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }


    /**
     * Android finds this nested type through the static field of the same name. It uses it to
     * rebuild single instances and arrays from a Parcel.
     */
    public static final class CREATOR implements Parcelable.Creator<UserInfoResponse> {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored. The static CREATOR field passes null here.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        @NotNull
        public UserInfoResponse createFromParcel(@NotNull Parcel parcel) {
            // Delegates to the Parcel constructor, which reads fields in the order writeToParcel
            // wrote them.
            return new UserInfoResponse(parcel);
        }

        @Override
        @NotNull
        public UserInfoResponse[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new UserInfoResponse[size];
        }
    }

    /**
     * Source for profilePicData in updateData. It is left out of the parcel format, so it is null
     * after unparcelling.
     */
    @SerializedName("lst_public_image")
    @Nullable
    private ArrayList<Image> listImg;
    /**
     * Decides in updateData whether a default template is saved or cleared. It is not parceled.
     */
    @SerializedName("default_template_id")
    @Nullable
    private String defaultTemplateId;
    /**
     * Copied into the saved Template by updateData, together with defaultFileTypeTemplate.
     */
    @SerializedName("default_file_id_template")
    @Nullable
    private String defaultFileIdTemplate;
    @SerializedName("default_file_type_template")
    private int defaultFileTypeTemplate;

    /**
     * Has no SerializedName. This class fills it in updateData from listImg or reads it from a
     * parcel.
     */
    @Nullable
    private ProfilePictureData profilePicData;

    /**
     * Has no SerializedName. It is set false by the MeetPeople constructor and carried through the
     * parcel as one byte.
     */
    private boolean isFullData;

    private boolean isUpdateEmail;

    /**
     * The only field declared this late that is mapped from a JSON key, here "is_online".
     */
    @SerializedName("is_online")
    private boolean isOnline;
    /**
     * isFavorite and isFriend have no JSON key. They hold the boolean forms of favorite and
     * friend.
     */
    private boolean isFavorite;
    private boolean isFriend;

    /**
     * Both the no-arg and MeetPeople constructors set 1. It is the last value in the parcel.
     */
    private int tabSelected;

    /**
     * Builds a partial profile from a list entry. It repeats the empty-string and -1 defaults that
     * the no-arg constructor also sets, then list values replace most of them. Fields that only
     * the no-arg constructor sets, such as relationshipStatus, height, ethnicity and cupSize, stay
     * at Java's 0 here.
     */
    public UserInfoResponse(@NotNull MeetPeople meetPeople) {
        this.userId = "";
        this.userName = "";
        this.avataId = "";
        this.about = "";
        this.birthday = "";
        this.job = -1;
        this.typeMan = "";
        this.fetish = "";
        this.hobby = "";
        this.appealComment = "";
        this.lastLoginTime = "";
        this.avatarUrlOriginal = "";
        this.avatarUrlThumbnail = "";
        this.tabSelected = 1;
        this.userId = meetPeople.getUserId();
        this.userName = meetPeople.getUserName();
        this.userEmail = meetPeople.getEmail();
        this.isOnline = meetPeople.isOnline();
        this.longitude = meetPeople.getLongitute();
        this.latitude = meetPeople.getLat();
        this.distance = meetPeople.getDistance();
        this.avataId = meetPeople.getAvataId();
        this.age = meetPeople.getAge();
        this.gender = meetPeople.getGender();
        this.status = meetPeople.getStatus();
        this.unread_num = meetPeople.getUnreadNum();
        this.region = meetPeople.getRegion();
        // isFav is an int code. Any non-zero value, such as 1 or 2, becomes true.
        this.isFavorite = meetPeople.isFav() != 0;
        this.isContacted = meetPeople.isContacted();
        this.applicationName = meetPeople.getApplicationName();
        this.isVoiceCallWaiting = meetPeople.isVoiceCallWaiting();
        this.isVideoCallWaiting = meetPeople.isVideoCallWaiting();
        this.lastLoginTime = meetPeople.getLastLogin();
        // A null about from the list entry is stored as an empty string.
        String about = meetPeople.getAbout();
        this.about = about != null ? about : "";
        this.appealComment = meetPeople.getAppealComment();
        // Set explicitly to false. Only the list-entry fields above are filled.
        this.isFullData = false;
        this.avatarUrlOriginal = meetPeople.getAvataUrlOriginal();
        this.avatarUrlThumbnail = meetPeople.getAvataUrlThumbnail();
    }

    /**
     * Gson uses a no-arg constructor when one exists, so these defaults apply to any key missing
     * from the JSON. Codes such as job, relationshipStatus, ethnicity, cupSize and joinHours read
     * -1, and height reads -1.0.
     */
    public UserInfoResponse() {
        this.userId = "";
        this.userName = "";
        this.avataId = "";
        this.about = "";
        this.birthday = "";
        this.job = -1;
        this.typeMan = "";
        this.fetish = "";
        this.hobby = "";
        this.appealComment = "";
        this.lastLoginTime = "";
        this.avatarUrlOriginal = "";
        this.avatarUrlThumbnail = "";
        this.tabSelected = 1;
        this.avataId = "";
        this.relationshipStatus = -1;
        this.height = -1.0d;
        this.isAlt = 0;
        this.ethnicity = -1;
        this.backstageNumber = 0;
        this.isFriend = false;
        this.cupSize = -1;
        this.cuteType = -1;
        this.cuteTypeTwo = -1;
        this.clothesType = -1;
        this.joinHours = -1;
        this.isCalling = false;
        this.isContacted = false;
        this.defaultTemplate = "";
        this.isAllowSendGift = false;
        this.numNotiNewTimeline = 0;
    }

    // Reads fields in the same order as writeToParcel writes them
    public UserInfoResponse(@NotNull Parcel parcel) {
        // Chains to the no-arg constructor first, so fields left out of the parcel format keep its
        // defaults. listImg, defaultTemplateId and defaultFileIdTemplate stay null.
        // flagUpdateEmail and defaultFileTypeTemplate stay 0.
        this();
        String readUserId = parcel.readString();
        // readString returns null when null was written. NotNull strings map that to an empty
        // string, while Nullable ones such as lastMessage and status keep null.
        this.userId = readUserId == null ? "" : readUserId;
        String readUserName = parcel.readString();
        this.userName = readUserName == null ? "" : readUserName;
        String readAvataId = parcel.readString();
        this.avataId = readAvataId == null ? "" : readAvataId;
        // Booleans travel as one byte, and any non-zero byte reads as true.
        this.isOnline = parcel.readByte() != ((byte) 0);
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.distance = parcel.readDouble();
        String readAbout = parcel.readString();
        this.about = readAbout == null ? "" : readAbout;
        this.age = parcel.readInt();
        this.gender = parcel.readInt();
        this.relationshipStatus = parcel.readInt();
        // createIntArray returns null for an array written as null. So bodyType, lookingFor,
        // interests and threeSizes keep null through the round trip.
        this.bodyType = parcel.createIntArray();
        this.interestedIn = parcel.readInt();
        this.lookingFor = parcel.createIntArray();
        this.height = parcel.readDouble();
        this.ethnicity = parcel.readInt();
        this.interests = parcel.createIntArray();
        this.friendNumber = parcel.readInt();
        this.favouritedNumber = parcel.readInt();
        this.favouristNumber = parcel.readInt();
        this.myFootprintsNumber = parcel.readInt();
        this.point = parcel.readInt();
        this.giftNumber = parcel.readInt();
        this.backstageNumber = parcel.readInt();
        this.priceBackstage = parcel.readFloat();
        this.publicImageNumber = parcel.readInt();
        // Both the raw int and the derived boolean are read back. The pair survives without
        // calling updateData again.
        this.favorite = parcel.readInt();
        this.isFavorite = parcel.readByte() != ((byte) 0);
        this.friend = parcel.readInt();
        this.isFriend = parcel.readByte() != ((byte) 0);
        this.lastMessage = parcel.readString();
        this.giftList = parcel.createStringArray();
        this.status = parcel.readString();
        this.isAlt = parcel.readInt();
        String readBirthday = parcel.readString();
        this.birthday = readBirthday == null ? "" : readBirthday;
        this.job = parcel.readInt();
        this.region = parcel.readInt();
        this.autoRegion = parcel.readInt();
        this.threeSizes = parcel.createIntArray();
        this.cupSize = parcel.readInt();
        this.cuteType = parcel.readInt();
        this.cuteTypeTwo = parcel.readInt();
        this.clothesType = parcel.readInt();
        this.addiction = parcel.readString();
        String readTypeMan = parcel.readString();
        this.typeMan = readTypeMan == null ? "" : readTypeMan;
        String readFetish = parcel.readString();
        this.fetish = readFetish == null ? "" : readFetish;
        this.joinHours = parcel.readInt();
        String readHobby = parcel.readString();
        this.hobby = readHobby == null ? "" : readHobby;
        this.unread_num = parcel.readInt();
        this.buzzNumber = parcel.readInt();
        String readAppealComment = parcel.readString();
        this.appealComment = readAppealComment == null ? "" : readAppealComment;
        this.appealCommentTime = parcel.readString();
        this.isCalling = parcel.readByte() != ((byte) 0);
        this.isContacted = parcel.readByte() != ((byte) 0);
        this.defaultTemplate = parcel.readString();
        this.chatPoint = parcel.readInt();
        this.userEmail = parcel.readString();
        this.applicationName = parcel.readString();
        this.isVideoCallWaiting = parcel.readByte() != ((byte) 0);
        this.isVoiceCallWaiting = parcel.readByte() != ((byte) 0);
        String readLastLoginTime = parcel.readString();
        this.lastLoginTime = readLastLoginTime == null ? "" : readLastLoginTime;
        this.isUpdateEmail = parcel.readByte() != ((byte) 0);
        this.reviewingAvatar = parcel.readString();
        String readAvatarUrlOriginal = parcel.readString();
        this.avatarUrlOriginal = readAvatarUrlOriginal == null ? "" : readAvatarUrlOriginal;
        String readAvatarUrlThumbnail = parcel.readString();
        this.avatarUrlThumbnail = readAvatarUrlThumbnail == null ? "" : readAvatarUrlThumbnail;
        this.isAllowSendGift = parcel.readByte() != ((byte) 0);
        this.numNotiNewTimeline = parcel.readInt();
        // Read with ProfilePictureData's own class loader. A null written by writeParcelable comes
        // back as null.
        this.profilePicData = (ProfilePictureData) parcel.readParcelable(ProfilePictureData.class.getClassLoader());
        this.isFullData = parcel.readByte() != ((byte) 0);
        // The last value in both methods. New fields must be added at the same position in
        // writeToParcel and here.
        this.tabSelected = parcel.readInt();
    }

    /**
     * Android looks up this public static field by name on a Parcelable class.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * Turns raw server fields into derived ones and syncs shared stores. Call it after Gson fills
     * the instance and before reading isFavorite, isFriend, isUpdateEmail or profilePicData.
     * UserPrefs' update-email flag and ChatMessagePref's default template are written on every
     * call, even for another user's profile.
     */
    public final void updateData() {
        this.isFavorite = this.favorite != 0;
        this.isFriend = this.friend != 0;
        // For gender 0, a job at or above the female job count is shifted down by that count once
        // per call. For example, a job of count + 3 becomes 3, and a job below the count is left
        // alone. A second call shifts again only if the result is still at or above the count.
        if (this.gender == 0) {
            int job = this.job;
            UserConst userConst = UserConst.INSTANCE;
            if (job >= userConst.getNUMBER_JOBS_FEMALE()) {
                this.job -= userConst.getNUMBER_JOBS_FEMALE();
            }
        }
        UserPrefs userPrefs = UserPrefs.Companion.get();
        // Only the logged-in user's own profile updates the stored avatar id. Intrinsics.areEqual
        // is null-safe equality.
        if (Intrinsics.areEqual(userPrefs.getUserId(), this.userId)) {
            userPrefs.setAvatarId(this.avataId);
        }
        // The same exact, case-sensitive comparison (ignoreCase false), here gating the stored
        // reviewing avatar, which may be null.
        if (StringsKt.equals(userPrefs.getUserId(), this.userId, false)) {
            userPrefs.setReviewAvatar(this.reviewingAvatar);
        }
        // A fresh ProfilePictureData is built on each call but stored only when listImg is
        // non-null. Otherwise profilePicData keeps what it held, such as a value restored from a
        // parcel.
        ProfilePictureData info = new ProfilePictureData();
        ArrayList<Image> images = this.listImg;
        if (images != null) {
            info.addImages(images);
            info.setUserId(this.userId);
            info.setGender(this.gender);
            info.setNumberOfImage(this.publicImageNumber);
            this.profilePicData = info;
        }
        // Only 1 counts as true, so 0, 2 or -1 give false.
        this.isUpdateEmail = this.flagUpdateEmail == 1;
        userPrefs.setUpdateEmail(this.isUpdateEmail);

        // A non-null template id saves a Template built from the four default-template fields; its
        // content and file id may still be null or empty. A null id clears the saved template.
        if (this.defaultTemplateId != null) {
            ChatMessagePref chatMessagePref = ChatMessagePref.Companion.get();
            Template template1 = new Template();
            template1.setTempId(this.defaultTemplateId);
            template1.setTempContent(this.defaultTemplate);
            template1.setFileId(this.defaultFileIdTemplate);
            template1.setFileType(this.defaultFileTypeTemplate);
            chatMessagePref.setDefaultTemplateSave(template1);
        } else {
            ChatMessagePref.Companion.get().setDefaultTemplateSave(null);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Null strings are allowed here, and readString gives them back as null.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avataId);
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.distance);
        dest.writeString(this.about);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeInt(this.relationshipStatus);
        dest.writeIntArray(this.bodyType);
        dest.writeInt(this.interestedIn);
        dest.writeIntArray(this.lookingFor);
        dest.writeDouble(this.height);
        dest.writeInt(this.ethnicity);
        dest.writeIntArray(this.interests);
        dest.writeInt(this.friendNumber);
        dest.writeInt(this.favouritedNumber);
        dest.writeInt(this.favouristNumber);
        dest.writeInt(this.myFootprintsNumber);
        dest.writeInt(this.point);
        dest.writeInt(this.giftNumber);
        dest.writeInt(this.backstageNumber);
        dest.writeFloat(this.priceBackstage);
        dest.writeInt(this.publicImageNumber);
        // Both the raw code and the derived flag are written, as they are for friend below.
        dest.writeInt(this.favorite);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.friend);
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastMessage);
        dest.writeStringArray(this.giftList);
        dest.writeString(this.status);
        dest.writeInt(this.isAlt);
        dest.writeString(this.birthday);
        dest.writeInt(this.job);
        dest.writeInt(this.region);
        dest.writeInt(this.autoRegion);
        dest.writeIntArray(this.threeSizes);
        dest.writeInt(this.cupSize);
        dest.writeInt(this.cuteType);
        dest.writeInt(this.cuteTypeTwo);
        dest.writeInt(this.clothesType);
        dest.writeString(this.addiction);
        dest.writeString(this.typeMan);
        dest.writeString(this.fetish);
        dest.writeInt(this.joinHours);
        dest.writeString(this.hobby);
        dest.writeInt(this.unread_num);
        dest.writeInt(this.buzzNumber);
        dest.writeString(this.appealComment);
        dest.writeString(this.appealCommentTime);
        dest.writeByte(this.isCalling ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isContacted ? (byte) 1 : (byte) 0);
        dest.writeString(this.defaultTemplate);
        dest.writeInt(this.chatPoint);
        dest.writeString(this.userEmail);
        dest.writeString(this.applicationName);
        dest.writeByte(this.isVideoCallWaiting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVoiceCallWaiting ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastLoginTime);
        dest.writeByte(this.isUpdateEmail ? (byte) 1 : (byte) 0);
        dest.writeString(this.reviewingAvatar);
        dest.writeString(this.avatarUrlOriginal);
        dest.writeString(this.avatarUrlThumbnail);
        dest.writeByte(this.isAllowSendGift ? (byte) 1 : (byte) 0);
        dest.writeInt(this.numNotiNewTimeline);
        // flags is passed through to the nested ProfilePictureData's own writeToParcel.
        dest.writeParcelable(this.profilePicData, flags);
        dest.writeByte(this.isFullData ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tabSelected);
    }
}
