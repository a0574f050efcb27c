/*
 * Turns a Gson-mapped sign-up or login JSON reply into an AuthenticationData object through
 * executeData(), filling in defaults where nullable keys are missing. Along the way executeData()
 * has side effects. It sends the user id to Repro, saves the block list, mission-popup, ranking,
 * review-mode and similar flags into BlockPref, UserPrefs and AppPrefs, and reassigns several of
 * this object's own var flags. Because some flags are inverted on each run, calling executeData()
 * twice on one instance gives different results. equals, hashCode and toString are written by hand
 * over the constructor properties only.
 */
package com.project.ui.screens.register.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.project.prefers.AppPrefs
import com.project.prefers.BlockPref
import com.project.prefers.UserPrefs
import io.repro.android.Repro

/**
 * @param numNotification おまとめ通知数 * @param numMyChat メッセージ新着数 * @param point 所有ポイント * @param numFriend 友達数
 * @param numFavourite お気に入りユーザー数 * @param numFavouriteMe お気に入りされた数 * @param gender 性別 * @param blokedUsersList ブロックリスト
 * @param dayBnsPnt 毎日のボーナス * @param saveImgPnt 画像保存ポイント * @param unlockWhoCheckMeOutPoints あしあと解除ポイント
 * @param unlockFavouritePoint お気に入りをする人を解除するためのポイント * @param onlineAlertPoints オンラインアラートポイント
 * @param winkBombPoints 爆弾を送信するためのウィンク点 * @param inviteFriendPoints 友人招待ポイント
 * @param rateDistributionPoints レートボーナスポイント * @param inviteUrl 招待URL * @param lookTime あしあとを残す時間
 * @param finishRegisterFlag 登録完了ステータス
 * @param verificationFlag 認証ステータス
 * @param updateEmailFlag 1 when the email has been updated.
 * @param backstagePrice The point string uses when viewing user's backstage.
 * @param backstageBonus The point string uses when the user is receiving backstage.
 * @param commentPoint Point to earn while posting backstage comments
 * @param chatPnt Point earn while send a message
 * @param userType User type
 *
 */
