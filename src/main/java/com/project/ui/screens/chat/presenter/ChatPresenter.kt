package com.project.ui.screens.chat.presenter

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.FileObserver
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.cyremex.model.MediaItem
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.api.errors.RetrofitImageApi
import com.project.chat.message.FileMessage
import com.project.chat.message.Message
import com.project.chat.message.TimeAudioHold
import com.project.chat.message.messagetype.MessageType
import com.project.database.ChatDBManager
import com.project.database.entities.DbMessage
import com.project.prefers.ChatMessagePref
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.services.DataFetcherService
import com.project.services.ScreenReceiver
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.BlockUserRequest
import com.project.ui.models.CheckUnlockRequest
import com.project.ui.models.GetBasicInfoRequest
import com.project.ui.models.GetBasicInfoResponse
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.models.ReportRequest
import com.project.ui.screens.backstage.models.UnlockRequest
import com.project.ui.screens.chat.downloadmanager.AppDownloadManager
import com.project.ui.screens.chat.downloadmanager.DownloadState
import com.project.ui.screens.chat.downloadmanager.IDownloadManager
import com.project.ui.screens.chat.downloadmanager.IDownloadProgress
import com.project.ui.screens.chat.model.FileRequest
import com.project.ui.screens.chat.model.GetNewMessageRequest
import com.project.ui.screens.chat.model.GetVideoUrlRequest
import com.project.ui.screens.chat.model.RequestHistoryChat
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.model.ChatUser
import com.project.ui.screens.chat.models.DownloadFile
import com.project.ui.screens.chat.models.DownloadFileTempPrefers
import com.project.ui.screens.chat.models.PrepareSendMessageFileRequest
import com.project.ui.screens.chat.models.UpdateMemoRequest
import com.project.ui.screens.chat.passiveViews.adapter.ChatAdapter
import com.project.ui.screens.chat.view.IChatView
import com.project.ui.screens.template.model.request.GetTemplateAttachmentCopyRequest
import com.project.ui.screens.template.model.response.Template
import java.io.File
import java.io.IOException
import unnamed.AppLogger
import unnamed.ApiService
import unnamed.BannedWords
import unnamed.ImageApi
import unnamed.KeyboardHelper
import unnamed.MediaFiles
import unnamed.PermissionHelper
import unnamed.RegionFormatter
import unnamed.TimeFormatter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable

class ChatPresenter(var context: Context, var api: ApiService?, internal var chatService: ChatService?, var senderId: String, var receiverId: String) : IChatPresenter, IDownloadProgress {
    private var allowTextChanged: Boolean = false
    var basicInfoResponse: GetBasicInfoResponse? = null

    // maps chat message ids to the ids of their audio downloads
    lateinit var audioReceiveList: HashMap<String, Long>
    private lateinit var chatReceiver: BroadcastReceiver
    private var filePath = ""
    private var serverCurrentState = ""
    private lateinit var friend: ChatUser
    private lateinit var handler: Handler

    private lateinit var iDownloadManager: IDownloadManager
    private var isDragToDelete = false
    private var isFilled: Boolean = false
    private var isHistoryLoaded = false
    private var isSendAudio: Boolean = false
    private var currentInputText: String? = null
    private var currentTemplate: Template? = null
    internal var chatView: IChatView? = null
    private var imageApi: ImageApi = RetrofitImageApi()
    private var isTextChange: Boolean = false
    private lateinit var localBroadcast: LocalBroadcastManager
    private lateinit var me: ChatUser
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mScreenReceiver: ScreenReceiver
    private var mScreenStatus: ScreenStatus = ScreenStatus.PRESENT
    private var currentAudioMessage: ChatMessage? = null

    private var chatDB = ChatDBManager()
    private val disposable = CompositeDisposable()
    private var pendingTemplate: Template? = null
    private lateinit var recordReceiver: BroadcastReceiver

    private lateinit var stickerBroadCastReceiver: BroadcastReceiver
    private var runnableElapsed: Runnable? = null
    private val RECORD_DELAY_TIME = 500L
    private var waitingDownload: Boolean = false

    /**
     * Creates the timestamped file and stores its path in filePath. deleteFileRecord,
     * confirmAudioFile and sendRecordAudio all act on this same path.
     */
    private var runnable = Runnable {
        UserPrefs.get().recordingProcess = true
        val file = MediaFiles.createAudioFileWithTimestamp(this@ChatPresenter.context)
        filePath = file.absolutePath
        chatView?.startRecord(filePath)
    }
    private var currentDownloadId: Long = -1
    private var handlerElapsed = Handler()
    private var isTracking = true

    var chatUser = ChatUser()

    private fun addAudioFileReceiveToList(chatMessageId: String, downloadId: Long) {
        if (downloadId < 0) return
        audioReceiveList = HashMap()
        audioReceiveList[chatMessageId] = downloadId
    }

    /**
     * Called from onStart. A download tracked before onStop may have finished or failed while
     * unbound, so its current state is checked here. A terminal state (including UNKNOW) closes
     * the dialog and forgets the id. FAILED also shows the failure dialog. Otherwise the dialog
     * resumes at the current progress.
     */
    private fun bindDownloadProgress() {
        iDownloadManager.registerDownloadProgressChange(this)
        if (!waitingDownload) return

        val downloadState = iDownloadManager.getState(currentDownloadId)
        if (downloadState == DownloadState.SUCCESSFUL || downloadState == DownloadState.UNKNOW || downloadState == DownloadState.FAILED) {
            if (downloadState == DownloadState.FAILED) {
                chatView?.dismissProgressDownload()
                chatView?.showDialogDownloadFailed()
                iDownloadManager.removeDownloadId(currentDownloadId)
            } else {
                chatView?.dismissProgressDownload()
                iDownloadManager.removeDownloadId(currentDownloadId)
            }
        } else {
            val progress = iDownloadManager.getProgress(currentDownloadId)
            chatView?.setProcessDialog(progress)
        }
    }

    /**
     * Fills at most once per presenter (isFilled), and only for users not yet contacted. A saved
     * default with either an id or content is enough.
     */
    override fun checkAutoFillDefaultTemplate() {
        if (isFilled == false && !chatUser.isContacted) {
            if (!ChatMessagePref.get().defaultTemplateSave?.tempId.isNullOrEmpty() || !ChatMessagePref.get().defaultTemplateSave?.tempContent.isNullOrEmpty()) {
                currentTemplate = ChatMessagePref.get().defaultTemplateSave
                currentInputText = currentTemplate?.tempContent
                isFilled = true
                isTextChange = false
            }

        }
        // allowTextChanged stays false until the template text has been put in the box. The
        // text-change callback fired by filling it therefore cannot set isTextChange, and the
        // template still counts as unedited.
        chatView?.upDateEtChat(currentInputText)
        allowTextChanged = true
    }

    override fun checkShowTutorialFinishCall() {
        if (isCanShowTutorial() && UserPrefs.get().tutorialStatusCall == 1) {
            chatView?.showTutorialGet()
        }
    }

    override fun checkShowTutorialFirst() {
        if (UserPrefs.get().tutorialStatus == 3) {
            chatView?.showTutorialFirst()
        }
    }

    override fun checkShowTutorialGet() {
        if (isCanShowTutorialGet()) {
            chatView?.showTutorialGet()
        }
    }

