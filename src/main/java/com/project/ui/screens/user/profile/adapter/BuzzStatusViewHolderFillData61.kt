package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * Comment id first, buzz id second; a null buzz_id becomes empty.
 */
fun buzzStatusReplyComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.onReplyComment(commentId, item.buzz_id ?: "")
}
