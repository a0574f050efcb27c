/*
 * Runs the chat connection as an Android Service and drives outgoing file messages from first send
 * to confirmation. Bound clients call its public methods through LocalBinder, and the companion
 * helpers start it with command intents that onStartCommand handles. sendFirstMessage and
 * sendFileTemplateMessage put an ItemSendFile into queueSendFile and send a first media message.
 * When a local "action.check.status.message" broadcast arrives for that message id, the item
 * leaves the queue. The item is then either confirmed at once with its known file id, or uploaded
 * through sendPhoto, sendVideo or sendAudio, then uploadFileToServer, then upload. queueSendFile
 * and localBroadcast are set in onCreate, so queue methods and registerBroadcast need onCreate to
 * have run first.
 */
package com.project.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import com.project.api.errors.RetrofitImageApi
import com.project.chat.ChatManager
import com.project.chat.message.FileMessage
import com.project.chat.message.Message
import com.project.chat.notify.ChatNotify
import com.project.database.ChatDBManager
import com.project.database.entities.DbMessage
import com.project.prefers.UserPrefs
import com.project.ui.screens.chat.model.ChatUploadResource
import com.project.ui.screens.chat.model.CheckFileUploadRequest
import com.project.ui.screens.chat.model.CheckImageUploadRequest
import com.project.ui.screens.chat.model.FileUploadRequest
import com.project.ui.screens.chat.model.ImageUploadRequest
import com.project.ui.screens.chat.model.ItemSendFile
import com.project.ui.screens.chat.model.UploadRequest
import com.project.ui.screens.chat.service.UploadManager
import com.project.ui.screens.template.model.response.Template

import java.io.File
import java.util.concurrent.TimeUnit

import unnamed.AppLogger
import unnamed.ImageApi
import unnamed.KeyboardHelper
import unnamed.MediaFiles
import unnamed.TimeFormatter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable

/**
 * Bound clients get the running instance from LocalBinder and call its methods directly. Started
 * clients reach it only through the three command actions handled in onStartCommand.
 */
class ChatService : Service() {

    /**
     * It is passed as the third ImageUploadRequest argument in sendPhoto and is not reassigned
     * anywhere in this class.
     */
    private var CHAT_IMAGE = 0

    private val mBinder = LocalBinder()

    /**
     * It holds only the most recent UploadManager, because each upload() call replaces it.
     * onDestroy can therefore cancel only the latest upload.
     */
    private var uploadTask: UploadManager? = null

    /**
     * This shared instance handles status updates and template saves. updateConfirmMessage builds
     * its own ChatDBManager for each call instead.
     */
    private val chatDBManager = ChatDBManager()

    /**
     * It collects the chat init, status-update and template-save subscriptions. onDestroy clears
     * it, which disposes any of them still pending.
     */
    private val disposable = CompositeDisposable()

    /**
     * Its checkVideoExist and checkImageExist calls decide whether uploadFileToServer can confirm
     * a file without uploading it.
     */
    private var imageApi: ImageApi = RetrofitImageApi()

    /**
     * It is null before onCreate and after onDestroy. Every forwarding method uses a safe call, so
     * calls made then are dropped without error.
     */
    var chatManager: ChatManager? = null

    /**
     * sendPhoto sets it just before uploadFileToServer, and the image existence check reads its
     * length and last-modified time. It therefore always describes the latest photo passed to
     * sendPhoto.
     */
    private var imageFile: File? = null

    /**
     * sendVideo sets it the same way for the video existence check, so it describes the latest
     * video passed to sendVideo.
     */
    private var videoFile: File? = null

    private lateinit var receiver: BroadcastReceiver

    /**
     * It maps a message id to the server state from the last status broadcast for that id.
     * updateConfirmMessage reads it and falls back to an empty string.
     */
    private val mapMessageUpload = HashMap<String, String>()

    private lateinit var localBroadcast: LocalBroadcastManager

    /**
     * Each entry is a pending send, keyed by msgId. Entries are added once per id by
     * sendFirstMessage or sendFileTemplateMessage, removed by the status receiver, and the list is
     * cleared in onDestroy.
     */
    private lateinit var queueSendFile: ArrayList<ItemSendFile>

