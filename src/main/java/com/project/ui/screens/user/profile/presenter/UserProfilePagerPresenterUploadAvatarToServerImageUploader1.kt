package com.project.ui.screens.user.profile.presenter

/**
 * No-argument callback whose empty body does nothing when it is invoked.
 */
object UserProfilePagerPresenterUploadAvatarToServerImageUploader1 : () -> Unit {
    override fun invoke() {
    }
}
