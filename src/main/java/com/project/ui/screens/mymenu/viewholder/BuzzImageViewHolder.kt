/*
 * Binds one image post into a recycler row. fillData resets the row margins, then fills the user
 * header, the image, the statistics bar and up to four comment slots, and sends every user action
 * to the given OnActionBuzzListener. Each bind hides all comment slots first and shows a slot only
 * when it gets filled, so a reused row never keeps slots from an earlier post. One counter, shared
 * by top comments and their first replies, stops filling once
 * Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS is reached.
 */
package com.project.ui.screens.mymenu.viewholder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.project.Const
import com.project.R
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.buzzview.BuzzContentImageView
import com.project.ui.screens.buzz.model.buzzview.BuzzStaticsView
import com.project.ui.screens.buzz.model.buzzview.UserInfoView
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.buzz.view.BuzzCommentContentView

class BuzzImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Passed unchanged to the user header, the statistics bar and every comment slot, and it is
     * true in every case.
     */
    private val isEnableViewFromRanking = true
    /**
     * Replaces the row's layout params with full width, wrap-content height and a space_normal
     * margin on the left, right and bottom only, so stacked rows are spaced apart with no top gap.
     */
    private fun setMargin(view: View) {
        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val margin = itemView.resources.getDimension(R.dimen.space_normal).toInt()
        layoutParam.setMargins(margin, 0, margin, margin)
        view.layoutParams = layoutParam
    }

    fun fillData(
        buzzListItem: BuzzListItem,
        position: Int,
        onActionBuzzListener: OnActionBuzzListener
    ) {
        val itemView = itemView
        setMargin(itemView)
        val comment1 = itemView.findViewById<BuzzCommentContentView>(R.id.comment1)
        val comment2 = itemView.findViewById<BuzzCommentContentView>(R.id.comment2)
        val comment3 = itemView.findViewById<BuzzCommentContentView>(R.id.comment3)
        val comment4 = itemView.findViewById<BuzzCommentContentView>(R.id.comment4)
        itemView.findViewById<UserInfoView>(R.id.userInfoView).fillUserInfoData(
            BuzzUserInfo(buzzListItem),
            onViewInfo = { onActionBuzzListener.showUserInfoAt(it) },
            onDeleteBuzz = { onActionBuzzListener.deleteBuzzAt(it) },
            onFavorite = { userName, userId -> onActionBuzzListener.handleFavorite(userName, userId) },
            isEnableViewFromRanking
        )

        val listImagesModel = BuzzContentImage(buzzListItem)
        // The image view gets Int.MIN_VALUE and an empty callback here, so taps are handled only
        // by the click listener set below.
        itemView.findViewById<BuzzContentImageView>(R.id.buzzContentImageView)
            .fillDataBuzzImage(
                listImagesModel,
                Int.MIN_VALUE
            ) {}

        itemView.findViewById<BuzzContentImageView>(R.id.buzzContentImageView)
            .setOnClickListener {
                // Only posts whose isApproved equals Const.IS_APPROVED open the image on tap.
                // Other posts ignore the click.
                if (buzzListItem.isApproved == Const.IS_APPROVED) {
                    onActionBuzzListener?.onImageClick(
                        listImagesModel
                    )
                }
            }


        val listComments = arrayOf(comment1, comment2, comment3, comment4)
        // All four slots are hidden on every bind, and only the ones filled below are shown again.
        for (i in listComments.indices) {
            listComments[i].visibility = View.GONE
        }
        itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticView).fillDataBuzzStatics(
            BuzzStatics(buzzListItem),
            position,
            onViewBuzzDetail = { onActionBuzzListener.viewBuzzDetailAt(it) },
            onLikeBuzz = { buzzId, isLiked -> onActionBuzzListener.likeBuzzAt(buzzId, isLiked) },
            isEnableViewFromRanking
        )

        val listComment = buzzListItem.comment
        if (listComment != null) {

            var numberOfPreviewComments = 0

            // The top comment at index i always goes into slot i, which is made visible and
            // enabled before it is filled.
            listComment.forEachIndexed { index, buzzListTopCommentItem ->
                listComments[index].visibility = View.VISIBLE
                listComments[index].setEnableView(isEnableViewFromRanking)
                listComments[index].fillData(
                    BuzzCommentContent(buzzListTopCommentItem),
                    {
                        onActionBuzzListener.onReplyComment(
                            it,
                            buzzListItem.buzz_id ?: ""
                        )
                    },
                    { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                    {
                        onActionBuzzListener.deleteComment(
                            buzzListItem.buzz_id ?: "",
                            it
                        )
                    },
                    { onActionBuzzListener.showUserInfoAt(it) }
                )

                // With a limit of 2, for example, the first top comment makes the count 1. Its
                // reply makes it 2, and the next check stops the bind, so later comments stay
                // hidden.
                numberOfPreviewComments++

                if (numberOfPreviewComments >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                    // forEachIndexed is inline, so this return leaves fillData entirely and not
                    // just the current iteration.
                    return
                }

                val firstSubCmt = buzzListTopCommentItem.first_sub_cmt
                firstSubCmt?.let {
                    // The reply is tagged with its parent's cmt_id and then filled into the
                    // parent's own slot. This replaces what that slot showed for the parent.
                    firstSubCmt.commentId = buzzListTopCommentItem.cmt_id
                    listComments[index].fillData(
                        it,
                        { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                        { deletedSubCommentId ->
                            firstSubCmt.subCommentId?.let { subCommentId ->
                                onActionBuzzListener.deleteSubComment(buzzListItem.buzz_id ?: "", deletedSubCommentId, subCommentId){
                                    // Runs once deleteSubComment reports completion. It clears the
                                    // reply on the cached item, so a later bind of this post no
                                    // longer shows it.
                                    buzzListTopCommentItem.first_sub_cmt = null
                                }

                            }
                        },
                        { onActionBuzzListener.showUserInfoAt(it) }
                    )
                    numberOfPreviewComments++
                }

                // Checked again because the reply counted just above can reach the limit on its
                // own.
                if (numberOfPreviewComments >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                    return
                }
            }
        }
    }
}
