package com.project.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.base.utils.ImageUtil
import com.project.MyApplication
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.main.passiView.MainActivity
import java.io.File
import unnamed.AppLogger
import unnamed.UnreadBadge

class ApplicationNotificationManager(private val context: Context) {
    private val mNotificationManager: NotificationManagerCompat

    /**
     * This channel's id is "<app_name>.notification", which is not the id
     * createNotificationBuilder posts to.
     */
    init {
        val channelName = context.getString(R.string.app_name)
        mNotificationManager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannelCompat.Builder(
                    "$channelName.notification",
                    NotificationManagerCompat.IMPORTANCE_HIGH
                )
                    .setName(channelName)
                    .build()
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createNotificationBuilder(
        message: NotificationMessage,
        bitmap: Bitmap?
    ): NotificationCompat.Builder {
        val contentText = getMessageNotification(context, message)
        val subscription = context.getString(R.string.common_app_name)
        val id = context.getString(R.string.app_name)
        val name = MyApplication.get().getString(R.string.app_name)
        // raw resource id of the notification sound
        val soundUri = Uri.parse(
            "android.resource://"
                    + context.packageName + File.separator + "2131755018"
        )
        // On Android O and later, the channel's sound is fixed once the channel exists; calling
        // this again with the same id keeps the sound it was first created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannelCompat.Builder(
                    id,
                    NotificationManagerCompat.IMPORTANCE_HIGH
                )
                    .setName(name)
                    .setSound(soundUri, null)
                    .build()
            mNotificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.putExtra("com_application_gcm_message", message)
        notificationIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // Every notification uses request code 0, so FLAG_CANCEL_CURRENT cancels the earlier
        // PendingIntent and the new one carries this message's extra rather than a cached one.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The channel id must match the channel created just above, or Android O and later will
        // not show the notification.
        val builder = NotificationCompat.Builder(context, id)
        builder.setContentTitle(contentText)
        builder.setOngoing(false)
        builder.setShowWhen(false)
        builder.setContentText(contentText)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSubText(subscription)
        builder.setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentIntent(pendingIntent)
        builder.setTicker(id)
        builder.setLargeIcon(bitmap)
        builder.color = ContextCompat.getColor(context, R.color.primary)
        // The builder sound only takes effect below Android O; on newer versions the channel sound
        // applies. The check against true also treats a null preference as off.
        if (UserPrefs.get().isSoundOn() == true) {
            builder.setSound(soundUri)
        }
        return builder
    }

    /**
     * AsyncTask.execute must be called on the main thread. The notification appears only after the
     * background load finishes.
     */
    fun showNotification(notificationMessage: NotificationMessage, alertOnly: Boolean) {
        NotificationBitmapTask(
            context,
            notificationMessage,
            alertOnly
        ).execute()
    }

    @SuppressLint("StaticFieldLeak")
    inner class NotificationBitmapTask(
        val context: Context,
        var notificationMessage: NotificationMessage,
        val alertOnly: Boolean
    ) :
        AsyncTask<String, Void?, ArrayList<Bitmap?>>() {
        /**
         * Runs off the main thread so image loading does not block the UI. The builder is only
         * created afterwards, in onPostExecute.
         */
        override fun doInBackground(vararg params: String): ArrayList<Bitmap?> {
            var bitmap: Bitmap? = null

            // Any failure while loading leaves the bitmap null, and the notification is still
            // posted, just without a picture.
            if (!notificationMessage.imageUrl.isNullOrEmpty()) {
                try {
                    bitmap = ImageUtil.loadBitmapSync(
                        context,
                        notificationMessage.imageUrl ?: ""
                    )
                } catch (e: Exception) {
                    bitmap = null
                }
            }

            val iconBitmap: Bitmap
            if (notificationMessage.isSystemAccount == com.project.Const.SYSTEM_ACCOUNT) {
                val bitmapDrawable = ImageUtil.getAppIcon(context) as BitmapDrawable
                iconBitmap = bitmapDrawable.bitmap
            } else {
                iconBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher
                )
            }

            // Index 0 holds the optional big picture and index 1 the large icon; onPostExecute
            // reads them by these positions.
            val returnBitmapList = ArrayList<Bitmap?>()

            returnBitmapList.add(bitmap)
            returnBitmapList.add(iconBitmap)

            return returnBitmapList
        }

