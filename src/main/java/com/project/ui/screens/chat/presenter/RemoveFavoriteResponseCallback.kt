/*
 * Mirrors the add-favorite callback for removal. On success it deletes the user id from the
 * favorite store, lowers the count, refreshes the view and shows the removed confirmation, with no
 * virtual-gift check.
 */
package com.project.ui.screens.chat.presenter

import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import unnamed.ApiResponse

// Callback xử lý response remove favorite
class RemoveFavoriteResponseCallback(private val userId: String, private val presenter: ChatPresenter) : 
    Function2<String, ApiResponse<Any>, Unit> {
    override fun invoke(key: String, apiResponse: ApiResponse<Any>) {
        handleRemoveFavoriteResponse(key, apiResponse)
    }

    private fun handleRemoveFavoriteResponse(key: String, apiResponse: ApiResponse<Any>) {
        if (apiResponse.isSuccess()) {
            FavoritePrefs.get().removeFavorite(userId)
            UserPrefs.get().decreaseFavorite()
            presenter.chatView?.updateFavorite()
            presenter.chatView?.showConfirmRemovedFavoriteDialog()
        }
    }
}
