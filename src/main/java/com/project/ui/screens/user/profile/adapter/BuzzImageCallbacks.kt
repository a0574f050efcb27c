/*
 * Builds the lambdas an image-buzz row of UserProfileAdapter uses as callbacks, each forwarding a
 * tap to the adapter's onActionBuzzListener, which is read when the lambda runs. Factories that
 * also take a BuzzListItem read its buzz_id at call time and pass a null id on as an empty string;
 * the rest forward the caller's arguments unchanged.
 */
package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

// Opens the profile of the user tapped in an image buzz.
fun buzzImageShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}

fun buzzImageDeleteBuzz(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.deleteBuzzAt(buzzId)
}

fun buzzImageHandleFavorite(adapter: UserProfileAdapter): (String, String) -> Unit = { userName: String, userId: String ->
    adapter.onActionBuzzListener.handleFavorite(userName, userId)
}

// Callback that intentionally does nothing.
val buzzImageNoOp: () -> Unit = {}

/**
 * The tapped comment's id goes first, the captured item's buzz id second.
 */
fun buzzImageReplyComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.onReplyComment(commentId, item.buzz_id ?: "")
}

fun buzzImageViewBuzzDetail(adapter: UserProfileAdapter, item: BuzzListItem): () -> Unit = {
    adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
}

/**
 * Unlike the reply callback, the buzz id goes first and the comment id second.
 */
fun buzzImageDeleteComment(adapter: UserProfileAdapter, item: BuzzListItem): (String) -> Unit = { commentId: String ->
    adapter.onActionBuzzListener.deleteComment(item.buzz_id ?: "", commentId)
}

// Opens the profile of the user tapped in a comment of an image buzz.
fun buzzImageCommentShowUserInfo(adapter: UserProfileAdapter): (String) -> Unit = { userId: String ->
    adapter.onActionBuzzListener.showUserInfoAt(userId)
}

fun buzzImageViewBuzzDetailById(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}

fun buzzImageLikeBuzz(adapter: UserProfileAdapter): (String, Int) -> Unit = { buzzId: String, index: Int ->
    adapter.onActionBuzzListener.likeBuzzAt(buzzId, index)
}
