/*
 * Forwards the given user id unchanged to showUserInfoAt on the adapter's onActionBuzzListener,
 * with the same body as ShowSubUserInfoAction.
 */
package com.project.ui.screens.user.profile.adapter

internal class ShowUserInfoAction(
    private val adapter: UserProfileAdapterV2,
) : Function1<String, Unit> {
    override fun invoke(userId: String) {
        showUserInfo(userId)
    }

    private fun showUserInfo(userId: String) {
        adapter.onActionBuzzListener.showUserInfoAt(userId)
    }
}
