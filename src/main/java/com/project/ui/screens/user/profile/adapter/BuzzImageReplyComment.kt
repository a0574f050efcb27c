/*
 * Sends the received comment id first, then the bound item's buzz_id or an empty string when null,
 * to onReplyComment.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

class BuzzImageReplyComment(
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        adapter.onActionBuzzListener.onReplyComment(commentId, item.buzz_id ?: "")
    }
}
