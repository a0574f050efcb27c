/*
 * Feeds a chat list: it holds ChatMessage rows in mItems, oldest at the top, and puts synthetic
 * date-header rows between days. Pages of older messages enter through addMessageFromHistory,
 * which prepends them. Live messages enter through addNewMessage, which appends them and fires
 * onNewMessage. Update methods find a row with getMessageById, which also stores the row's index
 * in positionInList, and then redraw that row or the whole list. getItemViewType turns msgType,
 * fileType and isOwn into a companion view-type id, and onCreateViewHolder builds the matching
 * holder and routes its taps to clickItem.
 */
package com.project.ui.screens.chat.passiveViews.adapter

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.ViewGroup
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.chat.message.Message
import com.project.chat.message.messagetype.MessageType
import com.project.extensions.getAppContext
import com.project.extensions.inflate
import com.project.ui.screens.chat.listener.OnClickChatItemListener
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.models.UserDataHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.CallRequestReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.CallRequestSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.EmptyViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.HeaderViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.AudioReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.GiftReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.PhotoReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.StickerReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.TextReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.TypingViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.VideoReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.receive.VoipReceiverViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.AudioSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.GiftSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.PhotoSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.StickerSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.TextSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.VideoSentViewHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.sent.VoiceSentViewHolder
import unnamed.BaseListAdapter
import unnamed.TimeFormatter

/**
 * init copies avatarId, userName and genderUserChat into userData once, so assigning these
 * properties later does not change userData. itemClick receives the holder, its bind position and
 * the item. onNewMessage runs after each live message that addNewMessage accepts.
 */
