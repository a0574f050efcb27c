/*
 * Forwards the received buzz id unchanged to the adapter listener's viewBuzzDetailAt on each
 * invoke.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzStatusOpenDetail(private val adapter: UserProfileAdapterV2) : (String) -> Unit {
    override fun invoke(buzzId: String) {
        adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
    }
}
