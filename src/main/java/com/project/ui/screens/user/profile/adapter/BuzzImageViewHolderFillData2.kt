package com.project.ui.screens.user.profile.adapter

/**
 * The listener is read from the adapter each time this runs.
 */
fun buzzImageDeleteBuzz(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.deleteBuzzAt(buzzId)
}
