package com.project.ui.screens.user.profile.adapter

import com.project.ui.screens.buzz.model.BuzzListItem

/**
 * buzz_id is read when invoked; null becomes an empty string.
 */
fun buzzImageViewBuzzDetail(adapter: UserProfileAdapter, item: BuzzListItem): () -> Unit = {
    adapter.onActionBuzzListener.viewBuzzDetailAt(item.buzz_id ?: "")
}
