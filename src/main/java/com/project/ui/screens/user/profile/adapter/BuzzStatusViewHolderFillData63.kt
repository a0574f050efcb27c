package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * Buzz id precedes comment id here, the reverse of onReplyComment.
 */
fun buzzStatusDeleteComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
}
