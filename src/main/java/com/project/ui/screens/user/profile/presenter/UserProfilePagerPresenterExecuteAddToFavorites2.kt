/*
 * Success callback for adding a favorite, holding the favorite id, presenter and user id given at
 * construction. On a successful response it records the id in FavoritePrefs, raises the user's
 * favorite count, then tells the presenter's view, if one is attached, about the new state; other
 * responses change nothing.
 */
package com.project.ui.screens.user.profile.presenter

import com.project.Const
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteResponse
import unnamed.ApiResponse

/**
 * Handles a successful add-to-favorites response: stores the favorite locally,
 * updates the favorite count and notifies the profile view.
 */
class UserProfilePagerPresenterExecuteAddToFavorites2(
    private val favoriteId: String,
    private val presenter: UserProfilePagerPresenter,
    private val userId: String,
) : (String, ApiResponse<AddFavoriteResponse>) -> Unit {
    override fun invoke(requestId: String, apiResponse: ApiResponse<AddFavoriteResponse>) {
        if (apiResponse.isSuccess) {
            FavoritePrefs.get().saveFavorite(favoriteId)
            UserPrefs.get().increaseFavorite()
            // A null gift setting reaches the view as false.
            val isTurnOffVirtualGift = UserPrefs.get().isTurnOffVirtualGift ?: false
            presenter.iUserProfilePagerView?.onAddFavoriteSuccess(userId, Const.BUZZ_TYPE_IS_FAVORITE, favoriteId, isTurnOffVirtualGift)
            presenter.iUserProfilePagerView?.setFavored(favoriteId)
        }
    }
}
