package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi request video url
object VideoUrlErrorCallback : Function2<String, BaseError, Unit> {
    override fun invoke(key: String, e: BaseError) {
        handleVideoUrlError(key, e)
    }

    private fun handleVideoUrlError(key: String, e: BaseError) {
        // Không cần xử lý gì
    }
}
