/*
 * Keeps its own list of NotificationItem rows, which appendList fills and removeAllConverstation
 * empties, each redrawing the whole list. For each row, fillData maps the notification type to a
 * string resource, puts the user name into it and turns that name into a link when the text
 * contains it and the item has a user id. Both the row and the content text report taps to
 * onItemClick, and the name span reports to onUserNameClick. Times go to TimeFormatter together
 * with the current calendar.
 */
package com.project.ui.screens.buzz.notification.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.R
import com.project.extensions.inflate
import com.project.ui.screens.notification.model.NotificationItem
import unnamed.TimeFormatter
import java.util.Calendar
import java.util.TimeZone

/**
 * Lists the timeline notifications (likes, comments, replies and post reviews). A row tap goes
 * to onItemClick; a tap on the user's name goes to onUserNameClick with the user id.
 */
class BuzzNotificationAdapter(private val context: Context?,
                              private val onItemClick: (NotificationItem) -> Unit,
                              private val onUserNameClick: (String) -> Unit)
    : RecyclerView.Adapter<BuzzNotificationAdapter.ViewHolder>() {

    private val listNotification = ArrayList<NotificationItem>()

    val countFromAdapter: Int
        get() = listNotification.size

    /**
     * Items already held are not added again.
     */
    fun appendList(list: ArrayList<NotificationItem>) {
        // contains relies on NotificationItem.equals and scans the whole list, so appending n
        // items to m held ones takes about n×m comparisons. Duplicates within the incoming list
        // are dropped as well, because each add is seen by the next check.
        list.forEach { if (!listNotification.contains(it)) listNotification.add(it) }
        // Redraws every row, even when no item was added.
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    fun getItemFromAdapter(position: Int): NotificationItem? = listNotification.getOrNull(position)

    fun removeAllConverstation() {
        listNotification.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = listNotification.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(parent.inflate(R.layout.item_list_notification))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fillData(listNotification[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(item: NotificationItem) {
            val userName = item.userName ?: ""
            // Types without a case map to 0, and the row then falls back to item.content; types 28
            // and 29 share one string.
            val textRes = when (item.type) {
                5 -> R.string.buzz_liked_to_notification
                7 -> R.string.buzz_responded_to_notification
                19 -> R.string.buzz_created_notification
                20 -> R.string.reply_comment_responded_to_notification
                24 -> R.string.approve_text_buzz
                25 -> R.string.denied_text_buzz
                26 -> R.string.approve_comment
                27 -> R.string.denied_comment
                28, 29 -> R.string.approve_sub_comment
                15 -> R.string.image_approved
                21 -> R.string.denied_image_buzz
                else -> 0
            }
            val content = itemView.findViewById<TextView>(R.id.tv_notification_content)
            // The resource is used as a format string with userName as its only argument; for
            // example, a format "%s …" with userName "X" gives "X …".
            val text = if (textRes != 0) String.format(itemView.context.getString(textRes), userName) else item.content ?: ""
            // indexOf finds the first match only, so just the first place the name appears becomes
            // a link; an empty name gives -1, so no empty span is made.
            val start = if (userName.isEmpty()) -1 else text.indexOf(userName)
            val userId = item.userId
            // The movement method is cleared because a reused holder may still carry the
            // LinkMovementMethod from a row that had a link.
            if (start < 0 || userId == null) {
                content.text = text
                content.movementMethod = null
            } else {
                // The user's name opens the profile; the rest of the row opens the item.
                val spannable = SpannableString(text)
                // The span covers start to start + userName.length; for example, start 0 with a
                // name of length 3 links characters 0 to 2.
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onUserNameClick(userId)
                }, start, start + userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.text = spannable
                // LinkMovementMethod lets taps reach the ClickableSpan; without it the span is
                // drawn but never fires.
                content.movementMethod = LinkMovementMethod.getInstance()
            }
            // Set on every bind, replacing the listener left from the row this holder showed
            // before.
            content.setOnClickListener {
                // A tap on the name leaves a selection; only plain taps open the item.
                if (content.selectionStart == -1 && content.selectionEnd == -1) onItemClick(item)
            }
            // Only type 5 gets the like icon; every other type, approvals and denials included,
            // shows the comment icon.
            itemView.findViewById<ImageView>(R.id.img_notification_type).setImageResource(
                    if (item.type == 5) R.mipmap.ic_notification_like_buzz else R.mipmap.ic_notification_comment_buzz)
            val time = item.time
            if (!time.isNullOrEmpty()) {
                val sent = Calendar.getInstance(TimeZone.getDefault())
                // The parsed time and the current calendar both go to TimeFormatter.formatTimeAgo;
                // the adapter's context is used when it is set, and the view's context otherwise.
                sent.time = TimeFormatter.parseDate(time)
                itemView.findViewById<TextView>(R.id.tv_notification_time).text =
                        TimeFormatter.formatTimeAgo(context ?: itemView.context, sent, Calendar.getInstance())
            } else {
                // Cleared so that a reused holder does not keep the previous row's time.
                itemView.findViewById<TextView>(R.id.tv_notification_time).text = ""
            }
            // The outer row layout also calls onItemClick, but without the selection check that
            // the content text applies.
            itemView.findViewById<LinearLayout>(R.id.rl_notification).setOnClickListener { onItemClick(item) }
        }
    }
}