data class SignUpResponse(
    @SerializedName("user_id") private val userId: String?,
    @SerializedName("user_name") private val userName: String?,
    @SerializedName("ava_id") private val avaId: String?,
    @SerializedName("token") private val token: String?,
    @SerializedName("noti_num") private val numNotification: Int,
    @SerializedName("chat_num") private val numMyChat: Int,
    @SerializedName("point") private val point: Int,
    @SerializedName("frd_num") private val numFriend: Int,
    @SerializedName("fav_num") private val numFavourite: Int,
    @SerializedName("fvt_num") private val numFavouriteMe: Int,
    @SerializedName("gender") private val gender: Int,
    @SerializedName("unlck_fvt") private val unlockFavoritePoints: Int,
    @SerializedName("backlst") private val blokedUsersList: ArrayList<String>?,
    @SerializedName("day_bns_pnt") private val dayBnsPnt: Int,
    @SerializedName("save_img_pnt") private val saveImgPnt: Int,
    @SerializedName("unlck_chk_out_pnt") private val unlockWhoCheckMeOutPoints: Int?,
    @SerializedName("unlck_fvt_pnt") private val unlockFavouritePoint: Int,
    @SerializedName("onl_alt_pnt") private val onlineAlertPoints: Int,
    @SerializedName("wink_bomb_pnt") private val winkBombPoints: Int,
    @SerializedName("ivt_frd_pnt") private val inviteFriendPoints: Int,
    @SerializedName("rate_distri_point") private val rateDistributionPoints: Double,
    @SerializedName("ivt_url") private val inviteUrl: String?,
    @SerializedName("look_time") private val lookTime: Int,
    @SerializedName("finish_register_flag") private val finishRegisterFlag: Int,
    @SerializedName("verification_flag") private val verificationFlag: Int,
    @SerializedName("update_email_flag") private val updateEmailFlag: Int,
    @SerializedName("bckstg_pri") private val backstagePrice: Int,
    @SerializedName("bckstg_bonus") private val backstageBonus: Int,
    @SerializedName("comment_buzz_pnt") private val commentPoint: Int,
    @SerializedName("chat_pnt") private val chatPnt: Int,
    @SerializedName("user_type") private val userType: Int,
    @SerializedName("email") private val email: String?,
    @SerializedName("get_free_point_android") var getFreePointAndroid: Boolean?,
    @SerializedName("switch_browser_android_version") val switchBrowserAndroidVersion: String?,
    @SerializedName("turn_off_user_info_android") var turnOffUserInfoAndroid: Boolean?,
    @SerializedName("turn_off_show_news_android") private var turnOffShowNewsAndroid: Boolean?,
    @SerializedName("application_name") private val applicationName: String?,
    @SerializedName("chk_out_time") private val checkoutTime: Int,
    @SerializedName("fav_time") private val favouriteTime: Int,
    @SerializedName("bckstg_time") private val backstageTime: Int,
    @SerializedName("android_upgrade_link") private val androidUpgradeLink: String = "",
    @SerializedName("is_verified_age") private val isVerifiedAge: Boolean?,
    @SerializedName("show_tutorial") private var showTutorial: Boolean?,
    @SerializedName("accessed_pages") private val accessedPages: ArrayList<String>?,
    @SerializedName("video_call_waiting") private var videoCallWaiting: Boolean?,
    @SerializedName("voice_call_waiting") private var voiceCallWaiting: Boolean?,
    @SerializedName("on_call_now") private var onCallNow: Boolean?,
    @SerializedName("is_show_popup_mission") private var isShowPopupMission: Boolean?,
    @SerializedName("unlck_chk_out") private val whoCheckoutMePoint: Int?,
    @SerializedName("home_page_url") private val homepageUrl: String?,
    @SerializedName("pwd") val passWord: String?,
    @SerializedName("is_participation") val isParticipationRanking: Boolean? = null,
    @SerializedName("turn_off_show_gift") private var turnOffShowGift: Boolean = false,
    @SerializedName("turn_off_show_ranking_android") val isTurnOffShowRanking: Boolean? = null,
    @SerializedName("turn_off_show_virtual_gift") val turnOffShowVirtualGift: Boolean = false,
    @SerializedName("is_first_day_reg") private var isFirstDayReg: Boolean = false,
    @SerializedName("review_mode") private var reviewModeLeftMenu: Boolean = true,
    @SerializedName("check_banned_word_android") var bannedWordsReviewMode: Boolean = false,
    @SerializedName("have_cmcode") private var haveCmCode: Boolean = false,
    @SerializedName("flag_warning_popup") var flagWarningPopup: Boolean = false
) {

    // Comma-joined copy of blokedUsersList, filled only by executeData() when that list is
    // non-empty; otherwise it stays "". Being declared in the body, it is left out of equals,
    // hashCode and toString.
    var blockedUserList: String = ""

    /**
     * Handle create AuthenticationData object
     *
     * @return AuthenticationData object
     */
    fun executeData(): AuthenticationData {
        // New Authentication object
        val authenticationData = AuthenticationData()

        // Set all data for auth
        authenticationData.userId = userId ?: ""
        // Registers the user id with the Repro SDK right after it is resolved, so a missing
        // user_id sends "" rather than null.
        Repro.setUserID(authenticationData.userId)
        authenticationData.userName = userName ?: ""
        authenticationData.avatarId = avaId
        authenticationData.token = token ?: ""
        authenticationData.numNotification = numNotification
        authenticationData.numMyChat = numMyChat
        authenticationData.numPoint = point
        authenticationData.numFriend = numFriend
        authenticationData.numFavourite = numFavourite
        authenticationData.numFavouriteMe = numFavouriteMe
        authenticationData.gender = gender
        authenticationData.haveCmCode = haveCmCode
        // A null or empty list skips the whole block, so blockedUserList stays "" and the block
        // list already stored in BlockPref is left unchanged.
        if (blokedUsersList != null && blokedUsersList.size > 0) {
            var joinedUsers = ""
            for (item in blokedUsersList) {
                // Every item is prefixed with a comma, so the result starts with one: ["12","34"]
                // builds ",12" and then ",12,34".
                joinedUsers = "$joinedUsers,$item"
            }
            blockedUserList = joinedUsers
            // Saves the joined string in the same form, leading comma included.
            BlockPref.get().setBlockUsers(blockedUserList)
        }
        authenticationData.unlockFavoritePoints = unlockFavoritePoints
        authenticationData.dailyBonusPoints = dayBnsPnt
        authenticationData.saveImagePoints = saveImgPnt
        authenticationData.unlockFavoritePoints = unlockFavoritePoints
        authenticationData.onlineAlertPoints = onlineAlertPoints
        authenticationData.winkBombPoints = winkBombPoints
        authenticationData.inviteFriendPoints = inviteFriendPoints
        authenticationData.rateDistributionPoints = rateDistributionPoints
        authenticationData.inviteUrl = inviteUrl
        // Stored as decimal text, for example 30 becomes "30".
        authenticationData.lookAtMeTime = lookTime.toString()
        authenticationData.finishRegister = finishRegisterFlag
        authenticationData.verificationFlag = verificationFlag
        // Only the exact value 1 maps to true; 0, 2 or -1 all give false.
        authenticationData.updateEmail = updateEmailFlag == 1
        authenticationData.backstagePrice = backstagePrice
        authenticationData.backstageBonus = backstageBonus
        authenticationData.commentPoint = commentPoint
        authenticationData.chatPoint = chatPnt
        authenticationData.userType = userType
        authenticationData.email = email

        // turnOffShowVirtualGift is a non-null Boolean, so this always copies it.
        turnOffShowVirtualGift.let { authenticationData.turnOffShowVirtualGift = it }
        // A non-null value is inverted in place (true becomes false), and null becomes false.
        // Since the property itself is reassigned, a second executeData() call flips a non-null
        // value back again.
        if (getFreePointAndroid != null) {
            getFreePointAndroid = !getFreePointAndroid!!
        } else getFreePointAndroid = false
        // The let assigns the value to itself, so the only effect of this block is that null
        // becomes false. The news flag below works the same way.
        if (turnOffUserInfoAndroid != null) {
            turnOffUserInfoAndroid?.let {
                turnOffUserInfoAndroid = it
            }
        } else turnOffUserInfoAndroid = false
        if (turnOffShowNewsAndroid != null) {
            turnOffShowNewsAndroid?.let {
                turnOffShowNewsAndroid = it
            }
        } else turnOffShowNewsAndroid = false
        // Inverts the stored flag on every call without copying it into authenticationData, so two
        // calls restore the value from the JSON.
        turnOffShowGift = !turnOffShowGift

        // Sets unlockWhoCheckMeOutPoints from unlck_chk_out, or to 0 when that key is null.
        if (whoCheckoutMePoint != null) {
            authenticationData.unlockWhoCheckMeOutPoints = whoCheckoutMePoint
        } else {
            authenticationData.unlockWhoCheckMeOutPoints = 0
        }
        // Runs after the block above and always assigns, so unlck_chk_out_pnt decides the final
        // value. For example, whoCheckoutMePoint=5 with unlockWhoCheckMeOutPoints=null ends as 0.
        if (unlockWhoCheckMeOutPoints != null) {
            authenticationData.unlockWhoCheckMeOutPoints = unlockWhoCheckMeOutPoints
        } else {
            authenticationData.unlockWhoCheckMeOutPoints = 0
        }
        // By now turnOffShowNewsAndroid has been given a non-null value, so this assignment always
        // happens.
        turnOffShowNewsAndroid?.let { authenticationData.turnOffShowNewsAndroid = it }
        authenticationData.applicationName = applicationName
        authenticationData.checkoutTime = checkoutTime
        authenticationData.favouriteTime = favouriteTime
        authenticationData.backstageTime = backstageTime

        // A missing video flag counts as waiting (true) and is written back to the property.
        // Missing voice and on-call flags fall back to false without changing the properties.
        if (videoCallWaiting == null) videoCallWaiting = true
        authenticationData.enableVideo = videoCallWaiting ?: false
        authenticationData.enableVoice = voiceCallWaiting ?: false
        authenticationData.onCallNow = onCallNow ?: false

        // A missing is_verified_age is treated as verified.
        if (isVerifiedAge != null) {
            authenticationData.setVerifiedAge(isVerifiedAge)
        } else {
            authenticationData.setVerifiedAge(true)
        }

        // Defaulting to true here is what makes the showTutorial!! checks below unable to throw.
        if (showTutorial == null) showTutorial = true

        // The mission-popup preference is written only when the key is present; otherwise the
        // stored value is kept.
        if (isShowPopupMission != null) {
            UserPrefs.get().setShowMissionPopup(isShowPopupMission ?: false)
        }

        // Always a fresh list, so authenticationData never shares the accessedPages instance.
        val accessPages = ArrayList<String>()
        // With the tutorial shown, the server's accessed_pages are copied in order, and a null or
        // empty list gives an empty result.
        if (showTutorial!!) {
            if (accessedPages != null && accessedPages.size > 0) {
                for (i in accessedPages.indices) {
                    accessPages.add(accessedPages[i])
                }
            }
        } else if (!showTutorial!!) {
            // With the tutorial off, the list is always ["1","2","3","4"], whatever accessed_pages
            // holds.
            for (i in 1..4) {
                accessPages.add(i.toString())
            }
        }
        authenticationData.accessedPages = accessPages

        // TextUtils.isEmpty is true for null and for "", so only a non-empty link replaces the
        // stored one.
        if (!TextUtils.isEmpty(androidUpgradeLink)) {
            AppPrefs.get().setAndroidUpgradleLink(androidUpgradeLink)
        }
        // Passes the nullable value through as is, so null is handed to the preference setter too.
        // The ranking flag on the next line does the same.
        UserPrefs.get().setParticipationRanking(isParticipationRanking)
        AppPrefs.get().setTurnOffShowRanking(isTurnOffShowRanking)
        // Written unconditionally on every call, regardless of the response.
        UserPrefs.get().setProgressDialog(false)
        // These non-null flags overwrite their stored values on every call; when the key is absent
        // they take their declared constructor defaults.
        UserPrefs.get().setFirstDayReg(isFirstDayReg)// save isFirstDayReg
        UserPrefs.get().setReviewModeLeftMenu(reviewModeLeftMenu)// save reviewModeLeftMenu
        UserPrefs.get().setBannedWordsReviewMode(bannedWordsReviewMode)
        UserPrefs.get().setShowWarningPopup(flagWarningPopup)

        // Return authentication object
        return authenticationData
    }

    // Compares every constructor property one by one, in declaration order. Because executeData()
    // reassigns several var properties, an instance can stop being equal to a copy taken before
    // that call.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignUpResponse) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (avaId != other.avaId) return false
        if (token != other.token) return false
        if (numNotification != other.numNotification) return false
        if (numMyChat != other.numMyChat) return false
        if (point != other.point) return false
        if (numFriend != other.numFriend) return false
        if (numFavourite != other.numFavourite) return false
        if (numFavouriteMe != other.numFavouriteMe) return false
        if (gender != other.gender) return false
        if (unlockFavoritePoints != other.unlockFavoritePoints) return false
        if (blokedUsersList != other.blokedUsersList) return false
        if (dayBnsPnt != other.dayBnsPnt) return false
        if (saveImgPnt != other.saveImgPnt) return false
        if (unlockWhoCheckMeOutPoints != other.unlockWhoCheckMeOutPoints) return false
        if (unlockFavouritePoint != other.unlockFavouritePoint) return false
        if (onlineAlertPoints != other.onlineAlertPoints) return false
        if (winkBombPoints != other.winkBombPoints) return false
        if (inviteFriendPoints != other.inviteFriendPoints) return false
        // Uses Double.compareTo instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches Double.hashCode used in hashCode.
        if (rateDistributionPoints.compareTo(other.rateDistributionPoints) != 0) return false
        if (inviteUrl != other.inviteUrl) return false
        if (lookTime != other.lookTime) return false
        if (finishRegisterFlag != other.finishRegisterFlag) return false
        if (verificationFlag != other.verificationFlag) return false
        if (updateEmailFlag != other.updateEmailFlag) return false
        if (backstagePrice != other.backstagePrice) return false
        if (backstageBonus != other.backstageBonus) return false
        if (commentPoint != other.commentPoint) return false
        if (chatPnt != other.chatPnt) return false
        if (userType != other.userType) return false
        if (email != other.email) return false
        if (getFreePointAndroid != other.getFreePointAndroid) return false
        if (switchBrowserAndroidVersion != other.switchBrowserAndroidVersion) return false
        if (turnOffUserInfoAndroid != other.turnOffUserInfoAndroid) return false
        if (turnOffShowNewsAndroid != other.turnOffShowNewsAndroid) return false
        if (applicationName != other.applicationName) return false
        if (checkoutTime != other.checkoutTime) return false
        if (favouriteTime != other.favouriteTime) return false
        if (backstageTime != other.backstageTime) return false
        if (androidUpgradeLink != other.androidUpgradeLink) return false
        if (isVerifiedAge != other.isVerifiedAge) return false
        if (showTutorial != other.showTutorial) return false
        if (accessedPages != other.accessedPages) return false
        if (videoCallWaiting != other.videoCallWaiting) return false
        if (voiceCallWaiting != other.voiceCallWaiting) return false
        if (onCallNow != other.onCallNow) return false
        if (isShowPopupMission != other.isShowPopupMission) return false
        if (whoCheckoutMePoint != other.whoCheckoutMePoint) return false
        if (homepageUrl != other.homepageUrl) return false
        if (passWord != other.passWord) return false
        if (isParticipationRanking != other.isParticipationRanking) return false
        if (turnOffShowGift != other.turnOffShowGift) return false
        if (isTurnOffShowRanking != other.isTurnOffShowRanking) return false
        if (turnOffShowVirtualGift != other.turnOffShowVirtualGift) return false
        if (isFirstDayReg != other.isFirstDayReg) return false
        if (reviewModeLeftMenu != other.reviewModeLeftMenu) return false
        if (bannedWordsReviewMode != other.bannedWordsReviewMode) return false
        if (haveCmCode != other.haveCmCode) return false
        if (flagWarningPopup != other.flagWarningPopup) return false

        return true
    }

    // Folds the same properties that equals checks, each step as 31 * result + field. A null
    // contributes 0, and Int overflow wraps around. The hash changes whenever executeData()
    // reassigns a var flag, so an instance held in a hash-based collection would no longer be
    // found under its old hash.
    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (avaId?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + numNotification
        result = 31 * result + numMyChat
        result = 31 * result + point
        result = 31 * result + numFriend
        result = 31 * result + numFavourite
        result = 31 * result + numFavouriteMe
        result = 31 * result + gender
        result = 31 * result + unlockFavoritePoints
        result = 31 * result + (blokedUsersList?.hashCode() ?: 0)
        result = 31 * result + dayBnsPnt
        result = 31 * result + saveImgPnt
        result = 31 * result + (unlockWhoCheckMeOutPoints?.hashCode() ?: 0)
        result = 31 * result + unlockFavouritePoint
        result = 31 * result + onlineAlertPoints
        result = 31 * result + winkBombPoints
        result = 31 * result + inviteFriendPoints
        // Double.hashCode is based on the bit pattern, in line with the compareTo test in equals.
        result = 31 * result + rateDistributionPoints.hashCode()
        result = 31 * result + (inviteUrl?.hashCode() ?: 0)
        result = 31 * result + lookTime
        result = 31 * result + finishRegisterFlag
        result = 31 * result + verificationFlag
        result = 31 * result + updateEmailFlag
        result = 31 * result + backstagePrice
        result = 31 * result + backstageBonus
        result = 31 * result + commentPoint
        result = 31 * result + chatPnt
        result = 31 * result + userType
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (getFreePointAndroid?.hashCode() ?: 0)
        result = 31 * result + (switchBrowserAndroidVersion?.hashCode() ?: 0)
        result = 31 * result + (turnOffUserInfoAndroid?.hashCode() ?: 0)
        result = 31 * result + (turnOffShowNewsAndroid?.hashCode() ?: 0)
        result = 31 * result + (applicationName?.hashCode() ?: 0)
        result = 31 * result + checkoutTime
        result = 31 * result + favouriteTime
        result = 31 * result + backstageTime
        result = 31 * result + androidUpgradeLink.hashCode()
        result = 31 * result + (isVerifiedAge?.hashCode() ?: 0)
        result = 31 * result + (showTutorial?.hashCode() ?: 0)
        result = 31 * result + (accessedPages?.hashCode() ?: 0)
        result = 31 * result + (videoCallWaiting?.hashCode() ?: 0)
        result = 31 * result + (voiceCallWaiting?.hashCode() ?: 0)
        result = 31 * result + (onCallNow?.hashCode() ?: 0)
        result = 31 * result + (isShowPopupMission?.hashCode() ?: 0)
        result = 31 * result + (whoCheckoutMePoint?.hashCode() ?: 0)
        result = 31 * result + (homepageUrl?.hashCode() ?: 0)
        result = 31 * result + (passWord?.hashCode() ?: 0)
        result = 31 * result + (isParticipationRanking?.hashCode() ?: 0)
        // Non-null Booleans add 1 or 0 directly, while the nullable ones above go through
        // Boolean.hashCode, which on the JVM is 1231 for true and 1237 for false.
        result = 31 * result + (if (turnOffShowGift) 1 else 0)
        result = 31 * result + (isTurnOffShowRanking?.hashCode() ?: 0)
        result = 31 * result + (if (turnOffShowVirtualGift) 1 else 0)
        result = 31 * result + (if (isFirstDayReg) 1 else 0)
        result = 31 * result + (if (reviewModeLeftMenu) 1 else 0)
        result = 31 * result + (if (bannedWordsReviewMode) 1 else 0)
        result = 31 * result + (if (haveCmCode) 1 else 0)
        result = 31 * result + (if (flagWarningPopup) 1 else 0)
        return result
    }

    // Lists all constructor properties in declaration order, each with its current value,
    // including any flags executeData() has already changed; blockedUserList is not included.
    override fun toString(): String {
        return "SignUpResponse(userId=$userId, userName=$userName, avaId=$avaId, token=$token, numNotification=$numNotification, numMyChat=$numMyChat, point=$point, numFriend=$numFriend, numFavourite=$numFavourite, numFavouriteMe=$numFavouriteMe, gender=$gender, unlockFavoritePoints=$unlockFavoritePoints, blokedUsersList=$blokedUsersList, dayBnsPnt=$dayBnsPnt, saveImgPnt=$saveImgPnt, unlockWhoCheckMeOutPoints=$unlockWhoCheckMeOutPoints, unlockFavouritePoint=$unlockFavouritePoint, onlineAlertPoints=$onlineAlertPoints, winkBombPoints=$winkBombPoints, inviteFriendPoints=$inviteFriendPoints, rateDistributionPoints=$rateDistributionPoints, inviteUrl=$inviteUrl, lookTime=$lookTime, finishRegisterFlag=$finishRegisterFlag, verificationFlag=$verificationFlag, updateEmailFlag=$updateEmailFlag, backstagePrice=$backstagePrice, backstageBonus=$backstageBonus, commentPoint=$commentPoint, chatPnt=$chatPnt, userType=$userType, email=$email, getFreePointAndroid=$getFreePointAndroid, switchBrowserAndroidVersion=$switchBrowserAndroidVersion, turnOffUserInfoAndroid=$turnOffUserInfoAndroid, turnOffShowNewsAndroid=$turnOffShowNewsAndroid, applicationName=$applicationName, checkoutTime=$checkoutTime, favouriteTime=$favouriteTime, backstageTime=$backstageTime, androidUpgradeLink=$androidUpgradeLink, isVerifiedAge=$isVerifiedAge, showTutorial=$showTutorial, accessedPages=$accessedPages, videoCallWaiting=$videoCallWaiting, voiceCallWaiting=$voiceCallWaiting, onCallNow=$onCallNow, isShowPopupMission=$isShowPopupMission, whoCheckoutMePoint=$whoCheckoutMePoint, homepageUrl=$homepageUrl, passWord=$passWord, isParticipationRanking=$isParticipationRanking, turnOffShowGift=$turnOffShowGift, isTurnOffShowRanking=$isTurnOffShowRanking, turnOffShowVirtualGift=$turnOffShowVirtualGift, isFirstDayReg=$isFirstDayReg, reviewModeLeftMenu=$reviewModeLeftMenu, bannedWordsReviewMode=$bannedWordsReviewMode, haveCmCode=$haveCmCode, flagWarningPopup=$flagWarningPopup)"
    }
}
