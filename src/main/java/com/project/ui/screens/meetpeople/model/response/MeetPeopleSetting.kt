package com.project.ui.screens.meetpeople.model.response

import com.google.gson.annotations.SerializedName
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils

/**
 * Gson maps each field by its SerializedName. Region holds comma-separated integers that are
 * parsed when a request is built, and the other fields default to the MeetPeopleSettingUtils
 * values.
 */
data class MeetPeopleSetting(
        @SerializedName("minAge") var minAge: Int = MeetPeopleSettingUtils.MIN_AGE_DEFAULT,
        @SerializedName("maxAge") var maxAge: Int = MeetPeopleSettingUtils.MAX_AGE_DEFAULT,
        @SerializedName("distance") var distance: Int = MeetPeopleSettingUtils.DISTANCE_DEFAULT,
        @SerializedName("region") var region: String = "",
        @SerializedName("filter") var filter: Int = MeetPeopleSettingUtils.FILTER_DEFAULT, // sort filter such as call waiting and so on
        @SerializedName("sortType") var sortType: Int = MeetPeopleSettingUtils.SORT_DEFAULT, // new register or new login
        @SerializedName("isNewLogin") var isNewLogin: Boolean = MeetPeopleSettingUtils.IS_NEW_LOGIN_DEFAULT // sort filter yes or no?
) {
    /**
     * isNewLogin under the name the search settings screen uses; its setter has another JVM name
     * because setNewLogin belongs to isNewLogin.
     */
    var newLogin: Boolean
        get() = isNewLogin
        @JvmName("changeNewLogin") set(value) {
            isNewLogin = value
        }
}
