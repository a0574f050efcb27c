package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi favorite
object RemoveFavoriteErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Errors from removing a favorite are ignored; no dialog is shown.
     */
    override fun invoke(key: String, error: BaseError) {
        handleRemoveFavoriteError(key, error)
    }

    private fun handleRemoveFavoriteError(key: String, error: BaseError) {
        // Không cần xử lý gì
    }
}
