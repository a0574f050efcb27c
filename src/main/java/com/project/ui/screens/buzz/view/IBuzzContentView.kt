/*
 * Contract through which the buzz content presenter drives one list page: replacing or appending
 * items, toggling the refresh indicator, setting the per-page empty texts and showing dialogs.
 * Callbacks after favorite, like and delete actions identify the affected item by buzz id and,
 * where given, list position.
 */
package com.project.ui.screens.buzz.view

import com.project.ui.screens.IView
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.presenter.IBuzzContentPresenter
import java.util.ArrayList

interface IBuzzContentView: IView<IBuzzContentPresenter> {
    fun setHintInputComment(hint: String?)
    fun hiddenRefreshingIcon()
    fun showRefreshingIcon()
    fun setData(listBuzzListItems: ArrayList<BuzzListItem>)
    fun updateData(listBuzzListItems: ArrayList<BuzzListItem>)
    fun updateComment(itemComment: BuzzListCommentItem, buzzId: String)
    fun showErrorDialog(message: Int)
    fun setTextEmptyFavorite()
    fun setTextEmptyMyBuzz()
    fun showNotEnoughPointDialog()
    /**
     * The position defaults to 0, so callers that pass no index open the picture screen at the
     * first image.
     */
    fun goToDetailPictureScreen(position: Int = 0,
                                imgList:ArrayList<Image>,
                                name:String)
    fun onAddFavoriteSuccess(buzzId: String, position: Int, userId: String, isAdminBuzz: Boolean)
    fun onRemoveFavoriteSuccess(buzzId: String, position: Int, userId: String)
    fun onDeleteComment(buzzId: String, commentId: String)
    fun onDeleteBuzz(buzzId: String)
    fun onLikeSuccess(position: Int, buzzId: String)
    fun setEmptyView()
}
