package com.project.ui.screens.user.profile.adapter

// Opens the profile of the user tapped in an image buzz.
fun buzzImageShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}
