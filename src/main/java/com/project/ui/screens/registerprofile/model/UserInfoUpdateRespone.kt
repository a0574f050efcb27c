package com.project.ui.screens.registerprofile.model

import com.google.gson.annotations.SerializedName

/**
 * Data of "update_user_info": the account flags after the profile was saved, and whether the new
 * texts wait for review (isReview) before they show.
 */
class UserInfoUpdateRespone {
    @SerializedName("finish_register_flag")
    var finishRegisterFlag: Int = 0

    @SerializedName("verification_flag")
    var verificationFlag: Int = 0

    @SerializedName("appeal_comment")
    var appealComment: String? = null

    @SerializedName("is_review")
    var isReview: Boolean = false

    @SerializedName("is_reviewed")
    var isReviewed: Boolean = false

    @SerializedName("is_show_popup_mission")
    var isShowPopupMission: Boolean? = null

    @SerializedName("login_bonus_img_id")
    var loginBonusImgId: String? = null

    @SerializedName("have_cmcode")
    var haveCmCode: Boolean = false

    @SerializedName("flag_warning_popup")
    var flagWarningPopup: Boolean = false

    @SerializedName("reg_date")
    var regDate: String? = null
}
