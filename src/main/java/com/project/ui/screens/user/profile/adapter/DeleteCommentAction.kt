/*
 * Forwards a comment deletion to the adapter's onActionBuzzListener, pairing the given comment id
 * with the buzz id of the captured item.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

internal class DeleteCommentAction(
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem
) : Function1<String, Unit> {
    override fun invoke(commentId: String) {
        deleteComment(commentId)
    }

    private fun deleteComment(commentId: String) {
        adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
    }
}
