package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi refresh memo
object RefreshMemoErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Memo refresh errors are ignored; nothing is shown, logged or retried.
     */
    override fun invoke(key: String, error: BaseError) {
        handleRefreshMemoError(key, error)
    }

    private fun handleRefreshMemoError(key: String, error: BaseError) {
        // Không cần xử lý gì
    }
}
