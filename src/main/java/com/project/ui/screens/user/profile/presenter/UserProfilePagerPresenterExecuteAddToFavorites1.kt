/*
 * Error callback whose body is empty, so neither the request id nor the error is used.
 */
package com.project.ui.screens.user.profile.presenter

import com.base.api.errors.BaseError

object UserProfilePagerPresenterExecuteAddToFavorites1 : (String, BaseError) -> Unit {
    override fun invoke(requestId: String, error: BaseError) {
    }
}
