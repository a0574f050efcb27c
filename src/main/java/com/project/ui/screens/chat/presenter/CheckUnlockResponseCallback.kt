/*
 * Decides what to do after asking the server whether a paid chat attachment is already unlocked.
 * When the code is 0 and the body says unlocked, it marks the message and opens it by type: an
 * image is shown by file id, a video URL is requested, and audio is played. When it is still
 * locked, it builds a price prompt from a string chosen by type and asks the view to show the
 * unlock dialog for the message. A nonzero code or a null body is ignored.
 */
package com.project.ui.screens.chat.presenter

import com.project.Const
import com.project.R
import com.project.ui.models.CheckUnlockResponse
import com.project.ui.screens.chat.models.ChatMessage
import unnamed.ApiResponse

// Callback xử lý response check unlock
class CheckUnlockResponseCallback(
    private val message: ChatMessage,
    private val type: Int,
    private val presenter: ChatPresenter
) : Function2<String, ApiResponse<CheckUnlockResponse>, Unit> {
    
    override fun invoke(key: String, response: ApiResponse<CheckUnlockResponse>) {
        handleCheckUnlockResponse(key, response)
    }

    private fun handleCheckUnlockResponse(key: String, response: ApiResponse<CheckUnlockResponse>) {
        // Any nonzero code returns here, before the body is read.
        if (response.code != 0) return
        response.data?.let { data ->
            if (data.isUnlock()) {
                // The flag is set before the type dispatch, so it stays true even for a type that
                // opens nothing.
                message.isUnlock = true
                when (type) {
                    Const.IMAGE -> {
                        message.isUnlock = true
                        // A missing file message falls back to an empty file id instead of
                        // stopping.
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
            } else {
                // The price is turned into text for the string resource's placeholder; for
                // example, a price of 50 passes "50" into the prompt.
                val price = data.price
                var title = ""
                when (type) {
                    Const.IMAGE -> {
                        title = String.format(
                            presenter.context.resources.getString(R.string.dialog_unlock_view_image),
                            price.toString()
                        )
                    }
                    Const.VIDEO -> {
                        title = String.format(
                            presenter.context.resources.getString(R.string.dialog_unlock_watch_video),
                            price.toString()
                        )
                    }
                    Const.AUDIO -> {
                        title = String.format(
                            presenter.context.resources.getString(R.string.dialog_unlock_listen_audio),
                            price.toString()
                        )
                    }
                    else -> {
                        // Any type other than image, video or audio reuses the video prompt, so
                        // the dialog still gets a title.
                        title = String.format(
                            presenter.context.resources.getString(R.string.dialog_unlock_watch_video),
                            price.toString()
                        )
                    }
                }
                presenter.chatView?.showDialogRequestUnlock(title, message)
            }
        }
    }
}
