/*
 * Passes a buzz id and its current like count to the listener's likeBuzzAt unchanged.
 */
package com.project.ui.screens.user.profile.adapter

class BuzzImageLikeBuzz(private val adapter: UserProfileAdapterV2) : (String, Int) -> Unit {
    override fun invoke(buzzId: String, currentLikeCount: Int) {
        adapter.onActionBuzzListener.likeBuzzAt(buzzId, currentLikeCount)
    }
}