class ChatAdapter(
    var avatarId: String,
    private var clickItem: OnClickChatItemListener,
    var genderUserChat: Int = UserConst.NO_GENDER,
    var userName: String = "",
    private val itemClick: (ChatViewHolder, position: Int, item: ChatMessage) -> Unit,
    val onNewMessage: () -> Unit
) : BaseListAdapter<ChatMessage, ChatViewHolder>() {

    /**
     * This one instance is handed to many view holders in onCreateViewHolder. Assigning a new
     * instance here reaches only holders created after the assignment.
     */
    var userData = UserDataHolder()

    init {
        userData.avatarId = avatarId
        userData.userName = userName
        userData.genderUserChat = genderUserChat
    }

    /**
     * Uses ChatMessage equality, so the result depends on how ChatMessage defines equals.
     */
    private fun checkMessageExist(dataMessage: ChatMessage): Boolean {
        return mItems.contains(dataMessage)
    }

    /**
     * Whitelist used only by addNewMessage. A type outside it, such as WINK or HEADER, is rejected
     * there, although getItemViewType can render WINK. addMessageFromHistory applies no such
     * filter.
     */
    private fun isCanAdd(item: ChatMessage): Boolean {
        return item.msgType == MessageType.PP.name || item.msgType == MessageType.FILE.name || item.msgType == "PHOTO"
                || item.msgType == "AUDIO" || item.msgType == "VIDEO" || item.msgType == MessageType.STK.name
                || item.msgType == MessageType.GIFT.name || item.msgType == MessageType.SVOICE.name || item.msgType == MessageType.EVOICE.name
                || item.msgType == MessageType.SVIDEO.name || item.msgType == MessageType.EVIDEO.name || item.msgType == MessageType.CALLREQ.name
                || item.msgType == "TYPING" || item.msgType == MessageType.TEMPLATE.name
    }

    /**
     * A second match rule on top of equality, delegated to isMessageOne. A hit makes addNewMessage
     * reject the item, and it skips the insert in three of the four branches of
     * addMessageFromHistory.
     */
    private fun isMessageConfirm(chatMessage: ChatMessage): Boolean {
        return mItems.any { it.isMessageOne(chatMessage) }
    }

    /**
     * The header is a row with no sender and isHeader set. Its content is the formatted date and
     * its timeInMillisecond comes from the same timestamp. A null timestamp is passed on as an
     * empty string.
     */
    private fun makeHeaderMessage(timeStamp: String): ChatMessage {
        val headerMessage = ChatMessage(Message("", "", MessageType.HEADER))
        headerMessage.isHeader = true

        val date = TimeFormatter.toDate(timeStamp)
        val dateString = TimeFormatter.formatHeader(date, getAppContext())

        headerMessage.content = dateString
        headerMessage.timeStamp = timeStamp
        headerMessage.timeInMillisecond = TimeFormatter.toMillis(headerMessage.timeStamp ?: "")
        return headerMessage

    }

    // moves messages with status 5 or 6 to the end of the list
    private fun sortMessageError(istyping: Boolean) {
        // Skipped when the row just added is a typing indicator, so that indicator stays the final
        // row, even behind failed messages.
        if (istyping) return
        // This is a stable partition: statuses [2,5,3,6] become [2,3,5,6], and each group keeps
        // its original relative order.
        val itemErrorList = mutableListOf<ChatMessage>()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message.statusMessage == 5 || message.statusMessage == 6) {
                itemErrorList.add(message)
                iterator.remove()
            }
        }
        items.addAll(itemErrorList)
    }

    /**
     * Each entry is compared only with the current top row and placed at or near the front, so
     * entries later in listMessage end up nearer the top. The page is therefore expected to run
     * from newest to oldest.
     */
    fun addMessageFromHistory(listMessage: ArrayList<ChatMessage>?) {
        // A null list returns at once and nothing is redrawn.
        listMessage ?: return
        val iterator = listMessage.listIterator()
        while (iterator.hasNext()) {
            val dataMessage = iterator.next()

            // The first entry into an empty list goes in without a header. The step after the loop
            // adds that header.
            if (mItems.size == 0) {
                mItems += dataMessage
                continue
            }

            // Entries already present by equality are skipped before any time comparison.
            if (checkMessageExist(dataMessage)) continue

            val firstItem = mItems[0]
            val p1 = TimeFormatter.toMillis(firstItem.timeStamp ?: "")
            //time in older message
            val p2 = TimeFormatter.toMillis(dataMessage.timeStamp ?: "")
            // close to the first item: insert without a new header
            if ((p2 - p1 <= DateUtils.DAY_IN_MILLIS) && TimeFormatter.isSameDay(p2, p1)) {
                // Example: the top row is a header for 10:00, and an entry from 08:00 on the same
                // day arrives. It goes to index 1, under the header, and the header's timestamp
                // becomes 08:00.
                if (firstItem.isHeader) {
                    if (!checkMessageExist(dataMessage) && !isMessageConfirm(dataMessage)) {
                        mItems.add(1, dataMessage)
                        firstItem.timeStamp = dataMessage.timeStamp
                    }
                } else {
                    if (!checkMessageExist(dataMessage) && !isMessageConfirm(dataMessage)) {
                        mItems.add(0, dataMessage)
                    }
                }
            } else {
                // Different day and the top row is a header: the entry goes above that header with
                // no header of its own yet. A later entry from another day, or the step after the
                // loop, supplies that header.
                if (firstItem.isHeader) {
                    mItems.add(0, dataMessage)
                } else {
                    // Different day and the top row is a message: the rows below first get a
                    // header for firstItem's day, and the entry is then placed above it.
                    val headerMessage = makeHeaderMessage(firstItem.timeStamp ?: "")
                    mItems.add(0, headerMessage)
                    if (!checkMessageExist(dataMessage) && !isMessageConfirm(dataMessage)) {
                        mItems.add(0, dataMessage)
                    }
                }
            }
        }

        //insert message header time
        val lastMessage = listMessage[listMessage.size - 1]
        if (!mItems[0].isHeader) {
            val headerMessage = makeHeaderMessage(lastMessage.timeStamp ?: "")
            mItems.add(0, headerMessage)
        }
        // Rows may have been inserted at several positions, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * Returns true only when the item is added. Duplicates by equality, isMessageOne matches and
     * types outside the whitelist all return false.
     */
    fun addNewMessage(item: ChatMessage): Boolean {
        if (!checkMessageExist(item)) {
            if (isMessageConfirm(item)) {
                return false
            }

            if (isCanAdd(item).not()) {
                return false
            }

            val sizeTempAdapter = mItems.size
            // An empty list gets a header for the item's day before the item itself.
            if (sizeTempAdapter == 0) {
                //insert header into list message to display on UI
                add(makeHeaderMessage(item.timeStamp ?: ""))
                add(item)
            } else {
                // last item
                val messageLast = mItems[mItems.size - 1]
                val p1 = TimeFormatter.toMillis(messageLast.timeStamp ?: "")
                val p2 = TimeFormatter.toMillis(item.timeStamp ?: "")
                // Typing indicators never get a header. For other items, p1 is the last item's
                // time and p2 the new one's, in milliseconds. A gap above DateUtils.DAY_IN_MILLIS
                // (86,400,000) or a false isSameDay check adds a header before the item.
                if (item.msgType != "TYPING" && (p2 - p1 > DateUtils.DAY_IN_MILLIS || !TimeFormatter.isSameDay(p1, p2))) {
                    add(makeHeaderMessage(item.timeStamp ?: ""))
                }
                add(item)
            }
            // Runs after the rows are appended and before failed messages are moved to the end.
            onNewMessage.invoke()
            sortMessageError(item.msgType == "TYPING")
            return true
        }
        return false
    }

    /**
     * Resets isPlay on rows whose msgType is "a" or "AUDIO", then redraws every row.
     */
    fun clearStatusAudio() {
        for (dataMessage in mItems) {
            if (TextUtils.isEmpty(dataMessage.msgType).not() && (dataMessage.msgType == "a" || dataMessage.msgType == "AUDIO")) {
                dataMessage.fileMessage?.isPlay = false
            }
        }

        notifyDataSetChanged()
    }

    /**
     * A null message does nothing. Otherwise every row equal to it is removed and the list is
     * redrawn.
     */
    fun deleteMessage(message: ChatMessage?) {
        message?.let {
            mItems -= it
            notifyDataSetChanged()
        }
    }

    /**
     * The header flag is checked before msgType. A null or unknown msgType, or a FILE whose
     * fileType is not a, p or v, gives TYPE_NO_DEFINED, which onCreateViewHolder shows as an empty
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position) ?: return TYPE_NO_DEFINED
        if (message.isHeader) {
            return TYPE_HEADER
        }

        return when (message.msgType ?: "") {
            "TYPING" -> TYPE_TYPING
            "TEMPLATE",
            "PP",
            "WINK" -> if (message.isOwn) TYPE_MESSAGE_SEND else TYPE_MESSAGE_RECEIVER

            "STK" -> if (message.isOwn) TYPE_STICKER_SEND else TYPE_STICKER_RECEIVER
            "GIFT" -> if (message.isOwn) TYPE_GIFT_SEND else TYPE_GIFT_RECEIVER

            "AUDIO" -> if (message.isOwn) TYPE_AUDIO_SEND else TYPE_AUDIO_RECEIVER
            "PHOTO" -> if (message.isOwn) TYPE_PHOTO_SEND else TYPE_PHOTO_RECEIVER
            "VIDEO" -> if (message.isOwn) TYPE_VIDEO_SEND else TYPE_VIDEO_RECEIVER
            "CALLREQ" -> if (message.isOwn) TYPE_CALL_REQUEST_SEND else TYPE_CALL_REQUEST_RECEIVER
            "SVIDEO",
            "SVOICE",
            "EVIDEO",
            "EVOICE" -> if (message.isOwn) TYPE_VOIP_SEND else TYPE_VOIP_RECEIVER

            "FILE" -> when (message.fileMessage?.fileType) {
                "a" -> if (message.isOwn) TYPE_AUDIO_SEND else TYPE_AUDIO_RECEIVER
                "p" -> if (message.isOwn) TYPE_PHOTO_SEND else TYPE_PHOTO_RECEIVER
                "v" -> if (message.isOwn) TYPE_VIDEO_SEND else TYPE_VIDEO_RECEIVER
                else -> TYPE_NO_DEFINED
            }

            else -> TYPE_NO_DEFINED
        }

    }

    /**
     * Returns the timestamp of the oldest real row, skipping a top header. Examples: [header, m1,
     * m2] gives m1's timestamp, a lone header gives its own timestamp, and an empty list gives "".
     */
    fun getLastTimeMessage(): String {
        if (mItems.size == 0) return ""
        val item = if (mItems[0].isHeader && mItems.size > 1) mItems[1] else mItems[0]
        return item.timeStamp ?: ""

    }

    //get message by msgId
    fun getMessageById(msgId: String): ChatMessage? {
        // Linear scan where the first match wins. A match also writes its index into
        // positionInList, which the update methods read right after this call to redraw just that
        // row.
        val sizeItem: Int = mItems.size
        for (i in 0 until sizeItem) {
            if (msgId == mItems[i].msgId) {
                mItems[i].positionInList = i
                return mItems[i]
            }
        }
        return null
    }

    /**
     * Reads whatever row is last. After sortMessageError or addNewMessage, this can be a failed
     * message or a typing row rather than the newest real message.
     */
    fun getNewTimeMessage(): String {
        if (mItems.size == 0) return ""

        val item = mItems[mItems.size - 1]
        return item.timeStamp ?: ""
    }

    /**
     * True as soon as any row has a real content type. Headers, typing rows and undefined rows do
     * not count, so a list holding only those returns false.
     */
    fun hasChatMessage(): Boolean {
        val size = mItems.size
        for (position in 0 until size) {
            if (getItemViewType(position) == TYPE_NO_DEFINED || getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_TYPING) {
                continue
            }
            return true
        }
        return false
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while scanning, and
     * every typing row is removed, not just the first.
     */
    fun removeAllTyping() {
        val iter = mItems.listIterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (item.msgType == "TYPING") {
                iter.remove()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes whatever row is last, typing and header rows included. Kotlin's removeLast throws
     * NoSuchElementException on an empty list.
     */
    fun removeLastMessage() {
        mItems.removeLast()
        notifyDataSetChanged()
    }

    fun removeMessage(chatMessage: ChatMessage) {
        mItems -= chatMessage
        notifyDataSetChanged()
    }

    /**
     * First clears isPlay on every row and redraws only the rows that were playing. Then it marks
     * the chosen message as playing.
     */
    fun updateAudioState(chatMessage: ChatMessage) {
        for ((index, dataMessage) in mItems.withIndex()) {
            dataMessage.fileMessage?.run {
                if (isPlay == true) notifyItemChanged(index)
                isPlay = false
            }
        }

        // The lookup sets positionInList, so only that one row needs to be redrawn.
        getMessageById(chatMessage.msgId)?.run {
            fileMessage?.run {
                isPlay = true
            }

            if (positionInList != -1) {
                notifyItemChanged(positionInList)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A missing msgId changes nothing. A found row gets the new path, which may be null, and the
     * whole list is redrawn.
     */
    fun updateFilePathAudio(msgId:String, filePath: String?) {
        getMessageById(msgId)?.run {
            fileMessage?.filePath = filePath
            notifyDataSetChanged()
        }
    }

    /**
     * indexOf uses equality. The update runs only when the match sits past position 0, so a
     * missing message (-1) or a top row is left alone.
     */
    fun updateMessage(message: ChatMessage) {
        val index = items.indexOf(message)
        if (index > 0) {
            items[index].updateMessage(message)
            if (items.size > 1) {
                // sortBy compares the raw timeStamp strings and places null timestamps first.
                // Header rows carry timestamps, so they are sorted along with the messages.
                items.sortBy {
                    it.timeStamp
                }
            }
            sortMessageError(message.msgType == "TYPING")
            notifyDataSetChanged()
        }
    }

    /**
     * Turns the found row into the user's own plain text row, showing the file-in-review string,
     * with status 3.
     */
    fun updateMessagePending(msgId: String) {
        getMessageById(msgId)?.run {
            isOwn = true
            msgType = "PP"
            content = MyApplication.get().getString(R.string.file_in_review)
            statusMessage = 3

            notifyDataSetChanged()
        }
    }

    /**
     * Copies only percentUpload from the passed message onto the stored row. It has the same index
     * > 0 rule as updateMessage.
     */
    fun updatePercentUpload(message: ChatMessage) {
        val index = items.indexOf(message)
        if (index > 0) {
            items[index].percentUpload = message.percentUpload
            notifyDataSetChanged()
        }
    }

    /**
     * The process value is written into statusMessage, the same field updateStatus sets.
     */
    fun updateProcessUpload(msgId: String, process: Int) {
        getMessageById(msgId)?.run {
            if (this.positionInList != -1) {
                statusMessage = process
                notifyItemChanged(this.positionInList)
            }
        }
    }

    /**
     * Writes progress into percentUpload and redraws only the found row.
     */
    fun updateProgress(progress: Int, msgId: String) {
        getMessageById(msgId)?.run {
            if (this.positionInList != -1) {
                percentUpload = progress
                notifyItemChanged(this.positionInList)
            }
        }
    }

    /**
     * Sets status 4 on every row, headers and typing rows included, then redraws the whole list.
     */
    fun updateReadAll() {
        mItems.forEach {
            it.statusMessage = 4
        }
        notifyDataSetChanged()
    }

    /**
     * A missing msgId is ignored. Otherwise the status is set and only that row is redrawn.
     */
    fun updateStatus(msgId: String, status: Int) {
        getMessageById(msgId)?.run {
            if (this.positionInList != -1) {
                this.statusMessage = status
                notifyItemChanged(this.positionInList)
            }
        }
    }

    /**
     * The click lambda captures position at bind time. If rows are later inserted above without a
     * rebind, itemClick still receives the old position.
     */
    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.fillData(item)
        holder.itemView.setOnClickListener {
            itemClick(
                holder,
                position,
                item
            )
        }
    }

    /**
     * Any id not listed below, TYPE_NO_DEFINED included, falls through to EmptyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        return when (viewType) {

            TYPE_HEADER -> HeaderViewHolder(
                parent inflate R.layout.item_chat_header
            )

            // The play and stop callbacks set isPlay only on the tapped message and then redraw
            // every row. Other rows that are playing keep their flag, unlike in updateAudioState.
            TYPE_AUDIO_SEND -> {
                val mView = parent inflate R.layout.item_chat_audio_send
                AudioSentViewHolder(
                    mView,
                    { message -> clickItem.onResend(message) },
                    { message ->
                        clickItem.onPlayAudio(message)
                        message.fileMessage?.run {
                            isPlay = true
                        }

                        notifyDataSetChanged()
                    },
                    { message ->
                        clickItem.onStopAudio(message)
                        message.fileMessage?.run {
                            isPlay = false
                        }

                        notifyDataSetChanged()
                    })
            }

            // Same audio handling as the sent holder. The received side gets userData and a
            // profile tap instead of a resend callback.
            TYPE_AUDIO_RECEIVER -> {
                val mView = parent inflate R.layout.item_chat_audio_receiver
                AudioReceiverViewHolder(
                    userData,
                    mView,
                    { clickItem.goToUserProfile() },
                    { message ->
                        clickItem.onPlayAudio(message)
                        message.fileMessage?.run {
                            isPlay = true
                        }
                        notifyDataSetChanged()

                    },
                    { message ->
                        clickItem.onStopAudio(message)
                        message.fileMessage?.run {
                            isPlay = false
                        }
                        notifyDataSetChanged()

                    })
            }

            // Sent-side holders receive a resend callback. Received-side holders receive userData
            // and a profile tap instead.
            TYPE_PHOTO_SEND -> PhotoSentViewHolder(
                parent inflate R.layout.item_chat_photo_send,
                { message -> clickItem.onResend(message) },
                { clickItem.onClickImageDeletedFile() },
                { clickItem.onClickImageVideoDenied() },
                { message -> clickItem.onClickImage(message) }
            )

            TYPE_PHOTO_RECEIVER -> PhotoReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_photo_receiver,
                { clickItem.goToUserProfile() },
                { clickItem.onClickImageDeletedFile() },
                { clickItem.onClickImageVideoDenied() },
                { message -> clickItem.onClickImage(message) }
            )

            TYPE_VIDEO_SEND -> VideoSentViewHolder(
                parent inflate R.layout.item_chat_video_send,
                { clickItem.onResend(it) },
                { clickItem.onClickVideoDeletedFile() },
                { clickItem.onClickImageVideoDenied() },
                { msg -> clickItem.onPlayVideo(msg) }
            )

            TYPE_VIDEO_RECEIVER -> VideoReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_video_receiver,
                { clickItem.goToUserProfile() },
                { clickItem.onClickVideoDeletedFile() },
                { clickItem.onClickImageVideoDenied() },
                { msg -> clickItem.onPlayVideo(msg) }
            )

            TYPE_MESSAGE_SEND -> TextSentViewHolder(
                userData,
                parent inflate R.layout.item_chat_text_send,
                { message -> clickItem.onResend(message) },
                { hyperLink -> clickItem.onHyperLinkClick(hyperLink) }
            )

            TYPE_MESSAGE_RECEIVER -> TextReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_text_receiver,
                { clickItem.goToUserProfile() },
                { hyperLink -> clickItem.onHyperLinkClick(hyperLink) }
            )

            TYPE_STICKER_SEND -> StickerSentViewHolder(
                parent inflate R.layout.item_chat_sticker_send,
                { message -> clickItem.onResend(message) }
            )

            TYPE_TYPING -> TypingViewHolder(
                userData,
                parent inflate R.layout.item_chat_typing,
                { clickItem.goToUserProfile() }
            )

            TYPE_GIFT_SEND -> GiftSentViewHolder(
                userData,
                parent inflate R.layout.item_chat_gift_send
            )

            TYPE_GIFT_RECEIVER -> GiftReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_gift_receiver,
                { clickItem.goToUserProfile() }
            )

            TYPE_VOIP_SEND -> VoiceSentViewHolder(
                parent inflate R.layout.item_chat_voip_send
            )

            TYPE_VOIP_RECEIVER -> VoipReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_voip_receiver,
                { clickItem.goToUserProfile() }
            )

            TYPE_STICKER_RECEIVER -> StickerReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_sticker_receiver,
                { clickItem.goToUserProfile() },
            )

            TYPE_CALL_REQUEST_RECEIVER -> CallRequestReceiverViewHolder(
                userData,
                parent inflate R.layout.item_chat_request_call_receiver,
                { clickItem.goToUserProfile() }
            )

            TYPE_CALL_REQUEST_SEND -> CallRequestSentViewHolder(
                userData,
                parent inflate R.layout.item_chat_request_call_send
            )

            else -> EmptyViewHolder(
                parent inflate R.layout.item_chat_empty
            )
        }
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Each value must
     * stay distinct, and 18 is the fallback that shows an empty row.
     */
    companion object {
        private const val TYPE_HEADER = 0

        private const val TYPE_PHOTO_SEND = 1
        private const val TYPE_PHOTO_RECEIVER = 2

        private const val TYPE_AUDIO_SEND = 3
        private const val TYPE_AUDIO_RECEIVER = 4

        private const val TYPE_GIFT_SEND = 5
        private const val TYPE_GIFT_RECEIVER = 6

        private const val TYPE_MESSAGE_SEND = 7
        private const val TYPE_MESSAGE_RECEIVER = 8

        private const val TYPE_STICKER_SEND = 9
        private const val TYPE_STICKER_RECEIVER = 10

        private const val TYPE_VIDEO_SEND = 11
        private const val TYPE_VIDEO_RECEIVER = 12

        private const val TYPE_VOIP_SEND = 13
        private const val TYPE_VOIP_RECEIVER = 14

        private const val TYPE_TYPING = 15

        private const val TYPE_CALL_REQUEST_SEND = 16
        private const val TYPE_CALL_REQUEST_RECEIVER = 17

        private const val TYPE_NO_DEFINED = 18
    }
}
