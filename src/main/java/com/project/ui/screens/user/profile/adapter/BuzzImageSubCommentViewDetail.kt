/*
 * Bound to one buzz item, it sends that item's buzz_id to viewBuzzDetailAt, with an empty string
 * standing in for null.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

class BuzzImageSubCommentViewDetail(
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem
) : () -> Unit {
    override fun invoke() {
        adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
    }
}
