package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi unlock
object UnlockErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Unlock errors are ignored; the message stays locked and nothing shows.
     */
    override fun invoke(key: String, e: BaseError) {
        handleUnlockError(key, e)
    }

    private fun handleUnlockError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
