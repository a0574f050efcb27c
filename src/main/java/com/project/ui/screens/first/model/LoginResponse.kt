/*
 * Turns the JSON body of a login call into app state. Gson fills `LoginResponse` from the JSON
 * keys. A single `preExcuteData()` call then builds a fresh `AuthenticationData` in `authenData`
 * and writes several values into the `UserPrefs`, `AppPrefs`, `BlockPref` and `ChatMessagePref`
 * singletons. It also rewrites some of its own flags in place (`getFreePointAndroid`,
 * `turnOffShowGift`, `showTutorial`), so `equals`, `hashCode` and `toString` can give different
 * results before and after that call. Read `authenData` only after `preExcuteData()` has run.
 */
package com.project.ui.screens.first.model

import com.google.gson.annotations.SerializedName
import com.project.prefers.AppPrefs
import com.project.prefers.BlockPref
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.ui.screens.register.model.AuthenticationData
import com.project.ui.screens.template.model.response.Template
import io.repro.android.Repro

data class LoginResponse(
        @SerializedName("user_id")
        private val userId: String?,
        @SerializedName("user_name")
        private val userName: String?,
        @SerializedName("ava_id")
        private var avaId: String?,
        @SerializedName("fb_id")
        private val fbId: String?,
        @SerializedName("token")
        private var token: String?,
        @SerializedName("noti_num")
        private val numNotification: Int,
        @SerializedName("chat_num")
        private val chatNum: Int,
        @SerializedName("point")
        private var point: Int,
        @SerializedName("frd_num")
        private val numFriend: Int,
        @SerializedName("fav_num")
        private val numFavourite: Int,
        @SerializedName("fvt_num")
        private val numFavouriteMe: Int,
        @SerializedName("gender")
        private var gender: Int,
        @SerializedName("unlck_fvt")
        private val unlockFavoritePoints: Int,
        @SerializedName("backlst")
        private val blokedUsersList: ArrayList<String>?,
        @SerializedName("checkout_num")
        private val checkoutNum: Int,
        @SerializedName("day_bns_pnt")
        private val dailyBonusPoints: Int,
        @SerializedName("save_img_pnt")
        private val saveImagePoints: Int,
        @SerializedName("unlck_chk_out_pnt")
        private val unlockWhoCheckMeOutPoints: Int,
        @SerializedName("unlck_fvt_pnt")
        private val unlockFavoritePointsPnt: Int,
        @SerializedName("onl_alt_pnt")
        private val onlineAlertPoints: Int,
        @SerializedName("wink_bomb_pnt")
        private val winkBombPoints: Int,
        @SerializedName("ivt_frd_pnt")
        private val inviteFriendPoints: Int,
        @SerializedName("rate_distri_point")
        private val rateDistriPoint: Double,
        @SerializedName("wink_bomb_num")
        private val winkBombNum: Int,
        @SerializedName("ivt_url")
        private val inviteUrl: String? = null,
        @SerializedName("look_time")
        private val lookTime: Int,
        @SerializedName("finish_register_flag")
        private val finishRegisterFlag: Int,
        @SerializedName("verification_flag")
        private val verificationFlag: Int,
        @SerializedName("update_email_flag")
        private val updateEmailFlag: Int,
        @SerializedName("bckstg_pri")
        private val backstagePrice: Int,
        @SerializedName("bckstg_bonus")
        private val backstageBonus: Int,
        @SerializedName("comment_buzz_pnt")
        private val commentPoint: Int,
        @SerializedName("chat_pnt")
        private val chatPnt: Int,
        @SerializedName("default_template")
        private var defaultTemplate: String = "",
        @SerializedName("get_free_point_android")
        var getFreePointAndroid: Boolean = true,
        @SerializedName("turn_off_user_info_android")
        var turnOffUserInfoAndroid: Boolean = true,
        @SerializedName("check_banned_word_android")
        var bannedWordsReviewMode:Boolean = false,
        @SerializedName("turn_off_show_news_android")
        private var turnOffShowNewsAndroid: Boolean = false,
        @SerializedName("application_name")
        private var applicationName: String?,
        @SerializedName("chk_out_time")
        private val checkoutTime: Int,
        @SerializedName("fav_time")
        private val favouriteTime: Int,
        @SerializedName("bckstg_time")
        private val backstageTime: Int,
        @SerializedName("android_upgrade_link")
        private val androidUpgradeLink: String = "",
        @SerializedName("login_bonus_img_id")
        private val loginBonusImgId: String = "",
        @SerializedName("is_verified_age")
        private val isVerifiedAge: Boolean?,
        @SerializedName("show_tutorial")
        private var showTutorial: Boolean?,
        @SerializedName("accessed_pages")
        private val accessedPages: ArrayList<String>?,
        @SerializedName("video_call_waiting")
        private var videoCallWaiting: Boolean?,
        @SerializedName("voice_call_waiting")
        private var voiceCallWaiting: Boolean?,
        @SerializedName("on_call_now")
        private var onCallNow: Boolean?,
        @SerializedName("is_show_popup_mission")
        private val isShowPopupMission: Boolean?,
        @SerializedName("default_template_id")
        private val defaultTemplateid: String?,
        @SerializedName("user_type")
        private val userType: Int,
        @SerializedName("switch_browser_android_version")
        val switchBrowserAndroidVersion: String,
        @SerializedName("is_participation")
        val isParticipationRanking: Boolean?,
        @SerializedName("email")
        private var email: String?,
        @SerializedName("turn_off_show_gift")
        private var turnOffShowGift: Boolean = false,
        @SerializedName("turn_off_show_ranking_android")
        private var isTurnOffShowRanking: Boolean = false,
        @SerializedName("turn_off_show_virtual_gift")
        private var turnOffShowVirtualGift: Boolean = false,
        @SerializedName("is_first_day_reg")
        private var isFirstDayReg: Boolean = false,
        @SerializedName("review_mode")
        private var reviewModeLeftMenu:Boolean = true,
        @SerializedName("have_cmcode")
        private var haveCmCode: Boolean = false,
        @SerializedName("default_file_id_template")
        private var defaultFileIdTemplate: String? = null,
        @SerializedName("default_file_type_template")
        private var defaultFileTypeTemplate: Int = 0,
        @SerializedName("flag_warning_popup")
        var flagWarningPopup:Boolean = false
) {

    // Set only by `preExcuteData()`, which replaces it with a new instance on each call. Reading
    // it before the first call throws `UninitializedPropertyAccessException`.
    lateinit var authenData: AuthenticationData
    // Holds the comma-joined form of `blokedUsersList` that is sent to `BlockPref`. It stays ""
    // when the server list is null or empty.
    private var blockedUserList: String = ""

    // Copies the parsed login values into a new `AuthenticationData` and pushes the rest into the
    // preference singletons, in the order written. Null strings from the server become "" for id,
    // name and token. Null Boolean flags get fixed defaults: false for the call flags and true for
    // age verification. Several preferences are written only when the server sent a value, so an
    // absent value leaves the stored one in place.
    fun preExcuteData() {
        authenData = AuthenticationData()
        authenData.userId = userId ?: ""
        // Sends the resolved user id to the Repro SDK right after it is set. When `userId` is null
        // this passes "" rather than null.
        Repro.setUserID(authenData.userId)
        authenData.userName = userName ?: ""
        authenData.avatarId = avaId
        authenData.facebookId = fbId
        authenData.token = token ?: ""
        authenData.numNotification = numNotification
        authenData.numMyChat = chatNum
        authenData.numPoint = point
        authenData.numFriend = numFriend
        authenData.numFavourite = numFavourite
        authenData.numFavouriteMe = numFavouriteMe
        authenData.gender = gender
        authenData.isHaveCmCode = haveCmCode

        authenData?.numFavouriteMe = numFavouriteMe

        // Builds a string with a comma before each id, so ["a", "b"] becomes ",a,b" and ["a"]
        // becomes ",a". A null or empty list skips the block entirely, so `BlockPref` keeps
        // whatever it held before and is not cleared.
        if (blokedUsersList != null && blokedUsersList.size > 0) {
            val convertData = StringBuilder()
            for (friendId in blokedUsersList) {
                convertData.append(",").append(friendId)
            }
            blockedUserList = convertData.toString()
            BlockPref.get().setBlockUsers(blockedUserList)
        }
        authenData.unlockFavoritePoints = (unlockFavoritePoints)
        authenData.unlockWhoCheckMeOutPoints = (checkoutNum)
        authenData.dailyBonusPoints = (dailyBonusPoints)
        authenData.saveImagePoints = (saveImagePoints)
        authenData.unlockWhoCheckMeOutPoints = (unlockWhoCheckMeOutPoints)
        authenData.unlockFavoritePoints = (unlockFavoritePointsPnt)
        authenData.onlineAlertPoints = (onlineAlertPoints)
        authenData.winkBombPoints = (winkBombPoints)
        authenData.inviteFriendPoints = (inviteFriendPoints)
        authenData.rateDistributionPoints = (rateDistriPoint)
        authenData.inviteUrl = inviteUrl
        // The look time is stored as text, so 30 becomes "30".
        authenData.lookAtMeTime = (lookTime.toString())
        authenData.finishRegister = (finishRegisterFlag)
        authenData.verificationFlag = verificationFlag
        // Only a flag of exactly 1 counts as true; 0, 2 or any other number gives false.
        authenData.isUpdateEmail = updateEmailFlag == 1
        authenData.backstagePrice = backstagePrice
        authenData.backstageBonus = backstageBonus
        authenData.commentPoint = commentPoint
        authenData.chatPoint = chatPnt
        authenData.userType = userType
        authenData.email = email
        authenData.isTurnOffShowVirtualGift = turnOffShowVirtualGift
        if (defaultTemplate == null) {
            defaultTemplate = ""
        }
        authenData.defaultTemplate = defaultTemplate
        // A template id from the server replaces the stored default template. No id stores null
        // instead, so the saved template is removed on every login without one.
        if (defaultTemplateid != null) {
            val tempSave = ChatMessagePref.get()
            // The template gets the id, the text resolved just above, and the file id and type.
            // The file id may be null, and the file type falls back to 0.
            val template = Template().apply {
                tempId = defaultTemplateid
                // The `this@LoginResponse` qualifier makes sure the response's own text is read
                // inside `apply`, even if `Template` has a member with the same name.
                tempContent = this@LoginResponse.defaultTemplate
                fileId =defaultFileIdTemplate
                fileType = defaultFileTypeTemplate
            }
            tempSave.setDefaultTemplateSave(template)
        } else {
            ChatMessagePref.get().setDefaultTemplateSave(null)
        }

        // After this line the public field holds the opposite of the parsed value. Calling
        // `preExcuteData()` a second time flips it back.
        getFreePointAndroid = getFreePointAndroid.not()
        turnOffUserInfoAndroid = turnOffUserInfoAndroid

        // reset time update news setting if it out of date
        turnOffShowNewsAndroid = turnOffShowNewsAndroid
        // The news settings are reset only when news is not turned off and `UserPrefs` reports its
        // stored setting as out of date. The reset stores -1 as the update time and clears the
        // "disable news today" flag.
        if (turnOffShowNewsAndroid.not() && UserPrefs.get().isOutOfDateSettingNews()) {
            UserPrefs.get().setTimeUpdateNewsSetting(-1)
            UserPrefs.get().setDisableShowNewsToday(false)
        }

        authenData.isTurnOffShowNewsAndroid = turnOffShowNewsAndroid
        // Like `getFreePointAndroid`, this flag is inverted in place on each call, so a second
        // call restores the parsed value.
        turnOffShowGift = turnOffShowGift.not()
        authenData.applicationName = (applicationName)
        authenData.checkoutTime = (checkoutTime)
        authenData.favouriteTime = (favouriteTime)
        authenData.backstageTime = (backstageTime)
        // A missing call-state flag counts as false. A missing age-verification flag (the line
        // after the next two) counts as true instead.
        authenData.isEnableVideo = videoCallWaiting ?: false
        authenData.isEnableVoice = voiceCallWaiting ?: false
        authenData.isOnCallNow = onCallNow ?: false
        authenData.isVerifiedAge = isVerifiedAge ?: true

        // Defaulting to true here means a missing flag is treated as "show tutorial". It also
        // guarantees the non-null assertions below succeed.
        if (showTutorial == null) {
            showTutorial = true
        }

        // The mission-popup preference is written only when the server sent the flag; otherwise
        // the previously stored value stays.
        if (isShowPopupMission != null) {
            UserPrefs.get().setShowMissionPopup(isShowPopupMission)

        }


        // A fresh list is built each time, so `authenData.accessedPages` is never null and never
        // aliases the parsed list.
        val listAccessPages = arrayListOf<String>()

        // With the tutorial shown, the server's page ids are copied in order; a null or empty
        // server list leaves the result empty. With the tutorial hidden, the server list is
        // ignored and the result is always the four ids "1", "2", "3", "4".
        if (showTutorial!!) {
            accessedPages?.let {
                if (it.size > 0) {
                    for (i in it.indices) {
                        listAccessPages.add(it[i])
                    }
                }
            }
        } else if (!showTutorial!!) {
            // The range is inclusive at both ends, so this adds exactly four entries.
            for (i in 1..4) {
                listAccessPages.add(i.toString())
            }
        }

        authenData.accessedPages = listAccessPages

        // The upgrade link and the login bonus image id (next block) are stored only when
        // non-empty, so an empty value leaves the previous preference unchanged.
        if (!androidUpgradeLink.isNullOrEmpty()) {
            AppPrefs.get().setAndroidUpgradleLink(androidUpgradeLink)
        }

        if (!loginBonusImgId.isNullOrEmpty()) {
            UserPrefs.get().setLoginBonusImageId(loginBonusImgId)
        }
        // `apply` is called here without a safe call, so the block always runs. A null value from
        // the server is passed straight to the preference.
        isParticipationRanking.apply {
            UserPrefs.get().setParticipationRanking(this)
        }
        // This flag is non-null, so the ranking preference is overwritten on every call. When the
        // key was missing, the value Gson left is written.
        isTurnOffShowRanking.apply {
            AppPrefs.get().setTurnOffShowRanking(this)
        }
        // The remaining preferences are written on every call with no null or empty check, so each
        // login overwrites their previous values.
        UserPrefs.get().setProgressDialog(false)
        UserPrefs.get().setFirstDayReg(isFirstDayReg)
        UserPrefs.get().setReviewModeLeftMenu(reviewModeLeftMenu)
        UserPrefs.get().setBannedWordsReviewMode(bannedWordsReviewMode)
        UserPrefs.get().setShowWarningPopup(flagWarningPopup)
    }

    // Compares every constructor property in declaration order and returns on the first
    // difference. `authenData` and `blockedUserList` are not compared. `preExcuteData()` changes
    // `getFreePointAndroid`, `turnOffShowGift` and possibly `showTutorial`, so an object compared
    // before and after that call can stop being equal to a copy that was never processed.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (avaId != other.avaId) return false
        if (fbId != other.fbId) return false
        if (token != other.token) return false
        if (numNotification != other.numNotification) return false
        if (chatNum != other.chatNum) return false
        if (point != other.point) return false
        if (numFriend != other.numFriend) return false
        if (numFavourite != other.numFavourite) return false
        if (numFavouriteMe != other.numFavouriteMe) return false
        if (gender != other.gender) return false
        if (unlockFavoritePoints != other.unlockFavoritePoints) return false
        if (blokedUsersList != other.blokedUsersList) return false
        if (checkoutNum != other.checkoutNum) return false
        if (dailyBonusPoints != other.dailyBonusPoints) return false
        if (saveImagePoints != other.saveImagePoints) return false
        if (unlockWhoCheckMeOutPoints != other.unlockWhoCheckMeOutPoints) return false
        if (unlockFavoritePointsPnt != other.unlockFavoritePointsPnt) return false
        if (onlineAlertPoints != other.onlineAlertPoints) return false
        if (winkBombPoints != other.winkBombPoints) return false
        if (inviteFriendPoints != other.inviteFriendPoints) return false
        if (rateDistriPoint != other.rateDistriPoint) return false
        if (winkBombNum != other.winkBombNum) return false
        if (inviteUrl != other.inviteUrl) return false
        if (lookTime != other.lookTime) return false
        if (finishRegisterFlag != other.finishRegisterFlag) return false
        if (verificationFlag != other.verificationFlag) return false
        if (updateEmailFlag != other.updateEmailFlag) return false
        if (backstagePrice != other.backstagePrice) return false
        if (backstageBonus != other.backstageBonus) return false
        if (commentPoint != other.commentPoint) return false
        if (chatPnt != other.chatPnt) return false
        if (defaultTemplate != other.defaultTemplate) return false
        if (getFreePointAndroid != other.getFreePointAndroid) return false
        if (turnOffUserInfoAndroid != other.turnOffUserInfoAndroid) return false
        if (bannedWordsReviewMode != other.bannedWordsReviewMode) return false
        if (turnOffShowNewsAndroid != other.turnOffShowNewsAndroid) return false
        if (applicationName != other.applicationName) return false
        if (checkoutTime != other.checkoutTime) return false
        if (favouriteTime != other.favouriteTime) return false
        if (backstageTime != other.backstageTime) return false
        if (androidUpgradeLink != other.androidUpgradeLink) return false
        if (loginBonusImgId != other.loginBonusImgId) return false
        if (isVerifiedAge != other.isVerifiedAge) return false
        if (showTutorial != other.showTutorial) return false
        if (accessedPages != other.accessedPages) return false
        if (videoCallWaiting != other.videoCallWaiting) return false
        if (voiceCallWaiting != other.voiceCallWaiting) return false
        if (onCallNow != other.onCallNow) return false
        if (isShowPopupMission != other.isShowPopupMission) return false
        if (defaultTemplateid != other.defaultTemplateid) return false
        if (userType != other.userType) return false
        if (switchBrowserAndroidVersion != other.switchBrowserAndroidVersion) return false
        if (isParticipationRanking != other.isParticipationRanking) return false
        if (email != other.email) return false
        if (turnOffShowGift != other.turnOffShowGift) return false
        if (isTurnOffShowRanking != other.isTurnOffShowRanking) return false
        if (turnOffShowVirtualGift != other.turnOffShowVirtualGift) return false
        if (isFirstDayReg != other.isFirstDayReg) return false
        if (reviewModeLeftMenu != other.reviewModeLeftMenu) return false
        if (haveCmCode != other.haveCmCode) return false
        if (defaultFileIdTemplate != other.defaultFileIdTemplate) return false
        if (defaultFileTypeTemplate != other.defaultFileTypeTemplate) return false
        if (flagWarningPopup != other.flagWarningPopup) return false

        return true
    }

    // Folds the same properties that `equals` compares into one value, multiplying by 31 at each
    // step. Kotlin's `hashCode()` on a nullable value gives 0 for null, and each Boolean adds 1 or
    // 0. Keep the property list in step with `equals` when fields are added or removed, so equal
    // objects keep equal hashes.
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + avaId.hashCode()
        result = 31 * result + fbId.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + numNotification
        result = 31 * result + chatNum
        result = 31 * result + point
        result = 31 * result + numFriend
        result = 31 * result + numFavourite
        result = 31 * result + numFavouriteMe
        result = 31 * result + gender
        result = 31 * result + unlockFavoritePoints
        result = 31 * result + blokedUsersList.hashCode()
        result = 31 * result + checkoutNum
        result = 31 * result + dailyBonusPoints
        result = 31 * result + saveImagePoints
        result = 31 * result + unlockWhoCheckMeOutPoints
        result = 31 * result + unlockFavoritePointsPnt
        result = 31 * result + onlineAlertPoints
        result = 31 * result + winkBombPoints
        result = 31 * result + inviteFriendPoints
        result = 31 * result + rateDistriPoint.hashCode()
        result = 31 * result + winkBombNum
        result = 31 * result + inviteUrl.hashCode()
        result = 31 * result + lookTime
        result = 31 * result + finishRegisterFlag
        result = 31 * result + verificationFlag
        result = 31 * result + updateEmailFlag
        result = 31 * result + backstagePrice
        result = 31 * result + backstageBonus
        result = 31 * result + commentPoint
        result = 31 * result + chatPnt
        result = 31 * result + defaultTemplate.hashCode()
        result = 31 * result + (if (getFreePointAndroid) 1 else 0)
        result = 31 * result + (if (turnOffUserInfoAndroid) 1 else 0)
        result = 31 * result + (if (bannedWordsReviewMode) 1 else 0)
        result = 31 * result + (if (turnOffShowNewsAndroid) 1 else 0)
        result = 31 * result + applicationName.hashCode()
        result = 31 * result + checkoutTime
        result = 31 * result + favouriteTime
        result = 31 * result + backstageTime
        result = 31 * result + androidUpgradeLink.hashCode()
        result = 31 * result + loginBonusImgId.hashCode()
        result = 31 * result + isVerifiedAge.hashCode()
        result = 31 * result + showTutorial.hashCode()
        result = 31 * result + accessedPages.hashCode()
        result = 31 * result + videoCallWaiting.hashCode()
        result = 31 * result + voiceCallWaiting.hashCode()
        result = 31 * result + onCallNow.hashCode()
        result = 31 * result + isShowPopupMission.hashCode()
        result = 31 * result + defaultTemplateid.hashCode()
        result = 31 * result + userType
        result = 31 * result + switchBrowserAndroidVersion.hashCode()
        result = 31 * result + isParticipationRanking.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (if (turnOffShowGift) 1 else 0)
        result = 31 * result + (if (isTurnOffShowRanking) 1 else 0)
        result = 31 * result + (if (turnOffShowVirtualGift) 1 else 0)
        result = 31 * result + (if (isFirstDayReg) 1 else 0)
        result = 31 * result + (if (reviewModeLeftMenu) 1 else 0)
        result = 31 * result + (if (haveCmCode) 1 else 0)
        result = 31 * result + defaultFileIdTemplate.hashCode()
        result = 31 * result + defaultFileTypeTemplate
        result = 31 * result + (if (flagWarningPopup) 1 else 0)
        return result
    }

    // Prints every constructor property by name in declaration order, with null shown as "null".
    // The derived `authenData` and `blockedUserList` fields are not included.
    override fun toString(): String {
        return "LoginResponse(userId=$userId, userName=$userName, avaId=$avaId, fbId=$fbId, token=$token, numNotification=$numNotification, chatNum=$chatNum, point=$point, numFriend=$numFriend, numFavourite=$numFavourite, numFavouriteMe=$numFavouriteMe, gender=$gender, unlockFavoritePoints=$unlockFavoritePoints, blokedUsersList=$blokedUsersList, checkoutNum=$checkoutNum, dailyBonusPoints=$dailyBonusPoints, saveImagePoints=$saveImagePoints, unlockWhoCheckMeOutPoints=$unlockWhoCheckMeOutPoints, unlockFavoritePointsPnt=$unlockFavoritePointsPnt, onlineAlertPoints=$onlineAlertPoints, winkBombPoints=$winkBombPoints, inviteFriendPoints=$inviteFriendPoints, rateDistriPoint=$rateDistriPoint, winkBombNum=$winkBombNum, inviteUrl=$inviteUrl, lookTime=$lookTime, finishRegisterFlag=$finishRegisterFlag, verificationFlag=$verificationFlag, updateEmailFlag=$updateEmailFlag, backstagePrice=$backstagePrice, backstageBonus=$backstageBonus, commentPoint=$commentPoint, chatPnt=$chatPnt, defaultTemplate=$defaultTemplate, getFreePointAndroid=$getFreePointAndroid, turnOffUserInfoAndroid=$turnOffUserInfoAndroid, bannedWordsReviewMode=$bannedWordsReviewMode, turnOffShowNewsAndroid=$turnOffShowNewsAndroid, applicationName=$applicationName, checkoutTime=$checkoutTime, favouriteTime=$favouriteTime, backstageTime=$backstageTime, androidUpgradeLink=$androidUpgradeLink, loginBonusImgId=$loginBonusImgId, isVerifiedAge=$isVerifiedAge, showTutorial=$showTutorial, accessedPages=$accessedPages, videoCallWaiting=$videoCallWaiting, voiceCallWaiting=$voiceCallWaiting, onCallNow=$onCallNow, isShowPopupMission=$isShowPopupMission, defaultTemplateid=$defaultTemplateid, userType=$userType, switchBrowserAndroidVersion=$switchBrowserAndroidVersion, isParticipationRanking=$isParticipationRanking, email=$email, turnOffShowGift=$turnOffShowGift, isTurnOffShowRanking=$isTurnOffShowRanking, turnOffShowVirtualGift=$turnOffShowVirtualGift, isFirstDayReg=$isFirstDayReg, reviewModeLeftMenu=$reviewModeLeftMenu, haveCmCode=$haveCmCode, defaultFileIdTemplate=$defaultFileIdTemplate, defaultFileTypeTemplate=$defaultFileTypeTemplate, flagWarningPopup=$flagWarningPopup)"
    }


}
