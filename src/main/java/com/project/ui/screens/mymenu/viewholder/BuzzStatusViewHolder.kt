/*
 * Binds one buzz list item into a RecyclerView row by setting the row's margins, filling the user
 * info, content text and statistics views, and then filling up to four comment slots, with every
 * tap routed to the OnActionBuzzListener. fillData redoes all of this binding on each call and
 * hides every comment slot first, so a reused row keeps no comments from its earlier item.
 * isEnableViewFromRanking is read during fillData, so it must be set before that call. Comments
 * and their first sub comments both count toward Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS,
 * and binding ends once that count is reached.
 */
package com.project.ui.screens.mymenu.viewholder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.project.Const
import com.project.R
import com.project.extensions.getAppContext
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.buzzview.BuzzContentTextView
import com.project.ui.screens.buzz.model.buzzview.BuzzStaticsView
import com.project.ui.screens.buzz.model.buzzview.UserInfoView
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.buzz.view.BuzzCommentContentView

class BuzzStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Passed to the user info, statics and comment views only inside fillData, so a change shows
     * only after the row is bound again.
     */
    var isEnableViewFromRanking = true

    private fun setMargin(itemView: View) {
        // New params are built on every bind, replacing any layout params the row already had.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val margin = getAppContext().resources.getDimension(R.dimen.space_normal).toInt()
        // The space_normal dimension is truncated to whole pixels and applied left, right and
        // bottom, with no top margin.
        params.setMargins(margin, 0, margin, margin)
        itemView.layoutParams = params
    }

    fun fillData(item: BuzzListItem, position: Int, listener: OnActionBuzzListener) {
        setMargin(itemView)
        // Slot i shows comment i, so only the first four comments have a slot.
        val arrComment = listOf(
            itemView.findViewById<BuzzCommentContentView>(R.id.commentStt1),
            itemView.findViewById(R.id.commentStt2),
            itemView.findViewById(R.id.commentStt3),
            itemView.findViewById(R.id.commentStt4)
        )

        itemView.findViewById<UserInfoView>(R.id.userInfoViewStatus).apply {
            fillUserInfoData(
                BuzzUserInfo(item),
                { userId -> listener.showUserInfoAt(userId) },
                { buzzId -> listener.deleteBuzzAt(buzzId) },
                { userName, userId -> listener.handleFavorite(userName, userId) },
                isEnableViewFromRanking
            )
        }
        // The trailing empty lambda is a second callback that does nothing here.
        itemView.findViewById<BuzzContentTextView>(R.id.buzzContentTextView)
            .fillDataBuzzText(
                BuzzContentText(item),
                {
                    listener.viewBuzzDetailAt(it)
                }
            ) {
            }

        // All slots are hidden first so that any slot without a comment stays hidden.
        arrComment.forEach { it.visibility = View.GONE }

        itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticViewStt)
            .fillDataBuzzStatics(
                BuzzStatics(item),
                position,
                { buzzId ->
                    listener.viewBuzzDetailAt(buzzId)
                },
                { buzzId, isLike ->
                    listener.likeBuzzAt(buzzId, isLike)
                },
                isEnableViewFromRanking
            )
        // Counts shown comments and sub comments; stops once the preview limit is reached
        var indexShowLayout = 0

        // A null comment list leaves every slot hidden. Where buzz_id is null, the listener gets
        // an empty string.
        item.comment?.forEachIndexed { index, listBuzzComment ->

            arrComment[index].visibility = View.VISIBLE
            arrComment[index].setEnableView(isEnableViewFromRanking)
            arrComment[index].fillData(BuzzCommentContent(listBuzzComment),
                { commentId ->
                    listener.onReplyComment(commentId, item.buzz_id ?: "")
                },
                {
                    listener.viewBuzzDetailAt(item.buzz_id ?: "")
                },
                { commentId ->
                    listener.deleteComment(item.buzz_id ?: "", commentId)
                },
                { userId ->
                    listener.showUserInfoAt(userId)
                })

            indexShowLayout += 1

            if (indexShowLayout >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                // This return leaves fillData itself, not just one loop pass. For example, with a
                // limit of 3, comment 0 and its sub comment make the count 2, and comment 1 makes
                // it 3, so comment 1's sub comment is never shown.
                return
            }


            // The sub comment is bound in the same slot as its parent, linked to the parent
            // through cmt_id.
            listBuzzComment.first_sub_cmt?.let { subComment ->
                subComment.setCommentId(listBuzzComment.cmt_id)
                arrComment[index].fillData(subComment,
                    {
                        listener.viewBuzzDetailAt(item.buzz_id ?: "")
                    },
                    { commentId ->
                        subComment.subCommentId?.let { subCommentId ->
                            listener.deleteSubComment(item.buzz_id ?: "", commentId, subCommentId) {
                                // After the listener reports the deletion, clearing first_sub_cmt
                                // makes the next bind of this item skip the sub comment.
                                listBuzzComment.first_sub_cmt = null
                            }
                        }

                    },
                    { userId ->
                        listener.showUserInfoAt(userId)
                    })

                indexShowLayout += 1

                if (indexShowLayout >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                    return
                }
            }
        }

    }
}
