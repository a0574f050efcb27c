/*
 * Sends the bound item's buzz_id, or an empty string when null, together with the received comment
 * id, to deleteComment.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

class BuzzImageDeleteComment(
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
    }
}
