package com.project.ui.screens.user.profile.adapter

/**
 * User name precedes user id, matching handleFavorite's parameter order.
 */
fun buzzStatusHandleFavorite(adapter: UserProfileAdapter): (String, String) -> Unit = { userName: String, userId: String ->
    adapter.onActionBuzzListener.handleFavorite(userName, userId)
}
