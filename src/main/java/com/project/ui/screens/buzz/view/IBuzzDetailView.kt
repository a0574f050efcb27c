/*
 * Declares the calls a presenter of type IBuzzDetailPresenter makes on the buzz detail screen.
 * They cover showing the buzz, loading more comments, adding comments and sub-comments, refreshing
 * like and comment counts, dialogs, the loading indicator, the comment input and navigation. Each
 * member is only a declaration, so the implementing screen decides how it is rendered.
 */
package com.project.ui.screens.buzz.view

import android.content.DialogInterface
import com.project.ui.screens.IView
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.model.BuzzDetailResponse
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.SubComment
import com.project.ui.screens.buzz.presenter.IBuzzDetailPresenter
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter

interface IBuzzDetailView : IView<IBuzzDetailPresenter> {
    fun addData(response: BuzzDetailResponse)
    fun actionComment()
    fun showAlertDialog(messageResId: Int, listener: DialogInterface.OnClickListener)
    fun onUpdateLikeView(countComment: Int, likeCount: Int)
    fun showKeyBoard()
    fun showDialogReport(count: Int)
    fun addMoreComment(comments: java.util.ArrayList<BuzzListCommentItem>)
    fun goBack()
    fun dialogAddFavorite(userId: String, name: String)
    fun dialogRemoveFavorite(name: String)
    fun addNewComment(comment: BuzzListCommentItem, replyCount: Int)
    fun addNewSubComment(subComment: SubComment, commentId: String)
    fun setHintInputComment(hint: String)
    fun showDialogReported(title: String, message: String)
    /**
     * position defaults to 0, so callers may leave it out, but then they must name images and
     * cmtId because those have no default.
     */
    fun goToDetailPictureScreen(
            pictureType: DetailPicturePresenter.Companion.PICTURE_TYPE,
            position: Int = 0,
            images: ArrayList<Image>,
            cmtId: String
    )

    fun hiddenLoadingView()
    fun showLoadingView()
    fun onDeleteComment(countComment: Int)
    fun disableInputComment()
    fun showErrorDialog(messageRes: Int)
    fun onLikeBuzz()
}
