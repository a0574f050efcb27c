package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi getNewMessage
object GetNewMessageErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Errors from fetching new messages are ignored; nothing is shown, logged or retried.
     */
    override fun invoke(key: String, e: BaseError) {
        handleGetNewMessageError(key, e)
    }

    private fun handleGetNewMessageError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
