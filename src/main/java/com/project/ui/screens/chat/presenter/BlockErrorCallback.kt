package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi block user
object BlockErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * A failed block is ignored; no local block state changes here.
     */
    override fun invoke(key: String, e: BaseError) {
        handleBlockError(key, e)
    }

    private fun handleBlockError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
