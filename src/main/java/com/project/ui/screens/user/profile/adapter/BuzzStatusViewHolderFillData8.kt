package com.project.ui.screens.user.profile.adapter

/**
 * Buzz id and index pass through unchanged; no bounds check happens.
 */
fun buzzStatusLikeBuzz(adapter: UserProfileAdapter): (String, Int) -> Unit = { buzzId: String, index: Int ->
    adapter.onActionBuzzListener.likeBuzzAt(buzzId, index)
}
