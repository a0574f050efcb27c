package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * Buzz id goes first here, unlike onReplyComment; null becomes empty.
 */
fun buzzImageDeleteComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
}
