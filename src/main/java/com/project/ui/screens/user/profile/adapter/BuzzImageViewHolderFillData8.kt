package com.project.ui.screens.user.profile.adapter

/**
 * Buzz id and index are forwarded as given, without range checks.
 */
fun buzzImageLikeBuzz(adapter: UserProfileAdapter): (String, Int) -> Unit = { buzzId: String, index: Int ->
    adapter.onActionBuzzListener.likeBuzzAt(buzzId, index)
}
