/*
 * Shows a RecyclerView that holds either one footprint chart or a list of connection rows. Each
 * row has call buttons, an avatar, a login time and an inline chat box. Row state lives on the
 * PeopleConnection objects, which updateStatusCall and hideChatBox change. Two adapter fields are
 * shared by every row: currentOpenId names the one row whose chat box is open, and cacheOpenMap
 * holds draft text. Each bind reads all of this, so any change is followed by a rebind. Emoji
 * codes inserted into a chat box are swapped for inline drawables through EmoticonGetter.
 */
package com.project.ui.screens.connection.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.extensions.getAppContext
import com.project.extensions.inflate
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.screens.connection.model.chart.ChartModel
import com.project.ui.screens.connection.model.response.PeopleConnection
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

/**
 * The callbacks are handed to the row holders. type decides how the login time is shown: 0 shows a
 * prefixed duration plus the checkout time, and any other value shows only the duration.
 */
class ConnectionAdapter(
    private var mContext: Context,
    private var onItemClick: ((String) -> Unit),
    private var onVoiceClick: ((String, Boolean) -> Unit),
    private var onVideoClick: ((String, Boolean) -> Unit),
    private val onShowEmojiPanel: ((userId: String, userName: String, chatBox: EditText) -> Unit),
    private val onShowInputPanel: ((input: View) -> Unit),
    private val onSendMessage: ((userId: String, userName: String, editable: Spanned) -> Unit),
    var type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds ChartModel and PeopleConnection items together, and each item's runtime class picks
     * its view type.
     */
    private var list = ArrayList<Any>()
    /**
     * Parses 14-digit timestamps that run from year down to second.
     */
    private val mDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

    private val TYPE_NORMAL = 0
    private val TYPE_CHART = 1

    init {
        // Parsed timestamps are read as GMT instants, so the later Calendar in the default zone
        // holds the same moment in time.
        mDateFormat.timeZone = TimeZone.getTimeZone("GMT")
    }

    // Unsent chat text per user id, kept while the chat box is open
    private val cacheOpenMap: HashMap<String, CharSequence> = HashMap()

    /**
     * An empty value means no chat box is open. Only one row can match it at a time.
     */
    private var currentOpenId = ""

    /**
     * Drafts and the open box are reset along with the items, so old drafts cannot come back on
     * new rows.
     */
    fun clearList() {
        list.clear()
        cacheOpenMap.clear()
        currentOpenId = ""
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position] is ChartModel) TYPE_CHART else TYPE_NORMAL
    }

    /**
     * Every matching row that is not yet contacted is marked contacted, which closes its box and
     * hides its message icon. Its draft is dropped on the next bind.
     */
    fun hideChatBox(userId: String) {
        list.forEachIndexed { index, any ->
            if (any is PeopleConnection && any.userId == userId) {
                if (!any.isContacted) {
                    currentOpenId = ""
                    any.isContacted = true
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * The casts rely on onCreateViewHolder pairing TYPE_CHART with GraphViewHolder and every other
     * type with ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GraphViewHolder -> {
                val chartModel = list[position]
                holder.fillData(chartModel = chartModel as ChartModel)
            }
            is ViewHolder -> {
                val peopleConnection = list[position]
                holder.fillData(
                    peopleConnection = peopleConnection as PeopleConnection,
                    onItemClick = onItemClick,
                    onVoiceClick = onVoiceClick,
                    onVideoClick = onVideoClick
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CHART -> {
                GraphViewHolder(parent.inflate(R.layout.item_graph_footprints))
            }
            else -> {
                ViewHolder(parent.inflate(R.layout.item_list_connection))
            }
        }
    }

    /**
     * Lets a connection row save its draft before the holder is reused for another item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolder)
            holder.onViewRecycled()
    }

    /**
     * Replaces whatever is shown with a single chart item.
     */
    fun updateFootprintStatistic(data: ChartModel) {
        list.clear()
        list.add(data)
        notifyDataSetChanged()
    }

    /**
     * Appends only items that list.contains does not already report, so existing items are kept as
     * they are. Whether an item counts as present depends on PeopleConnection's equality.
     */
    fun updateList(data: ArrayList<PeopleConnection>) {
        data.forEach {
            if (!list.contains(it))
                list.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Only the first row with this userId is changed, and then the whole list is rebound.
     */
    fun updateStatusCall(userId: String, inCall: Boolean, voiceCall: Boolean, videoCall: Boolean) {
        for (item in list) {
            if (item is PeopleConnection && userId == item.userId) {
                item.inCall = inCall
                item.voiceCallWaiting = voiceCall
                item.videoCallWaiting = videoCall
                notifyDataSetChanged()
                break
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The connection last bound to this holder, which onViewRecycled needs to key the draft.
         */
        private var people: PeopleConnection? = null

        init {
            // The watcher is added once per holder, so it stays active across rebinds. The setText
            // calls in fillData also fire it.
            itemView.findViewById<EditText>(R.id.edtChat).addTextChangedListener(object :
                TextWatcher {
                var lengthTextChange = 0

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // after is the number of characters about to be inserted.
                    lengthTextChange = after
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val content = s.toString()
                    // Send is enabled only when the text holds something besides spaces. A
                    // full-width space is turned into an ordinary space before trimming.
                    itemView.findViewById<ImageView>(R.id.ivSend).isEnabled =
                        content.replace("　", " ").trim().isNotEmpty()
                    // Only insertions longer than two characters are scanned. For example, a
                    // five-character code dropped in at once is scanned, while single typed
                    // characters are skipped.
                    if (lengthTextChange > 2) {
                        // start to start + count is the range that was just inserted.
                        val diff = s?.subSequence(start, start + count).toString()
                        if (EmoticonUtils.hasEmojiCode(diff)) {
                            onEmoticonTextChanged(diff, start, start + count)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }

        /**
         * Rebinds every listener so it captures this item, then rebuilds the row from the item and
         * the adapter's shared state.
         */
        fun fillData(
            peopleConnection: PeopleConnection,
            onItemClick: (String) -> Unit,
            onVoiceClick: ((String, Boolean) -> Unit),
            onVideoClick: ((String, Boolean) -> Unit)
        ) {
            people = peopleConnection
            itemView.setOnClickListener {
                onItemClick(peopleConnection.userId)
            }
            itemView.findViewById<ImageView>(R.id.ivVoiceCall).setOnClickListener {
                // The flag is true only when the user is not in a call and a voice call is
                // waiting.
                onVoiceClick(
                    peopleConnection.userId,
                    !peopleConnection.inCall && peopleConnection.voiceCallWaiting
                )
            }

            itemView.findViewById<ImageView>(R.id.ivVideoCall).setOnClickListener {
                onVideoClick(
                    peopleConnection.userId,
                    !peopleConnection.inCall && peopleConnection.videoCallWaiting
                )
            }

            // A cached draft wins. Otherwise the box is filled with the saved default template's
            // content, which may be null.
            val openChat = cacheOpenMap[peopleConnection.userId]
            // Opening a box stores an empty string, so a freshly opened box starts with the
            // template.
            if (openChat.isNullOrEmpty())
                itemView.findViewById<EditText>(R.id.edtChat).setText(ChatMessagePref.get().defaultTemplateSave?.tempContent)
            else
                itemView.findViewById<EditText>(R.id.edtChat).setText(openChat)

            itemView.findViewById<ImageView>(R.id.ivMessage).visibility =
                if (peopleConnection.isContacted) View.GONE else View.VISIBLE

            // A contacted row always ends up with an empty box and no cached draft. This overrides
            // the text set just above.
            if (peopleConnection.isContacted) {
                itemView.findViewById<EditText>(R.id.edtChat).setText("")
                if (cacheOpenMap.containsKey(peopleConnection.userId))
                    cacheOpenMap.remove(peopleConnection.userId)
            }

            // Only the row matching currentOpenId shows its chat area, takes focus and passes
            // llContent to onShowInputPanel.
            if (currentOpenId == peopleConnection.userId) {
                itemView.findViewById<RelativeLayout>(R.id.rlChat).visibility = View.VISIBLE
                itemView.requestFocus()
                onShowInputPanel(itemView.findViewById(R.id.llContent))
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlChat).visibility = View.GONE
            }

            itemView.findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
                // A tap only acts while the box is hidden. It makes this row the open one, seeds
                // an empty draft and rebinds all rows, so any row opened before is shown closed.
                if (itemView.findViewById<RelativeLayout>(R.id.rlChat).visibility == View.GONE) {
                    currentOpenId = peopleConnection.userId
                    cacheOpenMap[peopleConnection.userId] = ""
                    itemView.requestFocus()
                    notifyDataSetChanged()
                }
            }

            itemView.findViewById<ImageView>(R.id.ivSend).setOnClickListener {
                // Passes the live Editable, not a copy of its text.
                onSendMessage(
                    peopleConnection.userId,
                    peopleConnection.userName,
                    itemView.findViewById<EditText>(R.id.edtChat).text
                )
            }

            // With no avatarId the row gets a placeholder picked by gender. Otherwise it gets a
            // circle image loaded from a URL built with the user token.
            val userId = peopleConnection.avatarId
            val token = UserPrefs.get().token
            val layoutSize = itemView.resources.getDimensionPixelSize(R.dimen.connection_item_avatar_size)
            val imageView = itemView.findViewById<CircleImageView>(R.id.ivAvatar)
            if (userId.isNullOrEmpty())
                ImageUtil.loadGenderAvatar(
                    mContext,
                    peopleConnection.gender,
                    imageView,
                    layoutSize,
                    layoutSize
                )
            else {
                val url = CircleImageRequest(token, userId).toURL()
                ImageUtil.loadCircleImageView(
                    mContext,
                    url,
                    peopleConnection.gender,
                    imageView,
                    layoutSize,
                    layoutSize
                )
            }


            itemView.findViewById<TextView>(R.id.tvUserName).text = peopleConnection.userName
            // calendarEnd is the current time and calendarStart is lastLogin.
            val calendarEnd = Calendar.getInstance()
            val date = mDateFormat.parse(peopleConnection.lastLogin)
            val calendarStart = Calendar.getInstance(TimeZone.getDefault())
            calendarStart.time = date
            if (type == 0) {
                val timeFollow = calendarEnd.timeInMillis - calendarStart.timeInMillis
                // A login within 3,600,000 ms (one hour) together with a waiting call shows a
                // fixed string. For example, a login 30 minutes ago with voiceCallWaiting shows
                // time_less_than_hour, and one 2 hours ago shows the prefixed formatted duration.
                if (timeFollow <= 3600000 && (peopleConnection.videoCallWaiting || peopleConnection.voiceCallWaiting)) {
                    itemView.findViewById<TextView>(R.id.tvDuration).setText(R.string.time_less_than_hour)
                } else
                    itemView.findViewById<TextView>(R.id.tvDuration).text =
                        mContext.resources.getString(
                            R.string.foot_print_time_login_prefix,
                            TimeFormatter.formatDuration(calendarStart, calendarEnd)
                        )
                // checkOutTime is reformatted from the compact 14-digit form into a
                // slash-and-colon display form.
                itemView.findViewById<TextView>(R.id.tvTime).text =
                    KeyboardHelper.convertDateFormat(
                        peopleConnection.checkOutTime,
                        "yyyyMMddHHmmss",
                        "yyyy/MM/dd HH:mm:ss"
                    )
            } else {
                itemView.findViewById<TextView>(R.id.tvDuration).text =
                    TimeFormatter.formatDuration(calendarStart, calendarEnd)
            }
            // While in a call, both call icons are deactivated whatever their waiting flags say.
            if (peopleConnection.inCall) {
                itemView.findViewById<ImageView>(R.id.ivVoiceCall).isActivated = false
                itemView.findViewById<ImageView>(R.id.ivVideoCall).isActivated = false
            } else {
                itemView.findViewById<ImageView>(R.id.ivVoiceCall).isActivated =
                    peopleConnection.voiceCallWaiting
                itemView.findViewById<ImageView>(R.id.ivVideoCall).isActivated =
                    peopleConnection.videoCallWaiting
            }

            itemView.findViewById<ImageView>(R.id.ivEmo).setOnClickListener {
                onShowEmojiPanel(
                    peopleConnection.userId,
                    peopleConnection.userName,
                    itemView.findViewById<EditText>(R.id.edtChat)
                )
            }

            // The send rule is applied again because the setText calls above changed the text.
            itemView.findViewById<ImageView>(R.id.ivSend).isEnabled =
                itemView.findViewById<EditText>(R.id.edtChat).text.toString().replace("　", " ")
                    .trim().isNotEmpty()

            // Puts the cursor at the end of whatever text was set.
            itemView.findViewById<EditText>(R.id.edtChat)
                .setSelection(itemView.findViewById<EditText>(R.id.edtChat).text.length)
        }

        /**
         * Turns the code into HTML, and Html.fromHtml uses EmoticonGetter to turn it into a
         * Spanned with image spans. That result replaces start to end in the current text.
         */
        fun onEmoticonTextChanged(text: String, start: Int, end: Int) {
            var emoticonCode = text
            emoticonCode = EmoticonUtils.convertCodeToEmoticon(emoticonCode)
            val chatBox = itemView.findViewById<EditText>(R.id.edtChat)

            val emoticon = Html.fromHtml(emoticonCode, EmoticonGetter(), null)
            val b = chatBox.text.replace(
                start,
                end,
                emoticon
            )

            // setText fires the text watcher again with the new content.
            chatBox.setText(b)
            // Puts the cursor right after the inserted emoticon.
            chatBox.setSelection(start + emoticon.length)
        }

        fun onViewRecycled() {
            // A draft is saved only when a cacheOpenMap entry exists for the user, which means the
            // box was opened and the user is not yet contacted.
            if (cacheOpenMap.containsKey(people?.userId)) {
                cacheOpenMap[people?.userId
                    ?: ""] = itemView.findViewById<EditText>(R.id.edtChat).text
            }
        }
    }

    /**
     * Treats each image source as the name of a drawable resource in the app package. A name with
     * no matching drawable gives id 0, and loading the drawable then fails with an exception.
     */
    class EmoticonGetter : Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {
            val resID = getAppContext().resources.getIdentifier(
                source,
                "drawable",
                getAppContext().packageName
            )
            val drawable = ContextCompat.getDrawable(getAppContext(), resID)!!
            // Scales the emoticon to 80% of its own size, so a 60×60 drawable is drawn at 48×48.
            drawable.setBounds(
                0, 0,
                (drawable.intrinsicWidth * 0.8).toInt(),
                (drawable.intrinsicHeight * 0.8).toInt()
            )
            return drawable
        }
    }

    class GraphViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Hands both data sets to the chart view, then invalidates it so it redraws with them.
         */
        fun fillData(chartModel: ChartModel) {
            itemView.findViewById<ChartFootPrintsView>(R.id.chartView)
                .setHorizontalChartModels(chartModel.horizontalData)
            itemView.findViewById<ChartFootPrintsView>(R.id.chartView)
                .setVerticalChartModels(chartModel.verticalData)
            itemView.findViewById<ChartFootPrintsView>(R.id.chartView).invalidate()
        }
    }
}
