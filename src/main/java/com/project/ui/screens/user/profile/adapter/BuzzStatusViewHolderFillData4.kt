package com.project.ui.screens.user.profile.adapter

/**
 * The buzz id comes from the caller, so no empty-string fallback applies.
 */
fun buzzStatusOpenBuzzDetail(adapter: UserProfileAdapter): (String) -> Unit = { buzzId: String ->
    adapter.onActionBuzzListener.viewBuzzDetailAt(buzzId)
}
