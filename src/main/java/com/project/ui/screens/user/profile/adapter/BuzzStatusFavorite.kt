/*
 * Passes a user name and user id, in that order, to the listener's handleFavorite.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzStatusFavorite(private val adapter: UserProfileAdapterV2) : (String, String) -> Unit {
    override fun invoke(userName: String, userId: String) {
        adapter.onActionBuzzListener.handleFavorite(userName, userId)
    }
}
