/*
 * Backs a RecyclerView screen for one buzz post and its comments, mixing user info, text or image
 * content, like and comment counts, comments and their sub comments in one untyped list.
 * getItemViewType maps each item's class to a view type, onCreateViewHolder builds the matching
 * view, and onBindViewHolder casts the holder back and binds the item. Holders pass user actions
 * to the OnBuzzDetailListener and update FavoritePrefs and UserPrefs for favorites. The list is
 * edited in place by addMoreComment, addSubComment, removeItem and the update methods, each
 * followed by a full notifyDataSetChanged.
 */
package com.project.ui.screens.buzz.details

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.Const
import com.project.R
import com.project.extensions.inflate
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.buzz.OnBuzzDetailListener
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.SubComment
import com.project.ui.screens.buzz.model.buzzview.BuzzContentImageView
import com.project.ui.screens.buzz.model.buzzview.BuzzContentTextView
import com.project.ui.screens.buzz.model.buzzview.BuzzStaticsView
import com.project.ui.screens.buzz.model.buzzview.UserInfoView
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.buzz.view.BuzzCommentContentView
import com.project.ui.screens.chat.passiveViews.viewHolders.EmptyViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import java.util.TimeZone
import unnamed.BaseListAdapter
import unnamed.TimeFormatter

/**
 * listener receives every user action raised by the holders; isEnableView is pushed into the
 * content and comment views and gates the favorite and like taps.
 */
