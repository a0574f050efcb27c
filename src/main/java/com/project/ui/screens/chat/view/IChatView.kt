/*
 * Declares what a chat screen exposes to its IChatPresenter: message list changes, audio
 * recording, media upload and download progress, call state, favorites, memos, dialogs and
 * tutorials. Extending IView with IChatPresenter as its type argument ties each implementation to
 * that presenter type. Messages that are still being sent or uploaded are addressed by a string
 * id, while finished ones are passed as ChatMessage objects.
 */
package com.project.ui.screens.chat.view

import com.project.ui.screens.IView
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.model.ChatUser
import com.project.ui.screens.chat.presenter.IChatPresenter

interface IChatView : IView<IChatPresenter> {
    fun goToVideoActivity(otherUserId: String, senderId: String, recieverId: String)

    fun upDateEtChat(strTemp: String?)
    fun showDialogError(errorMessageId: Int)

    fun showNotEnoughPointFemale(banalnce: Int, paycode: Int)
    fun showNotEnoughPointMale()

    fun showDialogDownloadFailed()
    fun setProgressIndeterminate(flat: Boolean)
    fun scrollToBottom()
    fun hiddenPopupWindow()
    fun removeTypingMessage()
    fun confirmAudioRecord(filepath: String, callback: () -> Unit)
    fun isRecording(): Boolean
    fun startRecord(filepath: String)
    fun stopRecord()
    fun updateAudioState(audioPreview: ChatMessage)
    fun enableUIRecord(enable: Boolean)
    fun stopRecordMic()
    fun hiddenChatMoreOptions(): Boolean
    fun hiddenChatMemo(): Boolean
    fun clearChatBox()
    fun deleteMessage(mDeleteAfterBlockMsg: ChatMessage?)
    /**
     * isUserPoint defaults to true, so callers that omit it pass true; appendMessage has the same
     * default.
     */
    fun addNewMessage(message: ChatMessage, isUserPoint: Boolean = true)

    /**
     * The list parameter is nullable, so implementations must accept a null argument.
     */
    fun loadDataSuccess(arrayList: ArrayList<ChatMessage>?)
    /**
     * The result is nullable, so callers must handle a null return.
     */
    fun getMessageById(mTargetMessageId: String): ChatMessage?
    fun updateUI(user: ChatUser)
    fun setBackgroundBottomCall(incomingStatusTypingVideo: Int)
    fun updateStatusCall(callerId: String, isVoicer: Boolean, isVideo: Boolean
                         , isAutoCall: Boolean
    )

    fun appendMessage(message: ChatMessage, isUserPoint: Boolean = true)

    fun showCallOptions()
    fun hiddenCallOptions(): Boolean
    fun showChatMoreLayout()
    fun updateFavorite()
    fun showConfirmAddedFavoriteDialog()
    fun showConfirmRemovedFavoriteDialog()
    fun showImage(url: String)
    fun changeTextMove(updateAllRead: Boolean)
    fun showDialogFileNotFound(urlImage: String)
    fun updateWhenSendMutipleFileSuccess()
    fun showDialogRequestUnlock(authenKey: String, lastMessage: ChatMessage)
    /**
     * Here and in updateStatus, updateMessagePending and updateProgress, the message is identified
     * by typingMsgId rather than by a ChatMessage.
     */
    fun updateFilePathAudio(typingMsgId: String, path: String?)
    fun updateListMediaAndSendNextFile()
    fun updateMedia(message: ChatMessage)
    fun updateStatus(typingMsgId: String, messageType: Int)
    fun showTutorialFirst()
    fun showTutorialGet()
    fun updateReadAll()
    fun updateMessagePending(typingMsgId: String)
    fun updatePercentUpload(chatMessage: ChatMessage)
    fun showNotEnoughPointMaleWebView(menuPurchase: Int, yesId: Int, noId: Int)
    fun updateMessage(chatMsg: ChatMessage)
    fun updateProgress(progress: Int, typingMsgId: String)
    fun showProgressViewUpload()
    fun dismissProgressDownload()
    fun exitMeWhenBlock()
    fun updateStatusSentSuccess(id: String, updateDate: Int)
    fun onBlockUser()
    fun onUpdateMemoSuccess(content: String)
    fun showToast(messageResId: Int)
    fun showVideoCallOff()
    fun showVoiceCallOff()
    fun showVideoCallOn()
    fun showVoiceCallOn()

    fun showProgressDownload()
    fun dismissProgressUpload()
    fun dismissLoadHistory()
    fun showDialogNotEnoughPoint(point: Int, unlockID1: Int, unlockID2: Int)
    fun setProcessDialog(status: Int)

    fun showConfirmReportedDialog()
    fun showChatMemoLayout(chatMemo: String)
    fun showVerifyAgePopup()
    fun notifyDataSetChanged()
    fun stopLoadingSticker()
    fun showUserDeactivedDialog()
    fun showDialogEmptySDCard()
}