        override fun onPostExecute(result: ArrayList<Bitmap?>) {
            super.onPostExecute(result)

            val notiType = notificationMessage.notiType
            // A null notiType shows nothing: no notification is posted and the badge is not
            // updated.
            if (notiType != null) {
                val nMessageType = notiType.toInt()
                val builder = createNotificationBuilder(
                    notificationMessage,
                    result.get(1)
                )

                val contentText = getMessageNotification(context, notificationMessage)

                val style =
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(result[0])
                        .setSummaryText(contentText)
                builder.setStyle(style)
                UnreadBadge.update(context)
                AppLogger.logId("id = $nMessageType")
                // The notification id is the numeric notiType, so a new message of the same type
                // replaces the one already shown, while different types stack side by side.
                mNotificationManager.notify(nMessageType, builder.build())
            }
        }
    }

    companion object {
        /**
         * Type 11 gets the message icon, any other non-null type gets the free-page icon, and a
         * null type gets the generic icon.
         */
        fun getIconNotification(notiMessage: NotificationMessage): Int {
            val notiType = notiMessage.notiType
            return if (notiType != null) {
                when (notiType.toInt()) {
                    11 -> R.mipmap.ic_notifi_message
                    else -> R.mipmap.ic_notification_from_free_page
                }
            } else {
                R.mipmap.ic_notifi_others
            }
        }

        /**
         * Returns null for any type not listed here; the notification then has no title or text.
         */
        fun getMessageNotification(
            context: Context,
            messageModel: NotificationMessage
        ): String? {
            val args = messageModel.logArgs
            // content_voice is the first log argument, or "" when there are none; it fills the %s
            // in the formatted strings.
            var content_voice = if (args != null && args.isNotEmpty()) args[0] else ""

            val noti_key = messageModel.logKey
            var notiMessage: String? = null

            val notiType = messageModel.notiType
            if (notiType != null) {
                val nMessageType = notiType.toInt(); when (nMessageType) {
                    7 -> notiMessage =
                        context.getString(R.string.buzz_responded_to_notification)
                    25 -> notiMessage =
                        context.getString(R.string.denied_text_buzz)
                    24 -> notiMessage =
                        context.getString(R.string.approve_text_buzz)
                    31 -> notiMessage =
                        context.getString(R.string.apart_of_user_info)
                    23 -> notiMessage =
                        context.getString(R.string.request_call, content_voice)
                    // For type 11, a user who is not marked female (a null value counts as not
                    // female) and has a non-empty argument gets a variant chosen by logKey. Any
                    // other case gets the generic text. Unknown keys fall back to the same text as
                    // an empty key.
                    11 -> if ((UserPrefs.get()
                            .isFemale() != true) && content_voice.isNotEmpty()
                    ) {
                        if (noti_key.isNullOrEmpty()) {
                            var text =
                                context.getString(R.string.noti_new_chat_msg_text_male)
                            text = String.format(text, content_voice)
                            notiMessage = text
                        } else if (noti_key == "noti_new_chat_msg_audio" ||
                            noti_key == "noti_new_chat_msg_photo" ||
                            noti_key == "noti_new_chat_msg_video"
                        ) {
                            var text =
                                context.getString(R.string.noti_new_chat_msg_text_attachment_male)
                            text = String.format(text, content_voice)
                            notiMessage = text
                        } else if (noti_key == "noti_gave_gift") {
                            var text =
                                context.getString(R.string.noti_new_chat_msg_text_gift_male)
                            text = String.format(text, content_voice)
                            notiMessage = text
                        } else {
                            var text = context.getString(R.string.noti_new_chat_msg_text_male)
                            text = String.format(text, content_voice)
                            notiMessage = text
                        }
                    } else notiMessage = context.getString(R.string.noti_new_chat_msg_text)
                    19 -> {
                        var text = context.getString(R.string.buzz_created_notification)
                        // Long arguments are cut to 12 characters plus "...", so "abcdefghijklmno"
                        // (15 characters) becomes "abcdefghijkl...".
                        if (content_voice.length > 12) content_voice =
                            content_voice.substring(0, 12) + "..."
                        text = String.format(text, content_voice)
                        notiMessage = text
                    }
                    26 -> notiMessage =
                        context.getString(R.string.approve_comment)
                    28 -> notiMessage =
                        context.getString(R.string.approve_sub_comment)
                    34 -> notiMessage =
                        context.getString(R.string.approve_appeal_comment)
                    33 -> notiMessage =
                        context.getString(R.string.denied_appeal_comment)
                    30 -> notiMessage =
                        context.getString(R.string.approve_user_info)
                    27 -> notiMessage =
                        context.getString(R.string.denied_comment)
                    29 -> notiMessage =
                        context.getString(R.string.denied_sub_comment)
                    32 -> notiMessage =
                        context.getString(R.string.denied_user_info)
                    20 -> notiMessage =
                        context.getString(R.string.reply_comment_responded_to_notification)
                    21 -> notiMessage =
                        context.getString(R.string.denied_image_buzz)
                    15, 16 -> notiMessage =
                        context.getString(R.string.image_approved)
                    13 -> notiMessage =
                        String.format(
                            context.getString(R.string.earned_point_notification),
                            content_voice
                        )
                    22 -> notiMessage =
                        context.getString(R.string.denied_backstage)
                    12 -> {
                        var text = context.getString(R.string.came_online_notification)
                        if (content_voice.length > 12) content_voice =
                            content_voice.substring(0, 12) + "..."
                        text = String.format(text, content_voice)
                        notiMessage = text
                    }
                    36 -> notiMessage =
                        context.getString(R.string.message_mission_completed)
                    37 -> notiMessage =
                        context.getString(R.string.warning_video)
                    18 -> notiMessage =
                        messageModel.content
                    53 -> notiMessage =
                        if (!MyApplication.isAppVisible())
                            context.getString(R.string.push_file_denied) else
                            context.getString(R.string.file_deleted)
                    54 -> {
                        var text = context.getString(R.string.notify_received_real_gift)
                        if (content_voice.length > 12) content_voice =
                            content_voice.substring(0, 12) + "..."
                        text = String.format(text, content_voice)
                        notiMessage = text
                    }
                    55 -> {
                        var text = context.getString(R.string.notify_confirm_receiving_real_gift)
                        if (content_voice.length > 12) content_voice =
                            content_voice.substring(0, 12) + "..."
                        text = String.format(text, content_voice)
                        notiMessage = text
                    }
                    56 -> notiMessage =
                        context.getString(R.string.notify_canceled_real_gift)
                }

                AppLogger.logMessage(
                    "Push Message: " + notiMessage + "  ---- MessageType " + nMessageType
                )
            }
            return notiMessage
        }

        fun isOnlineAlertNotification(message: NotificationMessage): Boolean {
            // Returns false when notiType is null.
            return message.notiType?.toInt() == 12
        }
    }
}
