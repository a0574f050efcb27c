package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * Comment id goes first; a null buzz_id is sent as an empty string.
 */
fun buzzImageReplyComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.onReplyComment(commentId, item.buzz_id ?: "")
}
