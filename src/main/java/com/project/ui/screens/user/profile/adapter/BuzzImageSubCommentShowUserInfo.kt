/*
 * Forwards the received user id unchanged to the adapter listener's showUserInfoAt on each invoke.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzImageSubCommentShowUserInfo(private val adapter: UserProfileAdapterV2) : (String) -> Unit {
    override fun invoke(userId: String) {
        adapter.onActionBuzzListener.showUserInfoAt(userId)
    }
}
