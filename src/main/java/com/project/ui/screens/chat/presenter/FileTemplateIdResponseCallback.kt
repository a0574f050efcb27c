/*
 * Continues sending a template message whose attached file must first be copied on the server.
 * Code 0 with a valid body gives a new file id, which either goes to the presenter's check step or
 * is sent straight through the chat service, depending on useCheckMessage. Otherwise, code 0
 * broadcasts a text-template send action, and an error code saves the message as failed.
 */
package com.project.ui.screens.chat.presenter

import android.content.Intent

import com.project.chat.notify.ChatNotify
import com.project.ui.screens.template.model.response.GetTemplateAttachmentCopyResponse
import com.project.ui.screens.template.model.response.Template
import unnamed.ApiResponse

// Callback xử lý response khi lấy fileId cho template có file copy
class FileTemplateIdResponseCallback(
    private val useCheckMessage: Boolean,
    private val presenter: ChatPresenter,
    private val messageId: String,
    private val template: Template,
    private val targetId: String
) : Function2<String, ApiResponse<GetTemplateAttachmentCopyResponse>, Unit> {
    
    override fun invoke(key: String, apiResponse: ApiResponse<GetTemplateAttachmentCopyResponse>) {
        handleFileTemplateIdResponse(key, apiResponse)
    }

    private fun handleFileTemplateIdResponse(
        key: String,
        apiResponse: ApiResponse<GetTemplateAttachmentCopyResponse>
    ) {
        if (apiResponse.code == 0 && apiResponse.data?.isValid == true) {
            // Both branches pass the new file id, or an empty one if it is absent. The direct send
            // also carries the template's original file id and maps fileType 0 to "p" and any
            // other value to "v".
            if (useCheckMessage) {
                presenter.checkFileTemplateMessage1(
                    messageId,
                    apiResponse.data?.newFileId ?: "",
                    template,
                    presenter.senderId,
                    targetId
                )
            } else {
                // Gửi file template message
                presenter.chatService?.sendFileTemplateMessage(
                    messageId,
                    presenter.senderId,
                    targetId,
                    template.tempId,
                    template.fileId,
                    apiResponse.data?.newFileId ?: "",
                    if (template.fileType == 0) "p" else "v"
                )
            }
        } else {
            // Code 0 with an invalid or missing body is not saved as a failure; only a nonzero
            // code is.
            if (apiResponse.code == 0) {
                ChatNotify().sendBroadcastSendFile(Intent("action_send_text_template"))
            } else {
                presenter.chatService?.saveErrorFileTemplateMessage(
                    messageId, presenter.senderId, targetId, template
                )
            }
        }
    }
}
