/*
 * Passes the received buzz id straight to the adapter listener's deleteBuzzAt.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzImageDeleteBuzz(private val adapter: UserProfileAdapterV2) : (String) -> Unit {
    override fun invoke(buzzId: String) {
        adapter.onActionBuzzListener.deleteBuzzAt(buzzId)
    }
}
