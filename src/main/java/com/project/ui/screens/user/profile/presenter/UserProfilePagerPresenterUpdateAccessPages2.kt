/*
 * Success callback that stores false for the user-profile tooltip flag in UserPrefs, but only when
 * the response reports success.
 */
package com.project.ui.screens.user.profile.presenter

import com.project.prefers.UserPrefs
import unnamed.ApiResponse

object UserProfilePagerPresenterUpdateAccessPages2 : (String, ApiResponse<Any>) -> Unit {
    override fun invoke(requestId: String, apiResponse: ApiResponse<Any>) {
        if (apiResponse.isSuccess) {
            UserPrefs.get().saveShouldShowTooltipsUserProfile(false)
        }
    }
}
