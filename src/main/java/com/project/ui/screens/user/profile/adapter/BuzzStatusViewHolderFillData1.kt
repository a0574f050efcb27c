package com.project.ui.screens.user.profile.adapter

// Opens the profile of the user tapped in a status buzz.
fun buzzStatusShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}
