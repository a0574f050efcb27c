package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi favorite
object FavoriteErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Favorite failures are ignored; the view is not updated.
     */
    override fun invoke(key: String, e: BaseError) {
        handleFavoriteError(key, e)
    }

    private fun handleFavoriteError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
