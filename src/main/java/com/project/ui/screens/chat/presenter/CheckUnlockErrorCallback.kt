package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi check unlock
object CheckUnlockErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Check-unlock errors are ignored; no unlock dialog or media is shown.
     */
    override fun invoke(key: String, e: BaseError) {
        handleCheckUnlockError(key, e)
    }

    private fun handleCheckUnlockError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
