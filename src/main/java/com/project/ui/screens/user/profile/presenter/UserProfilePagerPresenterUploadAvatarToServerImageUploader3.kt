package com.project.ui.screens.user.profile.presenter

/**
 * Callback taking an Int progress value; its empty body discards every value.
 */
object UserProfilePagerPresenterUploadAvatarToServerImageUploader3 : (Int) -> Unit {
    override fun invoke(progress: Int) {
    }
}
