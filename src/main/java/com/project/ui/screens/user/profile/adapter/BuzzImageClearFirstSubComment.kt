/*
 * Callback that, when invoked, clears the given comment item's first sub-comment by setting
 * first_sub_cmt to null.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListCommentItem

class BuzzImageClearFirstSubComment(
    private val commentItem: BuzzListCommentItem
) : () -> Unit {
    override fun invoke() {
        commentItem.first_sub_cmt = null
    }
}
