package com.project.ui.screens.chat.presenter

import com.base.api.errors.BaseError

// Callback xử lý lỗi report
object ReportErrorCallback : Function2<String, BaseError, Unit> {
    /**
     * Report failures are ignored; the user gets no feedback here.
     */
    override fun invoke(key: String, error: BaseError) {
        handleReportError(key, error)
    }

    private fun handleReportError(key: String, error: BaseError) {
        // Không cần xử lý gì
    }
}
