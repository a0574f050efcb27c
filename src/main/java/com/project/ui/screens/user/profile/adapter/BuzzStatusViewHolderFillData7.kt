package com.project.ui.screens.user.profile.adapter

/**
 * Forwards the caller's buzz id unchanged to viewBuzzDetailAt.
 */
fun buzzStatusViewBuzzDetailById(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}
