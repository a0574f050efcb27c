package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi get basic info
object BasicInfoErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Errors fetching basic info are ignored; nothing is shown, logged or retried.
     */
    override fun invoke(key: String, error: BaseError) {
        handleBasicInfoError(key, error)
    }

    private fun handleBasicInfoError(key: String, error: BaseError) {
        // Không cần xử lý gì
    }
}
