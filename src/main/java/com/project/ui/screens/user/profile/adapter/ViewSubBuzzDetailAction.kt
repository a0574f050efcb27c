/*
 * Zero-argument action that hands the captured item's buzz id to viewBuzzDetailAt on the adapter's
 * onActionBuzzListener, with a body matching ViewBuzzDetailAction.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

internal class ViewSubBuzzDetailAction(
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem
) : () -> Unit {
    override fun invoke() {
        viewBuzzDetail()
    }

    private fun viewBuzzDetail() {
        adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
    }
}
