/*
 * Rows come from listPeoples, and the single loading row, when isLoading is set, always sits after
 * the last user, at position listPeoples.size. Callers drive paging through appendList,
 * viewLoading and hidenLoading, and start over with clearAllData. The three unread methods change
 * the badge counts on the rows. Taps on a row go back through onItemClick with the row's adapter
 * position, and taps on its chat button go through onChatClick with the bound user.
 */
package com.project.ui.screens.meetpeople.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.chat.message.Message
import com.project.prefers.UserPrefs
import com.project.ui.screens.meetpeople.LoadingView
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import kotlinx.android.synthetic.main.item_meetpeople_list.view.*
import unnamed.RegionFormatter

/**
 * People list of the meet-people page, as a grid or as a list, with a loading row at the end
 * while the next page loads. Users already shown are not added again.
 */
class MeetPeopleAdapter(
    private val activity: Activity?,
    private var isGridView: Boolean,
    private val onItemClick: (Int) -> Unit,
    private val onChatClick: (MeetPeople) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes made to this list from outside reach the screen only after the adapter is notified.
     */
    val listPeoples: ArrayList<MeetPeople> = ArrayList()

    /**
     * Users the server sent again and that were dropped since the last clearAllData; the presenter
     * adds them to the paging offset.
     */
    var countDuplicate: Int = 0
        private set

    /**
     * Decides whether the loading row counts as an item. Besides the list, it is the only state
     * that getItemCount reads.
     */
    private var isLoading = false
    private val regionFormatter = RegionFormatter()

    /**
     * With 10 users and isLoading set, the count is 11, and position 10 is the loading row.
     */
    override fun getItemCount(): Int = listPeoples.size + if (isLoading) 1 else 0

    /**
     * This is checked before isGridView, so the loading row keeps its own type in both layouts.
     */
    override fun getItemViewType(position: Int): Int = when {
        position >= listPeoples.size -> LOADING_ITEM
        isGridView -> GRID_ITEM
        else -> LIST_ITEM
    }

    /**
     * Grid and list rows share PeopleViewHolder and differ only in the layout they inflate. Any
     * other type, which is LOADING_ITEM, gets a LoadingView built in code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            GRID_ITEM -> PeopleViewHolder(inflater.inflate(R.layout.item_meetpeople_grid, parent, false))
            LIST_ITEM -> PeopleViewHolder(inflater.inflate(R.layout.item_meetpeople_list, parent, false))
            else -> LoadingViewHolder(LoadingView(parent.context))
        }
    }

    /**
     * The holder's class, not the position, picks the binding. The loading row restarts its
     * animation each time it is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PeopleViewHolder -> holder.bind(listPeoples[position])
            is LoadingViewHolder -> holder.loadingView.loadAnimation()
        }
    }

    /**
     * Sets the type for later getItemViewType calls but does not notify, so rows already on screen
     * keep their layout until they are rebound.
     */
    fun toggleItemViewType(isGridView: Boolean) {
        this.isGridView = isGridView
    }

    /**
     * Adds the users not yet in the list. Returns true when some were already there, so the caller
     * can fetch one more page to make up for them.
     */
    fun appendList(meetPeoples: ArrayList<MeetPeople>): Boolean {
        // Each incoming user is checked against the whole list with contains, which relies on
        // MeetPeople's equals. A user repeated inside one page is added once, and the repeat is
        // counted as a duplicate.
        var duplicated = 0
        for (people in meetPeoples) {
            if (listPeoples.contains(people)) {
                duplicated++
            } else {
                listPeoples.add(people)
            }
        }
        // Example: a page of 20 with 3 users already shown adds 17, raises countDuplicate by 3 and
        // returns true.
        countDuplicate += duplicated
        notifyDataSetChanged()
        return duplicated > 0
    }

    /**
     * Also drops the loading row and resets countDuplicate, so a new search starts from an empty
     * list with no offset correction.
     */
    fun clearAllData() {
        listPeoples.clear()
        countDuplicate = 0
        isLoading = false
        notifyDataSetChanged()
    }

    /**
     * The guard keeps a second loading row from being announced. The row is inserted at
     * listPeoples.size, just after the last user.
     */
    fun viewLoading() {
        if (!isLoading) {
            isLoading = true
            notifyItemInserted(listPeoples.size)
        }
    }

    /**
     * Removes the row at listPeoples.size. This position is right whether the call comes before or
     * after appendList, because the loading row always follows the last user.
     */
    fun hidenLoading() {
        if (isLoading) {
            isLoading = false
            notifyItemRemoved(listPeoples.size)
        }
    }

    /**
     * A message from a listed user adds one to that user's unread count.
     */
    fun updateNotification(message: Message) {
        // Every row whose userId equals the sender is bumped and redrawn on its own. A message
        // from a user who is not in the list changes nothing.
        listPeoples.forEachIndexed { index, people ->
            if (people.userId == message.from) {
                people.unreadNum += 1
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Zeroes every count and redraws all rows at once.
     */
    fun clearAllNotificationUnread() {
        listPeoples.forEach { it.unreadNum = 0 }
        notifyDataSetChanged()
    }

    /**
     * Only rows that have a count to clear are redrawn, so repeating the call for the same user
     * draws nothing more.
     */
    fun clearNotificationUnread(userId: String) {
        listPeoples.forEachIndexed { index, people ->
            if (people.userId == userId && people.unreadNum != 0) {
                people.unreadNum = 0
                notifyItemChanged(index)
            }
        }
    }

    inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(people: MeetPeople) {
            // Reads adapterPosition at tap time, so the callback gets the row's current index.
            // NO_POSITION, which a row being removed or not yet laid out reports, is ignored.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick(position)
            }
            // Captures the bound user, so the chat button acts on the user this row last showed.
            itemView.ivChatMeetPeople.setOnClickListener { onChatClick(people) }

            val avatar: ImageView = itemView.ivAvatarMeetPeople
            // Falls back to the row's own context when the adapter was created without an
            // activity.
            val context = activity ?: itemView.context
            // An empty avataId shows the bundled placeholder and builds no image URL.
            if (people.avataId.isEmpty()) {
                avatar.setImageResource(R.drawable.dummy_avatar)
            } else {
                ImageUtil.loadCircleAvatar(context, CircleImageRequest(UserPrefs.get().token, people.avataId).toURL(),
                        people.gender, avatar)
            }
            itemView.tvNameMeetPeople.text = people.userName
            itemView.tvAgeRegionMeetPeople.text = itemView.context.getString(
                    R.string.meetpeople_age_region, people.age, regionFormatter.formatRegion(people.region))
            itemView.vOnlineMeetPeople.visibility =
                    if (people.isOnline) View.VISIBLE else View.GONE
            itemView.ivVoiceWaitingMeetPeople.visibility =
                    if (people.isVoiceCallWaiting) View.VISIBLE else View.GONE
            itemView.ivVideoWaitingMeetPeople.visibility =
                    if (people.isVideoCallWaiting) View.VISIBLE else View.GONE
            val unread: TextView = itemView.tvUnreadMeetPeople
            // A count of 0 or below hides the badge.
            unread.visibility = if (people.unreadNum > 0) View.VISIBLE else View.GONE
            unread.text = people.unreadNum.toString()
            // Only the list row has room for the appeal comment.
            itemView.tvAppealMeetPeople?.text = people.appealComment
        }
    }

    /**
     * Keeps the LoadingView itself, so onBindViewHolder can restart its animation.
     */
    class LoadingViewHolder(val loadingView: LoadingView) : RecyclerView.ViewHolder(loadingView)

    /**
     * These are the view types that getItemViewType returns. Any value other than GRID_ITEM or
     * LIST_ITEM is built as the loading row.
     */
    companion object {
        const val GRID_ITEM = 1
        const val LIST_ITEM = 2
        const val LOADING_ITEM = 3
    }
}
