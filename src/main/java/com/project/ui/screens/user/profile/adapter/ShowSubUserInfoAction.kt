/*
 * Passes the given user id, unchanged, to showUserInfoAt on the adapter's onActionBuzzListener.
 */
package com.project.ui.screens.user.profile.adapter

internal class ShowSubUserInfoAction(
    private val adapter: UserProfileAdapterV2,
) : Function1<String, Unit> {
    override fun invoke(userId: String) {
        showUserInfo(userId)
    }

    private fun showUserInfo(userId: String) {
        adapter.onActionBuzzListener.showUserInfoAt(userId)
    }
}
