package com.project.ui.screens.user.profile.adapter

// Opens the profile of the user tapped in a comment of an image buzz.
fun buzzImageCommentShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}
