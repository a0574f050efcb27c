package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * Reads item.buzz_id at tap time; null is sent as an empty string.
 */
fun buzzStatusViewBuzzDetail(adapter: UserProfileAdapter, item: BuzzListItem): () -> Unit = {
    adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
}