    /**
     * A missing layout counts as hidden, so the call options are shown.
     */
    override fun clickChatCall(llChatCall: LinearLayout?) {
        if (llChatCall != null && llChatCall.visibility == View.VISIBLE) {
            chatView?.hiddenChatMoreOptions()
        } else {
            chatView?.showCallOptions()
        }
    }

    override fun clickChatMemo(llChatMemo: LinearLayout?) {
        if (llChatMemo != null && llChatMemo.visibility == View.VISIBLE) {
            chatView?.hiddenChatMemo()
        } else {
            chatView?.showChatMemoLayout(chatUser.memo)
        }
    }

    /**
     * With no layout, nothing happens.
     */
    override fun clickChatMore(llChatMore: LinearLayout?) {
        if (llChatMore != null) {
            if (llChatMore.visibility == View.VISIBLE)
                chatView?.hiddenChatMoreOptions()
            else
                chatView?.showChatMoreLayout()
        }
    }

    /**
     * No-op until a recording has set filePath.
     */
    override fun deleteFileRecord() {
        if (filePath.isEmpty()) return
        val file = File(this.filePath)
        if (file.exists()) file.delete()
    }

    /**
     * Requests TAKE (24) messages before time. The error path still sets isHistoryLoaded, so
     * getNewMessage is not blocked for good.
     */
    override fun getHistory(userId: String, time: String) {
        val request = RequestHistoryChat(userId, time, TAKE)
        api?.getChatHistory(GET_CHAT_HISTORY, request, { tag, error ->
            run {
                isHistoryLoaded = true
                chatView?.dismissLoadHistory()
            }
        },
                { tag, response ->
                    run {
                        isHistoryLoaded = true
                        if (response.code != 0) {
                            return@run
                        }
                        val messageList = response.data
                        if (messageList != null) {
                            val iterator = messageList.listIterator()
                            while (iterator.hasNext()) {
                                val message = iterator.next()
                                // Messages whose whole content is one of the file-type codes "p",
                                // "v" or "a" (the same codes the file sends use) are removed from
                                // the list.
                                if (message.content == "p" || message.content == "v" || message.content == "a") {
                                    iterator.remove()
                                    continue
                                }
                                message.createFileMsg()
                                // Read messages get status 4, unread ones 3.
                                if (!message.isNotRead) {
                                    message.statusMessage = 4
                                } else {
                                    message.statusMessage = 3
                                }
                                message.timeStamp?.let { result ->
                                    message.timeStamp = TimeFormatter.instance.formatTimeStamp(result)
                                    message.timeInMillisecond = TimeFormatter.instance.parseTimeInMillis(result)
                                }

                            }
                            chatView?.loadDataSuccess(messageList)
                        }
                        chatView?.dismissLoadHistory()
                    }
                })
    }

    /**
     * Does nothing until the first history load has finished. With no last message time, it falls
     * back to a full history load.
     */
    override fun getNewMessage(userId: String, lastTimeMessage: String) {
        if (!isHistoryLoaded) {
            return
        }
        if (lastTimeMessage.isEmpty()) {
            getHistory(userId, lastTimeMessage)
            return
        }
        val fromTimeServer = TimeFormatter.instance.toServerTime(lastTimeMessage)
        val request = GetNewMessageRequest(userId, fromTimeServer)
        api?.getNewChatMessage(GET_NEW_MESSAGE, request, { _, _ -> },
                { tag, response ->
                    run {
                        if (response.isSuccess && response.data != null) {
                            val messages = response.data!!
                            // Walks the response from its last element to its first, so the last
                            // element is appended first. Messages with null content are formatted
                            // but not appended.
                            for (i in messages.size - 1 downTo 0) {
                                val message = messages[i]
                                message.createFileMsg()
                                if (!message.isNotRead) {
                                    message.statusMessage = 4
                                } else {
                                    message.statusMessage = 3
                                }
                                message.timeStamp?.let { result ->
                                    message.timeStamp = TimeFormatter.instance.formatTimeStamp(result)
                                    message.timeInMillisecond = TimeFormatter.instance.parseTimeInMillis(result)
                                }
                                if (message.content == null) {
                                    continue
                                }
                                chatView?.appendMessage(message)
                            }
                        }
                    }
                })
    }

    /**
     * Must run before any chat broadcast arrives, since the handlers read the lateinit friend.
     */
    override fun initFriendInfo(friend: ChatUser) {
        this.friend = friend
        val isBlockedUser = KeyboardHelper.instance.isBlocked(friend.id)
        if (isBlockedUser) {
            chatView?.onBlockUser()
        }
    }

