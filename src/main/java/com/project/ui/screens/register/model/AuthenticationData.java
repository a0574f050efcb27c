/*
 * This is a plain holder of account values with no logic: each private field is read and written
 * only through its own accessors, with no checks or defaults. The only conversion is the int
 * overload of setRateDistributionPoints. Every field has a reference type, so anything a response
 * never set reads as null, not 0 or false. Setters can run in any order, and the last call wins.
 * The class is final, so it cannot be subclassed.
 */
package com.project.ui.screens.register.model;

import java.util.ArrayList;

/**
 * What a login, sign-up or password reset returns about the account: ids, counters, point
 * prices, time settings and switches. The responses fill it, and UserPrefs and AppPrefs store it.
 * Boolean values have both the is- and the get- accessor.
 */
public final class AuthenticationData {
    /**
     * Identity strings are stored exactly as given. Nothing here trims them or treats an empty
     * string differently from null.
     */
    private String userId;
    private String userName;
    private String avatarId;
    private String facebookId;
    private String token;
    private String email;
    /**
     * These are boxed Integers. While one is null, unboxing it in Java, as in int g =
     * data.getGender(), throws NullPointerException, so check for null first.
     */
    private Integer gender;
    private Integer userType;
    /**
     * Counters are kept as sent, so a negative value or null passes through unchanged.
     */
    private Integer numNotification;
    private Integer numMyChat;
    private Integer numPoint;
    private Integer numFriend;
    private Integer numFavourite;
    private Integer numFavouriteMe;
    /**
     * Like each Boolean field here, haveCmCode has three states: true, false, and null when
     * nothing has set it.
     */
    private Boolean haveCmCode;
    /**
     * These are point amounts. Of them, only rateDistributionPoints is a Double and can hold a
     * fraction.
     */
    private Integer unlockFavoritePoints;
    private Integer unlockWhoCheckMeOutPoints;
    private Integer dailyBonusPoints;
    private Integer saveImagePoints;
    private Integer onlineAlertPoints;
    private Integer winkBombPoints;
    private Integer inviteFriendPoints;
    private Double rateDistributionPoints;
    private Integer backstagePrice;
    private Integer backstageBonus;
    private Integer commentPoint;
    private Integer chatPoint;
    /**
     * lookAtMeTime is a String, while the other time fields are Integers, so its format is
     * whatever the response put there.
     */
    private String inviteUrl;
    private String lookAtMeTime;
    /**
     * finishRegister and verificationFlag are numbers, not Booleans, so any value is stored, not
     * just 0 or 1.
     */
    private Integer finishRegister;
    private Integer verificationFlag;
    private Boolean updateEmail;
    private Boolean turnOffShowVirtualGift;
    private Boolean turnOffShowNewsAndroid;
    private String defaultTemplate;
    private String applicationName;
    private Integer checkoutTime;
    private Integer favouriteTime;
    private Integer backstageTime;
    private Boolean enableVideo;
    private Boolean enableVoice;
    private Boolean onCallNow;
    private Boolean verifiedAge;
    /**
     * The list is held by reference. The getter returns this same list, so changes made through it
     * show here, and a list passed to the setter stays shared with the caller.
     */
    private ArrayList<String> accessedPages;

    /**
     * Leaves every field null; the setters fill it one at a time.
     */
    public AuthenticationData() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getNumNotification() {
        return numNotification;
    }

    public void setNumNotification(Integer numNotification) {
        this.numNotification = numNotification;
    }

    public Integer getNumMyChat() {
        return numMyChat;
    }

    public void setNumMyChat(Integer numMyChat) {
        this.numMyChat = numMyChat;
    }

    public Integer getNumPoint() {
        return numPoint;
    }

    /**
     * Replaces the point count outright; nothing here adds to it or checks it.
     */
    public void setNumPoint(Integer numPoint) {
        this.numPoint = numPoint;
    }

    public Integer getNumFriend() {
        return numFriend;
    }

    public void setNumFriend(Integer numFriend) {
        this.numFriend = numFriend;
    }

    public Integer getNumFavourite() {
        return numFavourite;
    }

    public void setNumFavourite(Integer numFavourite) {
        this.numFavourite = numFavourite;
    }

    public Integer getNumFavouriteMe() {
        return numFavouriteMe;
    }

    public void setNumFavouriteMe(Integer numFavouriteMe) {
        this.numFavouriteMe = numFavouriteMe;
    }

    /**
     * getHaveCmCode and isHaveCmCode read the same field, so code using either naming style sees
     * the same value, null included.
     */
    public Boolean getHaveCmCode() {
        return haveCmCode;
    }

    public Boolean isHaveCmCode() {
        return haveCmCode;
    }

    public void setHaveCmCode(Boolean haveCmCode) {
        this.haveCmCode = haveCmCode;
    }

    public Integer getUnlockFavoritePoints() {
        return unlockFavoritePoints;
    }

    public void setUnlockFavoritePoints(Integer unlockFavoritePoints) {
        this.unlockFavoritePoints = unlockFavoritePoints;
    }

    public Integer getUnlockWhoCheckMeOutPoints() {
        return unlockWhoCheckMeOutPoints;
    }

    public void setUnlockWhoCheckMeOutPoints(Integer unlockWhoCheckMeOutPoints) {
        this.unlockWhoCheckMeOutPoints = unlockWhoCheckMeOutPoints;
    }

    public Integer getDailyBonusPoints() {
        return dailyBonusPoints;
    }

    public void setDailyBonusPoints(Integer dailyBonusPoints) {
        this.dailyBonusPoints = dailyBonusPoints;
    }

    public Integer getSaveImagePoints() {
        return saveImagePoints;
    }

