/*
 * Builds the callbacks a status-buzz row of UserProfileAdapter uses, each passing a tap on to the
 * adapter's onActionBuzzListener as read when the lambda runs. The factories given a BuzzListItem
 * take the buzz id from that item at call time, sending an empty string when buzz_id is null; the
 * others forward exactly the arguments the row supplies.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

// Opens the profile of the user tapped in a status buzz.
fun buzzStatusShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}

fun buzzStatusDeleteBuzz(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.deleteBuzzAt(buzzId)
}

fun buzzStatusHandleFavorite(adapter: UserProfileAdapter): (String, String) -> Unit = { userName: String, userId: String ->
    adapter.onActionBuzzListener.handleFavorite(userName, userId)
}

/**
 * Makes the same call as buzzStatusViewBuzzDetailById: the buzz id comes from the caller, not from
 * an item.
 */
fun buzzStatusOpenBuzzDetail(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}

// Callback that intentionally does nothing.
val buzzStatusNoOp: () -> Unit = {}

/**
 * Comment id first, then the captured item's buzz id.
 */
fun buzzStatusReplyComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.onReplyComment(commentId, item.buzz_id ?: "")
}

fun buzzStatusViewBuzzDetail(adapter: UserProfileAdapter, item: BuzzListItem): () -> Unit = {
    adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
}

/**
 * The order flips here: buzz id first, comment id second.
 */
fun buzzStatusDeleteComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
}

// Opens the profile of the user tapped in a comment of a status buzz.
fun buzzStatusCommentShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}

fun buzzStatusViewBuzzDetailById(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}

fun buzzStatusLikeBuzz(adapter: UserProfileAdapter): (String, Int) -> Unit = { buzzId: String, index: Int ->
    adapter.onActionBuzzListener.likeBuzzAt(buzzId, index)
}
