/*
 * Runs a two-tab connection screen: it loads paged people lists, a footprint chart and tab counts
 * from ApiService into an IConnectionView, and sends chat text, stickers and templates through
 * ChatService. The private changeTab picks mApiName for the current groupId and tab, then starts
 * either loadList(true) or loadFootprintStatistic, which itself ends in loadList(false). onScroll
 * loads further pages, using mItemCount as the offset and mIsLoading and mIsLoadFull as guards.
 * Sent message ids wait in cacheMessageSend until a broadcast reports their status, while file
 * templates that still need a text send wait in cacheTemplateSend. The view must be attached
 * through initPassiveView, and the chat service through setChatService, before results or sends
 * have any effect.
 */
package com.project.ui.screens.connection.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import com.project.CallActionUtil
import com.project.R
import com.project.chat.message.Message
import com.project.chat.notify.ChatNotify
import com.project.extensions.AppContext
import com.project.prefers.AppPrefs
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.models.PrepareSendMessageFileRequest
import com.project.ui.screens.connection.model.PendingTemplate
import com.project.ui.screens.connection.model.chart.ChartModel
import com.project.ui.screens.connection.model.chart.HorizontalChartModel
import com.project.ui.screens.connection.model.chart.VerticalChartModel
import com.project.ui.screens.connection.model.request.ConnectionRequest
import com.project.ui.screens.connection.model.request.GetAttentionNumberRequest
import com.project.ui.screens.connection.model.request.GetFootprintStatisticRequest
import com.project.ui.screens.connection.model.response.GetAttentionNumberResponse
import com.project.ui.screens.connection.model.response.GetFootprintStatisticResponse
import com.project.ui.screens.connection.model.response.PeopleConnection
import com.project.ui.screens.connection.view.IConnectionView
import com.project.ui.screens.template.model.request.GetTemplateAttachmentCopyRequest
import com.project.ui.screens.template.model.response.GetTemplateAttachmentCopyResponse
import com.project.ui.screens.template.model.response.Template
import unnamed.ApiService
import unnamed.BannedWords
import unnamed.KeyboardHelper
import unnamed.PageNavigator
import unnamed.TextNormalizer
import unnamed.TimeFormatter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.HashMap
import java.util.LinkedList

/**
 * The isLeft constructor flag is copied into mIsLeft only in onCreate; every tab decision
 * afterwards reads mIsLeft, and later tab changes do not write back to isLeft.
 */
