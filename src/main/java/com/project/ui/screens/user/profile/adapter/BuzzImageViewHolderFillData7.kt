package com.project.ui.screens.user.profile.adapter

/**
 * Takes the buzz id from the caller instead of a bound item.
 */
fun buzzImageViewBuzzDetailById(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}
