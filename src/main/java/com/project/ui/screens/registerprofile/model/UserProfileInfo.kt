package com.project.ui.screens.registerprofile.model

import android.os.Parcelable
import com.project.ui.screens.backstage.models.UserInfoResponse
import kotlinx.android.parcel.Parcelize

/**
 * The profile as the register and edit screens change it: the texts and the chosen indexes of the
 * lists (job, cute types, clothes, join hours; -1 when not set). It goes from my page to the edit
 * screen in a Bundle, and UserInfoUpdateRequest.newInstance sends it.
 */
@Parcelize
class UserProfileInfo(
    var name: String = "",
    var gender: Int = 0,
    var birthday: String? = null,
    var age: Int = 0,
    var region: Int = 0,
    var job: Int = -1,
    var message: String = "",
    var appealComment: String = "",
    var cuteType: Int = -1,
    var cuteTypeTwo: Int = -1,
    var clothesType: Int = -1,
    var joinHours: Int = -1,
    var fetish: String = "",
    var hobby: String = "",
    var addiction: String = "",
    var typeMan: String = "",
    var isWaitingVoiceCall: Boolean = false,
    var isWaitingVideoCall: Boolean = false,
    var lastLoginTime: String? = null
) : Parcelable {

    constructor(userInfo: UserInfoResponse) : this(
        name = userInfo.userName ?: "",
        gender = userInfo.gender,
        birthday = userInfo.birthday,
        age = userInfo.age,
        region = userInfo.region,
        job = userInfo.job,
        message = userInfo.about ?: "",
        appealComment = userInfo.appealComment ?: "",
        cuteType = userInfo.cuteType,
        cuteTypeTwo = userInfo.cuteTypeTwo,
        clothesType = userInfo.clothesType,
        joinHours = userInfo.joinHours,
        fetish = userInfo.fetish ?: "",
        hobby = userInfo.hobby ?: "",
        addiction = userInfo.addiction ?: "",
        typeMan = userInfo.typeMan ?: "",
        isWaitingVoiceCall = userInfo.isVoiceCallWaiting,
        isWaitingVideoCall = userInfo.isVideoCallWaiting,
        lastLoginTime = userInfo.lastLoginTime
    )

    companion object {
        @JvmStatic
        fun newInstance(userInfo: UserInfoResponse): UserProfileInfo = UserProfileInfo(userInfo)
    }
}
