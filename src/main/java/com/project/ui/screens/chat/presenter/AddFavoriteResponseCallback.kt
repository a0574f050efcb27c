/*
 * Handles the server reply to adding a user as a favorite. On success it stores the user id,
 * raises the favorite count, refreshes the chat view and shows a confirmation dialog. Failure
 * changes nothing, and the key argument is unused.
 */
package com.project.ui.screens.chat.presenter

import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteResponse
import unnamed.ApiResponse

// Callback xử lý response add favorite
class AddFavoriteResponseCallback(private val userId: String, private val presenter: ChatPresenter) : 
    Function2<String, ApiResponse<AddFavoriteResponse>, Unit> {
    override fun invoke(key: String, apiResponse: ApiResponse<AddFavoriteResponse>) {
        handleAddFavoriteResponse(key, apiResponse)
    }

    private fun handleAddFavoriteResponse(key: String, apiResponse: ApiResponse<AddFavoriteResponse>) {
        if (apiResponse.isSuccess()) {
            FavoritePrefs.get().saveFavorite(userId)
            UserPrefs.get().increaseFavorite()
            presenter.chatView?.updateFavorite()
            val isTurnOffVirtualGift = UserPrefs.get().isTurnOffVirtualGift
            // Comparing with false means a null flag, if the type allows one, also skips the
            // dialog.
            if (isTurnOffVirtualGift == false) {
                presenter.chatView?.showConfirmAddedFavoriteDialog()
            }
        }
    }
}
