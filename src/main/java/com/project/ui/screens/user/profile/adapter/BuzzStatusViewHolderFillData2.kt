package com.project.ui.screens.user.profile.adapter

/**
 * The listener is looked up on the adapter at every invocation.
 */
fun buzzStatusDeleteBuzz(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.deleteBuzzAt(buzzId)
}
