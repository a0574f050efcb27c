/*
 * Connects the main screen's passive view to background events: local broadcasts carrying push
 * notifications and chat messages, a preference-change listener, and API calls for buzz posts,
 * image uploads and profile refresh. onCreate registers the listeners and starts a background
 * cleanup of stored chat messages, and onDestroy unregisters them, so the two must be called as a
 * pair. A pushed notification goes through handleNotification and is either shown at once or shown
 * after a sender-info request fills in its name and avatar. A tapped notification goes through
 * performClickNotificationView, which picks a view method by notification type. Chat broadcasts
 * are turned into a Message and passed to handleChatMessageReceived, which updates the unread
 * count and the conversation list.
 */
package com.project.ui.screens.main.passiView

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.project.Const
import com.project.MyApplication
import com.project.chat.message.Message
import com.project.chat.message.messagetype.MessageType
import com.project.database.ChatDBManager
import com.project.extensions.appContext
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.GetBasicInfoRequest
import com.project.ui.models.GetBasicInfoResponse
import com.project.ui.models.ImageRequest
import com.project.ui.models.NotificationMessage
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadImageResponse
import com.project.ui.screens.backstage.models.UserInfoRequest
import com.project.ui.screens.buzz.model.AddBuzzRequest
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.main.ClickPushRequest
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiService
import unnamed.BannedWords
import unnamed.DeepLinkRouter
import unnamed.ImageUploadTask
import unnamed.KeyboardHelper
import unnamed.NotificationEffects
import unnamed.TimeFormatter
import java.io.File

/**
 * Both constructor values are nullable. With a null api every network call is skipped without
 * error, and with a null activity keyboard hiding is skipped and DeepLinkRouter receives null.
 */
open class MainActivityPresenter(val api: ApiService?, private val activity: Activity?) : MainActivityContract.Presenter {
    /**
     * Set by shareBuzzFromMain and read later by handleUploadImage once the image upload finishes,
     * so it must survive the upload. Only the image path clears it, after the buzz is added.
     */
    private var mShareMessage: String = ""
    /**
     * Saved to and restored from the instance bundle. Together with isShowNotification it decides
     * whether handleNotification does anything.
     */
    private var mIsShowNotificationView = true
    /**
     * Set to true only in onSavedInstanceState, and reset to false in onCreate, onStart and
     * onResume.
     */
    private var mIsSaveInstance = false

    /**
     * Tags passed as the first argument of each ApiService call to name the request.
     */
    private val REQUEST_USER_INFO = "request_user_info"
    private val KEY_IS_SHOW_NOTIFICATION_VIEW = "is_show_notification_view"
    private val LOADER_GET_SENDER_INFO = "loader_get_sender_info"
    private val CLICK_PUSH = "click_push"
    private val ADD_BUZZ_REQUEST = "add.buzz.request"

    /**
     * Read by showNotificationView. Only isShowNotification can be changed from outside, through
     * setShowNotification.
     */
    private var isShowNotificationMessage = true
    private var isShowNotificationSound = true
    private var isShowNotificationVibrate = true
    private var isShowNotification = true

