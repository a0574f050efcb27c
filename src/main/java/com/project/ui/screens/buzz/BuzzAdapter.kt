/*
 * Adapter for a feed of buzz posts, with two row layouts: a text status row and an image row,
 * picked by each item's buzz_type. listBuzz is the only data source. The update and delete methods
 * change its items in place and then call notifyDataSetChanged or notifyItemChanged, so rows are
 * rebuilt from the changed items. Each view holder finds its child views on every bind and passes
 * lambdas that forward taps to onActionBuzzListener. The listener must be set through
 * setBuzzAction, and setImageSize called, before image rows bind.
 */
package com.project.ui.screens.buzz

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.project.Const
import com.project.R
import com.project.extensions.inflate
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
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
import com.project.ui.screens.buzz.view.BuzzCommentEmptyView

class BuzzAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions from getItemViewType and onBindViewHolder index straight into this list, so every
     * change to it must be followed by a notify call for the rows to match.
     */
    val listBuzz: ArrayList<BuzzListItem> = arrayListOf()
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds a status holder for
     * BUZZ_STATUS and an image holder for any other code.
     */
    val BUZZ_STATUS = 1
    val BUZZ_IMAGE = 2

    /**
     * Read only inside the tap lambdas built during binding, so a tap handled before setBuzzAction
     * is called throws UninitializedPropertyAccessException.
     */
    lateinit var onActionBuzzListener: OnActionBuzzListener
    /**
     * Passed unchanged to fillDataBuzzImage on each image-row bind, and stays Int.MIN_VALUE until
     * setImageSize is called.
     */
    var imgSize = Int.MIN_VALUE

    /**
     * Empties the list without notifying, so the RecyclerView keeps its old rows until a later
     * call such as updateData triggers a refresh.
     */
    fun clear() {
        listBuzz.clear()
    }

    override fun getItemCount(): Int {
        return listBuzz.size

    }

    override fun getItemViewType(position: Int): Int {
        // Only Const.BUZZ_TYPE_IMAGE gets the image layout; every other buzz_type value falls back
        // to the status layout.
        return if (listBuzz[position].buzz_type == Const.BUZZ_TYPE_IMAGE) BUZZ_IMAGE else BUZZ_STATUS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class; the position is passed through so BuzzStaticsView
        // receives it.
        if (holder is BuzzStatusViewHolder) {
            holder.fillData(listBuzz[position], position)
        } else if (holder is BuzzImageViewHolder) {
            holder.fillData(listBuzz[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BUZZ_STATUS) {
            BuzzStatusViewHolder(parent.inflate(R.layout.buzz_item_status))
        } else {
            BuzzImageViewHolder(parent.inflate(R.layout.buzz_item_image))
        }
    }

    /**
     * Linear search that stops at the first item with a matching buzz_id, so only that one item is
     * removed. An unknown id leaves the list unchanged but still refreshes every row.
     */
    fun onDeleteBuzz(buzzId: String) {
        var index = -1
        for (index1 in listBuzz.indices) {
            if (listBuzz[index1].buzz_id == buzzId) {
                index = index1
                break
            }
        }
        if (index != -1) {
            listBuzz.removeAt(index)
        }
        notifyDataSetChanged()
    }

    /**
     * Finds the first buzz with buzzId whose comment list holds a comment with commentId, removes
     * that comment and lowers cmt_num, for example from 3 to 2. If a matching buzz has a null
     * comment list or no such comment, the search moves on to later items and no count changes.
     * The whole list is refreshed in every case.
     */
    fun onDeleteComment(buzzId: String, commentId: String) {
        var index = -1
        for (index1 in listBuzz.indices) {
            if (listBuzz[index1].buzz_id == buzzId) {
                val listComment = listBuzz[index1].comment
                listComment?.apply {
                    for (index2 in indices) {
                        if (this[index2].cmt_id == commentId) {
                            index = index2
                            break
                        }
                    }
                }
                if (index != -1) {

                    listBuzz[index1].comment?.removeAt(index)


                    // Trừ đi số bình luận
                    val cmtNum = listBuzz[index1].cmt_num
                    listBuzz[index1].cmt_num = cmtNum - 1
                    break
                }
            }
        }


        notifyDataSetChanged()
    }

    fun setBuzzAction(onActionBuzzListener: OnActionBuzzListener) {
        this.onActionBuzzListener = onActionBuzzListener
    }

    fun setImageSize(imgSize: Int) {
        this.imgSize = imgSize
    }

    /**
     * Appends newComment to the end of the first matching buzz's comments and raises cmt_num, for
     * example from 2 to 3. If that buzz's comment list is null, the add is skipped by ?. but
     * cmt_num still goes up.
     */
    fun updateComment(newComment: BuzzListCommentItem, buzzIdToComment: String) {
        for (index in listBuzz.indices) {
            if (listBuzz[index].buzz_id == buzzIdToComment) {
                listBuzz[index].comment?.add(newComment)

                // Tăng số bình luận
                val cmtNum = listBuzz[index].cmt_num
                listBuzz[index].cmt_num = cmtNum + 1
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so repeated calls add up; call clear first to show a fresh
     * list.
     */
    fun updateData(list: ArrayList<BuzzListItem>) {
        listBuzz.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Matches on user_id, not buzz_id, so every post by that user gets the same is_favorite value;
     * that is why the whole list is refreshed.
     */
    fun updateFavoriteStatus(status: Int, userId: String) {
        listBuzz.forEach {
            if (it.user_id == userId) {
                it.is_favorite = status
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only the first buzz with buzzId changes. With like_num 10, Const.BUZZ_LIKE_TYPE_LIKE gives
     * 11 and any other status gives 9. An unknown id changes nothing and sends no notification.
     */
    fun updateLikeStatus(status: Int, buzzId: String) {
        for (index in listBuzz.indices) {
            if (listBuzz[index].buzz_id == buzzId) {

                // Số like tăng hoặc giảm 1
                val likeNum = listBuzz[index].like_num
                if (status == Const.BUZZ_LIKE_TYPE_LIKE) {
                    listBuzz[index].like_num = likeNum + 1
                } else {
                    listBuzz[index].like_num = likeNum - 1
                }

                // Trạng thái like của người dùng
                listBuzz[index].is_like = status

                // Redraws only the changed row instead of the whole list.
                notifyItemChanged(index)

                break
            }
        }
    }

    /**
     * Binds a text status row: user header, text body, stats bar, then the comment preview slots
     * and the commentStt5 view that opens the detail screen.
     */
    inner class BuzzStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(buzzListItem: BuzzListItem, positionHolder: Int) {

            // The slot index equals the comment's index in the list, so the loop below writes
            // comment n into slot n.
            val listCommentView: Array<BuzzCommentContentView> = arrayOf(
                itemView.findViewById(R.id.commentStt1),
                itemView.findViewById(R.id.commentStt2),
                itemView.findViewById(R.id.commentStt3),
                itemView.findViewById(R.id.commentStt4),
            )
            //Fill data for UserInfo
            itemView.findViewById<UserInfoView>(R.id.userInfoViewStatus).apply {
                this.fillUserInfoData(BuzzUserInfo(buzzListItem),
                    { userId: String ->
                        onActionBuzzListener.showUserInfoAt(userId)
                    },
                    { buzzId: String ->
                        onActionBuzzListener.deleteBuzzAt(buzzId)
                    },
                    { userName: String, userId: String ->
                        onActionBuzzListener.handleFavorite(userName, userId)
                    })
            }

            //FillData for content-text
            itemView.findViewById<BuzzContentTextView>(R.id.buzzContentTextView).apply {
                this.fillDataBuzzText(BuzzContentText(buzzListItem),
                    {
                        onActionBuzzListener.viewBuzzDetailAt(it)
                    },
                    onReport = {})
            }

            // Set visible for 4 comment view
            listCommentView.forEach {
                // Hides every slot first so a recycled holder does not keep comments from the item
                // it showed before; the loop shows only the slots it fills.
                it.visibility = View.GONE
            }
            itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticViewStt).apply {
                this.fillDataBuzzStatics(BuzzStatics(buzzListItem),
                    positionHolder,
                    {
                        onActionBuzzListener.viewBuzzDetailAt(it)
                    },
                    { buzzId: String, likeType: Int ->
                        onActionBuzzListener.likeBuzzAt(
                            buzzId,
                            likeType)
                    })
            }

            val listComment = buzzListItem.comment
            // Hidden by default so a buzz with a null comment list shows no commentStt5 view.
            itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).visibility = View.GONE
            listComment?.apply {
                // True once the number of comments reaches the preview limit; commentStt5 is then
                // shown and leads to the detail screen.
                val b = size >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS
                // Show or hide commentEmpty
                itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).visibility =
                    if (b) View.VISIBLE else View.GONE

                itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).setOnClickListener {
                    // A null buzz_id becomes an empty string here and in the other comment
                    // lambdas.
                    onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                }

                // Counts comments and sub comments shown so far
                var countNumberComment = 0

                // Fill các comment lên view
                for ((indexListComment, commentItem) in this.withIndex()) {

                    // Hiển thị cmt đầu tiên
                    listCommentView[indexListComment].visibility = View.VISIBLE
                    listCommentView[indexListComment].fillData(BuzzCommentContent(commentItem),
                        {
                            onActionBuzzListener.onReplyComment(it, buzzListItem.buzz_id ?: "")
                        },
                        {
                            onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                        },
                        { it2 ->
                            onActionBuzzListener.deleteComment(buzzListItem.buzz_id ?: "",
                                it2)
                        },
                        {
                            onActionBuzzListener.showUserInfoAt(it)
                        }
                    )

                    // Each shown comment adds one to the count, and each shown reply adds one
                    // more. So a comment with a reply uses two units of the limit, and fewer
                    // comments fit than the limit alone suggests.
                    countNumberComment += 1

                    // Stops as soon as the count reaches the limit, before the reply of the
                    // comment that reached it is shown.
                    if (countNumberComment >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                    // Hiển thị reply comment đầu tiên
                    val commentSub = commentItem.first_sub_cmt
                    commentSub?.apply {
                        // Stores the parent's cmt_id on the reply object before it goes to the
                        // view.
                        this.commentId = commentItem.cmt_id
                        // Show sub comment
                        listCommentView[indexListComment].visibility = View.VISIBLE
                        listCommentView[indexListComment].fillData(this, {
                            onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                        },
                            { it1 ->
                                if (this.subCommentId != null && commentItem.cmt_id != null) {
                                    onActionBuzzListener.deleteSubComment(buzzListItem.buzz_id ?: "",
                                        commentItem.cmt_id!!,
                                        this.subCommentId!!, {
                                        // This callback clears the reply from the local item and
                                        // refreshes every row; when, and whether, it runs is up to
                                        // the listener's deleteSubComment.
                                        commentItem.first_sub_cmt = null
                                        notifyDataSetChanged()
                                    })
                                }
                            },
                            {
                                onActionBuzzListener.showUserInfoAt(it)
                            })
                        countNumberComment += 1
                    }
                    if (countNumberComment >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }
                }
            }

        }
    }

    /**
     * Binds an image row in the same way as the status row, with its own view ids, plus the image
     * body and its tap handler.
     */
    inner class BuzzImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(buzzListItem: BuzzListItem, positionHolder: Int) {

            val listCommentView: Array<BuzzCommentContentView> = arrayOf(
                itemView.findViewById(R.id.comment1),
                itemView.findViewById(R.id.comment2),
                itemView.findViewById(R.id.comment3),
                itemView.findViewById(R.id.comment4),
            )

            //Fill data UserInfo
            itemView.findViewById<com.project.ui.screens.buzz.model.buzzview.UserInfoView>(R.id.userInfoView)
                .apply {
                    this.fillUserInfoData(BuzzUserInfo(buzzListItem),
                        {
                            onActionBuzzListener.showUserInfoAt(it)
                        },
                        {
                            onActionBuzzListener.deleteBuzzAt(it)
                        },
                        { userName: String, userId: String ->
                            onActionBuzzListener.handleFavorite(userName, userId)
                        })
                }
            //Fill Data content Imager
            val buzzContentImage = BuzzContentImage(buzzListItem)
            // imgSize is read at bind time, so calling setImageSize later affects only rows bound
            // after the call.
            itemView.findViewById<BuzzContentImageView>(R.id.buzzContentImageView).apply {
                this.fillDataBuzzImage(buzzContentImage,
                    imgSize,
                    onReport = {})

                this.setOnClickListener {
                    // Hands the listener the same BuzzContentImage object that was given to the
                    // view.
                    onActionBuzzListener.onImageClick(buzzContentImage)
                }
            }

            // Set visible for 4 comment view
            listCommentView.forEach {
                it.visibility = View.GONE
            }

            itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticView).apply {
                this.fillDataBuzzStatics(BuzzStatics(buzzListItem),
                    positionHolder,
                    {
                        onActionBuzzListener.viewBuzzDetailAt(it)
                    },
                    { buzzId: String, likeType: Int ->
                        onActionBuzzListener.likeBuzzAt(buzzId,
                            likeType)
                    })
            }


            val listComment = buzzListItem.comment
            // Hidden by default so a buzz with a null comment list shows no comment5 view.
            itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).visibility = View.GONE
            listComment?.apply {
                val b = size >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS
                itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).visibility =
                    if (b) View.VISIBLE else View.GONE
                itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).setOnClickListener {
                    onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                }

                // Counts comments and sub comments shown so far
                var countNumberComment = 0

                for ((indexListComment, commentItem) in this.withIndex()) {

                    // Hiển thị cmt đầu tiên
                    listCommentView[indexListComment].visibility = View.VISIBLE
                    listCommentView[indexListComment].fillData(BuzzCommentContent(commentItem),
                        {
                            onActionBuzzListener.onReplyComment(it, buzzListItem.buzz_id ?: "")
                        },
                        {
                            onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                        },
                        { it2 ->
                            onActionBuzzListener.deleteComment(buzzListItem.buzz_id ?: "",
                                it2)
                        },
                        {
                            onActionBuzzListener.showUserInfoAt(it)
                        }
                    )
                    countNumberComment += 1
                    // The count and break follow the same rules as in the status row: comments and
                    // replies each use one unit of the limit.
                    if (countNumberComment >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                    val commentSub = commentItem.first_sub_cmt
                    commentSub?.apply {
                        this.commentId = commentItem.cmt_id
                        // Show sub comment
                        listCommentView[indexListComment].fillData(this, {
                            onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                        },
                            { it1 ->
                                if (this.subCommentId != null) {
                                    onActionBuzzListener.deleteSubComment(buzzListItem.buzz_id ?: "",
                                        it1,
                                        this.subCommentId!!,
                                        {
                                            commentItem.first_sub_cmt = null
                                            // adapterPosition is read when the callback runs, not
                                            // at bind time, so it points at the row's current
                                            // position even if items above it changed.
                                            notifyItemChanged(adapterPosition)
                                        })
                                }
                            },
                            {
                                onActionBuzzListener.showUserInfoAt(it)
                            })

                        // The reply counts toward the limit just as a top-level comment does.
                        countNumberComment += 1
                    }

                    if (countNumberComment >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }
                }
            }

        }
    }
}
