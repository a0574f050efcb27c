package com.project.ui.screens.user.profile.adapter

/**
 * Passes the user name before the user id, the order handleFavorite expects.
 */
fun buzzImageHandleFavorite(adapter: UserProfileAdapter): (String, String) -> Unit = { userName: String, userId: String ->
    adapter.onActionBuzzListener.handleFavorite(userName, userId)
}
