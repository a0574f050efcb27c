/*
 * Asks the adapter listener to delete one sub-comment, passing the bound buzz_id (an empty string
 * if null), the received comment id and this sub-comment's id. It also hands over a
 * BuzzImageClearFirstSubComment built for commentItem, which nulls first_sub_cmt when the listener
 * invokes it.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.SubComment

class BuzzImageDeleteSubComment(
    private val comment: SubComment,
    private val adapter: UserProfileAdapterV2,
    private val item: BuzzListItem,
    private val commentItem: BuzzListCommentItem
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        // A null subCommentId skips the call entirely, so nothing is deleted or cleared.
        comment.subCommentId?.let { subCommentId ->
            adapter.onActionBuzzListener.deleteSubComment(
                item.buzz_id ?: "",
                commentId,
                subCommentId,
                BuzzImageClearFirstSubComment(
                    commentItem
                )
            )
        }
    }
}
