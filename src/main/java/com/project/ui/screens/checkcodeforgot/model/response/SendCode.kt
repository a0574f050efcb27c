/*
 * Turns a decoded server response about a user into an AuthenticationData object and spreads the
 * rest of the response across the app's preference stores. Gson fills the private constructor
 * fields from the JSON keys. Callers must then run preExecuteData once, which builds authenData
 * and blockedUserList and writes to BlockPref, UserPrefs, ChatMessagePref and AppPrefs. Until that
 * call, both public properties keep their initial values. Missing JSON booleans are turned into
 * fixed defaults before they are stored.
 */
package com.project.ui.screens.checkcodeforgot.model.response

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.project.prefers.AppPrefs
import com.project.prefers.BlockPref
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.ui.screens.register.model.AuthenticationData
import com.project.ui.screens.template.model.response.Template

/**
 * Each constructor parameter is bound to the JSON key in its SerializedName. Parameters with a
 * default fall back to it when the key is absent, but only when the object is built through the
 * Kotlin constructor.
 */
data class SendCode(
    @SerializedName("user_id") private val userId: String? = null,
    @SerializedName("user_name") private val userName: String? = null,
    @SerializedName("ava_id") private val avatarId: String? = null,
    @SerializedName("token") private val token: String? = null,
    @SerializedName("noti_num") private val numberNotification: Int = 0,
    @SerializedName("chat_num") private val chatNumber: Int = 0,
    @SerializedName("point") private val point: Int = 0,
    @SerializedName("frd_num") private val friendNumber: Int = 0,
    @SerializedName("fav_num") private val favouriteNumber: Int = 0,
    @SerializedName("gender") private val gender: Int = 0,
    @SerializedName("backlst") private val blackList: List<String>? = null,
    @SerializedName("unlck_fvt") private val unlockFavourite: Int = 0,
    @SerializedName("unlck_chk_out") private val unlockCkeckOut: Int = 0,
    @SerializedName("day_bns_pnt") private val bonusPoint: Int = 0,
    @SerializedName("save_img_pnt") private val saveImagePoint: Int = 0,
    @SerializedName("unlck_chk_out_pnt") private val unlockCheckoutPoint: Int = 0,
    @SerializedName("unlck_fvt_pnt") private val unlockFavouritePoint: Int = 0,
    @SerializedName("onl_alt_pnt") private val onlineAlertPoint: Int = 0,
    @SerializedName("wink_bomb_pnt") private val winkBombPoint: Int = 0,
    @SerializedName("ivt_frd_pnt") private val inviteFriendPoint: Int = 0,
    @SerializedName("rate_distri_point") private val rateDistriPoint: Int = 0,
    @SerializedName("wink_bomb_num") private val winkBombNumber: Int = 0,
    @SerializedName("ivt_url") private val inviteUrl: String? = null,
    @SerializedName("look_time") private val lookTime: String? = null,
    @SerializedName("update_email_flag") private val updateEmailFlag: Int = 0,
    @SerializedName("finish_register_flag") private val finishRegisterFlag: Int = 0,
    @SerializedName("default_template_id") private val defaultTemplateId: String? = null,
    @SerializedName("default_template") private val defaultTemplate: String? = null,
    @SerializedName("turn_off_show_news_android") private val isShowNews: Boolean = false,
    @SerializedName("application_name") private val applicationName: String? = null,
    @SerializedName("chk_out_time") private val checkoutTime: Int = 0,
    @SerializedName("bckstg_time") private val backstageTime: Int = 0,
    @SerializedName("video_call_waiting") private var isVideoCallWaiting: Boolean? = null,
    @SerializedName("voice_call_waiting") private var isVoiceCallWaiting: Boolean? = null,
    @SerializedName("on_call_now") private var isOnCallNow: Boolean? = null,
    @SerializedName("android_upgrade_link") private val androidUpgradeLink: String? = null,
    @SerializedName("login_bonus_img_id") private val loginBonusImageId: String? = null,
    @SerializedName("is_verified_age") private var isVerifiedAge: Boolean? = null,
    @SerializedName("fav_time") private val favouriteTime:Int = 0,
    @SerializedName("is_participation") private var isParticipationRanking:Boolean?=null,
    @SerializedName("turn_off_show_ranking_android") private var isTurnOffShowRanking:Boolean?=null,
    @SerializedName("show_tutorial") private var showTutorial:Boolean?,
    @SerializedName("accessed_pages") private val accessedPages:ArrayList<String>?,
    @SerializedName("review_mode") private var reviewModeLeftMenu:Boolean = true,
    @SerializedName("have_cmcode") private var haveCmcode:Boolean = false,
    @SerializedName("is_show_popup_mission") private val isShowPopupMission:Boolean?,
    @SerializedName("default_file_id_template") private var defaultFileIdTemplate:String?=null,
    @SerializedName("check_banned_word_android") var bannedWordsReviewMode:Boolean = false,
    @SerializedName("default_file_type_template") private var defaultFileTypeTemplate:Int = 0,
    @SerializedName("flag_warning_popup") var flagWarningPopup:Boolean = false

) {
    // Stays null until preExecuteData assigns a fresh AuthenticationData, so read it only after
    // that call.
    var authenData: AuthenticationData? = null
    // Holds the blacklist joined by commas, or stays empty when the response carries no blacklist.
    var blockedUserList: String = ""

    // Reads the response fields in order and copies them into authenData and the preference
    // singletons. Running it again replaces authenData and writes the same preferences again.
    fun preExecuteData() {
        authenData = AuthenticationData()
        authenData?.setUserId(userId ?: "")
        authenData?.setUserName(userName ?: "")
        authenData?.setAvatarId(avatarId)
        authenData?.setToken(token ?: "")
        authenData?.setNumNotification(numberNotification)
        authenData?.setNumMyChat(chatNumber)
        authenData?.setNumPoint(point)
        authenData?.setNumFriend(friendNumber)
        authenData?.setNumFavourite(favouriteNumber)
        authenData?.setGender(gender)
        authenData?.setHaveCmCode(haveCmcode)
        // Each entry gets a leading comma, so ["a","b"] becomes ",a,b". A null or empty list
        // leaves both blockedUserList and the stored block list unchanged.
        if (blackList != null && blackList.isNotEmpty()) {
            var blockedUsers = ""
            for (item in blackList) {
                blockedUsers += "," + item
            }
            blockedUserList = blockedUsers
            BlockPref.get().setBlockUsers(blockedUserList)
        }
        // An absent mission popup flag is stored as false.
        UserPrefs.get().setShowMissionPopup(isShowPopupMission?:false)
        authenData?.setUnlockFavoritePoints(unlockFavourite)
        authenData?.setSaveImagePoints(saveImagePoint)
        authenData?.setUnlockWhoCheckMeOutPoints(unlockCheckoutPoint)
        authenData?.setUnlockFavoritePoints(unlockFavouritePoint)
        authenData?.setOnlineAlertPoints(onlineAlertPoint)
        authenData?.setWinkBombPoints(winkBombNumber)
        authenData?.setInviteFriendPoints(inviteFriendPoint)
        authenData?.setRateDistributionPoints(rateDistriPoint)

        authenData?.setWinkBombPoints(winkBombPoint)

        authenData?.setInviteUrl(inviteUrl)
        authenData?.setLookAtMeTime(lookTime.toString())
        authenData?.setFinishRegister(finishRegisterFlag)
        // Only the value 1 counts as true. Both 0 and 2 give false.
        authenData?.setUpdateEmail(updateEmailFlag == 1)
        authenData?.setVerifiedAge(isVerifiedAge ?: false)
        // A null template text is passed on as an empty string, so authenData never receives null
        // here.
        if (defaultTemplate == null) {
            authenData?.setDefaultTemplate("")
        } else {
            authenData?.setDefaultTemplate(defaultTemplate)
        }
        authenData?.setApplicationName(applicationName)
        authenData?.setCheckoutTime(checkoutTime)
        authenData?.setFavouriteTime(favouriteTime)
        authenData?.setBackstageTime(backstageTime)
        // Call-state flags missing from the response are stored as false.
        authenData?.setEnableVideo(isVideoCallWaiting ?: false)
        authenData?.setEnableVoice(isVoiceCallWaiting ?: false)
        authenData?.setOnCallNow(isOnCallNow ?: false)
        // This later step sets the stored age flag. A null value counts as verified, while true
        // and false pass through unchanged.
        if (isVerifiedAge != null) {
            authenData?.setVerifiedAge(isVerifiedAge ?: false)
        } else {
            authenData?.setVerifiedAge(true)
        }
        // The template ID alone decides the branch. With an ID, the text, file ID and file type
        // are saved with it, even when some of them are null. Without an ID, the saved default
        // template is cleared.
        if (defaultTemplateId != null) {
            val template = Template()
            template.tempId = defaultTemplateId
            template.tempContent = defaultTemplate
            template.fileId  = defaultFileIdTemplate
            template.fileType = defaultFileTypeTemplate
            ChatMessagePref.get().setDefaultTemplateSave(template)
        }else{
            ChatMessagePref.get().setDefaultTemplateSave(null)
        }
        // TextUtils.isEmpty treats null and "" alike. In either case the previously stored upgrade
        // link stays in place.
        if (!TextUtils.isEmpty(androidUpgradeLink)) {
            AppPrefs.get().setAndroidUpgradleLink(androidUpgradeLink)
        }
        // An absent or empty bonus image ID likewise keeps the stored one.
        if (!TextUtils.isEmpty(loginBonusImageId)){
            UserPrefs.get().setLoginBonusImageId(loginBonusImageId)
        }
        //save participationRanking
        UserPrefs.get().setParticipationRanking(isParticipationRanking)
        //save turnOffShowRanking
        AppPrefs.get().setTurnOffShowRanking(isTurnOffShowRanking)

        // a missing showTutorial counts as true
        if (showTutorial == null) {
            showTutorial = true
        }
        // This builds the list of accessed pages handed to authenData. It stays empty when the
        // tutorial is shown and the server sent no pages.
        val listScrollPages = arrayListOf<String>()
        // When the tutorial is on, the server's accessed pages are copied one by one, so ["2","3"]
        // yields ["2","3"].
        if (showTutorial == true) {
            if (accessedPages?.size?:0 > 0) {
                accessedPages?.forEach {
                    listScrollPages.add(it)
                }
            }
        }else{
            // When the tutorial is off, the list is always "1", "2", "3", "4", whatever the server
            // sent. Because showTutorial was made non-null above, this check is always true in
            // this branch.
            if (showTutorial == false) {
                for (i in 1..4) {
                    listScrollPages.add(i.toString())
                }
            }
        }
        // authenData receives a new list rather than the response's own accessedPages instance.
        authenData?.setAccessedPages(listScrollPages)
        // When the JSON key is missing, these last preferences store the constructor defaults:
        // review mode true, banned words false and warning popup false.
        UserPrefs.get().setReviewModeLeftMenu(reviewModeLeftMenu)
        UserPrefs.get().setBannedWordsReviewMode(bannedWordsReviewMode)
        UserPrefs.get().setShowWarningPopup(flagWarningPopup)
    }
}
