/*
 * Error callback whose body is empty, leaving both the request id and error unused.
 */
package com.project.ui.screens.user.profile.presenter

import com.base.api.errors.BaseError

object UserProfilePagerPresenterUpdateAccessPages1 : (String, BaseError) -> Unit {
    override fun invoke(requestId: String, error: BaseError) {

    }
}