    /**
     * lateinit, so reading it before the first push broadcast throws
     * UninitializedPropertyAccessException. handleSenderInfo only runs after the broadcast has
     * assigned it.
     */
    private lateinit var mNotificationMessage: NotificationMessage
    private lateinit var mCurrentMessage: Message
    private var messageFromUserId: String? = null
    private var isRefreshUserInfor: Boolean = false
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private lateinit var mBroadcastReceiverMessage: BroadcastReceiver
    private var mainActivityView: MainActivityContract.View? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter.
     * onDestroy uses it to drop a pending showNotiLoginBonus.
     */
    private val handler = Handler()
    /**
     * Senders must put a NotificationMessage under the extra key. A missing or different extra
     * makes the non-null cast throw inside onReceive.
     */
    private val broadcastFCM = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (intent != null && action != null && action == "jp.ezsns.chat.gcm.receive") {
                val notificationMessage = intent.getParcelableExtra<Parcelable>("com_application_gcm_message") as NotificationMessage
                // The notification is kept in a field because handleSenderInfo reads it after the
                // sender-info request returns. requestSenderInfo keeps the notification it was
                // started for and puts it back here before handleSenderInfo runs.
                mNotificationMessage = notificationMessage
                handleNotification(mNotificationMessage)
            }
        }
    }

    /**
     * Shows the login bonus notification stored in AppPrefs, then overwrites the stored value with
     * a blank NotificationMessage instead of null.
     */
    var showNotiLoginBonus: Runnable = Runnable {
        if (AppPrefs.get().notificationLoginBonus != null) {
            showNotificationView(AppPrefs.get().notificationLoginBonus)
            AppPrefs.get().notificationLoginBonus = NotificationMessage()
        }
    }

    /**
     * Reacts only to the notification-count key and ignores every other preference change.
     */
    private val callbackChangeSharePref: SharedPreferences.OnSharedPreferenceChangeListener
            = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences?, key: String? ->
        if (key == "key.number.notification") {
            mainActivityView?.updateNotificationNumber()
        }
    }

    // Handle message
    private var messageType = "PP"

    /**
     * Until this runs, every view call in the presenter is a no-op because of the safe calls.
     */
    override fun initPassiveView(view: MainActivityContract.View) {
        this.mainActivityView = view
    }

    /**
     * The broadcast manager must be fetched before regiterBroadcastFcm, since that method calls it
     * with a safe call and would otherwise skip registration without error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.putBoolean(KEY_IS_SHOW_NOTIFICATION_VIEW, mIsShowNotificationView)
        this.mIsSaveInstance = false
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(appContext)
        regiterBroadcastFcm()
        registerReceiveMessage()
        registerChangePrefs()
        // Runs the two ChatDBManager calls in order on an IO thread. The subscriber ignores
        // completion, and an error goes to RxJava's global error handler because no onError is
        // given.
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
                Completable.fromAction({
                    // delete all successfully sent messages
                    ChatDBManager().deleteMessageSuccess()
                    // update all messages with error status
                    ChatDBManager().updateMessageError()
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                        }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        this.mIsSaveInstance = false
    }

    override fun onResume() {
        this.mIsSaveInstance = false
    }

    /**
     * Undoes what onCreate registered and cancels any pending login bonus runnable, so no callback
     * reaches the view after destruction.
     */
    override fun onDestroy() {
        handler.removeCallbacks(showNotiLoginBonus)
        unRegisterChangePrefs()
        unRegisterBroadcastFcm()
        unregisterMessageBroadcast()
    }

    /**
     * Persists the notification-view flag so onRestoreInstanceState can bring it back.
     */
    override fun onSavedInstanceState(isSaveInstance: Bundle?) {
        isSaveInstance?.putBoolean(KEY_IS_SHOW_NOTIFICATION_VIEW, mIsShowNotificationView)
        this.mIsSaveInstance = true
    }

    /**
     * Overwrites the flag only when the key is present, so a bundle without it keeps the current
     * value, which defaults to true.
     */
    override fun onRestoreInstanceState(bundle: Bundle?) {
        if (bundle != null) {
            if (bundle.containsKey(KEY_IS_SHOW_NOTIFICATION_VIEW)) {
                mIsShowNotificationView = bundle.getBoolean(KEY_IS_SHOW_NOTIFICATION_VIEW)
            }
        }
    }

    /**
     * Content with banned words is dropped without feedback. With no image and empty text nothing
     * is sent. For example, imagePath "" and content "hi" posts a status buzz, while a non-empty
     * path uploads the image first and posts an image buzz afterwards.
     */
    override fun shareBuzzFromMain(imagePath: String?, content: String) {
        if (!isBuzzContentValid(content, appContext)) {
            return
        }
        mShareMessage = content
        var addBuzzRequest: AddBuzzRequest
        if (imagePath == null || imagePath.isEmpty()) {
            if (mShareMessage.isNotEmpty()) {
                addBuzzRequest = AddBuzzRequest(mShareMessage, Const.BUZZ_TYPE_STATUS)
                // The failure callback is empty. Only success triggers reloadBuzz, and the text
                // path does not clear mShareMessage.
                api?.addBuzz(ADD_BUZZ_REQUEST, addBuzzRequest, { requestId, responseCode ->

                }) { _, _ ->
                    mainActivityView?.reloadBuzz()
                }
            }
        } else {
            uploadBuzzToServer(imagePath, api)
        }
    }

    /**
     * ImageUploadTask takes start, success and failure callbacks in that order. On success,
     * uploadImageDone is called only when the returned data is missing or its isApproved differs
     * from Const.IS_APPROVED. The dialog is hidden on both outcomes.
     */
    override fun uploadBackStageToServer(path: String?) {
        val task = ImageUploadTask({
            mainActivityView?.showLoadingDialog()
        }, {
            val backStageInfo = it.data
            var isImageApproved = false
            if (backStageInfo != null) {
                isImageApproved = backStageInfo.isApproved == Const.IS_APPROVED
            }
            if (!isImageApproved) {
                mainActivityView?.uploadImageDone()
            }
            mainActivityView?.hideLoadingDialog()
        }, {
            mainActivityView?.hideLoadingDialog()
            mainActivityView?.uploadImageFail(true)
        })
        // A null path makes the File constructor throw NullPointerException before any upload
        // starts.
        val photo = File(path)
        val mimeType = KeyboardHelper.getMimeType(photo)
        // When no token is stored, execute receives null instead of a request.
        task.execute(UserPrefs.get().token?.let { UploadImageRequest(it, 2, photo, mimeType) })
    }

    /**
     * Unlike the backstage upload, no loading dialog is shown at start. A success with null data
     * ends silently, with no buzz added.
     */
    private fun uploadBuzzToServer(imagePath: String, api: ApiService?) {
        if (imagePath.isNotEmpty()) {
            val task = ImageUploadTask({
            }, {
                val data = it.data
                if (data != null) {
                    handleUploadImage(data, api)
                }
            }, { code ->
                mainActivityView?.hideLoadingDialog()
                // Failure code 30 goes to uploadContentError, and every other code goes to
                // uploadImageFail.
                if (code == 30) {
                    mainActivityView?.uploadContentError()
                } else {
                    mainActivityView?.uploadImageFail()
                }
            })
            val photo = File(imagePath)
            val mimeType = KeyboardHelper.getMimeType(photo)
            task.execute(UserPrefs.get().token?.let { UploadImageRequest(it, 1, photo, mimeType) })
        }
    }

    /**
     * Attaches the saved caption to the uploaded image's id when there is one, and uses the image
     * alone otherwise. The caption is cleared on success so a later share does not reuse it.
     */
    private fun handleUploadImage(data: UploadImageResponse, api: ApiService?) {
        val addBuzzRequest = if (mShareMessage.isNotEmpty()) {
            AddBuzzRequest(data.imgId, Const.BUZZ_TYPE_IMAGE, mShareMessage)
        } else {
            AddBuzzRequest(data.imgId, Const.BUZZ_TYPE_IMAGE)
        }
        api?.addBuzz(ADD_BUZZ_REQUEST, addBuzzRequest, { id, response ->

        }) { id, response ->
            mShareMessage = ""
            mainActivityView?.reloadBuzz()
        }
    }

    /**
     * An activity launched from a push carries the NotificationMessage under the same extra key as
     * the broadcast, so it is handled as a tap.
     */
    override fun checkNotification(intent: Intent?) {
        val notificationMessage = intent?.getParcelableExtra<NotificationMessage>("com_application_gcm_message")
        if (notificationMessage != null) {
            performClickNotificationView(notificationMessage)
        }
    }

    /**
     * True only when the sender is not a system id, the type is 11 and the user is not female. A
     * null userId is checked as "".
     */
    fun checkShowSenderAvatar(notificationMessage: NotificationMessage): Boolean {
        val userId = notificationMessage.userId
        val isNotificationFromSystem = AppPrefs.get().isSystemId(userId ?: "")
        return isNotificationFromSystem == false && notificationMessage.getNotiType() == 11 && !UserPrefs.get().isFemale
    }

    /**
     * Notifications whose userId equals the current user are dropped before any sound or
     * vibration. Sound and vibration run before the view is updated, and the system flag is set on
     * the message so the view can pick the system layout.
     */
    private fun showNotificationView(notificationMessage: NotificationMessage) {
        val userId = notificationMessage.userId ?: ""
        if (userId == UserPrefs.get().userId) return
        if (isShowNotificationSound) {
            NotificationEffects.playSound(appContext)
        }
        if (isShowNotificationVibrate) {
            NotificationEffects.vibrate(appContext)
        }
        val isSystemAccount = AppPrefs.get().isSystemId(userId)
                ?: false
        if (isSystemAccount) {
            notificationMessage.isSystemAccount = Const.SYSTEM_ACCOUNT
        }
        if (isShowNotificationMessage) {
            if (notificationMessage.isSystemAccount == Const.SYSTEM_ACCOUNT) {
                mainActivityView?.showMessageSystem()
            } else {
                mainActivityView?.showMessageIconDefault(notificationMessage)
            }
            mainActivityView?.excuteDataViewNotitication(notificationMessage)
        } else {
            mainActivityView?.hideNotificationBottom()
        }
    }

    /**
     * Taps are ignored entirely while a call is active or a warning popup is showing. Otherwise
     * the keyboard is hidden, the unread notification count drops for every type except 11 and 23,
     * and the bottom notification is hidden after routing, including for types with no branch.
     */
    override fun performClickNotificationView(notificationMessage: NotificationMessage) {
        if (UserPrefs.get().isCalling == true
                || UserPrefs.get().isShowWarningPopup
        ) {
            return
        }
        activity?.let {
            KeyboardHelper.hideKeyboard(it)
        }
        if (notificationMessage.getNotiType() != 11 && notificationMessage.getNotiType() != 23) {
            UserPrefs.get().decreaseNumberNotification()
        }
        when (notificationMessage.getNotiType()) {
            5, 6, 7, 8, 15, 19, 24 -> {
                mainActivityView?.showBuzzDetail(notificationMessage, true)

            }
            20, 26, 27, 28, 29 -> {
                mainActivityView?.showBuzzDetail(notificationMessage, false)

            }
            2, 4, 9, 10, 12 -> {
                mainActivityView?.showProfile(notificationMessage)

            }

            30, 32, 31 -> {
                // copy builds a new message with the current user's id, so showProfile opens the
                // user's own profile and the original message stays unchanged.
                notificationMessage.copy(userId = UserPrefs.get().userId).let {
                    mainActivityView?.showProfile(it)
                }
            }

            21, 25 -> {
                mainActivityView?.showMyPost(notificationMessage)
            }

            11 -> {
                mainActivityView?.showChatWithUserId(notificationMessage)
            }

            13 -> {
                mainActivityView?.goBuyPointActivity()
            }

            16 -> {
                mainActivityView?.goDetailPictureScreen(notificationMessage)
            }

            22 -> {
                mainActivityView?.showListBackstage(notificationMessage)
            }

            18 -> {
                // Only the exact action type "reject_verifyage" opens age verification. Any other
                // type-18 notification is treated as a link page.
                if (notificationMessage.actiontype == "reject_verifyage") {
                    mainActivityView?.showVerifyAge()
                } else {
                    handleNotiFromFreePage(notificationMessage)
                }
            }
            23 -> {
                mainActivityView?.showProfile(notificationMessage)
            }

            34, 33 -> {
                mainActivityView?.showLeftMenu()
            }

            56, 54, 55 -> {
            }

            53 -> {
                mainActivityView?.showChatWithUserId(notificationMessage)
            }

            37 -> {
                mainActivityView?.showNotiWarningVideo(notificationMessage)
            }

            36 -> {
                mainActivityView?.showMissionPage()
            }
        }
        mainActivityView?.hideNotificationBottom()

    }

    /**
     * The click is always reported first. A null url stops there. Otherwise the url is tried as an
     * in-app route, then an external browser, then the in-app web view, each only when the
     * previous one returned false.
     */
    private fun handleNotiFromFreePage(notificationMessage: NotificationMessage) {
        postClickNotification(notificationMessage.getPushId())
        val url = notificationMessage.getUrl()
        url?.let {
            val isHandle = DeepLinkRouter.handleUrlAction(activity, it)
            if (!isHandle) {
                val isOpenByBrowser = DeepLinkRouter.openInExternalBrowser(activity, it)
                if (!isOpenByBrowser) {
                    mainActivityView?.showWebViewWithLink(notificationMessage)
                }
            }
        }
    }

    /**
     * Null ids are sent as "". Both callbacks are empty, so the outcome of the report is not
     * observed.
     */
    private fun postClickNotification(pushId: String?) {
        val clickPushRequest = ClickPushRequest(UserPrefs.get().userId
                ?: "", pushId ?: "")
        api?.clickPush(CLICK_PUSH, clickPushRequest, { requestId, responseCode ->

        }) { id, response ->

        }
    }

    /**
     * isRefreshUserInfor blocks a second request while one is in flight, and both callbacks reset
     * it.
     */
    override fun refreshUserInfo() {
        if (!isRefreshUserInfor) {
            isRefreshUserInfor = true
            val userId = UserPrefs.get().userId
            val token = UserPrefs.get().token
            val request = UserInfoRequest(token, userId)
            api?.userInfo(REQUEST_USER_INFO, request
                    , { reqId, code ->
                        isRefreshUserInfor = false
                        Log.e("request info", "fail")
                    }
            ) { requestId, response ->
                isRefreshUserInfor = false
                // Only code 0 updates the stored profile. updateData runs on the profile before it
                // is saved to UserPrefs.
                if (response.code == 0) {
                    val profile = response.data
                    if (profile != null) {
                        profile.updateData()
                        UserPrefs.get().updateUserProfile(profile)
                        UserPrefs.get().appealComment = profile.appealComment
                    }
                }
            }
        }
    }


    /**
     * For types 11 and 23 the sender's name and avatar are fetched first, and only while no friend
     * chat is open. A null userId drops the notification. Every other type is shown at once.
     */
    private fun handleNotification(notificationMessage: NotificationMessage) {
        if (this.mIsShowNotificationView && this.isShowNotification) {
            when (notificationMessage.getNotiType()) {
                11, 23 -> {
                    if (TextUtils.isEmpty(UserPrefs.get().currentFriendChat)) {
                        notificationMessage.userId?.let { requestSenderInfo(it) }
                    }
                }
                else -> showNotificationView(notificationMessage)
            }
        }
    }

    /**
     * The error callback is empty, so a failed request, an unsuccessful response or null data
     * means the notification is never shown.
     */
    private fun requestSenderInfo(senderId: String) {
        val request = GetBasicInfoRequest(senderId)
        val notificationMessage = mNotificationMessage
        api?.getBasicUserInfo(LOADER_GET_SENDER_INFO, request
        , { reqId, code -> })
        { requestId, response ->
            if (response.isSuccess) {
                val info = response.data
                if (info != null) {
                    mNotificationMessage = notificationMessage
                    handleSenderInfo(info)
                }
            }
        }
    }

    /**
     * Example: logArgs ["old", "x"] becomes [senderName, "x"]. A null or empty array is replaced
     * by a one-element array and stored back on the message.
     */
    private fun handleSenderInfo(info: GetBasicInfoResponse) {
        val senderName = info.getUserName()
        // Set message for sender content
        var logArgs = mNotificationMessage.getLogArgs()
        if (logArgs != null && logArgs.isNotEmpty()) {
            logArgs[0] = senderName
        } else {
            logArgs = arrayOf(senderName)
            mNotificationMessage.setLogArgs(logArgs)
        }
        // Set avatar url for sender
        val token = UserPrefs.get().token
        // The avatar URL is the string form of an ImageRequest built from the token, with "" when
        // no token is stored.
        val url: String = ImageRequest(token ?: "", 1, info.getAvataId())
                .toString()
        mNotificationMessage.setSenderAvatarUrl(url)
        // show Notification View after updating related data
        showNotificationView(mNotificationMessage)
    }

    override fun openFilePicker(isMedia: Boolean) {
        mainActivityView?.choosePicture(isMedia)
    }

    /**
     * Second gate checked by handleNotification, together with mIsShowNotificationView.
     */
    override fun setShowNotification(pIsShow: Boolean) {
        this.isShowNotification = pIsShow
    }

    /**
     * A true result from validateContent counts as banned content, so this returns false and the
     * share is rejected.
     */
    private fun isBuzzContentValid(text: String, context: Context?): Boolean {
        val isBanWords = KeyboardHelper.validateContent(
                BannedWords.getWords(),
                text, context, UserPrefs.get().isBannedWordsReviewMode)
        return !isBanWords
    }

    /**
     * Authentication and status-update actions are in the filter but have no branch in the when,
     * so those broadcasts are received and ignored.
     */
    private fun registerReceiveMessage() {
        this.mBroadcastReceiverMessage = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                intent?.let { intentNotNull ->
                    if (action == null) {
                        return
                    }
                    when (action) {
                        "action.chat.message",
                        "action.chat.file",
                        "action.chat.gift",
                        "action.chat.sticker",
                        "action.chat.call" -> {
                            // Chat actions must carry a Serializable Message under
                            // "extra.message", or the cast throws.
                            mCurrentMessage = intent.getSerializableExtra("extra.message") as Message
                            handleChatMessageReceived(mCurrentMessage)
                        }
                        "action.db.insert.message",
                        "action.db.update.message",
                        "action.sent.no.db.message" ->
                            intent.getParcelableExtra<ChatMessage>("extra.message").let { message ->
                                val msgType = if (message.msgType == "PP") {
                                    MessageType.PP
                                } else if (message.msgType == "FILE"
                                        || message.msgType == "AUDIO"
                                        || message.msgType == "PHOTO"
                                        || message.msgType == "VIDEO") {
                                    MessageType.FILE
                                } else if (message.msgType == "GIFT") {
                                    MessageType.GIFT
                                } else if (message.msgType == "CALLREQ") {
                                    MessageType.CALLREQ
                                } else {
                                    MessageType.HEADER
                                }
                                // The current user is the sender and chatUserId the recipient, so
                                // these messages never raise the unread count.
                                mCurrentMessage = Message(UserPrefs.get().userId
                                        ?: "", message.chatUserId ?: "", msgType)
                                // Only the exact type "FILE" gets the joined value. For example,
                                // id 7, type "p", to "u2" and path "/a.jpg" give "7|p|u2|/a.jpg",
                                // and a null field appears as "null". AUDIO, PHOTO and VIDEO keep
                                // the plain content.
                                if (message.msgType == "FILE") {
                                    mCurrentMessage.value = java.lang.StringBuilder().append(message.fileMessage?.id).append('|').append(message.fileMessage?.fileType).append('|').append(message.fileMessage?.to).append('|').append(message.fileMessage?.filePath).toString()
                                } else {
                                    mCurrentMessage.value = message.content
                                }
                                // The time is stamped on receipt, since no time is taken from the
                                // ChatMessage here.
                                mCurrentMessage.originTime = TimeFormatter.currentTime()
                                handleChatMessageReceived(mCurrentMessage)
                            }
                    }
                }

            }
        }
        val filter = IntentFilter("action.chat.authentication")
        filter.addAction("action.chat.message")
        filter.addAction("action.chat.file")
        filter.addAction("action.chat.gift")
        filter.addAction("action.chat.sticker")
        filter.addAction("action.update.status")
        filter.addAction("action.db.insert.message")
        filter.addAction("action.db.update.message")
        filter.addAction("action.sent.no.db.message")
        filter.addAction("action.chat.call")
        LocalBroadcastManager.getInstance(MyApplication.get()).registerReceiver(mBroadcastReceiverMessage, filter)
    }

    /**************Handle message event notification*******************/
    private fun handleChatMessageReceived(message: Message) {
        // Both from and to must be non-empty, or nothing happens.
        messageFromUserId = message.from
        val to = message.to
        if (!KeyboardHelper.isEmptyText(messageFromUserId ?: "") && !KeyboardHelper.isEmptyText(to)) {
            if (checkMessageType(message).isEmpty()) {
                return
            }
            // FILE messages whose whole value is "a", "v" or "p" are dropped before any count or
            // view update.
            if (message.msgType == MessageType.FILE
                    && (message.value == "a"
                            || message.value == "v"
                            || message.value == "p")) {
                return
            }
            val from = message.from
            // Unread rises by one only when the sender is neither the user nor the friend in the
            // currently open chat.
            if (from != UserPrefs.get().userId
                    && from != UserPrefs.get().currentFriendChat) {
                UserPrefs
                        .get()
                        .increaseUnreadMessage(1)
            }
            mainActivityView?.addNewMessageListConversation(message)
            mainActivityView?.updateNotyMessageMeetPeople(message)
        }
    }

    private fun checkMessageType(message: Message): String {
        // TEMPLATE is reported as "PP". An empty result marks a type the caller does not handle.
        this.messageType = when (message.msgType) {
            MessageType.PP, MessageType.TEMPLATE -> "PP"
            MessageType.FILE -> "FILE"
            MessageType.EVIDEO -> "EVIDEO"
            MessageType.SVOICE -> "SVOICE"
            MessageType.EVOICE -> "EVOICE"
            MessageType.SVIDEO -> "SVIDEO"
            MessageType.WINK -> "WINK"
            MessageType.GIFT -> "GIFT"
            MessageType.LCT -> "LCT"
            MessageType.STK -> "STK"
            MessageType.CALLREQ -> "CALLREQ"
            else -> ""
        }
        return messageType
    }

    /**
     * Must run after registerReceiveMessage, because reading the unassigned lateinit receiver
     * throws.
     */
    private fun unregisterMessageBroadcast() {
        this.mLocalBroadcastManager?.unregisterReceiver(this.mBroadcastReceiverMessage)
    }

    /**
     * Paired with unRegisterChangePrefs in onDestroy, and both pass the same listener instance.
     */
    private fun registerChangePrefs() {
        UserPrefs.get().setOnPreferenceChange(callbackChangeSharePref)
    }

    private fun unRegisterChangePrefs() {
        UserPrefs.get().unRegisterSharedPrefreenceChange(callbackChangeSharePref)
    }

    /**************Handle data receive notification*********************/
    private fun regiterBroadcastFcm() {
        // Registers with mLocalBroadcastManager, so this does nothing when onCreate has not set
        // it.
        val filterFcm = IntentFilter("jp.ezsns.chat.gcm.receive")
        mLocalBroadcastManager?.registerReceiver(this.broadcastFCM, filterFcm)
    }

    /**
     * Removes the same receiver instance that regiterBroadcastFcm registered.
     */
    private fun unRegisterBroadcastFcm() {
        mLocalBroadcastManager?.unregisterReceiver(this.broadcastFCM)
    }
}