    override fun isPermissionGrant(activity: Activity): Boolean {
        return PermissionHelper.instance.checkPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)
    }

    override fun isPermissionRecord(activity: Activity): Boolean {
        return PermissionHelper.instance.checkPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), 4)
    }

    override fun loadMessageDb(userId: String) {
        val myUserId = UserPrefs.get().userId ?: ""

        disposable.add(chatDB.getMessageErrorByUserId(userId, myUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list ->
                            val chatMessage = list.map { entity -> entity.makeChatMessage() }
                            chatMessage.forEachIndexed { index, message ->
                                if (message != null) {
                                    chatView?.addNewMessage(message, index == chatMessage.size - 1)
                                }
                            }
                        },
                        { error ->
                            AppLogger.instance.error("Unable receiverId update username error $error")
                        }
                ))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If the box is empty, edit tracking is switched off, so the inserted template counts as
        // unedited. The template content is appended to the current text. When currentInputText is
        // null, it stays null.
        if (requestCode == 1111) {
            if (currentInputText.isNullOrEmpty()) {
                allowTextChanged = false
                isTextChange = false
            }

            currentTemplate = data?.extras?.get("key_update_template") as Template?
            currentInputText = if (currentInputText != null) {
                currentInputText + (currentTemplate?.tempContent ?: "")
            } else {
                null
            }
        }
    }

    override fun onBlock(userId: String) {
        chatView?.hiddenPopupWindow()
        val request = BlockUserRequest(userId)
        api?.blockUser(BLOCK_USER, request, { _, _ -> }) { _, response ->
            if (response.isSuccess) {
                sendBlockMessage()
                chatView?.onBlockUser()
            }
        }

    }

    /**
     * Sets up me and iDownloadManager, which onStart and the message handlers rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initMyInfo()
        iDownloadManager = AppDownloadManager.newInstance(Handler())
    }

    /**
     * chatView is cleared last. Callbacks arriving afterwards go through chatView?. and update
     * nothing.
     */
    override fun onDestroyView() {
        disposable.add(Completable.fromAction {
            chatDB.deleteMessageSuccess()
            chatDB.updateMessageError()
        }.subscribeOn(Schedulers.io()).subscribe {
            disposable.dispose()
        })
        isTracking = false
        chatView = null
    }

    override fun onDownloadFailed(downloadId: Long, error: Int, errorCode: Int) {
        waitingDownload = false
        currentDownloadId = -1
        chatView?.dismissProgressDownload()
        chatView?.showDialogDownloadFailed()
        iDownloadManager.clearDownloadIds()
    }

    override fun onDownloadPaused(downloadId: Long, reason: Int) {
    }

    override fun onDownloadPending(downloadId: Long, status: Int) {
        chatView?.setProgressIndeterminate(true)
    }

    override fun onDownloadRunning(downloadId: Long, progress: Int) {
        chatView?.setProcessDialog(progress)
    }

    /**
     * The path is pushed to the view twice: once from the prefs mapping of downloadId, then by
     * updateAudioMessage from the DownloadManager row, which also starts playback.
     */
    override fun onDownloadSuccessful(downloadId: Long, fileUri: Uri) {
        chatView?.dismissProgressDownload()
        waitingDownload = false
        currentDownloadId = -1
        val path = fileUri.path
        val messageId = DownloadFileTempPrefers.get().getMessageId(downloadId.toString())
        chatView?.updateFilePathAudio(messageId, path)
        updateAudioMessage(downloadId)

        iDownloadManager.clearDownloadIds()
    }

    override fun onFavorite(userId: String) {
        chatView?.hiddenPopupWindow()
        val favPrefs = FavoritePrefs.get()
        if (favPrefs.hasContainFav(userId)) {
            val request = RemoveFavoriteRequest(userId)
            api?.removeFavorite(REMOVE_FAVORITE, request, { _, _ -> }) { _, response ->
                if (response.isSuccess) {
                    FavoritePrefs.get().removeFav(userId)
                }
            }
        } else {
            val request = AddFavoriteRequest(userId)
            api?.addFavorite(ADD_FAVORITE, request, { _, _ -> }) { _, response ->
                if (response.isSuccess) {
                    FavoritePrefs.get().addFav(userId)
                }
            }
        }

    }

    override fun onPlayAudio(chatMessage: ChatMessage) {
        currentAudioMessage = chatMessage
        // An incoming clip at position 0 has not been played yet, so it goes through the unlock
        // check first. Own clips and clips resumed from a saved position play directly, and only
        // with storage permission.
        if ((chatMessage.fileMessage?.timeAudioHold?.currentPosition == 0) && !chatMessage.isOwn) {
            requestCheckUnlock(Const.AUDIO, chatMessage)
        } else {
            if (PermissionHelper.instance.hasPermissions(MyApplication.get(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                startPlayAudio(chatMessage)
            }
        }
    }

    override fun onReport(userId: String, reason: Int) {
        val request = ReportRequest(userId, reason, 2)
        api?.report(REPORT, request, { _, _ -> }) { tag, response ->
            if (response.isSuccess) {
                chatView?.showConfirmReportedDialog()
            }
        }
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    override fun onStart() {
        bindDownloadProgress()
    }

    override fun onStop() {
        unBindDownloadProgress()
        isTracking = true
    }

    override fun onStopAudio() {
        if (currentAudioMessage != null) {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer?.pause()
                }
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }


    override fun playVideo(chatMessage: ChatMessage) {
        if (chatMessage.isOwn) {
            // Own videos play from the local path when there is one, otherwise from a URL fetched
            // by file id. Incoming videos always pass the unlock check first.
            if (!chatMessage.fileMessage?.filePath.isNullOrBlank()) {
                chatView?.goToVideoActivity("", chatMessage.fileMessage?.filePath ?: "", "")
            } else if (!chatMessage.fileMessage?.fileId.isNullOrBlank()) {
                requestVideoUrl(chatMessage.fileMessage?.fileId ?: "")
            }
        } else {
            requestCheckUnlock(Const.VIDEO, chatMessage)
        }

    }

    override fun refreshMemo(userId: String) {
        val request = GetBasicInfoRequest(userId)
        api?.getBasicUserInfo(GET_BASIC_INFO, request, { _, _ -> }, { tag, response ->
            if (response.code == 0 && response.data != null) {
                val data = response.data!!

                chatUser.memo = data.memo ?: ""
            } else if (response.code == 80 && !isCanShowTutorial() && !isCanShowTutorialGet()) {
                chatView?.showUserDeactivedDialog()
            }
        })
    }

    override fun registerLocalBroadcast(context: Context?) {
        localBroadcast = LocalBroadcastManager.getInstance(context!!)
    }

    override fun registerReceiveChatListener() {
        chatReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return
                val action = intent.action ?: return
                when (action) {
                    "action.chat.message" -> handleChatMessageReceived(intent)
                    "action.chat.file" -> handleFileMessageReceived(intent)
                    "action.chat.gift" -> handleGiftMessageReceived(intent)
                    "action.sent.no.db.message" -> {
                        val chatMessage = intent.getParcelableExtra<ChatMessage>("extra.message")
                        chatMessage!!.isOwn = true
                        chatView?.addNewMessage(chatMessage)
                    }
                    "action.update.status" -> {
                        val messageId = intent.getStringExtra("message.id")
                        val status = intent.getIntExtra("flag.upload", -1)
                        // Only status 0 updates the view. A missing extra reads as -1 and is
                        // ignored.
                        if (status == 0) {
                            chatView?.updateStatusSentSuccess(messageId!!, status)
                        }
                    }
                    "action.chat.read.all" -> chatView?.updateReadAll()
                    "action.chat.typing" -> {
                        val message = intent.getSerializableExtra("extra.message") as Message
                        handleTyping(message)
                    }
                    "action.db.insert.message" -> {
                        val chatMessage = intent.getParcelableExtra<ChatMessage>("extra.message")
                        Log.e("INSERT_MESSAGE", chatMessage!!.timeStamp)
                        chatView?.addNewMessage(chatMessage)
                    }
                    "action.db.update.message" -> {
                        val chatMessage = intent.getParcelableExtra<ChatMessage>("extra.message")
                        chatView?.updateMessage(chatMessage!!)
                    }
                    "action.db.delete.message" -> {
                        val chatMessage = intent.getParcelableExtra<ChatMessage>("extra.message")
                        chatView?.deleteMessage(chatMessage)
                    }
                    "action.chat.sticker" -> handleStickerMessageReceived(intent)
                    "action.not.enough.point" -> {
                        // During a multi-file send, a refused file moves on to the next one, so
                        // the batch does not stall.
                        if (UserPrefs.get().isInSendingMutipleFile) {
                            chatView?.updateListMediaAndSendNextFile()
                        }
                        if (!isCanShowTutorial() && !isCanShowTutorialGet()) {
                            val history = intent.getIntExtra("point.number", 0)
                            chatView?.showNotEnoughPointFemale(history, basicInfoResponse?.chat_point ?: 0)
                        }
                    }
                    "action.start.upload" -> {
                        // nothing to do when an upload starts
                    }
                    "action.chat.call" -> handleCallMessageReceived(intent)
                    "action_send_next_file" -> chatView?.updateListMediaAndSendNextFile()
                    "action.update.percent" -> {
                        val chatMessage = intent.getParcelableExtra<ChatMessage>("extra.message")
                        chatView?.updatePercentUpload(chatMessage!!)
                    }
                    "action_send_text_template" -> if (pendingTemplate != null && pendingTemplate?.fileId != null) {
                        sendTemplateMessage(pendingTemplate!!)
                    }
                }
            }
        }

        // Every action handled in onReceive above must also be added here, or its broadcasts never
        // arrive.
        val filter = IntentFilter()
        filter.addAction("action.db.update.message")
        filter.addAction("action.db.insert.message")
        filter.addAction("action.db.delete.message")
        filter.addAction("action.sent.no.db.message")
        filter.addAction("action.chat.message")
        filter.addAction("action.chat.file")
        filter.addAction("action.chat.gift")
        filter.addAction("action.chat.sticker")
        filter.addAction("action.update.status")
        filter.addAction("action.chat.typing")
        filter.addAction("action.chat.read.all")
        filter.addAction("action.not.enough.point")
        filter.addAction("action.start.upload")
        filter.addAction("action.chat.call")
        filter.addAction("action_send_next_file")
        filter.addAction("action.update.percent")
        filter.addAction("action_send_text_template")

        // registerLocalBroadcast must have run first, since localBroadcast is lateinit.
        localBroadcast.registerReceiver(chatReceiver, filter)
    }

    override fun registerRecordListener() {
        recordReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "stop.record") {
                    stopRecord()
                }
            }
        }

        val filter = IntentFilter("stop.record")
        localBroadcast.registerReceiver(recordReceiver, filter)
    }

    override fun registerScreenReceiver(activity: Activity, adapter: ChatAdapter, userId: String) {
        mScreenReceiver = ScreenReceiver(object : ScreenReceiver.ScreenListener {
            override fun onScreenOff() {
                AppLogger.instance.verbose("onScreenOff")
                mScreenStatus = ScreenStatus.OFF
            }

            override fun onScreenOn() {
                AppLogger.instance.verbose("onScreenOn")
                mScreenStatus = ScreenStatus.ON
            }

            // ACTION_USER_PRESENT is the only event that sets PRESENT, so turning the screen on
            // without unlocking still holds back read receipts. On unlock, every message still
            // unread in the adapter is marked read.
            override fun onScreenPresent() {
                AppLogger.instance.verbose("onScreenPresent")
                mScreenStatus = ScreenStatus.PRESENT
                checkReadMessage(adapter, userId)
            }
        })

        val userPresentFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
        userPresentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        userPresentFilter.addAction(Intent.ACTION_USER_PRESENT)
        activity.registerReceiver(mScreenReceiver, userPresentFilter)
    }

    override fun registerStickerBroadcastListener() {
        stickerBroadCastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == DataFetcherService.ACTION_STICKER_DOWNLOAD_DONE) {
                    chatView?.stopLoadingSticker()
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction(DataFetcherService.ACTION_STICKER_DOWNLOAD_DONE)

        localBroadcast.registerReceiver(stickerBroadCastReceiver, filter)
    }

    override fun removeMessageFromDb(msgId: String) {
        disposable.add(Completable.fromAction { chatDB.deleteMessage(msgId) }.subscribeOn(Schedulers.io())
                .subscribe {

                })
    }

    override fun requestBasicInfo(userId: String) {
        val request = GetBasicInfoRequest(userId)
        api?.getBasicUserInfo(GET_BASIC_INFO, request, { _, _ -> },
                { tag, response ->
                    if (response.code == 0 && response.data != null) {
                        val data = response.data!!
                        data.postExecute()
                        basicInfoResponse = data
                        chatUser.age = data.age
                        chatUser.avatar = data.avataId ?: ""
                        chatUser.gender = data.gender
                        chatUser.job = getJob(data.job ?: -1, data.gender)
                        chatUser.name = data.userName
                        chatUser.memo = data.memo ?: ""
                        chatUser.isContacted = data.isContacted ?: false
                        chatUser.region = RegionFormatter().format(data.region ?: 0)
                        chatView?.updateStatusCall(data.userId, data.isCalling, data.isVoiceWaiting, data.isVideoWaiting)
                        updateStatusCall(data.isCalling, data.isVoiceWaiting, data.isVideoWaiting)
                        chatView?.updateUI(chatUser)
                    } else if (response.code == 80 && !isCanShowTutorial() && !isCanShowTutorialGet()) {
                        chatView?.showUserDeactivedDialog()
                    }
                })
    }

    override fun requestCheckUnlock(type: Int, chatMessage: ChatMessage) {
        val token = UserPrefs.get().token
        val friendId = receiverId
        val fileId = chatMessage.fileMessage?.fileId ?: ""
        val request = CheckUnlockRequest(token, friendId, type, fileId)
        api?.checkUnlock(CHECK_UNLOCK, request, CheckUnlockErrorCallback, CheckUnlockResponseCallback(chatMessage, type, this))

    }

    override fun requestUnlock(type: Int, chatMessge: ChatMessage) {
        val token = UserPrefs.get().token
        val friendId = receiverId
        val fileId = chatMessge.fileMessage?.fileId ?: ""
        val request = UnlockRequest(token, type, friendId, fileId)
        api?.unlockBackstage(UNLOCK, request, UnlockErrorCallback, UnlockResponseCallback(chatMessge, type, this))
    }

    /**
     * The stored row is deleted before resending, even when it cannot be read back. File resends
     * reuse msgId, while template files get a new id from requestFileTemplateId.
     */
    override fun resend(msgId: String) {
        chatView?.updateProgress(0, msgId)
        disposable.add(Completable.fromAction {
            val message = chatDB.getMessageById(msgId)
            chatDB.deleteMessage(msgId)

            if (message == null) {
                return@fromAction
            }
            val type = message.type
            if (type == MessageType.PP.name) {
                chatService?.sendMessageText(message.senderId, message.receiverId, message.value
                        ?: "")
            } else if (type == MessageType.TEMPLATE.name) {
                chatService?.sendMessageTempalate(message.senderId, message.receiverId, message.value
                        ?: "")
            } else if (type == MessageType.FILE.name) {
                if (!message.templateFileId.isNullOrEmpty()) {
                    resendTemplateFile(message)
                } else {
                    val file = File(message.filePath)
                    chatService?.sendFirstMessage(msgId, senderId, receiverId, message.filePath
                            ?: "", file.name, message.fileType
                            ?: "", message.audioTime)

                }
            } else if (type == MessageType.STK.name) {
                chatService?.sendStickerMessage(senderId, receiverId, message.value
                        ?: "")
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe {  }
        )
    }


    override fun resetCurrentTemplate() {
        currentTemplate = null
    }

    override fun saveCurrentChattingID(userId: String) {
        UserPrefs.get().currentFriendChat = userId
    }

    override fun sendBroadcastClearNotiListConversation(userId: String) {
        val intent = Intent("clear_notification_depend_on_user")
        intent.putExtra("key_id_friend_chat", userId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun sendMessage(sender: String, receiver: String, msg: Editable) {
        // Any edit in the box detaches the template, and the text is then sent as plain text.
        if (isTextChange) {
            resetCurrentTemplate()
        }

        // The age-verification popup blocks sending only outside the tutorial states (3 and 4).
        if (showVerifyAgePopup() && !isCanShowTutorial() && !isCanShowTutorialGet()) {
            return
        }

        if (KeyboardHelper.instance.containsBannedWord(BannedWords.chatWords(), msg.toString(), context, UserPrefs.get().isBannedWordsReviewMode)) {
            return
        }

        // Edited text is round-tripped through HTML, so emoji become codes and markup is dropped.
        // Full-width spaces (U+3000) become ASCII spaces, including inside the text, before
        // trimming.
        val messageText = if (isTextChange) {
            val body = EmoticonUtils.convertEmojiToCode(Html.toHtml(msg))
            val plainText = Html.fromHtml(body.toString()).toString()
            AppLogger.instance.log("Send message: sender: $sender + \nreceiver: $receiver + \n msg: $msg")
            plainText.replace("\u3000", " ")
                    .trim()
        } else {
            msg.toString()
        }

        if (messageText.isEmpty()) {
            return
        }

        // If the text still equals the template content, it is sent as the template. A template
        // without a file is sent as "tempId/text", e.g. "12/hello". A template with a file goes
        // through requestFileTemplateId, and its text part is sent later on
        // "action_send_text_template".
        if (currentTemplate?.tempContent?.isNotEmpty() == true) {
            if (currentTemplate?.tempContent?.equals(messageText) == true) {
                if (currentTemplate?.fileId.isNullOrEmpty()) {
                    val newTemplate = StringBuilder().append(currentTemplate?.tempId).append("/").append(messageText).toString()
                    chatService?.sendMessageTempalate(sender, receiver, newTemplate)
                } else {
                    if (currentTemplate != null) {
                        setCurrentInputMessage(msg)
                        currentTemplate?.let { requestFileTemplateId(it, receiver, true) }
                    }
                }
            } else {
                if (currentTemplate?.fileId.isNullOrEmpty()) {
                    chatService?.sendMessageText(sender, receiver, messageText)
                } else {
                    if (currentTemplate != null) {
                        setCurrentInputMessage(msg)
                        currentTemplate?.let { requestFileTemplateId(it, receiver, false) }
                    }
                }
            }
        } else {
            chatService?.sendMessageText(sender, receiver, messageText)
        }


        resetCurrentTemplate()

        chatView?.clearChatBox()
        chatView?.scrollToBottom()
    }

    /**
     * Only the head of the list is sent per call. An empty list ends the batch and clears
     * inSendingMutipleFile.
     */
    override fun sendMutipleFile(listFile: ArrayList<MediaItem>, posSuccess: Int, userReciver: String) {
        if (listFile.size > 0) {
            UserPrefs.get().inSendingMutipleFile = true
            val uri = listFile[0].uri
            val pathFile = KeyboardHelper.instance.getRealPath(uri, context)
            val file = File(pathFile)
            val userId = UserPrefs.get().userId
            if (listFile[0].isVideo) {
                userId?.let { sendVideo(it, userReciver, file) }
            } else {
                userId?.let { sendPhoTo(it, userReciver, file) }
            }
        } else {
            chatView?.dismissProgressUpload()
            UserPrefs.get().inSendingMutipleFile = false
            chatView?.updateWhenSendMutipleFileSuccess()
        }
    }

    /**
     * Saves the pending message before any request, so both failure paths can mark that same
     * messageId as an error. pendingTemplate is kept so the text part can be sent once the file is
     * through. Id example: sender "A", friend "B" gives "A&B" + timestamp.
     */
    private fun requestFileTemplateId(template: Template, friendId: String, isFromInput: Boolean) {
        val time = TimeFormatter.instance
        val timeStamp = time.formatTime(time.now())
        val messageId = senderId + "&" + friendId + timeStamp
        val request = GetTemplateAttachmentCopyRequest()
        request.templateId = template.tempId
        request.fileId = template.fileId
        request.fileType = template.fileType
        request.receiverId = friendId
        chatService?.saveFileTemplateMessage(messageId, senderId, friendId, template)
        pendingTemplate = template
        api?.getTemplateAttachmentCopy("get_template_attachment_copy_request", request, { _, _ ->
            run {
                chatService?.saveErrorFileTemplateMessage(messageId, senderId, friendId, template)
            }
        }, { _, response ->
            val copiedFilePath = response.data?.filePath
            if (response.isSuccess && copiedFilePath != null) {
                checkFileTemplateMessage1(messageId, copiedFilePath, template, senderId, friendId)
            } else {
                chatService?.saveErrorFileTemplateMessage(messageId, senderId, friendId, template)
            }
        })

    }

    override fun sendPhoTo(senderId: String, receiverId: String, file: File) {
        if (showVerifyAgePopup() && !isCanShowTutorial() && !isCanShowTutorialGet()) {
            chatView?.dismissProgressUpload()
            return
        }
        if (!file.exists()) {
            return
        }

        val time = TimeFormatter.instance
        val timeStamp = time.formatTime(time.now())
        val messageId = senderId + "&" + receiverId + timeStamp
        // The send is posted 500 ms later on a Handler bound to the calling thread. Audio time is
        // 0 for photos and videos.
        Handler().postDelayed({
            chatService?.sendFirstMessage(messageId, senderId, receiverId, file.path, file.name, "p", 0)
        }, 500)
    }

    /**
     * The age check here applies even during the tutorial. Full-width spaces are normalized as in
     * sendMessage, and a blank sticker is not sent.
     */
    override fun sendStickerMessage(stickerContent: String) {
        if (showVerifyAgePopup()) {
            return
        }
        val msg = stickerContent.replace("\u3000", " ").trim()
        if (msg.isBlank()) {
            return
        }
        chatService?.sendStickerMessage(senderId, receiverId, msg)
    }

    override fun sendTyping(type: String) {
        if (!UserPrefs.get().isVerifiedAge!!) {
            return
        }

        // "wt" starts the typing notice, and any other value stops it. isVerifiedAge must be
        // non-null here.
        if ("wt" == type) {
            chatService?.sendStartTypingMessage(senderId, receiverId)
        } else {
            chatService?.sendStopTypingMessage(senderId, receiverId)
        }
    }

    override fun sendVideo(senderId: String, receiverId: String, file: File) {
        if (showVerifyAgePopup() && !isCanShowTutorial() && !isCanShowTutorialGet()) {
            chatView?.dismissProgressUpload()
            return
        }
        if (!file.exists()) {
            return
        }

        val time = TimeFormatter.instance
        val timeStamp = time.formatTime(time.now())
        val messageId = senderId + "&" + receiverId + timeStamp
        Handler().postDelayed({
            chatService?.sendFirstMessage(messageId, senderId, receiverId, file.path, file.name, "v", 0)
        }, 500)
    }

    /**
     * Builds "tempId/text" from currentInputText rather than from the box, then clears both
     * pending and current templates so the text part is sent only once.
     */
    fun sendTemplateMessage(template: Template) {
        var msg = ""
        if (template?.tempContent.isNullOrEmpty()) {
            return
        }
        val converted = EmoticonUtils.convertEmojiToCode(currentInputText ?: "").toString()
        msg = converted.replace("\u3000", " ")

        val newTemplate = StringBuilder().append(template?.tempId).append("/").append(msg).toString()
        chatService?.sendMessageTempalate(UserPrefs.get().userId ?: "", receiverId, newTemplate)
        pendingTemplate = null
        resetCurrentTemplate()
    }

    override fun setChatService(chatService: ChatService) {
        this.chatService = chatService
    }

    /**
     * Same normalization as sendMessage for edited text. Unedited text is taken verbatim.
     */
    override fun setCurrentInputMessage(text: Spanned) {
        val body = EmoticonUtils.convertEmojiToCode(Html.toHtml(text))
        currentInputText = if (isTextChange) {
            Html.fromHtml(body.toString()).toString()
                    .replace("\u3000", " ")
                    .trim()
        } else {
            text.toString()
        }
    }

    /**
     * Ignored while allowTextChanged is false, so programmatic fills are not counted as user
     * edits.
     */
    override fun setIsOnTextChange(isTextChange: Boolean) {
        if (allowTextChanged) {
            this.isTextChange = isTextChange
        }
    }

    override fun setStatusBottomCall(isCall: Boolean) {

    }

    /**
     * Recording starts RECORD_DELAY_TIME (500 ms) after the press. A touchUp or another touchDown
     * within that window removes the callback, so a quick tap never creates a file.
     */
    override fun startRecord() {
        handler.postDelayed(runnable, RECORD_DELAY_TIME)
    }

    override fun touchDown(view: View?, event: MotionEvent?) {
        isSendAudio = true
        isDragToDelete = false
        handler.removeCallbacks(runnable)
        startRecord()
    }

    override fun touchMove(view: View?, event: MotionEvent?) {
        val y = event!!.y
        // y is relative to the touched view. Dragging more than 50 px above its top switches to
        // delete mode, and the file will be discarded on release instead of sent.
        if (y > -50f) {
            chatView?.changeTextMove(true)
            isDragToDelete = false
            isSendAudio = true
        } else {
            chatView?.changeTextMove(false)
            isDragToDelete = true
            isSendAudio = false
        }
    }

    override fun touchUp(view: View?, event: MotionEvent?) {
        if (isDragToDelete) {
            deleteFileRecord()
            isSendAudio = false
        }
        if (chatView?.isRecording() == true) {
            stopRecord()
        }
        handler.removeCallbacks(runnable)
    }

    override fun unRegisterReceiveChatListener() {
        localBroadcast.unregisterReceiver(chatReceiver)
    }

    override fun unRegisterRecordListener() {
        localBroadcast.unregisterReceiver(recordReceiver)
    }

    override fun unRegisterStickerBroadcastListener() {
        localBroadcast.unregisterReceiver(stickerBroadCastReceiver)
    }

    override fun unregisterScreenReceiver(activity: Activity) {
        activity.unregisterReceiver(mScreenReceiver)
    }

    /**
     * Searches from the newest row back for the row whose msgId matches the file's messageStartId.
     * message.fileMessage must be non-null. If nothing matches, the message is added as a new row.
     */
    override fun updateMedia(message: ChatMessage?, adapter: ChatAdapter) {
        if (message == null || message.msgId == null) {
            return
        }
        val count = adapter.itemCount
        var isContainsInList = false
        for (i in count - 1 downTo 0) {
            val currentMessage = adapter.items[i]
            if (currentMessage.fileMessage != null && message.fileMessage!!.messageStartId == currentMessage.msgId) {
                adapter.items[i].fileMessage = message.fileMessage
                if (!currentMessage.isNotRead) {
                    currentMessage.statusMessage = 4
                } else {
                    currentMessage.statusMessage = 3
                }
                isContainsInList = true
                break
            }
        }
        if (!isContainsInList) {
            chatView?.addNewMessage(message, false)
        }
    }

    override fun updateMemo(userId: String, memo: String) {
        val request = UpdateMemoRequest(userId, memo)
        api?.updateMemo(REPORT, request, { _, _ -> }) { tag, response ->
            if (response.isSuccess) {
                chatView?.onUpdateMemoSuccess(memo)

                chatUser.memo = memo
            }
        }
    }

    /**
     * fileType 0 maps to IMAGE / "p", and any other value to VIDEO / "v". resendTemplateFile
     * applies the inverse mapping.
     */
    internal fun checkFileTemplateMessage1(messageId: String, path: String, template: Template, senderId: String, friend: String) {
        val mType = if (template.fileType == 0) {
            "IMAGE"
        } else {
            "VIDEO"
        }
        val id = template.tempId ?: ""
        val request = PrepareSendMessageFileRequest(senderId, friend, mType, id, messageId)
        api?.prepareSendMessageFile("get_prepare_send_message_file_request", request, { tag, error ->
            run {
                chatService?.saveErrorFileTemplateMessage(messageId, senderId, friend, template)
            }
        }, { tag, response ->
            if (response.code == 0) {
                chatService?.sendFileTemplateMessage(messageId, senderId, friend, template.tempId, template.fileId, path, if (template.fileType == 0) "p" else "v")
            } else {
                chatService?.saveErrorFileTemplateMessage(messageId, senderId, friend, template)
            }
        })
    }


    /**
     * Creates the handler used by the record callbacks, so it must run before any touch event.
     */
    override fun initPassiveView(view: IChatView) {
        this.chatView = view
        allowTextChanged = false
        handler = Handler()
    }

    override fun onDestroy() {
    }


    /**
     * Header rows and the TYPING placeholder are skipped, and nothing is sent when the friend id
     * equals the own user id.
     */
    private fun checkReadMessage(adapterChat: ChatAdapter, friendId: String) {
        val items = adapterChat.items
        val userId = UserPrefs.get().userId ?: ""
        for (message in items) {
            if (userId != friendId && !message.isHeader && message.msgType != "TYPING" && message.isNotRead) {
                sendReadMessage(userId, friendId, message.msgId)
            }
        }
    }

    private fun confirmAudioFile() {
        chatView?.confirmAudioRecord(filePath) { sendRecordAudio() }
    }

    private fun downloadAudio(message: ChatMessage) {
        if (!KeyboardHelper.instance.isAllowedToDownload) {
            chatView?.showConfirmReportedDialog()
            return
        }
        val fileId = message.fileMessage?.fileId ?: ""
        val request = FileRequest(fileId)
        val downloadId = DownloadFile(MyApplication.get(), request.toUrl(), message, DownloadFile.FILETYPE.AUDIO).startDownload()
        addAudioFileReceiveToList(message.msgId, downloadId)
        onDownloadStarted(downloadId)
    }

    internal fun playAudio() {
        currentAudioMessage?.let {
            startPlayAudio(it)
        }
    }

    /**
     * Returns "" when no message is mapped to downloadId.
     */
    private fun getChatMessageIdFromDownloadId(downloadId: Long): String {
        for ((key, value) in audioReceiveList.entries) {
            if (value == downloadId) {
                return key
            }
        }
        return ""
    }

    /**
     * Returns "" whenever the row or its local URI is missing. A missing row is skipped; a missing
     * URI makes getString or Uri.parse throw and the exception is caught. The cursor is always closed.
     */
    private fun getFilePathFileDownloaded(downloadId: Long): String {
        var filePath = ""

        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val ctx = MyApplication.get()
        val manager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor = manager.query(query)
        try {
            if (cursor.moveToFirst()) {
                val uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))
                filePath = uri.path ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            cursor.close()
        }

        return filePath
    }

    /**
     * gender 1 reads the female list. For the male list, an index at or above NUMBER_JOBS_FEMALE
     * is shifted down by it, so NUMBER_JOBS_FEMALE + 2 reads male entry 2. A null job (-1) or an
     * out-of-range index gives N/A.
     */
    private fun getJob(job: Int, gender: Int): String {
        val resources = MyApplication.get().resources
        var correctJob = job
        val jobs: Array<String>
        if (gender == 1) {
            jobs = resources.getStringArray(R.array.job_female)
        } else {
            jobs = resources.getStringArray(R.array.job_male)
            if (correctJob >= UserConst.NUMBER_JOBS_FEMALE) {
                correctJob -= UserConst.NUMBER_JOBS_FEMALE
            }
        }

        val tempJob: String
        tempJob = if (correctJob > -1 && correctJob < jobs.size) {
            jobs[correctJob]
        } else {
            resources.getString(R.string.common_n_a)
        }

        return tempJob
    }

    /**
     * Accepts call events in either direction with the current friend. SVOICE and SVIDEO produce
     * no row, and any other unlisted type is shown as EVOICE.
     */
    private fun handleCallMessageReceived(intent: Intent) {
        val message = intent.getSerializableExtra("extra.message") as Message
        if (friend.id != message.from && friend.id != message.to) {
            return
        }

        val msgType = when (message.msgType) {
            MessageType.SVOICE, MessageType.SVIDEO -> return
            MessageType.EVIDEO -> "EVIDEO"
            MessageType.CALLREQ -> "CALLREQ"
            else -> "EVOICE"
        }

        val chatMessage = ChatMessage(
                message.id,
                message.value,
                KeyboardHelper.instance.currentTimeStamp(),
                false,
                msgType)

        // Read receipts are sent only for the friend's own call events.
        chatMessage.isOwn = message.from == UserPrefs.get().userId
        if (!chatMessage.isOwn) {
            if (chatMessage.readTime.isNullOrEmpty()) {
                sendReadMessage(me.id, friend.id, chatMessage.msgId)
            }
        }

        chatView?.appendMessage(chatMessage)
    }

    /**
     * Only messages from the current friend are shown. Null content becomes "" before the row is
     * appended, and the typing indicator is removed afterwards.
     */
    private fun handleChatMessageReceived(intent: Intent) {
        val message = intent.getSerializableExtra("extra.message") as Message
        val from = message.from
        if (from != friend.id) {
            return
        }

        val chatMessage = ChatMessage(
                message.id,
                message.value,
                KeyboardHelper.instance.currentTimeStamp(),
                false,
                "PP")

        if (chatMessage.isNotRead) {
            sendReadMessage(me.id, message.from, message.id)
        }
        chatMessage.content = chatMessage.content ?: ""
        chatView?.appendMessage(chatMessage, false)
        chatView?.removeTypingMessage()
    }

    private fun handleFileMessageReceived(intent: Intent) {
        val message = intent.getSerializableExtra("extra.message") as FileMessage
        val from = message.from
        if (from != friend.id) {
            return
        }

        AppLogger.instance.log("File Name received=" + message.fileName)
        AppLogger.instance.log("File Id received=" + message.fileId)
        AppLogger.instance.log("File Type received=" + message.fileType)

        val msgType = when (message.fileType) {
            "a" -> "AUDIO"
            "v" -> "VIDEO"
            "p" -> "PHOTO"
            else -> null
        }


        // A start notice adds no row. Only the finished file message updates the media and is
        // appended.
        if (message.isStart) {
            if (msgType != null) {
                ChatMessage(
                        message.id,
                        message.value,
                        KeyboardHelper.instance.currentTimeStamp(),
                        false,
                        msgType,
                        fileMessage = message)
            }
        } else {
            val chatMessage = ChatMessage(
                    message.id,
                    message.value,
                    KeyboardHelper.instance.currentTimeStamp(),
                    false,
                    msgType,
                    fileMessage = message)
            try {
                // fileStatus is parsed only for photos and videos, and other files count as status
                // 1. If the parse fails, the status keeps its default.
                if (msgType == "PHOTO" || msgType == "VIDEO") {
                    chatMessage.serverStatusFile = message.fileStatus.toInt()
                } else {
                    chatMessage.serverStatusFile = 1

                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            chatView?.updateMedia(chatMessage)

            if (!chatMessage.isOwn) {
                if (chatMessage.isNotRead) {
                    sendReadMessage(me.id, friend.id, message.id)
                }
            }
            chatView?.appendMessage(chatMessage)
        }
    }

    private fun handleGiftMessageReceived(intent: Intent) {
        val message = intent.getSerializableExtra("extra.message") as Message
        if (friend.id != message.from) {
            return
        }

        val chatMessage = ChatMessage(
                message.id,
                message.value,
                KeyboardHelper.instance.currentTimeStamp(),
                false,
                "GIFT")

        chatView?.addNewMessage(chatMessage)

        if (chatMessage.isNotRead) {
            sendReadMessage(me.id, friend.id, chatMessage.msgId)
        }
    }

    private fun handleStickerMessageReceived(intent: Intent) {
        val message = intent.getSerializableExtra("extra.message") as Message
        if (friend.id != message.from) {
            return
        }

        val chatMessage = ChatMessage(
                message.id,
                message.value,
                KeyboardHelper.instance.currentTimeStamp(),
                false,
                "STK")

        if (chatMessage.isNotRead) {
            sendReadMessage(me.id, friend.id, chatMessage.msgId)
        }
        chatView?.addNewMessage(chatMessage)
    }

    /**
     * Only typing events from receiverId addressed to the own user count. A value starting with
     * "wt" adds the indicator, and anything else removes it.
     */
    private fun handleTyping(message: Message) {
        if (message.from == receiverId && message.to == UserPrefs.get().userId) {
            if (message.value?.startsWith("wt") == true) {
                val chatMessage = ChatMessage(
                        message.id,
                        message.value,
                        KeyboardHelper.instance.currentTimeStamp(),
                        false,
                        "TYPING")

                chatView?.addNewMessage(chatMessage)
            } else {
                chatView?.removeTypingMessage()
            }
        }
    }

    private fun initMyInfo() {
        me = ChatUser()
        me.id = UserPrefs.get().userId ?: ""
        me.name = UserPrefs.get().userName ?: ""
        me.avatar = UserPrefs.get().avatarId ?: ""
        me.gender = UserPrefs.get().gender
    }

    /**
     * True for tutorial status 3 or 4. isCanShowTutorialGet is true for 4 only.
     */
    private fun isCanShowTutorial() = UserPrefs.get().tutorialStatus == 4 || UserPrefs.get().tutorialStatus == 3

    private fun isCanShowTutorialGet() = UserPrefs.get().tutorialStatus == 4

    private fun onDownloadStarted(downloadId: Long) {
        waitingDownload = true
        currentDownloadId = downloadId
        chatView?.showProgressDownload()
        iDownloadManager.appendDownloadId(currentDownloadId)
    }

    /**
     * Rounds milliseconds to the nearest second: 2499 gives 2, 2500 gives 3. A clip under 500 ms
     * rounds to 0 and is not sent.
     */
    private fun parseLongTimeToInt(durationLong: Long): Int {
        val seconds = durationLong.toInt() / 1000
        return if (durationLong % 1000 >= 500) seconds + 1 else seconds
    }

    /**
     * Callers pass the file id here. Code 0 plays the returned URL, and 46 shows the
     * file-not-found dialog.
     */
    internal fun requestVideoUrl(messageId: String) {
        val request = GetVideoUrlRequest(messageId)
        imageApi.getUrlVideo(REQUEST_VIDEO_URL, request, { _, _ -> }) { tag, response ->

            when (response.code) {
                0 -> {

                    chatView?.goToVideoActivity(response.data?.url ?: "", "", messageId)
                }
                46 -> {
                    chatView?.showDialogFileNotFound("VIDEO")
                }
                else -> {
                    chatView?.showToast(R.string.can_not_play_file_not_found)
                }
            }
        }
    }

    private fun resendTemplateFile(message: DbMessage) {
        val template = Template()
        template.tempId = message.templateId
        template.fileId = message.templateFileId
        template.fileType = if (message.fileType == "p") 0 else 1
        requestFileTemplateId(template, receiverId, false)
    }

    internal fun sendBlockMessage() {
        chatService?.sendBlockMessage(senderId, receiverId)
    }

    /**
     * Read receipts go out only while the screen status is PRESENT. Messages that arrive while the
     * screen is off or still locked stay unread until checkReadMessage runs again on the next
     * unlock.
     */
    private fun sendReadMessage(sender: String, friend: String, msgId: String) {
        if (mScreenStatus != ScreenStatus.PRESENT) {
            return
        }
        chatService?.sendReadMessage(sender, friend, msgId)
    }

    /**
     * isSendAudio is cleared on entry, so one recording is sent at most once even if confirmation
     * fires again. A drag-to-delete gesture clears it beforehand.
     */
    private fun sendRecordAudio() {
        if (!isSendAudio) return
        isSendAudio = false

        if (showVerifyAgePopup()) return

        val file = File(filePath)
        if (file.length() < 0) {
            if (file.exists()) file.delete()
            return
        }

        val durationLong = KeyboardHelper.instance.getAudioDuration(file.absolutePath)
        val duration = parseLongTimeToInt(durationLong)
        if (duration <= 0) {
            return
        }
        chatView?.enableUIRecord(true)
        val time = TimeFormatter.instance
        val timeS = time.formatTime(time.now())
        val messageId = senderId + "&" + receiverId + "&" + timeS
        // The rounded seconds go in the name argument and the raw milliseconds in the last
        // argument. This id also has an "&" before the timestamp, unlike the photo, video and
        // template ids.
        chatService?.sendFirstMessage(messageId, senderId, receiverId, file.path, duration.toString(), "a", durationLong)
    }


    private fun showVerifyAgePopup(): Boolean {
        if (UserPrefs.get().isVerifiedAge == false) {
            chatView?.showVerifyAgePopup()
            return true
        }
        return false
    }

    private fun startPlayAudio(message: ChatMessage) {
        val path = message.fileMessage?.filePath ?: ""
        // No local file yet: the clip is downloaded first. onDownloadSuccessful ->
        // updateAudioMessage calls back into this method once the file exists.
        if (TextUtils.isEmpty(path)) {
            downloadAudio(message)
            return
        }
        // Any previous player is released, so only one clip plays at a time.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
            mediaPlayer!!.stop()
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            updateAudioState(message)

            mediaPlayer?.setOnCompletionListener { mediaPlayer ->
                message.fileMessage?.isPlay = false
                val duration = KeyboardHelper.instance.formatDuration(mediaPlayer.currentPosition.toLong())
                // Completion resets the saved position to 0. The next tap on an incoming clip will
                // therefore go through requestCheckUnlock again.
                message.fileMessage?.timeAudioHold = TimeAudioHold(duration, 0)
                chatView?.notifyDataSetChanged()
                handlerElapsed.removeCallbacks(runnableElapsed)
            }

            // stop runnableElapsed before play
            if (runnableElapsed != null) {
                handlerElapsed.removeCallbacks(runnableElapsed)
                runnableElapsed = null
            }

            // Polls the position every 200 ms. While the player still reports 0, it keeps polling
            // without touching the displayed time.
            runnableElapsed = Runnable {
                mediaPlayer?.let { mediaPlayer ->
                    val totalPosition = mediaPlayer.currentPosition
                    AppLogger.instance.debug("total position=$totalPosition")
                    if (totalPosition == 0) {
                        handlerElapsed.postDelayed(runnableElapsed, 200)
                        return@Runnable
                    }
                    val duration = KeyboardHelper.instance.formatDuration(totalPosition.toLong())
                    message.fileMessage?.timeAudioHold = TimeAudioHold(duration, totalPosition)
                    chatView?.updateAudioState(message)
                    handlerElapsed.postDelayed(runnableElapsed, 200)
                }
            }


            handlerElapsed.post(runnableElapsed)

            mediaPlayer?.setDataSource(MyApplication.get(), Uri.parse(path))
            // prepare() is synchronous, so start() is called directly below. The prepared listener
            // is set only after preparation has already happened.
            mediaPlayer?.prepare()
            mediaPlayer?.setOnPreparedListener { player -> player.start() }

            mediaPlayer?.start()

            val position = message.fileMessage?.timeAudioHold?.currentPosition ?: 0

            // Resumes from the saved position, but only when that position lies inside the clip.
            if (mediaPlayer!!.duration > position) {
                mediaPlayer?.seekTo(position)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            onStopAudio()
            chatView?.showToast(R.string.can_not_play_file)
        } catch (e: SecurityException) {
            e.printStackTrace()
            onStopAudio()
            chatView?.showToast(R.string.can_not_play_file)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            onStopAudio()
            chatView?.showToast(R.string.can_not_play_file)
        } catch (e: IOException) {
            e.printStackTrace()
            onStopAudio()
            chatView?.showToast(R.string.can_not_play_file)
        }

    }

    private fun stopRecord() {
        if (chatView?.isRecording() == true) {
            val filePath = this.filePath
            // confirm the recording once the recorder has finished writing the file; the event
            // comes on the observer's own thread, so the dialog is shown on the main thread
            object : FileObserver(filePath) {
                override fun onEvent(event: Int, path: String?) {
                    if (event == FileObserver.CLOSE_WRITE) {
                        stopWatching()
                        handler.post { confirmAudioFile() }
                    }
                }
            }.startWatching()
            chatView?.stopRecordMic()
        } else {
            confirmAudioFile()
        }
        UserPrefs.get().recordingProcess = false
        handler.removeCallbacks(runnable)
        chatView?.stopRecord()
    }

    private fun unBindDownloadProgress() {
        iDownloadManager.unregisterDownloadProgressChange(this)
    }

    private fun updateAudioMessage(downloadId: Long) {
        val messageId = getChatMessageIdFromDownloadId(downloadId)
        val path = getFilePathFileDownloaded(downloadId)

        chatView?.updateFilePathAudio(messageId, path)
        val message = chatView?.getMessageById(messageId)
        if (message != null) {
            startPlayAudio(message)
        }
    }

    private fun updateAudioState(message: ChatMessage) {
        message.fileMessage?.isPlay = true

        chatView?.updateAudioState(message)

    }

    /**
     * A call button is shown as on only when the friend is waiting for that kind of call and is
     * not already in a call.
     */
    private fun updateStatusCall(isCalling: Boolean, isVoiceWaiting: Boolean, isVideoWaiting: Boolean) {
        if (isVoiceWaiting && !isCalling) {
            chatView?.showVoiceCallOn()
        } else {
            chatView?.showVoiceCallOff()
        }

        if (isVideoWaiting && !isCalling) {
            chatView?.showVideoCallOn()
        } else {
            chatView?.showVideoCallOff()
        }
    }

    companion object {
        const val ADD_FAVORITE = "add.favorite"
        const val BLOCK_USER = "block.user"
        const val CHECK_UNLOCK = "check.unlock"
        const val GET_BASIC_INFO = "get.basic.info"
        const val GET_CHAT_HISTORY = "get.history.chat"
        const val GET_NEW_MESSAGE = "get.new.message"
        const val REMOVE_FAVORITE = "remove.favorite"
        const val REPORT = "report"
        const val REQUEST_PHOTO = 1000
        const val REQUEST_VIDEO = 3000
        const val REQUEST_VIDEO_URL = "request.video.url"
        /**
         * Page size for history requests.
         */
        const val TAKE = 24
        const val UNLOCK = "unlock"
        val TIME_LIMIT_VIDEO = 90

    }
    enum class ScreenStatus {
        ON, OFF, PRESENT
    }
}
