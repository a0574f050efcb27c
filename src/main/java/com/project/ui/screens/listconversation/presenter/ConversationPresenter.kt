package com.project.ui.screens.listconversation.presenter

import android.os.Bundle
import com.project.Const
import com.project.chat.message.Message
import com.project.chat.message.messagetype.MessageType
import com.project.database.AppDatabase
import com.project.database.ChatDBManager
import com.project.prefers.UserPrefs
import com.project.ui.models.GetBasicInfoRequest
import com.project.ui.models.GetBasicInfoResponse
import com.project.ui.screens.listconversation.ConversationContract
import com.project.ui.screens.listconversation.model.request.ConversationRequest
import com.project.ui.screens.listconversation.model.request.DeleteConversationRequest
import com.project.ui.screens.listconversation.model.request.GetTotalUnreadMesageRequest
import com.project.ui.screens.listconversation.model.request.MarkReadsRequest
import com.project.ui.screens.listconversation.model.response.ConversationItem
import com.project.ui.screens.listconversation.model.utils.ConversationComparator
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.KeyboardHelper
import unnamed.TimeFormatter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable

class ConversationPresenter(val api: ApiService?) : ConversationContract.Presenter {
    private val conversationList: MutableList<ConversationItem> = ArrayList()
    private var conversationView: ConversationContract.View? = null
    private val disposable = CompositeDisposable()

    companion object {
        const val KEY_ID_FRIEND_CHAT = "key_id_friend_chat"
        const val CLEAR_NOTIFICATION_DEPEND_ON_USER = "clear_notification_depend_on_user"
        private const val LOADER_CONVERSATION = "loader_conversation"
        private const val LOADER_DELETED_CONVERSATION =
            "loader_deleted_conversation"
        private const val LOADER_MARK_READS = "loader_mark_reads"
        private val LOADER_ID_BASIC_USER_INFO =
            "loader_id_basic_user_info"
        private const val LOADER_GET_TOTAL_UNREAD_MESSAGE = "loader_get_total_unread_message"

    }

