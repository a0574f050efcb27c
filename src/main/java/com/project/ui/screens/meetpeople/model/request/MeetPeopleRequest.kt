package com.project.ui.screens.meetpeople.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "loader_list_meet_people": a page of the people list for the search settings (age
 * range, distance class or regions, filter, sort, only newly logged-in users) around the user's
 * location. The search settings screen edits it in place.
 */
class MeetPeopleRequest(
    @SerializedName("lower_age")
    var lower_age: Int,
    @SerializedName("upper_age")
    var upper_age: Int,
    @SerializedName("long")
    var longitude: Double,
    @SerializedName("lat")
    var latitude: Double,
    @SerializedName("distance")
    var distance: Int,
    @SerializedName("skip")
    var skip: Int,
    @SerializedName("take")
    var take: Int,
    @SerializedName("is_new_login")
    var is_new_login: Boolean,
    @SerializedName("sort_type")
    var sort_type: Int,
    @SerializedName("filter")
    var filter: Int,
    @SerializedName("region")
    var region: IntArray?
) : BaseRequest() {

    init {
        api = "loader_list_meet_people"
        token = UserPrefs.get().token
    }
}
