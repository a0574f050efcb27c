package com.project.ui.screens.user.profile.presenter

import com.project.Const
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import unnamed.ApiResponse

/**
 * Handles a successful remove-from-favorites response: removes the favorite locally,
 * updates the favorite count and notifies the profile view.
 */
class UserProfilePagerPresenterExecuteRemoveFromFavorites2(
    private val favoriteId: String,
    private val presenter: UserProfilePagerPresenter,
    private val userId: String,
) : (String, ApiResponse<Any>) -> Unit {
    override fun invoke(requestId: String, apiResponse: ApiResponse<Any>) {
        // Only success removes the favorite and lowers the count; failures leave both untouched.
        if (apiResponse.isSuccess) {
            // Stored state is updated before the view callbacks run.
            FavoritePrefs.get().removeFavorite(favoriteId)
            UserPrefs.get().decreaseFavorite()
            presenter.iUserProfilePagerView?.onRemoveFavoriteSuccess(userId, Const.BUZZ_TYPE_IS_NOT_FAVORITE, favoriteId)
            presenter.iUserProfilePagerView?.setUnFavorite(favoriteId)
        }
    }
}