    public void setSaveImagePoints(Integer saveImagePoints) {
        this.saveImagePoints = saveImagePoints;
    }

    public Integer getOnlineAlertPoints() {
        return onlineAlertPoints;
    }

    public void setOnlineAlertPoints(Integer onlineAlertPoints) {
        this.onlineAlertPoints = onlineAlertPoints;
    }

    public Integer getWinkBombPoints() {
        return winkBombPoints;
    }

    public void setWinkBombPoints(Integer winkBombPoints) {
        this.winkBombPoints = winkBombPoints;
    }

    public Integer getInviteFriendPoints() {
        return inviteFriendPoints;
    }

    public void setInviteFriendPoints(Integer inviteFriendPoints) {
        this.inviteFriendPoints = inviteFriendPoints;
    }

    /**
     * Returns the Double as stored. It is null until one of the two setters has run.
     */
    public Double getRateDistributionPoints() {
        return rateDistributionPoints;
    }

    public void setRateDistributionPoints(Double rateDistributionPoints) {
        this.rateDistributionPoints = rateDistributionPoints;
    }

    /**
     * This int overload widens the value to double, so setRateDistributionPoints(3) stores 3.0. An
     * int argument picks this overload and a Double picks the other, so callers with either type
     * need no conversion.
     */
    public void setRateDistributionPoints(int rateDistributionPoints) {
        this.rateDistributionPoints = (double) rateDistributionPoints;
    }

    public Integer getBackstagePrice() {
        return backstagePrice;
    }

    public void setBackstagePrice(Integer backstagePrice) {
        this.backstagePrice = backstagePrice;
    }

    public Integer getBackstageBonus() {
        return backstageBonus;
    }

    public void setBackstageBonus(Integer backstageBonus) {
        this.backstageBonus = backstageBonus;
    }

    public Integer getCommentPoint() {
        return commentPoint;
    }

    public void setCommentPoint(Integer commentPoint) {
        this.commentPoint = commentPoint;
    }

    public Integer getChatPoint() {
        return chatPoint;
    }

    public void setChatPoint(Integer chatPoint) {
        this.chatPoint = chatPoint;
    }

    /**
     * Stored as a plain String; nothing here checks that it is a well-formed link.
     */
    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getLookAtMeTime() {
        return lookAtMeTime;
    }

    public void setLookAtMeTime(String lookAtMeTime) {
        this.lookAtMeTime = lookAtMeTime;
    }

    public Integer getFinishRegister() {
        return finishRegister;
    }

    public void setFinishRegister(Integer finishRegister) {
        this.finishRegister = finishRegister;
    }

    public Integer getVerificationFlag() {
        return verificationFlag;
    }

    public void setVerificationFlag(Integer verificationFlag) {
        this.verificationFlag = verificationFlag;
    }

    public Boolean getUpdateEmail() {
        return updateEmail;
    }

    /**
     * Returns a Boolean object, not a boolean, so using it directly in an if unboxes it and throws
     * while it is null.
     */
    public Boolean isUpdateEmail() {
        return updateEmail;
    }

    public void setUpdateEmail(Boolean updateEmail) {
        this.updateEmail = updateEmail;
    }

    public Boolean getTurnOffShowVirtualGift() {
        return turnOffShowVirtualGift;
    }

    public Boolean isTurnOffShowVirtualGift() {
        return turnOffShowVirtualGift;
    }

    public void setTurnOffShowVirtualGift(Boolean turnOffShowVirtualGift) {
        this.turnOffShowVirtualGift = turnOffShowVirtualGift;
    }

    public Boolean getTurnOffShowNewsAndroid() {
        return turnOffShowNewsAndroid;
    }

    public Boolean isTurnOffShowNewsAndroid() {
        return turnOffShowNewsAndroid;
    }

    public void setTurnOffShowNewsAndroid(Boolean turnOffShowNewsAndroid) {
        this.turnOffShowNewsAndroid = turnOffShowNewsAndroid;
    }

    public String getDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(String defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * The three Integer time settings are stored without any unit conversion; what they mean is up
     * to the code that reads them.
     */
    public Integer getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(Integer checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public Integer getFavouriteTime() {
        return favouriteTime;
    }

    public void setFavouriteTime(Integer favouriteTime) {
        this.favouriteTime = favouriteTime;
    }

    public Integer getBackstageTime() {
        return backstageTime;
    }

    public void setBackstageTime(Integer backstageTime) {
        this.backstageTime = backstageTime;
    }

    /**
     * enableVideo and enableVoice are separate switches, so setting one leaves the other as it
     * was.
     */
    public Boolean getEnableVideo() {
        return enableVideo;
    }

    public Boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(Boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public Boolean getEnableVoice() {
        return enableVoice;
    }

    public Boolean isEnableVoice() {
        return enableVoice;
    }

    public void setEnableVoice(Boolean enableVoice) {
        this.enableVoice = enableVoice;
    }

    public Boolean getOnCallNow() {
        return onCallNow;
    }

    public Boolean isOnCallNow() {
        return onCallNow;
    }

    public void setOnCallNow(Boolean onCallNow) {
        this.onCallNow = onCallNow;
    }

    /**
     * verifiedAge has only this is- reader and no getVerifiedAge. It still returns a Boolean
     * object, which is null until set.
     */
    public Boolean isVerifiedAge() {
        return verifiedAge;
    }

    public void setVerifiedAge(Boolean verifiedAge) {
        this.verifiedAge = verifiedAge;
    }

    public ArrayList<String> getAccessedPages() {
        return accessedPages;
    }

    /**
     * Stores the given list without copying it, null included. Code that loops over
     * getAccessedPages must check for null first.
     */
    public void setAccessedPages(ArrayList<String> accessedPages) {
        this.accessedPages = accessedPages;
    }
}
