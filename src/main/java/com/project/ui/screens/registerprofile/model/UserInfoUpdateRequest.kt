/*
 * Builds the body of a profile save: each nullable property maps to its JSON key through
 * SerializedName, and the init block fixes the api name and the caller's token. Properties can be
 * set one by one for a partial save, or all at once through newInstance from a UserProfileInfo.
 */
package com.project.ui.screens.registerprofile.model

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Request for "update_user_info": saves the profile fields that are set; fields left null are
 * not sent and stay as they are on the server.
 */
class UserInfoUpdateRequest(userToken: String?) : BaseRequest() {
    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("gender")
    var gender: Int? = null

    @SerializedName("bir")
    var birthday: String? = null

    @SerializedName("region")
    var region: Int? = null

    @SerializedName("job")
    var job: Int? = null

    @SerializedName("abt")
    var about: String? = null

    @SerializedName("appeal_comment")
    var appealComment: String? = null

    @SerializedName("cute_type")
    var cuteType: Int? = null

    @SerializedName("cute_type_two")
    var cuteTypeTwo: Int? = null

    @SerializedName("clothes_type")
    var clothesType: Int? = null

    @SerializedName("join_hours")
    var joinHours: Int? = null

    @SerializedName("fetish")
    var fetish: String? = null

    @SerializedName("hobby")
    var hobby: String? = null

    @SerializedName("addiction")
    var addiction: String? = null

    @SerializedName("type_of_man")
    var typeMan: String? = null

    /**
     * Runs after the property initializers above, so api and token, inherited from BaseRequest,
     * are set on every instance, including the ones built by newInstance.
     */
    init {
        api = "update_user_info"
        token = userToken
    }

    companion object {
        /** A request that saves every field of the edited profile. */
        @JvmStatic
        fun newInstance(token: String?, profile: UserProfileInfo): UserInfoUpdateRequest {
            val request = UserInfoUpdateRequest(token)
            // UserProfileInfo keeps every field copied here non-null except birthday, so a request
            // built here carries each key: an unset job goes as -1 and an empty hobby as an empty
            // string, and only a null birthday is left out.
            request.userName = profile.name
            request.gender = profile.gender
            request.birthday = profile.birthday
            request.region = profile.region
            request.job = profile.job
            request.about = profile.message
            request.appealComment = profile.appealComment
            request.cuteType = profile.cuteType
            request.cuteTypeTwo = profile.cuteTypeTwo
            request.clothesType = profile.clothesType
            request.joinHours = profile.joinHours
            request.fetish = profile.fetish
            request.hobby = profile.hobby
            request.addiction = profile.addiction
            request.typeMan = profile.typeMan
            return request
        }
    }
}