class ConnectionPresenter(
    var api: ApiService?,
    private val groupId: Int,
    var isLeft: Boolean
) : IConnectionPresenter {

    companion object {
        const val TAG = "ConnectionPresenter"

        /**
         * These tags name each API call so that a later load can cancel the request still in
         * flight under the same tag through api.cancelRequest.
         */
        const val CONNECTION_REQUEST = "connection_request"
        const val FOOTPRINT_STATISTIC_REQUEST = "footprint_statistic_request"
        const val LOAD_NUMBER_REQUEST = "load_number_request"
        const val GET_PREPARE_SEND_MESSAGE_FILE_REQUEST = "get_prepare_send_message_file_request"
        const val GET_TEMPLATE_ATTACHMENT_COPY_REQUEST = "get_template_attachment_copy_request"
    }

    /**
     * This is set to null in onPause and onDestroyView, so callbacks that arrive afterwards hit
     * null-safe calls and change nothing on screen.
     */
    private var mConnectionView: IConnectionView? = null
    /**
     * This is the list name sent in ConnectionRequest; changeTab sets it for each group and tab
     * pair.
     */
    private var mApiName = ""
    /**
     * This is the paging offset for the next ConnectionRequest; it is reset to 0 on a reload and
     * set to the view's list count after each page.
     */
    private var mItemCount = 0
    private var mIsLeft = true
    /**
     * This becomes true when a page adds no rows; onScroll then stops asking for more until a
     * reset clears it.
     */
    private var mIsLoadFull: Boolean = false
    /**
     * This is true while a list request is in flight; both callbacks of loadList clear it, so
     * onScroll never starts a second overlapping page.
     */
    private var mIsLoading: Boolean = false
    private var mChatService: ChatService? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * This maps a sent message id to the recipient's name, so a success dialog can name that
     * person once the broadcast reports status 3.
     */
    private val cacheMessageSend: HashMap<String, String> = HashMap()
    /**
     * This is a FIFO of file templates whose attachment copy came back not valid; each
     * "action_send_text_template" broadcast takes the oldest one out and sends it as a text
     * template.
     */
    private val cacheTemplateSend: LinkedList<PendingTemplate> = LinkedList()

    /**
     * This receiver is registered on the application context by registerReceiverChatTemplate; if
     * the queue is empty, poll returns null and nothing is sent.
     */
    private val chatTemplateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_send_text_template" -> {
                    cacheTemplateSend.poll()?.let {
                        sendTemplateMessage(it.template, it.userId, it.userName)
                    }
                }

            }
        }
    }

    /**
     * A reload happens only when the requested tab differs from the current one; asking for the
     * tab already shown does nothing.
     */
    override fun changeTab(isLeft: Boolean) {
        if (mIsLeft != isLeft) {
            mIsLeft = isLeft
            changeTab()
        }
    }

    fun isLeftTab(): Boolean {
        return mIsLeft
    }

    /**
     * This is the last step of a file template send. It asks the server to prepare the file, with
     * "IMAGE" for fileType 0 and "VIDEO" otherwise, and on code 0 sends through the chat service
     * with the new file id and the short type "p" or "v". An API error or a non-zero code instead
     * marks the entry saved under the same cacheKey as failed.
     */
    private fun checkFileTemplateMessage1(
        cacheKey: String,
        newFileId: String,
        template: Template, senderId: String, receiverId: String
    ) {
        val tempId = template.tempId ?: ""
        val fileType = if (template.fileType == 0) "IMAGE" else "VIDEO"
        val request =
            PrepareSendMessageFileRequest(senderId, receiverId, fileType, tempId, cacheKey)
        api?.prepareSendMessageFile(GET_PREPARE_SEND_MESSAGE_FILE_REQUEST, request,
            { _, _ ->
                mChatService?.saveErrorFileTemplateMessage(
                    cacheKey,
                    senderId,
                    receiverId,
                    template
                )
            },
            { _, response ->
                if (response.code == 0) {
                    mChatService?.sendFileTemplateMessage(
                        cacheKey,
                        senderId,
                        receiverId,
                        template.tempId,
                        template.fileId,
                        newFileId,
                        if (template.fileType == 0) "p" else "v"
                    )
                } else {
                    mChatService?.saveErrorFileTemplateMessage(
                        cacheKey,
                        senderId,
                        receiverId,
                        template
                    )
                }
            })
    }

    /**
     * Page completeness is judged by comparing the view's count before and after appending. For
     * example, 20 rows before and 20 after (an empty page) sets mIsLoadFull; 20 before and 40
     * after leaves it false. When the list ends up empty, the message depends on groupId and tab,
     * and a groupId other than 0 or 1 shows no empty text.
     */
    private fun handleData(data: ArrayList<PeopleConnection>?) {
        if (data == null) return
        val listCount = mConnectionView?.listCount ?: 0
        mConnectionView?.updateList(data)
        mItemCount = mConnectionView?.listCount ?: 0
        mIsLoadFull = listCount == mItemCount
        if (mItemCount > 0) {
            mConnectionView?.hideEmptyText()
            mConnectionView?.toogleGuideTextColor(false)
        } else {
            mConnectionView?.toogleGuideTextColor(true)
            when (groupId) {
                0 -> {
                    if (mIsLeft) {
                        mConnectionView?.showEmptyText(R.string.empty_whochechyouout)
                    } else {
                        mConnectionView?.showEmptyText(R.string.empty_my_footprints)
                    }
                }
                1 -> {
                    if (mIsLeft) {
                        mConnectionView?.showEmptyText(R.string.empty_who_favorites)
                    } else {
                        mConnectionView?.showEmptyText(R.string.empty_favorites)
                    }
                }
            }
        }
    }

    /**
     * Each count is capped at 1000 in place on the response item. The last bar gets the background
     * colour and all others the primary colour. The y-axis maximum is held between 50 and 1000,
     * rounded up to a multiple of 50 and divided into five steps, giving six labels. For example,
     * a peak of 123 rounds to 150, so the step is 30 and the labels are 0, 30, 60, 90, 120 and
     * 150.
     */
    private fun handleFootprintStatistic(data: GetFootprintStatisticResponse) {
        val footprintStatisticsList = data.footprintStatisticsList ?: return
        val verticalPoint = arrayOfNulls<VerticalChartModel>(6)
        val horizontalPoint = arrayOfNulls<HorizontalChartModel>(footprintStatisticsList.size)
        var maxValue = 0
        val primaryColor = AppContext.resources.getColor(R.color.primary)
        val backgroundColor = AppContext.resources.getColor(R.color.color_bg_number_mess)
        for (i in footprintStatisticsList.indices) {
            val item = footprintStatisticsList[i]
            if (item.footprintNumber > 1000) {
                item.footprintNumber = 1000
            }
            horizontalPoint[i] = HorizontalChartModel(
                if (i == footprintStatisticsList.size - 1) backgroundColor else primaryColor,
                item.footprintNumber,
                TimeFormatter.formatShortDate(item.date?:"")
            )
            if (item.footprintNumber > maxValue) {
                maxValue = item.footprintNumber
            }
        }
        if (maxValue > 1000) {
            maxValue = 1000
        }
        if (maxValue < 50){
            maxValue = 50
        }
        // Round the axis maximum up to a multiple of 50 and split it into five steps
        var i = maxValue
        while (i % 50 != 0) {
            i++
        }
        maxValue = i / 5

        for (j in 0 until 6) {
            verticalPoint[j] = VerticalChartModel(j * maxValue, (j * maxValue).toString())
        }

        // The chart is pushed to the view only when at least one bar is above zero; an empty or
        // all-zero statistics list leaves the chart unchanged.
        for (i in footprintStatisticsList.indices) {
            val model: HorizontalChartModel? = horizontalPoint[i]
            if (model?.value?:0 > 0) {
                mConnectionView?.updateFootprintStatistic(ChartModel(verticalPoint.requireNoNulls(), horizontalPoint.requireNoNulls()))
            }
        }
    }

    /**
     * The counts are stored in UserPrefs first, because showTabTitle reads them back from there
     * rather than from this response.
     */
    private fun handleNumberData(data: GetAttentionNumberResponse?) {
        if (data != null) {
            UserPrefs.get().saveNumberFootPrint(data.myFootprintNumber, data.checkoutNumber)
            UserPrefs.get().numberFavoritedMe = data.favoriteMeNumber
            UserPrefs.get().numberFavorite = data.favoriteNumber
            showTabTitle()
        }
    }

    /**
     * Paging is considered only when the view holds more rows than are visible. Lists of four or
     * fewer rows must be scrolled exactly to the end; longer lists trigger within two rows of the
     * end. For example, with a total of 20, a first visible row of 12 and 6 visible rows, 18 >= 18
     * gives true.
     */
    private fun isCanAutoLoadMore(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        val listCount = mConnectionView?.listCount ?: 0
        if (listCount > visibleItemCount) {
            if (totalItemCount <= 4){
                return firstVisibleItem + visibleItemCount == totalItemCount
            }
            return firstVisibleItem + visibleItemCount >= totalItemCount - 2
        }
        return false
    }

    /**
     * This does the same reset as loadList(true) and also cancels any earlier statistics request.
     * The list is then loaded with isReset false after the statistics call in both the success and
     * the error paths, so the people list always follows and the reset is not repeated.
     */
    private fun loadFootprintStatistic() {
        api?.cancelRequest(FOOTPRINT_STATISTIC_REQUEST)
        api?.cancelRequest(CONNECTION_REQUEST)
        mItemCount = 0
        mIsLoadFull = false
        mConnectionView?.hideEmptyText()
        mConnectionView?.clearList()
        mConnectionView?.showRefreshing(true)
        loadNumber()

        val request = GetFootprintStatisticRequest()
        api?.getFootprintStatistics(FOOTPRINT_STATISTIC_REQUEST, request, { _, _ ->
            loadList(false)
        }, { _, response ->
            if (response.isSuccess) {
                val data = response.data
                if (data != null) {
                    handleFootprintStatistic(data)
                }
            }
            loadList(false)
        })
    }

    /**
     * The cacheKey is the sender id, "&" and the receiver id plus the formatted current time. A
     * pending chat entry is saved and the template queued before the server is asked for a copy of
     * the attachment for this receiver. A valid copy removes the queued item and continues to
     * checkFileTemplateMessage1. An API error or a non-zero code removes it and marks the entry
     * failed.
     */
    private fun requestFileTemplateId(
        template: Template,
        receiverId: String,
        userName: String
    ) {
        val request = GetTemplateAttachmentCopyRequest()
        request.templateId = template.tempId
        request.fileId = template.fileId
        request.fileType = template.fileType
        request.receiverId = receiverId

        val senderId = UserPrefs.get().userId ?: ""
        val cacheKey = "$senderId&$receiverId" + TimeFormatter.format(TimeFormatter.now())

        mChatService?.saveFileTemplateMessage(cacheKey, senderId, receiverId, template)
        val pending = PendingTemplate(
            template,
            receiverId,
            userName
        )
        cacheTemplateSend.add(pending)
        api?.getTemplateAttachmentCopy(GET_TEMPLATE_ATTACHMENT_COPY_REQUEST, request,
            { _, _ ->
                cacheTemplateSend.remove(pending)
                mChatService?.saveErrorFileTemplateMessage(
                    cacheKey,
                    senderId,
                    receiverId,
                    template
                )
            },
            { _, response ->
                if (response.code == 0) {
                    val valid = response.data?.isValid
                    if (valid == true) {
                        cacheTemplateSend.remove(pending)
                        checkFileTemplateMessage1(
                            cacheKey,
                            response.data?.newFileId ?: "", template, senderId, receiverId
                        )
                    } else {
                        // When the copy is not valid, the item stays queued, and this broadcast
                        // carries the action that chatTemplateReceiver listens for, which then
                        // sends the oldest queued template as text.
                        ChatNotify().sendBroadcastSendFile(Intent("action_send_text_template"))
                    }
                } else {
                    cacheTemplateSend.remove(pending)
                    mChatService?.saveErrorFileTemplateMessage(
                        cacheKey,
                        senderId,
                        receiverId,
                        template
                    )
                }
            })
    }

    /**
     * Emoji are turned into codes, HTML is parsed to plain text, ideographic spaces (U+3000)
     * become ASCII spaces and the text is trimmed. The payload is "tempId/content". The message id
     * is recorded with the user name so the success dialog can name the recipient.
     */
    private fun sendTemplateMessage(
        template: Template,
        receiverId: String,
        userName: String
    ) {
        val safeMessage: String = template.tempContent ?: ""
        val content = Html.fromHtml(EmoticonUtils.convertEmojiToCode(safeMessage).toString())
            .toString()
        val safeContent = content.replace("\u3000", " ").trim()
        val message = Message.makeTemplateMessage(TimeFormatter.now(),
            UserPrefs.get().userId ?: "", receiverId, "${template.tempId}/$safeContent")
        cacheMessageSend[message.id] = userName
        mChatService?.sendMessage(message)
    }

    /**
     * A reset cancels the list request in flight, clears the offset, the full flag and the rows,
     * shows the spinner and refreshes the tab counts. Without a reset, the request continues from
     * mItemCount. A transport failure shows error dialog 100, and a server error shows its own
     * code.
     */
    override fun loadList(isReset: Boolean) {
        Log.i(TAG, "load: $isReset")
        if (isReset) {
            api?.cancelRequest(CONNECTION_REQUEST)
            mItemCount = 0
            mIsLoadFull = false
            mConnectionView?.hideEmptyText()
            mConnectionView?.clearList()
            mConnectionView?.showRefreshing(true)
            loadNumber()
        }
        val request = ConnectionRequest(mApiName, mItemCount)
        mIsLoading = true
        api?.searchConnection(CONNECTION_REQUEST, request, { _, _ ->
            Log.e(TAG, "loadList apiError")
            mIsLoading = false
            mConnectionView?.showRefreshing(false)
            mConnectionView?.showErrorDialog(100)
        }, { _, response ->
            mIsLoading = false
            mConnectionView?.showRefreshing(false)
            if (response.isSuccess) {
                handleData(response.data)
            } else {
                Log.e(TAG, "loadList apiSuccess " + response.code)
                mConnectionView?.showErrorDialog(response.code)
            }
        })
    }

    /**
     * A failure here is only logged, so the tab titles keep their stored counts.
     */
    fun loadNumber() {
        val request = GetAttentionNumberRequest()
        api?.loadNumberConnection(LOAD_NUMBER_REQUEST, request, { _, _ ->
            Log.e(TAG, "loadNumber apiError")
        }, { _, response ->
            if (response.isSuccess) {
                handleNumberData(response.data)
            } else {
                Log.e(TAG,"loadNumber apiSuccess " + response.code)
            }
        })
    }

    /**
     * Nothing happens when pageNavigator is null. Video calls pass 1 to excuteCall and voice calls
     * pass 0, and both hand updateStatusCall over as the status callback.
     */
    override fun makeVideoCall(userId: String, activity: Activity, pageNavigator: PageNavigator?) {
        if (pageNavigator != null) {
            val util = CallActionUtil(
                activity,
                pageNavigator,
                this@ConnectionPresenter::updateStatusCall
            )
            util.excuteCall(1, userId)
        }
    }

    override fun makeVoiceCall(userId: String, activity: Activity, pageNavigator: PageNavigator?) {
        if (pageNavigator != null) {
            val util = CallActionUtil(
                activity,
                pageNavigator,
                this@ConnectionPresenter::updateStatusCall
            )
            util.excuteCall(0, userId)
        }
    }

    /**
     * The starting tab comes from the constructor flag here, before onResume calls changeTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mIsLeft = isLeft
    }

    /**
     * Only the list and count requests are cancelled; statistics and template requests may still
     * finish, but with the view set to null their screen updates do nothing.
     */
    override fun onPause() {
        api?.cancelRequest(CONNECTION_REQUEST)
        api?.cancelRequest(LOAD_NUMBER_REQUEST)
        mConnectionView = null
    }

    override fun onDestroy() {
    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun onDestroyView() {
        mConnectionView = null
    }

    /**
     * Each resume re-renders the titles and calls the private changeTab, which reloads the current
     * tab from its first page.
     */
    override fun onResume() {
        showTabTitle()
        changeTab()
    }

    /**
     * Paging stops while a request is running or after a page has come back empty.
     */
    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (mIsLoadFull || mIsLoading) {
            return
        }
        if (isCanAutoLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            loadList(false)
        }
    }

    /**
     * A refresh does the same as onResume: it updates the titles and reloads the current tab from
     * the start.
     */
    override fun refresh() {
        showTabTitle()
        changeTab()
    }

    /**
     * One receiver handles both actions. "action.not.enough.point" shows the dialog with the
     * extra's point value (default 0) and the stored chat points. A database update with status 3
     * on a tracked id shows the success dialog with the recipient's name.
     */
    override fun registerBroadcastChat(context: Context) {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                val action = intent.action
                if ("action.not.enough.point" == action) {
                    val newPoint = intent.getIntExtra("point.number", 0)
                    mConnectionView?.showNotEnoughPointFemale(newPoint, AppPrefs.get().chatPoint ?: 0)
                }
                if ("action.db.update.message" == action) {
                    val message = intent.getParcelableExtra<ChatMessage>("extra.message")
                    if (cacheMessageSend.containsKey(message.msgId) && message.statusMessage == 3) {
                        val s = cacheMessageSend[message.msgId] ?: ""
                        mConnectionView?.showDialogSendSuccess(s)
                    }
                    // Statuses 3, 5 and 6 end tracking of the sent message
                    if (message.statusMessage == 3
                        || message.statusMessage == 5
                        || message.statusMessage == 6
                    ) {
                        cacheMessageSend.remove(message.msgId)
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.db.update.message")
        intentFilter.addAction("action.not.enough.point")
        // A later call to registerBroadcastChat replaces this field, and unRegisterBroadcastChat
        // unregisters only the receiver currently held in it.
        receiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, intentFilter) }
    }

    /**
     * This registers on the application-wide AppContext, so the receiver stays active until
     * unregisterReceiverChatTemplate is called.
     */
    override fun registerReceiverChatTemplate() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_send_text_template")
        LocalBroadcastManager.getInstance(AppContext).registerReceiver(chatTemplateReceiver, intentFilter)
    }

    /**
     * Only an explicit false for age verification blocks sending; null lets it through. Banned
     * words stop the send and show the word. With no stored user id, nothing is sent and the chat
     * box is not cleared. The Spanned text is turned into HTML and back to text so that emoji
     * become codes, and a message that normalizes to empty is dropped.
     */
    override fun sendMessage(userId: String, userName: String, message: Spanned) {
        val isVerifiedAge = UserPrefs.get().isVerifiedAge
        if (isVerifiedAge != null && !isVerifiedAge) {
            mConnectionView?.hideInput()
            mConnectionView?.showVerifyAgePopup()
            return
        }
        val dirtyWord =
            KeyboardHelper.checkDirtyWord(BannedWords.chatWords(), message.toString(),
                UserPrefs.get().isBannedWordsReviewMode)
        if (dirtyWord != null) {
            mConnectionView?.showDialogDirtyWord(dirtyWord)
            return
        }
        val currentUserId = UserPrefs.get().userId
        if (currentUserId != null) {
            val safeMessage: String = Html.toHtml(message)
            val content = Html.fromHtml(EmoticonUtils.convertEmojiToCode(safeMessage).toString())
                .toString()
            val safeContent = TextNormalizer.normalize(content)
            if (safeContent.isEmpty()) return
            val saveTemplate = ChatMessagePref.get().defaultTemplateSave
            val template = saveTemplate?.tempContent
            // A message is sent as the saved default template only when it equals that template's
            // content exactly. For example, if the default template is "Hello" and the user types
            // "Hello", the template path runs; otherwise a generic message is sent.
            if (saveTemplate == null || template.isNullOrEmpty() || template != safeContent) {
                val generateMessage =
                    Message.makeGenericMessage(TimeFormatter.now(), currentUserId, userId, safeContent)
                cacheMessageSend[generateMessage.id] = userName
                mChatService?.sendMessage(generateMessage)
            } else {
                if (saveTemplate.fileId.isNullOrEmpty()) {
                    sendTemplateMessage(saveTemplate, userId, userName)
                } else {
                    requestFileTemplateId(saveTemplate, userId, userName)
                }
            }

            mConnectionView?.clearChatBox(userId)
        }
    }

    /**
     * The sticker name is found by removing the image extension and ideographic spaces; the blank
     * check runs on the raw content, not on the stripped name.
     */
    override fun sendStickerMessage(friendId: String, userName: String, content: String) {
        val isVerifiedAge = UserPrefs.get().isVerifiedAge
        if (isVerifiedAge != null && !isVerifiedAge) {
            mConnectionView?.hideInput()
            mConnectionView?.showVerifyAgePopup()
            return
        }
        val sticker = content.replace(ChatUtils.IMG_EXTENSION, "").replace("\u3000", " ").trim()
        if (content.isBlank()) return
        val message = Message.makeStickerMessage(UserPrefs.get().userId ?: "", friendId, sticker)
        mChatService?.sendMessage(message)
        cacheMessageSend[message.id] = userName
        mConnectionView?.clearChatBox(friendId)
    }

    override fun setChatService(chatService: ChatService?) {
        mChatService = chatService
    }

    /**
     * groupId 0 shows the footprint counts, and any other groupId shows the favourite counts; each
     * title is the label, a space and the stored number.
     */
    fun showTabTitle() {
        when (groupId) {
            0 -> {
                mConnectionView?.showTabTitle(AppContext.getString(R.string.footprints_title_who_footprint) + " " + UserPrefs.get().numberCheckOut,
                    AppContext.getString(R.string.footprints_title_my_footprint) + " " + UserPrefs.get().numberFootPrint)
            }

            else -> {
                mConnectionView?.showTabTitle(AppContext.getString(R.string.connection_title_who_favorites_me) + " " + UserPrefs.get().numberFavoritedMe,
                    AppContext.getString(R.string.connection_title_favorites) + " " + UserPrefs.get().numberFavorite)
            }
        }
    }

    override fun unRegisterBroadcastChat(context: Context) {
        receiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
    }

    override fun unregisterReceiverChatTemplate() {
        LocalBroadcastManager.getInstance(AppContext).unregisterReceiver(chatTemplateReceiver)
    }

    /**
     * A null userId returns before the view is touched.
     */
    fun updateStatusCall(userId: String?, audio: Boolean, video: Boolean, open: Boolean) {
        mConnectionView?.updateStatusCall(userId ?: return, audio, video, open)
    }

    /**
     * This must be called again after onPause or onDestroyView, because both clear the view.
     */
    override fun initPassiveView(view: IConnectionView) {
        mConnectionView = view
    }

    /**
     * Input is hidden, the tab focused, the guide and title set, and mApiName chosen for the list
     * request. The left tab of group 0 loads the statistics and then the list; the other group 0
     * and 1 tabs load only the list. The guide colour is set here, and handleData later turns it
     * off when rows arrive.
     */
    private fun changeTab() {
        mConnectionView?.hideInput()
        if (mIsLeft) {
            mConnectionView?.focusLeftTab()
            when (groupId) {
                0 -> {
                    mConnectionView?.showGuideText(R.string.text_guide_footprint)
                    mConnectionView?.setTitleText(AppContext.getString(R.string.footprints_title_who_footprint))
                    mApiName = "lst_chk_out"
                    loadFootprintStatistic()
                }

                1 -> {
                    mConnectionView?.showGuideText(R.string.text_guide_follower)
                    mConnectionView?.setTitleText(AppContext.getString(R.string.connection_title_who_favorites_me))
                    mApiName = "lst_fvt"
                    loadList(true)
                }
            }
        } else {
            mConnectionView?.focusRightTab()
            when (groupId) {
                0 -> {
                    mConnectionView?.showGuideText(R.string.text_guide_my_footprint)
                    mConnectionView?.setTitleText(AppContext.getString(R.string.footprints_title_my_footprint))
                    mApiName = "lst_my_footprint"
                    loadList(true)
                }

                1 -> {
                    mConnectionView?.showGuideText(R.string.text_guide_favorite)
                    mConnectionView?.setTitleText(AppContext.getString(R.string.connection_title_favorites))
                    mApiName = "lst_fav"
                    loadList(true)
                }
            }
        }
        mConnectionView?.toogleGuideTextColor(true)
    }
}