class BuzzDetailAdapter(var listener: OnBuzzDetailListener, val isEnableView: Boolean) : BaseListAdapter<Any, RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These ids only need to be distinct from each other, so their numeric order does not
         * match the order in which the parts appear on screen.
         */
        const val USER_INFORMATION = 0
        const val BUZZ_TYPE_STATUS = 1
        const val BUZZ_TYPE_IMAGE = 2
        const val BUZZ_TYPE_STATIC = 5
        const val BUZZ_COMMENT = 3
        const val BUZZ_SUB_COMMENT = 4
        const val TYPE_UNKNOW = 10

        /**
         * Number of hidden sub comments revealed per tap on a comment's expand action in
         * BuzzCommentHolder.
         */
        const val NUMBER_SUBCOMMENT = 10
    }

    /**
     * Passed as is to BuzzContentImageView, so it keeps Int.MIN_VALUE until setImageSize is
     * called.
     */
    var imgSize = Int.MIN_VALUE

    /**
     * Appends the next page of comments after every existing item, sub comments included.
     */
    fun addMoreComment(data: ArrayList<BuzzListCommentItem>) {
        mItems.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Inserts a sub comment after its parent's current block of sub comments; index counts the
     * items visited, so index - 1 is the position of the current item.
     */
    fun addSubComment(subComment: SubComment, commentId: String) {
        val iterator = mItems.listIterator()
        var index = 0
        var isStartAdd = false
        while (iterator.hasNext()) {
            ++index

            val next = iterator.next()

            // Example: for [info, text, stats, C1, S1, C2] and C1's id, C1 sets the flag at index
            // 4 and C2 is reached at index 6, so the sub comment goes to position 5, after S1 and
            // before C2; the method returns straight after adding, so the iterator is never
            // advanced over the changed list.
            if (isStartAdd && next is BuzzListCommentItem) {
                mItems.add(index - 1, subComment)
                notifyDataSetChanged()
                return
            }

            if ((next as? BuzzListCommentItem)?.cmt_id == commentId) {
                isStartAdd = true
                continue
            }
        }
        // Reached when the parent is the last comment or no comment id matched; index then equals
        // the list size, so the sub comment is appended at the end.
        mItems.add(index, subComment)
        notifyDataSetChanged()
    }

    /**
     * Any class not listed falls back to TYPE_UNKNOW, which onCreateViewHolder turns into an empty
     * holder.
     */
    override fun getItemViewType(position: Int): Int {

        val item = mItems[position]
        when (item) {
            is BuzzUserInfo -> return USER_INFORMATION
            is BuzzContentText -> return BUZZ_TYPE_STATUS
            is BuzzContentImage -> return BUZZ_TYPE_IMAGE
            is BuzzStatics -> return BUZZ_TYPE_STATIC
            is BuzzListCommentItem -> return BUZZ_COMMENT
            is SubComment -> return BUZZ_SUB_COMMENT
            else -> return TYPE_UNKNOW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The casts depend on getItemViewType and onCreateViewHolder agreeing on the class for
        // each type; items of an unknown class match no branch and their empty holder is left
        // unbound.
        when (mItems[position]) {
            is BuzzUserInfo -> {
                val viewHolder = holder as UserInfoHolder
                viewHolder.bindData(mItems[position] as BuzzUserInfo)
            }


            is BuzzContentText -> {
                val viewHolder = holder as BuzzStatusHolder
                viewHolder.bindData(mItems[position] as BuzzContentText)
            }

            is BuzzContentImage -> {
                val viewHolder = holder as BuzzImageHolder
                viewHolder.bindData(mItems[position] as BuzzContentImage)
            }

            is BuzzStatics -> {
                val viewHolder = holder as BuzzStaticsHolder
                viewHolder.bindData(mItems[position] as BuzzStatics)
            }

            is BuzzListCommentItem -> {
                val viewHolder = holder as BuzzCommentHolder
                viewHolder.bindData(mItems[position] as BuzzListCommentItem, position)
            }

            is SubComment -> {
                val viewHolder = holder as BuzzSubCommentHolder
                viewHolder.bindData(mItems[position] as SubComment, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            USER_INFORMATION -> {
                val view = UserInfoView(parent.context)
                return UserInfoHolder(view)
            }

            BUZZ_TYPE_STATUS -> {
                val view = BuzzContentTextView(parent.context)
                return BuzzStatusHolder(view)
            }

            BUZZ_TYPE_IMAGE -> {
                val view = BuzzContentImageView(parent.context)
                return BuzzImageHolder(view)
            }

            BUZZ_TYPE_STATIC -> {
                val view: BuzzStaticsView = BuzzStaticsView(parent.context)
                return BuzzStaticsHolder(view)
            }

            BUZZ_COMMENT -> {
                val view = BuzzCommentContentView(parent.context)
                return BuzzCommentHolder(view)
            }

            BUZZ_SUB_COMMENT -> {
                // Unlike the other types, sub comments use an inflated layout, and
                // BuzzSubCommentHolder finds its children by id.
                val view = parent.inflate(R.layout.item_buzz_sub_comment)
                return BuzzSubCommentHolder(view)
            }

            else -> {
                val view = parent.inflate(R.layout.item_chat_empty)
                return EmptyViewHolder(view)
            }

        }
    }

    inner class UserInfoHolder(view: UserInfoView) : RecyclerView.ViewHolder(view) {

        fun bindData(item: BuzzUserInfo) {

            (itemView as UserInfoView).fillUserInfoData(item, {
                val gender = item.gender
                // The profile opens only when the poster's gender differs from the current user's,
                // or when the post belongs to the current user.
                if (gender != UserPrefs.get().gender || item.userId == UserPrefs.get().userId) {
                    listener.goToDetailProfile(it)
                }

            }, {
                listener.onDeleteBuzz()
            }, { _, _ ->
                if (isEnableView) {
                    item.userId?.let { userId ->
                        val favoriteType: Int

                        val isFavorite = FavoritePrefs.get().hasContainFav(userId)
                        // The listener receives the state from before the toggle; the prefs set
                        // and the user's favorite counter are then flipped together, and the
                        // item's favorite type is set so the redraw shows the new state.
                        listener.onFavorite(isFavorite)
                        if (isFavorite) {
                            FavoritePrefs.get().removeFavorite(userId)
                            UserPrefs.get().decreaseFavorite()
                            favoriteType = Const.BUZZ_TYPE_IS_NOT_FAVORITE

                        } else {
                            FavoritePrefs.get().saveFavorite(userId)
                            UserPrefs.get().increaseFavorite()
                            favoriteType = Const.BUZZ_TYPE_IS_FAVORITE
                        }

                        item.setFavorite(favoriteType)

                        //Update on screen
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    inner class BuzzStatusHolder(view: BuzzContentTextView) : RecyclerView.ViewHolder(view) {

        fun bindData(item: BuzzContentText) {
            val view = (itemView as BuzzContentTextView)
            view.isEnableView = isEnableView
            // The first callback is left empty, so that action has no effect on this screen.
            view.fillDataBuzzText(item, {
            }, true, {
                listener.onReport()
            })
        }
    }

    inner class BuzzImageHolder(view: BuzzContentImageView) : RecyclerView.ViewHolder(view) {

        fun bindData(item: BuzzContentImage) {
            val view = (itemView as BuzzContentImageView)
            view.isEnableView = isEnableView
            // The whole image row reports a tap to the listener as well as through the view's own
            // report callback.
            view.fillDataBuzzImage(item, imgSize, true, {
                listener.onReport()
            })

            itemView.setOnClickListener {
                listener.onImageClick(item)
            }
        }
    }

    inner class BuzzStaticsHolder(view: BuzzStaticsView) : RecyclerView.ViewHolder(view) {

        fun bindData(buzzStatics: BuzzStatics) {
            val tvLikeCommentNumber = (itemView as BuzzStaticsView).findViewById<TextView>(R.id.tvLikeCommentNumber)
            tvLikeCommentNumber.text = String.format(itemView.context.getString(R.string.tv_static_number_like_comment_item_buzz,
                    buzzStatics.numLike, buzzStatics.numComment))

            // Any isLike value other than the unlike constant draws the liked icon in the primary
            // colour.
            if (buzzStatics.isLike == Const.BUZZ_LIKE_TYPE_UNLIKE) {
                itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unlike, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz).setTextColor(ContextCompat.getColor(itemView.context, R.color.disable))
            } else {
                itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_like, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz).setTextColor(ContextCompat.getColor(itemView.context, R.color.primary))
            }

            val frameLikeNumberListBuzz = itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz)

            frameLikeNumberListBuzz.setOnClickListener {
                if (buzzStatics.isApproved != Const.IS_NOT_APPROVED && isEnableView) {
                    listener.onLikeBuzz()
                    // The click listener is removed after the first accepted tap so repeated taps
                    // do not send more likes; it is set again on the next bind, for example after
                    // onUpdateLikeBuzz redraws the list.
                    itemView.findViewById<TextView>(R.id.frame_like_number_list_buzz).setOnClickListener(null)
                }
            }
        }
    }

    inner class BuzzCommentHolder(view: BuzzCommentContentView) : RecyclerView.ViewHolder(view) {

        fun bindData(item: BuzzListCommentItem, position: Int) {

            val view = (itemView as BuzzCommentContentView)
            view.setEnableView(isEnableView)

            view.fillData(BuzzCommentContent(item), {
                listener.onReply(it)
            }, {
                // sub_comment_number counts the sub comments not yet shown, and the newest hidden
                // ones sit at the end of sub_comments; cmt_id must be non-null and the count must
                // not exceed the list size.
                item.sub_comments?.let { list ->
                    val index: Int = if (item.sub_comment_number - NUMBER_SUBCOMMENT > 0) {
                        // Example: with 15 hidden, indices 14 down to 5 are added and the count
                        // becomes 5; the next tap adds 4 down to 0 and sets it to 0. Each call
                        // appends after the block, so they are shown in descending index order.
                        for (i in item.sub_comment_number - 1 downTo item.sub_comment_number - NUMBER_SUBCOMMENT) {
                            addSubComment(list[i], item.cmt_id!!)
                        }
                        item.sub_comment_number - NUMBER_SUBCOMMENT
                    } else {
                        for (i in item.sub_comment_number - 1 downTo 0) {
                            addSubComment(list[i], item.cmt_id!!)
                        }
                        0
                    }
                    item.sub_comment_number = index

                    notifyDataSetChanged()
                }
            }, {
                listener.onDeleteComment(it, position)
            }, {
                listener.goToDetailProfile(it)
            })
        }

    }

    inner class BuzzSubCommentHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(item: SubComment, position: Int) {

            // The avatar URL is built from the current session token and the sub comment's avatar
            // id.
            val iv = CircleImageRequest(UserPrefs.get().token, item.avatarId).toURL()

            ImageUtil.loadCircleImageView(itemView.context, iv, item.gender, itemView.findViewById<CircleImageView>(R.id.subCommentAvatar))


            itemView.findViewById<TextView>(R.id.subCommentUserName).text = item.userName

            itemView.findViewById<TextView>(R.id.subCommentContent).text = item.value

            try {
                val calendarCurrentTime: Calendar = Calendar.getInstance()
                // This sets the time zone on the formatter object shared through TimeFormatter, so
                // server times are read as GMT and later users of that formatter also parse in
                // GMT.
                TimeFormatter.simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

                val timeSendServer = TimeFormatter.simpleDateFormat.parse(item.time)
                val calendarTimeServer: Calendar = Calendar.getInstance(TimeZone.getDefault())
                calendarTimeServer.time = timeSendServer
                itemView.findViewById<TextView>(R.id.subCommentTime).text = TimeFormatter.formatTimeAgo(calendarTimeServer, calendarCurrentTime)
            } catch (e: Exception) {
                e.printStackTrace()
                itemView.findViewById<TextView>(R.id.subCommentTime).setText(R.string.common_now)
            }

            itemView.findViewById<CircleImageView>(R.id.subCommentAvatar).setOnClickListener {
                val gender = item.gender
                // The avatar and the name apply the same rule as the post's user info: open the
                // profile only for the opposite gender or for the user's own sub comment.
                if (gender != UserPrefs.get().gender || UserPrefs.get().userId == item.userId) {
                    listener.goToDetailProfile(item.userId)
                }
            }

            itemView.findViewById<TextView>(R.id.subCommentUserName).setOnClickListener {
                val gender = item.gender
                if (gender != UserPrefs.get().gender || UserPrefs.get().userId == item.userId) {
                    listener.goToDetailProfile(item.userId)
                }
            }

            // The approval notice stays visible on every sub comment that is not yet approved.
            itemView.findViewById<TextView>(R.id.subCommentApprove).visibility = if (item.isApprove == Const.IS_APPROVED) View.GONE else View.VISIBLE



            // The delete action shows only on approved sub comments the user may delete; the
            // listener receives both ids plus the adapter position captured at bind time.
            if (item.canDelete && item.isApprove == Const.IS_APPROVED) {
                itemView.findViewById<ImageView>(R.id.subCommentAction).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.subCommentAction).setImageResource(R.drawable.ic_buzz_comment_delete_disable)
                itemView.findViewById<ImageView>(R.id.subCommentAction).setOnClickListener {
                    if (item.isApprove == Const.IS_APPROVED) {
                        listener.onDeleteSubComment(item.commentId, item.subCommentId, position)
                    }
                }
            } else {
                // Hiding the action and clearing its listener matters because holders are recycled
                // and may still hold a previous sub comment's delete handler.
                itemView.findViewById<ImageView>(R.id.subCommentAction).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.subCommentAction).setOnClickListener(null)
            }
        }
    }

    /**
     * Only the first BuzzStatics found in items is updated, and the loop stops there.
     */
    fun onUpdateLikeBuzz(numLike: Int, likeType: Int) {
        for (item in items) {
            if (item is BuzzStatics) {
                item.numLike = numLike
                item.isLike = likeType
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Like onUpdateLikeBuzz, only the first BuzzStatics gets the new comment count.
     */
    fun onUpdateNumComment(numComment: Int) {
        for (item in items) {
            if (item is BuzzStatics) {
                item.numComment = numComment
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Removing a comment also drops the run of sub comments that directly follows it; e.g. for
     * [C1, S1, S2, C2] at position 0, C1, S1 and S2 go and C2 stays.
     */
    fun removeItem(position: Int) {
        if (mItems[position] is BuzzListCommentItem) {
            mItems.remove(mItems[position])
            var index = position

            // index stays fixed because each removal shifts the next item into position; removal
            // is by element, so the first equal item in the list is the one taken out.
            while (index < mItems.size) {

                if (mItems[index] is SubComment) {
                    mItems.remove(mItems[index])
                } else {
                    break
                }
            }
        } else {
            mItems.remove(mItems[position])
        }
        notifyDataSetChanged()
    }

    /**
     * Call this before the image row is bound; a later call has no effect on rows already drawn,
     * since it does not notify the adapter.
     */
    fun setImageSize(imgSize: Int) {
        this.imgSize = imgSize
    }

}