    /**
     * This tag is the first argument to imageApi.checkImageExist.
     */
    private val CHECK_IMAGE_EXIST = "check.image.exist"

    /**
     * This tag is the first argument to imageApi.checkVideoExist.
     */
    private val CHECK_VIDEO_EXIST = "check.video.exist"

    /**
     * onBind returns this same binder to every client. chatService hands back the outer service
     * instance itself.
     */
    inner class LocalBinder : Binder() {
        val chatService: ChatService
            get() = this@ChatService
    }

    /**
     * Like the other one-line senders below, it forwards to chatManager and does nothing while
     * chatManager is null.
     */
    fun sendReadMessage(currentId: String, toSendId: String, msgId: String) {
        chatManager?.sendReadMessage(currentId, toSendId, msgId)
    }

    fun sendCallPingMessage(senderId: String, receiverId: String) {
        chatManager?.sendCallPingMessage(senderId, receiverId)
    }

    /**
     * Thực hiện kiểm tra xem item gửi file có nằm trong hàng đợi hay chưa
     * */
    private fun isExistItemInQueue(msgId: String): Boolean {
        var result = false
        // This is a linear scan that stops at the first item with an equal msgId. An empty queue
        // returns false. It reads the lateinit queue, so calling it before onCreate throws
        // UninitializedPropertyAccessException.
        val iterator: MutableListIterator<ItemSendFile> = queueSendFile.listIterator()
        while (iterator.hasNext()) {
            val itemSend = iterator.next() as ItemSendFile
            if (itemSend.msgId == msgId) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * Updates the stored message with the confirmed message id and, if given, the fileId
     */
    @SuppressLint("CheckResult")
    internal fun updateConfirmMessage(msg1Id: String, msg2Id: String, fileId: String = "") {
        // The write runs on the io scheduler inside a fresh CompositeDisposable, not the service's
        // own one, so onDestroy does not cancel it. For example, updateConfirmMessage("m1", "m2")
        // with no fileId takes the updateConfirmMessageId branch.
        CompositeDisposable().add(
            Completable.fromAction {
                // The state is read when the action runs on the io thread. A status broadcast that
                // arrives before then is therefore included.
                val state: String = mapMessageUpload[msg1Id] ?: ""
                if (TextUtils.isEmpty(fileId))
                    ChatDBManager().updateConfirmMessageId(msg1Id, msg2Id, state)
                else
                    ChatDBManager().updateConfirmMessageIdWithFileId(msg1Id, msg2Id, state, fileId)
            }
                .subscribeOn(Schedulers.io())
                .subscribe {

                }
        )
    }

    /**
     * Đăng ký sự kiện check trạng thái message, xem đúng message đang gửi,
     * nếu đúng thì thực hiện gửi tiếp.
     * */
    private fun registerBroadcast() {
        // Example: an intent with file.send.id "m1" and server.state "s" sets map["m1"] to "s". If
        // the queue holds "m1" as type "p" with path "/x.jpg" and no fileId, the receiver
        // broadcasts "action.start.upload", calls sendPhoto, then removes the item.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "action.check.status.message") {
                    val msgId = intent.getStringExtra("file.send.id") ?: ""
                    val state = intent.getStringExtra("server.state") ?: ""
                    // The state is stored before any check, so an empty msgId is recorded under
                    // the "" key even though no queue lookup happens.
                    mapMessageUpload[msgId] = state
                    if (queueSendFile.isNotEmpty() && !TextUtils.isEmpty(msgId)) {
                        val iterator = queueSendFile.listIterator()
                        while (iterator.hasNext()) {
                            val itemSend = iterator.next()
                            if (itemSend.msgId == msgId) {
                                when (itemSend.fileType) {
                                    "p" -> {
                                        // Items queued by sendFileTemplateMessage have an empty
                                        // path and carry a fileId, so they are confirmed without
                                        // any upload. A template item whose fileId is empty falls
                                        // to the upload branch with an empty path.
                                        if (itemSend.fileId.isNotEmpty() && itemSend.filePath.isEmpty()) {
                                            val moment = TimeFormatter.now()
                                            val myId = UserPrefs.get().userId ?: ""
                                            // The confirm message gets a fresh timestamp. Its id
                                            // becomes the msg2Id stored by updateConfirmMessage.
                                            val message = Message.makeConfirmSentFileMessage(
                                                msgId,
                                                myId,
                                                itemSend.receiverId,
                                                itemSend.fileType,
                                                itemSend.fileId,
                                                itemSend.fileName,
                                                moment
                                            )
                                            updateConfirmMessage(msgId, message.id, itemSend.fileId)
                                            // Template items are confirmed with the template
                                            // variant. Files confirmed after a check or upload use
                                            // sendConfirmSendFileMessage instead.
                                            chatManager?.sendConfirmSendFileTemplateMessage(message)
                                        } else {
                                            // "action.start.upload" is broadcast before sendPhoto
                                            // starts the existence check and upload.
                                            ChatNotify.get()
                                                .sendBroadcastSendFile(Intent("action.start.upload"))
                                            sendPhoto(
                                                msgId, itemSend.receiverId, itemSend.fileName,
                                                File(itemSend.filePath), state
                                            )
                                        }
                                    }
                                    "v" -> {
                                        // This is the same template-or-upload choice as for "p",
                                        // applied to video items.
                                        if (itemSend.fileId.isNotEmpty() && itemSend.filePath.isEmpty()) {
                                            val moment = TimeFormatter.now()
                                            val myId = UserPrefs.get().userId ?: ""
                                            val message = Message.makeConfirmSentFileMessage(
                                                msgId,
                                                myId,
                                                itemSend.receiverId,
                                                itemSend.fileType,
                                                itemSend.fileId,
                                                itemSend.fileName,
                                                moment
                                            )
                                            updateConfirmMessage(msgId, message.id, itemSend.fileId)
                                            chatManager?.sendConfirmSendFileTemplateMessage(message)
                                        } else {
                                            val file = File(itemSend.filePath)
                                            ChatNotify.get()
                                                .sendBroadcastSendFile(Intent("action.start.upload"))
                                            sendVideo(
                                                msgId,
                                                itemSend.receiverId,
                                                itemSend.fileName,
                                                file,
                                                state
                                            )
                                        }
                                    }
                                    "a" -> {
                                        // Audio items have no template path, so they always go
                                        // through sendAudio, which uploads without an existence
                                        // check.
                                        ChatNotify.get()
                                            .sendBroadcastSendFile(Intent("action.start.upload"))
                                        sendAudio(
                                            msgId, itemSend.receiverId,
                                            itemSend.fileName, File(itemSend.filePath),
                                            itemSend.audioTime
                                        )
                                    }
                                }
                                // Every matching item is removed, whatever its fileType, including
                                // types with no branch above. A later broadcast for the same id
                                // then only updates mapMessageUpload.
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("action.check.status.message")
        // LocalBroadcastManager delivers only broadcasts sent inside this process. onDestroy
        // unregisters the receiver through unRegisterBroadcast.
        localBroadcast.registerReceiver(receiver, filter)
    }

    override fun onBind(intent: Intent): IBinder? = mBinder

    override fun onCreate() {
        super.onCreate()
        // initChat runs asynchronously on the io scheduler, so onCreate returns before the chat is
        // initialised.
        chatManager = ChatManager()
        disposable.add(
            Completable.fromAction {
                chatManager?.initChat()
            }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    AppLogger.d("initChat")
                }
        )
        // The queue and localBroadcast must be set before registerBroadcast, because the receiver
        // and its registration read these lateinit fields.
        queueSendFile = ArrayList()
        localBroadcast = LocalBroadcastManager.getInstance(applicationContext)
        registerBroadcast()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null chatManager is rebuilt and re-initialised the same way onCreate does it.
        if (chatManager == null) {
            chatManager = ChatManager()
            disposable.add(
                Completable.fromAction {
                    chatManager?.initChat()
                }
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        AppLogger.d("initChat")
                    }
            )
        }
        // A null intent or an action not listed here only runs the null check above.
        when (intent?.action) {
            "command.send.gift" -> {
                // Both extras must be present, otherwise the !! below throws NullPointerException.
                // The same holds for each command branch.
                val receiverId = intent.getStringExtra(EXTRA_RECEIVER_ID)
                val value = intent.getStringExtra(EXTRA_MESSAGE_VALUE)
                sendGift(receiverId!!, value!!)
            }
            "command.send.on.off.call" -> {
                val userId = intent.getStringExtra(EXTRA_MESSAGE_USER_ID)
                val friendId = intent.getStringExtra(EXTRA_MESSAGE_FRIEND_ID)
                val message = intent.getStringExtra(EXTRA_MESSAGE_MESSAGE)
                sendVideoOnOffMessage(userId!!, friendId!!, message!!)
            }
            "command.send.ping.call" -> {
                val userId = intent.getStringExtra(EXTRA_MESSAGE_USER_ID)
                val friendId = intent.getStringExtra(EXTRA_MESSAGE_FRIEND_ID)
                sendCallPingMessage(userId!!, friendId!!)
            }
        }
        // The return value is whatever restart mode Service uses by default.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun sendVideoOnOffMessage(senderId: String, receiverId: String, message: String) {
        chatManager?.sendVideoOnOffMessage(senderId, receiverId, message)
    }

    /**
     * The result is chatManager's return value, or an empty string when chatManager is null or
     * returns null.
     */
    fun sendCallMessage(
        from: String,
        to: String,
        isVideo: Boolean,
        isIncoming: Boolean,
        value: String
    ): String {
        var result = ""
        chatManager?.let {
            result = it.sendCallMessage(from, to, isVideo, isIncoming, value) ?: ""
        }
        return result
    }

    private fun sendGift(receiverId: String, value: String) {
        // The sender is always the stored user id, or an empty string when none is stored.
        chatManager?.sendGiftMessage(UserPrefs.get().userId ?: "", receiverId, value)
    }

    fun sendRequestCallMessage(fromId: String, toId: String, content: String) {
        chatManager?.sendRequestCallMessage(fromId, toId, content)
    }

    private fun upload(
        msgId: String,
        receiverId: String,
        type: String,
        fileName: String,
        request: UploadRequest
    ) {
        // On success, the returned fileId becomes a confirm message stored via
        // updateConfirmMessage and sent with sendConfirmSendFileMessage. On error, the failure is
        // logged, and during a multi-file send "action_send_next_file" is broadcast.
        uploadTask = UploadManager(msgId, { fileId ->
            val moment = TimeFormatter.now()
            val myId = UserPrefs.get().userId ?: ""
            val message = Message.makeConfirmSentFileMessage(
                msgId,
                myId,
                receiverId,
                type,
                fileId,
                fileName,
                moment
            )
            updateConfirmMessage(msgId, message.id, fileId)
            chatManager?.sendConfirmSendFileMessage(message)
        }, { error ->
            Log.e("upload error", error)
            if (UserPrefs.get().isInSendingMutipleFile)
                ChatNotify().sendBroadcastSendFile(Intent("action_send_next_file"))
        })
        val resource = ChatUploadResource(msgId, request)
        // The resource ties the request to msgId for the UploadManager.
        uploadTask?.execute(resource)
    }

    private fun uploadFileToServer(
        msgId: String,
        receiverId: String,
        fileName: String,
        request: UploadRequest,
        type: String,
        time: Long,
        state: String
    ) {
        val userId = UserPrefs.get().userId ?: ""
        // request must be a FileUploadRequest, or this cast throws ClassCastException. The file
        // path is recorded under the user id and msgId before any network call.
        MediaFiles.appendKeyValue(applicationContext, userId, msgId, (request as FileUploadRequest).file.path)
        when (type) {
            "v" -> {
                // The check uses the videoFile field, not request.file, so sendVideo must have set
                // it, or !! throws. Example: a 5,000,000-byte file gives
                // CheckFileUploadRequest(5000000, its lastModified).
                val checkFileUploadRequest =
                    CheckFileUploadRequest(videoFile!!.length(), videoFile!!.lastModified())
                imageApi.checkVideoExist(
                    CHECK_VIDEO_EXIST,
                    checkFileUploadRequest,
                    { _, error ->
                        Log.e("Check video exist", error.toString())
                        // A failed check sets status 5 on io, and during a multi-file send it also
                        // broadcasts "action_send_next_file".
                        disposable.add(
                            Completable.fromAction {
                                chatDBManager.updateStatusByMsgId(
                                    msgId,
                                    5
                                )
                            }
                                .subscribeOn(Schedulers.io())
                                .subscribe {

                                }
                        )
                        if (UserPrefs.get().isInSendingMutipleFile)
                            ChatNotify().sendBroadcastSendFile(Intent("action_send_next_file"))
                    },
                    { response, checkFileUploadResponse ->
                        when (checkFileUploadResponse.code) {
                            // Code 0 requires data to be present. An existing file is confirmed
                            // with the server's fileId, or "" if that is null, without uploading.
                            // Otherwise the file is uploaded.
                            0 -> {
                                val data = checkFileUploadResponse.data!!
                                if (data.isExisted) {
                                    val fileId = data.fileId ?: ""
                                    val moment = TimeFormatter.now()
                                    val message = Message.makeConfirmSentFileMessage(
                                        msgId,
                                        userId,
                                        receiverId,
                                        type,
                                        fileId,
                                        fileName,
                                        moment
                                    )
                                    updateConfirmMessage(msgId, message.id, fileId)
                                    chatManager?.sendConfirmSendFileMessage(message)
                                } else {
                                    upload(msgId, receiverId, type, fileName, request)
                                }
                            }
                            else -> {
                                // A non-zero code sets status 5 but does not broadcast
                                // "action_send_next_file", unlike the error callback.
                                disposable.add(
                                    Completable.fromAction {
                                        chatDBManager.updateStatusByMsgId(
                                            msgId,
                                            5
                                        )
                                    }
                                        .subscribeOn(Schedulers.io())
                                        .subscribe {

                                        }
                                )
                            }
                        }

                    })
            }
            "a" -> {
                // Audio skips the existence check and uploads directly.
                upload(msgId, receiverId, type, fileName, request)
            }
            "p" -> {
                // This mirrors the video flow, using the imageFile field, isExist and imgId.
                val checkImageUploadRequest =
                    CheckImageUploadRequest(imageFile!!.length(), imageFile!!.lastModified())
                imageApi.checkImageExist(
                    CHECK_IMAGE_EXIST,
                    checkImageUploadRequest,
                    { _, error ->
                        Log.e("check image exist", error.toString())
                        disposable.add(
                            Completable.fromAction {
                                chatDBManager.updateStatusByMsgId(msgId, 5)
                            }
                                .subscribeOn(Schedulers.io())
                                .subscribe {

                                }
                        )
                        if (UserPrefs.get().isInSendingMutipleFile)
                            ChatNotify().sendBroadcastSendFile(Intent("action_send_next_file"))
                    },
                    { _, checkImageUploadResponse ->
                        when (checkImageUploadResponse.code) {
                            0 -> {
                                val data = checkImageUploadResponse.data!!
                                if (data.isExist) {
                                    val imageId = data.imgId ?: ""
                                    val moment = TimeFormatter.now()
                                    val message = Message.makeConfirmSentFileMessage(
                                        msgId,
                                        userId,
                                        receiverId,
                                        type,
                                        imageId,
                                        fileName,
                                        moment
                                    )
                                    updateConfirmMessage(msgId, message.id, imageId)
                                    chatManager?.sendConfirmSendFileMessage(message)
                                } else {
                                    upload(msgId, receiverId, type, fileName, request)
                                }
                            }
                            else -> {
                                disposable.add(
                                    Completable.fromAction {
                                        chatDBManager.updateStatusByMsgId(
                                            msgId,
                                            5
                                        )
                                    }
                                        .subscribeOn(Schedulers.io())
                                        .subscribe {

                                        }
                                )
                            }
                        }

                    })
            }
        }
    }

    private fun sendPhoto(
        msgId: String,
        receiverId: String,
        fileName: String,
        imageFile: File,
        state: String
    ) {
        // The file is stored in the field before uploadFileToServer, because the image existence
        // check reads it from there.
        this.imageFile = imageFile
        val path = KeyboardHelper.getFileInfo(imageFile)
        val request = ImageUploadRequest(imageFile, fileName, CHAT_IMAGE, path).also {
            it.size = imageFile.length()
            it.time = imageFile.lastModified()
        }
        // A type not matched in uploadFileToServer's when would only record the path, but each
        // caller here passes "p", "v" or "a".
        uploadFileToServer(msgId, receiverId, fileName, request, "p", 0, state)
    }

    private fun sendVideo(
        msgId: String,
        receiverId: String,
        fileName: String,
        videoFile: File,
        state: String
    ) {
        // The file is stored in the field because the video existence check reads it from there.
        this.videoFile = videoFile

        val size = videoFile.length()
        val time = videoFile.lastModified()
        val path = KeyboardHelper.getFileInfo(videoFile)
        val request = FileUploadRequest(videoFile, fileName, "v", path).also {
            it.size = size
            it.time = time
        }

        uploadFileToServer(msgId, receiverId, fileName, request, "v", 0, state)
    }

    /**
     * Unlike photo and video, it sets no size or time on the request and passes audioTime through.
     * Calling it directly bypasses the queue and the status broadcast.
     */
    fun sendAudio(
        msgId: String,
        receiverId: String,
        fileName: String,
        file: File,
        audioTime: Long
    ) {
        val path = KeyboardHelper.getFileInfo(file)
        val request = FileUploadRequest(file, fileName, "a", path)
        uploadFileToServer(msgId, receiverId, fileName, request, "a", audioTime, "")
    }

    fun sendFirstMessage(
        msgId: String,
        from: String,
        to: String,
        filePath: String,
        fileName: String,
        type: String,
        timeAudio: Long
    ) {
        // A repeated msgId adds no second queue item, but the first message is still sent again on
        // each call.
        if (!isExistItemInQueue(msgId))
            queueSendFile.add(ItemSendFile(msgId, to, filePath, fileName, type, timeAudio))
        val message = FileMessage(
            Message.makeMediaMessage(msgId, from, to, type),
            fileName,
            filePath,
            type,
            timeAudio
        )
        // The upload itself starts only when the status broadcast for msgId arrives.
        chatManager?.sendFirstMessage(message)
    }

    fun sendMessage(message: Message) {
        chatManager?.sendMessage(message)
    }

    fun sendStartTypingMessage(senderId: String, receiverId: String) {
        chatManager?.sendStartTypingMessage(senderId, receiverId)
    }

    fun sendStickerMessage(senderId: String, receiverId: String, content: String) {
        chatManager?.sendStickerMessage(senderId, receiverId, content)
    }

    fun sendBlockMessage(senderId: String, receiverId: String) {
        chatManager?.sendBlockMessage(senderId, receiverId)
    }

    fun sendMessageText(fromId: String, toId: String, content: String) {
        // The current timestamp is the first argument to sendGenericMessage.
        chatManager?.sendGenericMessage(TimeFormatter.now(), fromId, toId, content)
    }

    fun sendMessageTempalate(fromId: String, toId: String, content: String) {
        chatManager?.let {
            it.sendTemplate(TimeFormatter.now(), fromId, toId, content)
        }
    }

    fun sendStopTypingMessage(senderId: String, receiverId: String) {
        chatManager?.sendStopTypingMessage(senderId, receiverId)
    }

    /**
     * A template fileType of 0 gives "p", and any other value gives "v", so 1 gives "v". The
     * stored record gets status 5, percent 0, and the template's fileId as both fileId and
     * templateFileId.
     */
    fun saveErrorFileTemplateMessage(
        msgId: String,
        from: String,
        to: String,
        template: Template
    ) {
        val type = if (template.fileType == 0) "p" else "v"
        val message = FileMessage(
            Message.makeMediaMessage(msgId, from, to, type),
            "template",
            "",
            type,
            0
        )
        val messageDb = DbMessage(message, message.filePath, message.fileType, message.timeAudio)
        messageDb.fileId = template.fileId
        messageDb.templateId = template.tempId
        messageDb.templateFileId = template.fileId
        messageDb.percent = 0
        messageDb.status = 5
        disposable.add(
            Completable.fromAction {
                chatDBManager.updateMessage(messageDb)
            }
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribe {
                    ChatNotify().sendBroadcastSendFile(Intent("action_send_text_template"))
                }
        )
    }

    /**
     * This builds the same record as saveErrorFileTemplateMessage but with status 0. It inserts
     * instead of updating and sends no broadcast.
     */
    fun saveFileTemplateMessage(
        msgId: String,
        from: String,
        to: String,
        template: Template
    ) {
        val type = if (template.fileType == 0) "p" else "v"
        val message = FileMessage(
            Message.makeMediaMessage(msgId, from, to, type),
            "template",
            "",
            type,
            0
        )
        val messageDb = DbMessage(message, message.filePath, message.fileType, message.timeAudio)
        messageDb.fileId = template.fileId
        messageDb.templateId = template.tempId
        messageDb.templateFileId = template.fileId
        messageDb.percent = 0
        messageDb.status = 0
        disposable.add(
            Completable.fromAction {
                chatDBManager.insertMessage(messageDb)
            }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        )
    }

    fun sendFileTemplateMessage(
        msgId: String,
        from: String,
        to: String,
        templateId: String?,
        templateFileId: String?,
        fileId: String?,
        type: String
    ) {
        if (!isExistItemInQueue(msgId))
            // The queued item has an empty path and the fileId, or "" if null, so for "p" and "v"
            // the receiver confirms it without an upload when that fileId is non-empty.
            queueSendFile.add(ItemSendFile(msgId, to, "", "template", type, 0).apply {
                this.fileId = fileId ?: ""
            })
        val message = FileMessage(
            Message.makeMediaMessage(msgId, from, to, type),
            "template",
            "",
            type,
            0
        ).apply {
            // The first message carries all three template ids, each of which may be null.
            this.fileId = fileId
            this.templateId = templateId
            this.templateFileId = templateFileId
        }
        chatManager?.sendFirstMessage(message)
    }

    fun clearSocket() {
        chatManager?.clearSocket()
    }

    fun reInitChat() {
        disposable.add(
            Completable.fromAction {
                // Close and init run one after the other in a single io action, so initChat never
                // starts before closeChat returns.
                chatManager?.closeChat()
                chatManager?.initChat()
            }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    AppLogger.d("initChat")
                }
        )
    }

    private fun unRegisterBroadcast() {
        // This needs registerBroadcast to have run, because receiver is lateinit.
        localBroadcast.unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        chatManager?.closeChat()
        // Once chatManager is nulled, public senders called after destruction do nothing.
        chatManager = null
        disposable.clear()
        unRegisterBroadcast()
        // With an empty queue the method returns early, so uploadTask is not cancelled on that
        // path.
        if (queueSendFile.isEmpty())
            return
        queueSendFile.clear()
        // cancel(true) reaches only the most recent UploadManager held in uploadTask.
        uploadTask?.cancel(true)
    }

    /**
     * The extra keys are shared with onStartCommand, which reads them back. Each helper builds an
     * explicit intent with one command action and calls startService, creating the service first
     * if needed.
     */
    companion object {
        const val EXTRA_RECEIVER_ID = "receiver.id"
        const val EXTRA_MESSAGE_VALUE = "message.value"
        const val EXTRA_MESSAGE_USER_ID = "message.user.id"
        const val EXTRA_MESSAGE_FRIEND_ID = "message.friend.id"
        const val EXTRA_MESSAGE_MESSAGE = "message.content.message"

        fun startSendGiftMessage(context: Context, receiverId: String, value: String) {
            val intent = Intent(context, ChatService::class.java).also {
                it.action = "command.send.gift"
                it.putExtra(EXTRA_RECEIVER_ID, receiverId)
                it.putExtra(EXTRA_MESSAGE_VALUE, value)
            }
            context.startService(intent)
        }

        fun sendOnOffVideoMessage(
            context: Context,
            userId: String,
            friendId: String,
            message: String
        ) {
            val intent = Intent(context, ChatService::class.java).also {
                it.action = "command.send.on.off.call"
                it.putExtra(EXTRA_MESSAGE_USER_ID, userId)
                it.putExtra(EXTRA_MESSAGE_FRIEND_ID, friendId)
                it.putExtra(EXTRA_MESSAGE_MESSAGE, message)
            }
            context.startService(intent)
        }

        fun sendPingCallMessage(
            context: Context,
            userId: String,
            friendId: String
        ) {
            val intent = Intent(context, ChatService::class.java).also {
                it.action = "command.send.ping.call"
                it.putExtra(EXTRA_MESSAGE_USER_ID, userId)
                it.putExtra(EXTRA_MESSAGE_FRIEND_ID, friendId)
            }
            context.startService(intent)
        }

        // Does nothing.
        @JvmStatic
        fun stopService(context: Context) {
        }
    }
}
