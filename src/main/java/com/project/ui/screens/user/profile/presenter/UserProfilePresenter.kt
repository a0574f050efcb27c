/*
 * Runs a paged user-profile screen with a chat box for sending text, sticker and template messages
 * to the profile being viewed, and relays results from the chat service back to the view. The view
 * is attached with initPassiveView and detached in onDestroyView, and every view call goes through
 * a null-safe reference, so calls made while it is detached do nothing. sendMessage picks one of
 * three paths: a generic message, a text template, or a file template. File templates pass through
 * requestFileTemplateId, then checkFileTemplateMessage1, then the chat service; when a copy comes
 * back invalid, an action_send_text_template broadcast makes chatTemplateReceiver resend the
 * queued entry as a text template. currentMessageId links each send to later database-update
 * broadcasts. registerBroadcastChat must run before unRegisterBroadcastChat.
 */
package com.project.ui.screens.user.profile.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Html

import com.project.chat.message.Message
import com.project.chat.notify.ChatNotify
import com.project.extensions.getAppContext
import com.project.prefers.AppPrefs
import com.project.prefers.ChatMessagePref
import com.project.prefers.LocationPrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.models.PrepareSendMessageFileRequest
import com.project.ui.screens.connection.model.PendingTemplate
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import com.project.ui.screens.template.model.request.GetTemplateAttachmentCopyRequest
import com.project.ui.screens.template.model.response.Template
import com.project.ui.screens.user.profile.model.ListUserRequest
import com.project.ui.screens.user.profile.view.IUserProfileView

import java.util.LinkedList
import java.util.Queue

import unnamed.ApiService
import unnamed.AppLogger
import unnamed.BannedWords
import unnamed.KeyboardHelper
import unnamed.TextNormalizer
import unnamed.TimeFormatter
import io.reactivex.Single
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * api and chatService are nullable and only reached with safe calls, so a null one skips requests
 * silently. The senderId field is used for stickers and file templates, while text and text
 * templates read the id from UserPrefs.
 */
