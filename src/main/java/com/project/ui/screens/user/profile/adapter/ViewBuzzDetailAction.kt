/*
 * Zero-argument action that passes the captured item's buzz id to viewBuzzDetailAt on the
 * adapter's onActionBuzzListener. buzz_id is read when the action is invoked.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

internal class ViewBuzzDetailAction(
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
