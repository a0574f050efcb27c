/*
 * Passes the received user id to the adapter listener's showUserInfoAt, unchanged, on each invoke.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzImageShowUserInfo(private val adapter: UserProfileAdapterV2) : (String) -> Unit {
    override fun invoke(userId: String) {
        adapter.onActionBuzzListener.showUserInfoAt(userId)
    }
}
