/*
 * Handles the reply to a request to unlock a chat attachment. Code 0 marks the message unlocked
 * and opens it by type, as the check-unlock callback does for content that is already unlocked.
 * Code 70 passes the price, the point value and the type to a not-enough-points web view. Other
 * codes are ignored.
 */
package com.project.ui.screens.chat.presenter

import com.project.Const
import com.project.ui.screens.backstage.models.UnlockResponse
import com.project.ui.screens.chat.models.ChatMessage
import unnamed.ApiResponse

// Callback xử lý response unlock
class UnlockResponseCallback(
    private val message: ChatMessage,
    private val type: Int,
    private val presenter: ChatPresenter
) : Function2<String, ApiResponse<UnlockResponse>, Unit> {
    
    override fun invoke(key: String, response: ApiResponse<UnlockResponse>) {
        handleUnlockResponse(key, response)
    }

    private fun handleUnlockResponse(key: String, response: ApiResponse<UnlockResponse>) {
        when (response.code) {
            0 -> {
                message.isUnlock = true
                when (type) {
                    Const.IMAGE -> {
                        presenter.chatView?.showImage(message.fileMessage?.fileId ?: "")
                    }
                    Const.VIDEO -> {
                        presenter.requestVideoUrl(message.fileMessage?.fileId ?: "")
                    }
                    Const.AUDIO -> {
                        presenter.playAudio()
                    }
                    else -> {
                        // Không cần xử lý gì
                    }
                }
            }
            // Code 70 needs a body; when the data is null nothing is shown.
            70 -> {
                response.data?.let { data ->
                    presenter.chatView?.showNotEnoughPointMaleWebView(data.price, data.point, type)
                }
            }
            else -> {
                // Không cần xử lý gì
            }
        }
    }
}
