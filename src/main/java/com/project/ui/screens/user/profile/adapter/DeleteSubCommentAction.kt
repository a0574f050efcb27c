/*
 * Forwards a sub-comment deletion to the adapter's onActionBuzzListener. It sends the buzz id, the
 * given comment id and the captured sub-comment's own id, plus a callback that clears
 * first_sub_cmt on the parent comment item.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.SubComment

internal class DeleteSubCommentAction(
    private val comment: SubComment,
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem,
    private val commentItem: BuzzListCommentItem
) : Function1<String, Unit> {
    override fun invoke(commentId: String) {
        deleteSubComment(commentId)
    }

    private fun deleteSubComment(commentId: String) {
        // When the sub-comment has no id, the listener is not called and first_sub_cmt is left as
        // it is.
        comment.subCommentId?.let {
            adapter.onActionBuzzListener.deleteSubComment(item.buzz_id ?: "", commentId,
                it
            ) {
                commentItem.first_sub_cmt = null
            }
        }
    }
}
