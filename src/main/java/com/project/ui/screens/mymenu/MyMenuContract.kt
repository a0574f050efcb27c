/*
 * Defines the screen's View and Presenter as two interfaces bound to each other through
 * IView<Presenter> and IPresenter<View>. The presenter receives user events: paging, refresh, tab
 * changes, buzz likes and deletes, comments, favorites, image taps and profile actions. The view
 * exposes what a presenter can call back: loading and refresh indicators, list updates, dialogs
 * and navigation.
 */
package com.project.ui.screens.mymenu

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter

interface MyMenuContract {
    interface View : IView<Presenter> {
        fun notifyDataSetChanged()
        /**
         * Takes List<Any> so header, menu, backstage and buzz items can share one list, matching
         * MyMenuAdapter.fillData, which sorts elements by runtime class.
         */
        fun fillData(list: List<Any>)
        fun hideDataLoading()
        fun showDataLoading()
        fun finishRefresh()
        fun startRefresh()
        fun showRemoveFavoriteDialog(userId: String)
        fun showAddFavoriteDialog(userId: String, userName: String)
        fun notifyChangeDataAt(position: Int)
        /**
         * type has a default but comes before parameters without defaults, so callers can only
         * omit it by passing the later arguments by name.
         */
        fun goToDetailPictureScreen(
            type: DetailPicturePresenter.Companion.PICTURE_TYPE = DetailPicturePresenter.Companion.PICTURE_TYPE.TIMELINE,
            index: Int,
            images: ArrayList<Image>,
            url: String
        )

        fun gotoUserProfilePage(userId: String)
        /**
         * listener defaults to null, so an error can be shown without any click handler.
         */
        fun showErrorDialog(message:Int,listener: DialogInterface.OnClickListener?=null)
        fun gotoEditProfilePage(userInfo: UserInfoResponse)

        fun showWaitForApprovedDialog()

        fun hideKeybroard()

        fun showDialogReviewAppealComment()

        fun showUploadFailedMessage()
    }

    interface Presenter : IPresenter<View> {
        /**
         * The caller supplies page and itemPerPage, so the paging position is passed in rather
         * than kept by this interface.
         */
        fun loadMore(page: Int, itemPerPage: Int)
        fun refresh()
        fun changeTab(position: Int)
        fun firstLoad()
        fun updateTab()
        fun deleteBuzzAt(buzzId: String)
        fun handleFavorite(userId: String, userName: String)
        fun deleteComment(buzzId: String, commendId: String)
        fun onImageClick(image: BuzzContentImage)
        /**
         * keyCode is nullable, so a comment can be submitted without a key event by passing null.
         */
        fun onComment(stringComment: String, position: Int, keyCode: KeyEvent?, context: Context)
        fun onLikeBuzz(position: Int, buzzId: String)
        fun setInfoComment(buzzId: String, content: String)
        /**
         * The caller passes a callback with the deletion request; the signature does not fix when
         * it runs.
         */
        fun onDeleteSubComment(
            buzzId: String,
            parentId: String,
            subCommentId: String,
            callback: () -> Unit
        )
        fun checkMyProfile(userId: String)
        fun onClickImageBackstage(index: Int, position: Int)
        fun checkUploadAvatar(data: Intent?)
        fun onUserProfileClick()
        fun loadLocalAppealComment()
        fun updateAppealComment(comment: String, context: Context)
    }
}