class UserProfilePresenter(
    var api: ApiService?,
    private var chatService: ChatService?,
    var senderId: String? = "",
) :
    IUserProfilePresenter {

    private companion object {
        /**
         * Request tag passed to getListUser for every profile page load.
         */
        private const val LOADER_LIST_USER_PROFILE = "loader_id_user_profile"

        /**
         * Type flag handed to the chat service for file templates whose fileType is 0; IMAGE_VIDEO
         * is used for every other fileType.
         */
        private const val IMAGE_FLAG = "p"
        private const val IMAGE_VIDEO = "v"
    }

    private var userProfileView: IUserProfileView? = null
    /**
     * Profiles shown by the pager. It stays null until setData runs, and updateData replaces
     * entries in place.
     */
    private var listData: ArrayList<UserInfoResponse>? = null
    /**
     * When true, sendMessage drops currentTemplate first, so text the user edited goes out as a
     * generic message.
     */
    private var isTextChange: Boolean = false
    /**
     * isLoading and isMoreAvaible gate loadMore, allowing one request in flight and none after an
     * empty page.
     */
    private var isLoading = false
    private var isMoreAvaible = true
    private var receiverId = ""
    /**
     * Profile on the current page. Its userName and chatPoint feed the dialogs, and sendMessage
     * sets isContacted on it.
     */
    var currentUserInfo : UserInfoResponse?=null

    private var currentTemplate: Template? = null
    private lateinit var receiver: BroadcastReceiver
    /**
     * Length of the latest edit as reported by the view; handleChatTextChanged only scans for
     * emoji codes when it is above 2.
     */
    private var mLengthTextChange: Int = 0
    private var mStickerContent = ""

    /**
     * FIFO of file templates waiting for an attachment copy. An entry is removed on failure or on
     * a valid copy, but stays queued when the copy is invalid, so chatTemplateReceiver can poll
     * it.
     */
    private var pendingTemplate: Queue<PendingTemplate> = LinkedList()
    
    /**
     * Id of the most recently sent message. A database-update broadcast carrying this id and
     * status 3 shows the success dialog, and then the id is cleared.
     */
    var currentMessageId: String = ""

    /**
     * Set from checkEnableView or setEnableView and read by handleDisplayQuickChat.
     */
    private var isEnableFromRanking = true;

    /**
     * Holds the loadMore conversion subscriptions. onDestroyView disposes it, and RxJava then
     * disposes anything added later straight away.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * endOff is a length, not an end index. For example, startOff 5 and endOff 3 inspect
     * characters 5 to 7, and only when the last change was longer than 2 characters, as with a
     * paste.
     */
    override fun handleChatTextChanged(content: String, startOff: Int, endOff: Int) {
        checkStateSendButton(content)
        if (mLengthTextChange > 2) {
            val textUpdate = content.subSequence(startOff, startOff + endOff).toString()
            if (EmoticonUtils.hasEmojiCode(textUpdate)) {
                processUpdateEmojiTextChange(textUpdate, startOff, startOff + endOff)
            }
        }
    }

    /**
     * Negative offsets are clamped to 0, so -1 becomes 0; offsets past the end are passed on
     * unchanged.
     */
    override fun handleChatTextSelectedEmoji(content: String, startOff: Int, endOff: Int) {
        var startOn = startOff
        if (startOn < 0) {
            startOn = 0
        }
        var endOn = endOff
        if (endOn < 0) {
            endOn = 0
        }
        userProfileView?.showEmojiTextChanged(
            startOn,
            endOn,
            EmoticonUtils.convertCodeToEmoticon(content),
            emojiGetter
        )
    }

    /**
     * Registers on the application-context LocalBroadcastManager and must be paired with
     * unregisterReceiverChatTemplate using the same receiver instance.
     */
    override fun registerReceiverChatTemplate() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_send_text_template")
        LocalBroadcastManager.getInstance(getAppContext())
            .registerReceiver(chatTemplateReceiver, intentFilter)
    }

    override fun unregisterReceiverChatTemplate() {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(chatTemplateReceiver)
    }

    override fun updateLengthTextChange(lenght: Int) {
        mLengthTextChange = lenght
    }

    /**
     * Scales each emoji drawable to 80% of its intrinsic size, so 40x40 is drawn at 32x32. It
     * returns null when the view is detached or has no matching resource.
     */
    private val emojiGetter = Html.ImageGetter { source ->
        var drawable: Drawable? = null
        userProfileView?.getResourceImoji(source)?.let {
            val constant = 0.8
            it.setBounds(0, 0, (it.intrinsicWidth * constant).toInt(), (it.intrinsicHeight * constant).toInt())
            drawable = it
        }
        drawable
    }

    /**
     * Each broadcast polls exactly one queued template and sends it to that entry's userId as a
     * text template. An empty queue makes poll return null, and nothing is sent.
     */
    private val chatTemplateReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_send_text_template" -> {
                    pendingTemplate.poll()?.let {
                        sendTemplateMessage(it.template, it.userId)
                    }
                }
            }
        }
    }

    /**
     * Quick chat is shown only when the logged-in user is female and the view is enabled; every
     * other case hides it.
     */
    override fun handleDisplayQuickChat() {
        if (UserPrefs.get().isFemale && isEnableView()) {
            userProfileView?.showQuickChat()
        } else {
            userProfileView?.hideQuickChat()
        }
    }

    /**
     * A one-item list returns early and leaves the buttons as they are. Otherwise, with size 5,
     * position 0 shows only Next, 4 shows only Previous, and 1 to 3 show both.
     */
    override fun handleDisplayButtonChangePager(currentPosition: Int, size: Int) {
        when {
            listData?.size == 1 -> return
            currentPosition == 0 -> userProfileView?.showOnlyNextUserButton()
            currentPosition == size - 1 -> userProfileView?.showOnlyPreviousUserButton()
            else -> userProfileView?.showAllButtonChangePager()
        }
    }

    override fun setData(list: ArrayList<UserInfoResponse>, content: String) {
        listData = list
        checkStateSendButton(content)
    }

    /**
     * Full-width spaces become normal spaces before trimming characters up to ' ', so a message of
     * only spaces or control characters disables Send.
     */
    private fun checkStateSendButton(msg: String) {
        if (msg.replace("　", " ").trim { it <= ' ' }.isNotEmpty()) {
            userProfileView?.enabledSendButton()
        } else {
            userProfileView?.disabledSendButton()
        }
    }

    /**
     * Only the current position is range-checked before the view is asked to move one page forward
     * or back.
     */
    override fun changePage(position: Int, size: Int, isNext: Boolean) {
        if (position in 0..(size - 1)) {
            if (isNext) {
                userProfileView?.changePage(position + 1)
            } else {
                userProfileView?.changePage(position - 1)
            }
        }
    }

    override fun changeChatService(chatService: ChatService) {
        this.chatService = chatService
    }

    /**
     * Strips ChatUtils.IMG_EXTENSION from the content stored by stickerContent, which must have
     * been called first.
     */
    override fun selectSticker() {
        val imgName = mStickerContent.replace(ChatUtils.IMG_EXTENSION, "")
        sendStickerMessage(imgName)
    }

    override fun stickerContent(content: String) {
        mStickerContent = content
    }

    /**
     * oldPos must be a valid index whenever listData is set. If the profile at oldPos is this user
     * and not the logged-in user, it becomes currentUserInfo and the chat box is refilled. Every
     * entry sharing the userId is then replaced.
     */
    override fun updateData(userInfoResponse: UserInfoResponse, oldPos: Int) {
        if (listData?.get(oldPos)?.userId == userInfoResponse.userId && userInfoResponse.userId != UserPrefs.get().userId) {
            currentUserInfo = userInfoResponse
            updateQuickChatBox(userInfoResponse)
        }
        listData?.let { list ->
            for (i in list.indices) {
                if (userInfoResponse.userId == list[i].userId) {
                    list[i] = userInfoResponse
                }
            }
        }
    }

    override fun setIsOnTextChange(isTextChange: Boolean) {
        this.isTextChange = isTextChange
    }

    override fun initPassiveView(view: IUserProfileView) {
        userProfileView = view
    }

    override fun setReceiverId(userId: String) {
        this.receiverId = userId
    }

    /**
     * Asks the server to prepare a file message built from the copied attachment. A transport
     * error and a nonzero code both save an error record; code 0 sends with the template's
     * original fileId together with the new copy's fileId.
     */
    private fun checkFileTemplateMessage1(
        imgName: String,
        fileId: String,
        template: Template,
        senderId: String,
        receiverId: String
    ) {

        val templateId = template.tempId ?: ""
        // fileType 0 maps to "IMAGE" here and to IMAGE_FLAG in the send below; any other value
        // maps to "VIDEO" and IMAGE_VIDEO.
        val imgFlag = if (template.fileType == 0) "IMAGE" else "VIDEO"

        val request = PrepareSendMessageFileRequest(
            senderId,
            receiverId,
            imgFlag,
            templateId,
            imgName
        )

        api?.prepareSendMessageFile("get_prepare_send_message_file_request", request, { _, _ ->
            chatService?.saveErrorFileTemplateMessage(imgName, senderId, receiverId, template)
        }, { _, response ->
            if (response.code == 0) {
                chatService?.sendFileTemplateMessage(
                    imgName,
                    senderId,
                    receiverId,
                    template.tempId,
                    template.fileId,
                    fileId,
                    if (template.fileType == 0) IMAGE_FLAG else IMAGE_VIDEO
                )
            } else {
                chatService?.saveErrorFileTemplateMessage(imgName, senderId, receiverId, template)
            }
        })
    }

    /**
     * Only gender 0 enables the view; setEnableView then refreshes the quick-chat visibility.
     */
    override fun checkEnableView(userInfoResponse: UserInfoResponse) {
        val enableView = userInfoResponse.gender == 0
        setEnableView(enableView)
    }

    /**
     * Comparison ignores case, so "AbC" matches "abc".
     */
    private fun checkIsMyProfile(userId: String): Boolean {
        return userId.equals(UserPrefs.get().userId, true)
    }

    private fun processUpdateEmojiTextChange(textUpdate: String, startOff: Int, endOff: Int) {
        userProfileView?.showEmojiTextChanged(
            startOff,
            endOff,
            EmoticonUtils.convertCodeToEmoticon(
                textUpdate
            ),
            emojiGetter
        )
    }

    override fun isEnableView(): Boolean {
        return isEnableFromRanking
    }

    /**
     * Refreshes quick-chat visibility right away, so the flag and the UI change together.
     */
    override fun setEnableView(boolean: Boolean) {
        isEnableFromRanking = boolean
        handleDisplayQuickChat()
    }

    /**
     * isLoading is cleared in both the error and success callbacks; a success with a nonzero code
     * leaves isMoreAvaible untouched.
     */
    override fun loadMore(firstItemIndex: Int, perPageCount: Int) {
        if (isMoreAvaible && !isLoading) {
            isLoading = true
            val setting = AppPrefs.get().meetPeopleSetting
            val token = UserPrefs.get().token
            val lng = LocationPrefs.get().longitude
            val lat = LocationPrefs.get().latitude
            setting?.let { meetPeopleSetting ->
                val request = ListUserRequest(
                    token,
                    meetPeopleSetting.sortType,
                    meetPeopleSetting.filter,
                    meetPeopleSetting.isNewLogin,
                    meetPeopleSetting.minAge,
                    meetPeopleSetting.maxAge,
                    lng,
                    lat,
                    meetPeopleSetting.distance,
                    firstItemIndex,
                    perPageCount
                )

                api?.getListUser(LOADER_LIST_USER_PROFILE, request, { _, _ ->
                    isLoading = false
                }, { _, response ->
                    isLoading = false
                    if (response.code == 0) {
                        // A null or empty page sets isMoreAvaible to false, which stops every
                        // later loadMore call.
                        isMoreAvaible = response.data?.isNotEmpty() == true
                        // Convert off the main thread, then deliver the page to the view
                        disposable.add(
                            Single.fromCallable {
                                // Null data makes the callable return null, which RxJava 2 reports
                                // as an error, so the logging callback runs instead of the view's
                                // loadMore.
                                response.data?.let { list ->
                                    convertListMeetPeople(list)
                                }
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ loadedList ->
                                    loadedList?.let { list ->
                                        userProfileView?.loadMore(list)
                                    }
                                }, { throwable ->
                                    AppLogger.error("Unable load data $throwable");
                                })
                        )
                    }
                })
            }
        }
    }

    /**
     * imgName joins senderId, '&', receiverId and the formatted time. The same name reaches the
     * prepare request and any error record saved for this send.
     */
    private fun requestFileTemplateId(template: Template, receiverId: String) {
        val request = GetTemplateAttachmentCopyRequest()
        request.templateId = template.tempId
        request.fileId = template.fileId
        request.fileType = template.fileType
        request.receiverId = receiverId

        val timeFormatter = TimeFormatter.format(TimeFormatter.now())
        val imgName = "$senderId&$receiverId$timeFormatter"

        val pending = PendingTemplate(
            template,
            receiverId,
            currentUserInfo?.userName ?: ""
        )
        // Queued before the request so the invalid-copy branch below can leave it for
        // chatTemplateReceiver to pick up.
        pendingTemplate.add(pending)
        api?.getTemplateAttachmentCopy("get_template_attachment_copy_request", request, { _, _ ->
            pendingTemplate.remove(pending)
            chatService?.saveErrorFileTemplateMessage(imgName, senderId ?: "", receiverId, template)
        }, { _, response ->
            if (response.code == 0) {
                // A valid copy removes the entry and continues with the new fileId. An invalid
                // copy leaves it queued and broadcasts action_send_text_template, so the oldest
                // queued template is sent as text.
                if (response.data?.isValid == true) {
                    pendingTemplate.remove(pending)
                    val fileId = response.data?.newFileId ?: ""
                    checkFileTemplateMessage1(
                        imgName,
                        fileId,
                        template,
                        senderId ?: "",
                        receiverId
                    )
                } else {
                    ChatNotify().sendBroadcastSendFile(Intent("action_send_text_template"))
                }
            } else {
                pendingTemplate.remove(pending)
                chatService?.saveErrorFileTemplateMessage(
                    imgName,
                    senderId ?: "",
                    receiverId,
                    template
                )
            }
        })
    }

    /**
     * The payload is "tempId/content" with emojis turned into codes and full-width spaces into
     * spaces. For example, tempId 12 with content "Hi" gives "12/Hi".
     */
    private fun sendTemplateMessage(template: Template, receiverId: String) {

        val msg = template.run {
            val content = EmoticonUtils.convertEmojiToCode(tempContent.orEmpty()).toString()
                .replace("　", " ")

            "${template.tempId}/$content"
        }
        val datetime = TimeFormatter.now()
        val senderId = UserPrefs.get().userId.orEmpty()
        val message: Message = Message.makeTemplateMessage(datetime, senderId, receiverId, msg)
        currentMessageId = message.id
        chatService?.sendMessage(
            message
        )
    }

    /**
     * Order matters: an edited template is dropped first, then the age check and banned-word check
     * can end the send before any message is built.
     */
    override fun sendMessage(msg: Editable, context: Context) {
        if (isTextChange) {
            resetCurrentTemplate()
        }

        if (showVerifyAgePopup()) return

        if (KeyboardHelper.checkBannedWords(BannedWords.chatWords(), msg.toString(), context, UserPrefs.get().isBannedWordsReviewMode)) {
            return
        }

        val senderId = UserPrefs.get().userId
        senderId?.let {
            // Round-tripping through HTML flattens spans and turns emoji characters into codes;
            // newlines are stripped both before and after parsing.
            var newMessage = Html.toHtml(msg)
            newMessage = newMessage.replace("\n", "")

            newMessage = Html.fromHtml(
                EmoticonUtils.convertEmojiToCode(newMessage).toString()
            ).toString()
            newMessage = newMessage.replace("\n", "")

            AppLogger.debug("Send message: sender: $senderId + \nreceiver: $receiverId + \n msg: $msg")
            val text = TextNormalizer.normalize(newMessage)
            // An empty result returns early, leaving the template and the chat box untouched.
            if(text.isEmpty())
                return

            val template = currentTemplate
            // No template content gives a generic message. Raw text equal to the template content
            // gives a template, sent as text when fileId is empty and as a file otherwise. Any
            // other text is generic. The comparison uses the raw msg, not the normalized text.
            when {
                template?.tempContent.isNullOrEmpty() -> {
                    val datetime = TimeFormatter.now()
                    val message: Message = Message.makeGenericMessage(datetime, senderId, receiverId, text)

                    currentMessageId = message.id
                    chatService?.sendMessage(
                        message
                    )
                }

                template?.tempContent == msg.toString() -> {
                    if (template?.fileId.isNullOrEmpty()) {
                        template?.let { sendTemplateMessage(it, receiverId) }
                    } else {
                        template?.let { requestFileTemplateId(it, receiverId) }
                    }
                }
                else -> {
                    val datetime = TimeFormatter.now()
                    val message: Message = Message.makeGenericMessage(datetime, senderId, receiverId, text)
                    currentMessageId = message.id
                    chatService?.sendMessage(
                        message
                    )
                }

            }
            // After every branch the template is cleared and the profile is marked contacted, so
            // updateQuickChatBox will not prefill it again.
            resetCurrentTemplate()
            currentUserInfo?.isContacted=true;
            userProfileView?.clearChatBox()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    /**
     * receiver is lateinit, so calling unRegisterBroadcastChat before this throws
     * UninitializedPropertyAccessException.
     */
    override fun registerBroadcastChat(context: Context) {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    when (intent.action) {
                        "action.db.update.message" -> {
                            val message = intent.getParcelableExtra<ChatMessage>("extra.message")
                            if (message.msgId == currentMessageId) {
                                // Clearing currentMessageId means the success dialog appears once
                                // per sent message.
                                if (message.statusMessage == 3) {
                                    val userName = currentUserInfo?.userName ?: ""
                                    currentMessageId = ""
                                    userProfileView?.showDialogSendSuccess(userName)
                                }
                            }
                        }

                        "action.not.enough.point" -> {
                            // Point defaults to 0 when the extra is absent, and chatPoint falls
                            // back to 0 when no profile is current.
                            val point = intent.getIntExtra("point.number", 0)
                            userProfileView?.showNotEnoughPointFemale(point, currentUserInfo?.chatPoint ?: 0)
                        }
                    }
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("action.db.update.message")
        intentFilter.addAction("action.not.enough.point")
        intentFilter.addAction("action_send_text_template")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    override fun unRegisterBroadcastChat(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Stickers use the senderId field, so a null senderId sends nothing.
     */
    fun sendStickerMessage(stickerContent: String) {
        if (showVerifyAgePopup()) return

        val content = TextNormalizer.normalize(stickerContent)
        if (content.isBlank()) return

        senderId?.let { sender ->
            val message: Message = Message.makeStickerMessage(sender, receiverId, content)
            currentMessageId = message.id
            chatService?.sendMessage(
                message
            )
        }
    }

    /**
     * Wraps each MeetPeople in a UserInfoResponse and keeps the input order.
     */
    fun convertListMeetPeople(listMeetPeople: ArrayList<MeetPeople>): ArrayList<UserInfoResponse> {
        val listUserReponse = ArrayList<UserInfoResponse>();
        listMeetPeople.forEach {
            listUserReponse.add(UserInfoResponse(it));
        };
        return listUserReponse;
    }


    override fun onDestroy() {

    }

    /**
     * After this, view calls are skipped and pending conversions are disposed.
     */
    override fun onDestroyView() {
        userProfileView = null
        disposable.dispose()
    }

    /**
     * Only an isVerifiedAge value equal to false blocks the send and shows the popup; callers
     * return when this is true.
     */
    fun showVerifyAgePopup(): Boolean {
        return if (UserPrefs.get().isVerifiedAge == false) {
            userProfileView?.showVerifyAgePopup()
            true
        } else {
            false
        }
    }

    override fun resetCurrentTemplate() {
        this.currentTemplate = null;
    }

    /**
     * Clears the box. For a profile not yet contacted, it loads the saved default template unless
     * both its id and content are empty, and resets isTextChange so sendMessage keeps that
     * template.
     */
    private fun updateQuickChatBox(data: UserInfoResponse) {
        userProfileView?.clearChatBox()
        if (data.isContacted == false) {

            if(ChatMessagePref.get().defaultTemplateSave?.tempId.isNullOrEmpty() &&
                    ChatMessagePref.get().defaultTemplateSave?.tempContent.isNullOrEmpty()){
                return
            }
            currentTemplate = ChatMessagePref.get().defaultTemplateSave
            userProfileView?.upDateEtChat(currentTemplate?.tempContent)
            setIsOnTextChange(false)
        }
    }
}
