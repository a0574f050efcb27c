package com.project.fcm

import android.content.Intent
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.project.MyApplication
import com.project.extensions.AppContext
import com.project.fcm.models.UpdateNotificationRequest
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.ApplicationNotificationManager
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.call.org.linphone.LinphoneService
import unnamed.AppLogger
import unnamed.KeyboardHelper
import unnamed.UnreadBadge
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FCMMessageService : FirebaseMessagingService() {

    private val disposable = CompositeDisposable()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        // Messages without a data payload are ignored.
        if (!data.isEmpty()) showNotification(data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppPrefs.get().pushFCMKey = token
        AppPrefs.get().pushFCMVersion = KeyboardHelper.instance.appVersion(this)
        val userId = UserPrefs.get().token
        if (!userId.isNullOrBlank()) {
            val request = UpdateNotificationRequest(userId, token)
            // The server is told of the new token only when a user token exists, and its result is
            // ignored. The token and app version above are stored either way.
            MyApplication.get().api?.updateFCMToken("", request, { _, _ ->
            }, { _, _ ->
            })
        }
    }

    private fun showNotification(data: Map<String, String>?) {
        // Pushes arriving during a call are dropped whole, counters included.
        if (UserPrefs.get().isCallingProcess) {
            return
        }
        if (data?.isNotEmpty() != true) return
        val message = NotificationMessage.CREATOR.newInstance(data)
        AppLogger.logger.log("message data= $data")
        val logId = UserPrefs.get().userId
        if (TextUtils.isEmpty(logId)){
            return
        }
        val publish = message.notiType
        // Type 18 from another user is shown at once. It skips the owner check and every counter
        // below, so it never reaches that branch.
        if (!logId.equals(message.userId, true) && publish == 18) {
            handleShowNotification(message)
            return
        }
        // Other types count only when the sender is someone else and the logged-in user owns the
        // item. Otherwise nothing happens.
        if (!logId.equals(message.userId, true) && logId == message.ownerId) {
            if (publish == 15){
                val idImage = message.imageId
                if (idImage != null){
                    val listAvata = UserPrefs.get().listPendingAvata
                    if (listAvata != null && listAvata.contains(idImage)) {
                        UserPrefs.get().listPendingAvata = ""
                        UserPrefs.get().avatarId = idImage
                    }
                }
            }
            if (publish == 23){
                UserPrefs.get().increaseUnreadMessage(1)
            }
            // Types 7 and 20 are also counted in the timeline counter below, so each one raises
            // three counters.
            if (publish == 7 || publish == 20) {
                var numberNoty = UserPrefs.get().numberNoty
                numberNoty ++
                UserPrefs.get().numberNoty = numberNoty
                var numberCommetnOrReply = UserPrefs.get().numberCommetnOrReply
                numberCommetnOrReply ++
                UserPrefs.get().numberCommetnOrReply = numberCommetnOrReply
            }
            if (publish == 24 || publish == 25 || publish == 26 || publish == 27 || publish == 28 || publish == 29 ||
                    publish == 5 || publish == 8 || publish == 7 || publish == 20 || publish == 10) {
                var numberUnreadCountTimelineNoti = UserPrefs.get().numberNewNotiTimeline
                if (numberUnreadCountTimelineNoti == null){
                    numberUnreadCountTimelineNoti = 0
                }
                numberUnreadCountTimelineNoti ++
                UserPrefs.get().numberNewNotiTimeline = numberUnreadCountTimelineNoti
            } else if (publish == 11 || publish == 23) { // need update point
                if (ApplicationNotificationManager.isOnlineAlertNotification(message)) {
                    var numberPoint = UserPrefs.get().numberPoint
                    if (numberPoint == null){
                        numberPoint = 0
                    }
                    var pointOnline = UserPrefs.get().onlineAlertPoints
                    if (pointOnline == null){
                        pointOnline = 0
                    }
                    // A missing value counts as 0. For example, 100 points with an online alert
                    // cost of 5 leaves 95.
                    numberPoint -= pointOnline
                    UserPrefs.get().numberPoint = numberPoint
                }
            } else {
                UserPrefs.get().increaseNotification()
                if (publish == 4) {
                    UserPrefs.get().increaseFavoritedMe()
                }
            }
            val idNotiLog = message.logKey
            // Without a log key, counters are updated but nothing is displayed.
            if (idNotiLog.isNullOrEmpty() && publish != 18){
                return
            }
            //==== check noti voip
            if (idNotiLog == "noti_voip_calling"){
                LinphoneService.startLoginForceGround(applicationContext)
                return
            }
            handleShowNotification(message)
        }
    }

    private fun handleShowNotification(message: NotificationMessage) {
        disposable.add(UnreadBadge
            .load(AppContext)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it) {
                    val unread = message.badge
                    // A zero or negative badge leaves the launcher count unchanged.
                    if (unread > 0) {
                        UnreadBadge.updateCount(applicationContext, unread)
                    }
                    ApplicationNotificationManager(applicationContext).showNotification(message, false)
                } else {
                    // Type 13 is kept in AppPrefs as well as broadcast.
                    if (message.notiType == 13) {
                        AppPrefs.get().notificationLoginBonus = message
                    }
                    sendBroadcastReceiveMessage(message)
                }
            }, {
                // On error the message is only logged and no notification appears.
                AppLogger.logger.log("Unable receiverId update username error $it")
            }))
    }

    private fun sendBroadcastReceiveMessage(message: NotificationMessage) {
        // Receivers must register this exact action and read this extra key.
        val intentReceiver = Intent("jp.ezsns.chat.gcm.receive")
        intentReceiver.putExtra("com_application_gcm_message", message)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intentReceiver)
    }
}