    override fun onCreate(savedInstance: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun onDestroy() {
        // All view calls use ?., so replies that arrive after this point are not shown.
        disposable.clear()
        conversationView = null
    }

    override fun initPassiveView(view: ConversationContract.View) {
        this.conversationView = view
    }

    override fun loadFirstListConversation() {
        conversationView?.startLoading()
        conversationView?.setConversationLoading()
        reloadListConversation()
    }

    override fun loadListConversation(timestamp: String) {
        // An empty timestamp requests the first page. Otherwise it requests the page relative to
        // that timestamp.
        val request = if (timestamp.isEmpty())
            ConversationRequest(Const.LIST_DEFAULT_SIZE)
        else
            ConversationRequest(timestamp, Const.LIST_DEFAULT_SIZE)
        api?.getListConversation(
            LOADER_CONVERSATION, request,
            { _, _ ->
                conversationView?.stopLoading()
            },
            { _, response ->
                conversationView?.stopLoading()
                handleListConversation(response)
            }
        )

    }

    override fun reloadListConversation() {
        api?.getListConversation(
            LOADER_CONVERSATION,
            ConversationRequest(Const.LIST_DEFAULT_SIZE),
            { _, _ ->
                conversationView?.stopLoading()
            },
            { _, response ->
                conversationView?.stopLoading()
                // The old list is cleared only when the reply arrives, so the current rows stay
                // visible until then. loadListConversation appends instead of clearing.
                conversationList.clear()
                handleListConversation(response)
            }
        )
    }

    override fun addNewMessage(message: Message) {
        val type = getMessageType(message)
        if (type.isEmpty()) {
            return
        }
        var isExist = false
        val userId = UserPrefs.get().userId ?: ""
        var position = 0
        for (c in conversationList) {
            if (c.friendId == message.from || c.friendId == message.to) {
                isExist = true
                mergeNewMessage(userId, message, c)
                // Moves the matched conversation to the top and keeps the order of the others.
                // For example, [A, B, C] with a message from C becomes [C, A, B]. The list is not
                // re-sorted here.
                conversationList.add(0, conversationList.removeAt(position))
                break
            }
            position++
        }

        // A new item is filled with the message first, but it only joins the list once the user's
        // basic info returns successfully. If that call fails, the message does not show here.
        if (!isExist) {
            val c = ConversationItem()
            mergeNewMessage(userId, message, c)
            // If this user sent the message, the conversation partner is the recipient; otherwise
            // it is the sender.
            var request = if (message.from.equals(userId, ignoreCase = true)) {
                GetBasicInfoRequest(message.to)
            } else {
                GetBasicInfoRequest(message.from)
            }
            api?.getBasicUserInfo(
                LOADER_ID_BASIC_USER_INFO,
                request,
                { _, _ ->
                },
                { _, response ->
                    if (response.isSuccess) {
                        response.data?.let {
                            createNewMessage(it, c)
                        }
                    }
                }
            )
        }

        conversationView?.setConversationList(conversationList)
    }

    private fun mergeNewMessage(
        myId: String,
        message: Message,
        c: ConversationItem
    ) {
        if (myId == message.from) {
            c.isOwn = true
        } else {
            // Only incoming messages raise the unread count. Own messages only set isOwn.
            c.unreadNum = c.unreadNum + 1
            c.isOwn = false
        }
        c.lastMessage = message.value
        c.messageType = getMessageType(message)
        c.sentTime =
            TimeFormatter.formatTime(message.originTime)
    }

    /**
     * PP and TEMPLATE share the "PP" label. Any type not listed yields "", which makes
     * addNewMessage ignore the message.
     */
    private fun getMessageType(message: Message): String {
        return when {
            message.msgType == MessageType.WINK -> {
                "WINK"
            }
            message.msgType == MessageType.PP || message.msgType == MessageType.TEMPLATE -> {
                "PP"
            }
            message.msgType == MessageType.FILE -> {
                "FILE"
            }
            message.msgType == MessageType.GIFT -> {
                "GIFT"
            }
            message.msgType == MessageType.LCT -> {
                "LCT"
            }
            message.msgType == MessageType.STK -> {
                "STK"
            }
            message.msgType == MessageType.SVIDEO -> {
                "SVIDEO"
            }
            message.msgType == MessageType.EVIDEO -> {
                "EVIDEO"
            }
            message.msgType == MessageType.SVOICE -> {
                "SVOICE"
            }
            message.msgType == MessageType.EVOICE -> {
                "EVOICE"
            }
            message.msgType == MessageType.CALLREQ -> {
                "CALLREQ"
            }
            else -> {
                ""
            }
        }
    }

    private fun createNewMessage(response: GetBasicInfoResponse, item: ConversationItem) {
        item.avaId = response.avataId
        item.name = response.userName
        item.gender = response.gender
        item.friendId = response.userId
        // A missing coordinate or distance becomes 0.0.
        item.lattitude = (response.latitude ?: 0).toDouble()
        item.longtitude = (response.longitude ?: 0).toDouble()
        item.distance = (response.distance ?: 0).toDouble()
        // Checked again because the list may have gained this friend while the info request was
        // pending. Without the check the friend would get two rows.
        if (!isConversationExistInList(item)) {
            conversationList.add(0, item)
        }
        conversationView?.setConversationList(conversationList)
    }

    override fun deleteAllSelector() {
        val listFriend = getAllSelectedUser()
        var count = 0
        // The unread count of the selected items is taken before the request, because a successful
        // delete removes those items from the list.
        conversationList.filter {
            it.isSelected
        }.forEach {
            count += it.unreadNum
        }

        if (listFriend.isEmpty()) return
        conversationView?.showLoadingDialog()
        api?.deleteConversation(
            LOADER_DELETED_CONVERSATION,
            DeleteConversationRequest(listFriend),
            { _, _ ->
                conversationView?.hideLoadingDialog()
            },
            { _, response ->
                conversationView?.hideLoadingDialog()
                handleDeleteConversation(response)
                if (response.isSuccess) {
                    UserPrefs.get().decreaseUnreadMessage(count)
                }
            }
        )
    }

    override fun deleteConversationByUserId(friendId: String) {
        // Iterates from the end so that removeAt does not shift the items not yet visited.
        for (i in conversationList.size-1 downTo 0){
            if(conversationList[i].friendId==friendId)
                conversationList.removeAt(i)
        }
        updateConversationList()
    }

    override fun makeSelectorAsRead() {
        val listFriend = getAllSelectedUser()
        if (listFriend.isEmpty()) return
        conversationView?.showLoadingDialog()
        api?.loadMarkReads(
            LOADER_MARK_READS,
            MarkReadsRequest(listFriend),
            { _, _ ->
                conversationView?.hideLoadingDialog()
            },
            { _, response ->
                conversationView?.hideLoadingDialog()
                handleMarkReadConversation(response, listFriend)
            }
        )
    }

    override fun deleteConversation(conversation: ConversationItem) {
        // Any items that were already selected are deleted together with this one.
        conversation.isSelected = true
        deleteAllSelector()
    }

    private fun handleListConversation(apiResponse: ApiResponse<ArrayList<ConversationItem>>) {
        requestTotalUnreadMsg()
        if (apiResponse.isSuccess) {
            apiResponse.data?.let {
                // A page shorter than Const.LIST_DEFAULT_SIZE is treated as the last page.
                if (it.size < Const.LIST_DEFAULT_SIZE) {
                    conversationView?.setHasMore(false)
                } else {
                    conversationView?.setHasMore(true)
                }
                Single
                    .fromCallable {
                        filterConversationList(it)
                    }
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe { it ->
                        // A null result from the filtering step shows the response code as an
                        // error instead of adding rows.
                        if (it != null) {
                            conversationList.addAll(it.filter { item -> !isConversationExistInList(item) })
                            var countAllUnreadMsg = 0
                            conversationList.forEach { c -> countAllUnreadMsg += c.unreadNum }
                            UserPrefs.get().numberUnreadMessage = countAllUnreadMsg
                            updateConversationList()
                        } else {
                            conversationView?.showDialogError(apiResponse.code)
                        }
                    }.let {
                        disposable.add(it)
                    }
            }

        } else {
            conversationView?.showDialogError(apiResponse.code)
        }
    }

    private fun requestTotalUnreadMsg() {
        val request = GetTotalUnreadMesageRequest(
            UserPrefs.get().userId
        )
        api?.getNumberUnread(
            LOADER_GET_TOTAL_UNREAD_MESSAGE,
            request,
            { _, _ ->
            },
            { _, response ->
                if (response.isSuccess) {
                    val obj =
                        response.data
                    if (obj != null) {
                        // The stored unread total is replaced only when the call succeeds with
                        // data. Failures leave it unchanged.
                        UserPrefs.get().numberUnreadMessage = obj.unread_num
                    }
                }
            }
        )
    }

    private fun handleDeleteConversation(response: ApiResponse<String>) {
        requestTotalUnreadMsg()
        if (response.isSuccess) {
            val listConversation = arrayListOf<ConversationItem>()

            // Rebuilds the list without the selected items and removes each one from the local
            // database as well. A null id is passed on as an empty string.
            for (c in conversationList) {
                var needToKeepOnList = true
                if (c.isSelected) {
                    needToKeepOnList = false
                    disposable.add(
                        Completable
                            .fromAction {
                                ChatDBManager().deleteConversation(
                                    c.friendId ?: "",
                                    UserPrefs.get().userId ?: ""
                                )
                            }
                            .subscribeOn(
                                Schedulers.io()
                            )
                            .subscribe {

                            }
                    )
                }

                if (needToKeepOnList) {
                    listConversation.add(c)
                }

            }
            conversationList.clear()
            conversationList.addAll(listConversation)
            updateConversationList()
            conversationView?.resetLayout()
        } else {
            conversationView?.showDialogError(response.code)
        }
    }

    private fun handleMarkReadConversation(
        response: ApiResponse<String>,
        listFriend: List<String>
    ) {
        requestTotalUnreadMsg()
        // Code 70 is accepted without error but leaves the unread counters untouched
        if (response.code == 0 || response.code == 70) {
            // Only code 0 clears unread counts. The sum of the cleared counts is subtracted from
            // the stored total.
            if (response.code == 0) {
                var countAllUnreadSelectedFriend = 0
                conversationList.forEach {
                    if (listFriend.contains(it.friendId)) {
                        countAllUnreadSelectedFriend += it.unreadNum
                        it.unreadNum = 0
                    }
                }
                UserPrefs.get().decreaseUnreadMessage(countAllUnreadSelectedFriend)
                updateConversationList()
                conversationView?.resetLayout()
            }
        } else {
            conversationView?.showDialogError(response.code)
        }
    }

    private fun getAllSelectedUser(): ArrayList<String> {
        val list = ArrayList<String>()
        for (conversationItem in conversationList) {
            if (conversationItem.isSelected) {
                // Selected items without a friendId are skipped, so the request can hold fewer ids
                // than there are selected rows.
                conversationItem.friendId?.let {
                    list.add(it)
                }
            }
        }
        return list
    }

    private fun isConversationExistInList(item: ConversationItem): Boolean {
        for (c in conversationList) {
            if (c.friendId == item.friendId) {
                return true
            }
        }
        return false
    }

    // Applies the last failed local message to each item and drops duplicates
    // and hidden users from the source list
    private fun filterConversationList(list: ArrayList<ConversationItem>?): ArrayList<ConversationItem> {
        var newList = arrayListOf<ConversationItem>()
        list?.let {
            val iterator = it.listIterator()
            while (iterator.hasNext()) {
                val item = iterator.next()

                val dbManager = AppDatabase.getInstance().messageDao()
                val message = dbManager.getLastErrorMessageByUserId(
                    item.friendId ?: "",
                    UserPrefs.get().userId ?: ""
                )

                if (message != null) {
                    item.isMsgError = true
                    val newTime = Date(message.timeStamp).run {
                        TimeFormatter.formatDate(this)
                    }
                    // The two times are compared as formatted strings. The failed message replaces
                    // the preview only when its string sorts after the server's sentTime.
                    if (newTime > (item.sentTime ?: "")) {
                        item.lastMessage = message.value
                        item.sentTime = newTime
                        item.messageType = message.type

                        // A file message with no text gets a preview of the form
                        // "messageId|fileType|fileId" instead of an empty one.
                        if (message.value.isNullOrEmpty() && message.type == "FILE") {
                            item.lastMessage =
                                "${message.messageId}|${message.fileType}|${message.fileId}"
                        }
                    }
                }
                var isInvalidItem = false

                // Drops repeats of a friend within this page and hidden users. iterator.remove
                // also removes them from the list passed in.
                for(element in newList){
                    if(element.friendId.equals(item.friendId)){
                        isInvalidItem = true
                        break
                    }
                }
                if (isInvalidItem ||
                    KeyboardHelper.isHiddenUser(item.friendId ?: "")
                ) {
                    iterator.remove()
                }else{
                    newList.add(item)
                }
            }
        }
        return newList
    }

    private fun updateConversationList() {
        // Every change to the list is sorted with ConversationComparator before it is pushed to
        // the view.
        Collections.sort(this.conversationList, ConversationComparator)
        conversationView?.setConversationList(conversationList)
        conversationView?.loadMoreComplete()
        // The empty state is shown in addition to pushing the empty list.
        if (conversationList.isEmpty()) {
            conversationView?.setConversationEmpty()
        }
    }
}
