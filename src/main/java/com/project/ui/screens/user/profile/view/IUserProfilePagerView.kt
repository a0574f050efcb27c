/*
 * Declares what a presenter of type IUserProfilePagerPresenter can ask of the user profile pager
 * screen. It covers pushing loaded profile info and buzz, image and backstage lists into the
 * screen, reporting the outcome of like, delete, favorite, block and report actions, moving to
 * other screens, and showing dialogs. A few methods instead return screen state to the presenter,
 * such as hint visibility, whether an action bar exists and whether this is a user profile.
 */
package com.project.ui.screens.user.profile.view

import android.content.DialogInterface
import com.project.ui.screens.IView
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.model.BuzzImageItem
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.user.profile.presenter.IUserProfilePagerPresenter

interface IUserProfilePagerView : IView<IUserProfilePagerPresenter> {
    fun updateComment(buzzListCommentItem: BuzzListCommentItem, buzzId: String)
    /**
     * This overload takes an explicit PICTURE_TYPE. position defaults to 0, so a caller that
     * leaves it out starts at the first entry of uploadedImageList.
     */
    fun goToDetailPictureScreen(pictureType: DetailPicturePresenter.Companion.PICTURE_TYPE,
                                position: Int = 0,
                                uploadedImageList: ArrayList<Image>,
                                nickname: String)
    /**
     * Same navigation without a picture type, and position again defaults to 0.
     */
    fun goToDetailPictureScreen(position: Int = 0,
                                uploadedImageList: ArrayList<Image>,
                                nickname: String)
    fun updateUserInfo(userInfoResponse: UserInfoResponse)
    fun getVisibleHintFragment(): Boolean
    fun onDeleteBuzz(buzzId: String)
    fun onDeleteComment(buzzId: String, commentId: String)
    fun onLikeSuccess(position: Int, buzzId: String)
    fun finishPullToRefresh()
    fun addBlockUser(userId: String, nickname: String)
    fun changeTab(tab: Int)
    fun setIsMyProfile(isMyProfile: Boolean)
    fun showButtonChangePager()
    fun hideButtonChangePager()
    fun setUnFavorite(name: String)
    fun setFavored(name: String)
    fun setEnableRankingSetting(isEnable: Boolean)
    fun updateUserName(userName: String)
    fun reportUser(userId: String)
    fun hasActionbar(): Boolean
    fun gotoUserProfilePage(buzz_user_id: String)
    fun addEmptyView(tabPosition: Int)
    fun addDetailInfo(info: UserInfoResponse)
    /**
     * isRefresh travels with each batch of items, and addBuzzImage and addBackStage take the same
     * flag.
     */
    fun addBuzzProfile(listItem: ArrayList<BuzzListItem>, isRefresh: Boolean)
    fun addBuzzImage(pictureList: ArrayList<BuzzImageItem>, isRefresh: Boolean)
    fun addBackStage(imageList: List<String>, isRefresh: Boolean)
    fun updateAlert(isAlert: Boolean)
    fun gotoHomeScreen()
    fun gotoOnlineAlertFromPager(userId: String, nickName: String)
    /**
     * Adding reports through this method with an isAdd flag, while removal has its own callback
     * below.
     */
    fun onAddFavoriteSuccess(userId: String, position: Int, nickname: String, isAdd: Boolean)
    fun onRemoveFavoriteSuccess(userId: String, position: Int, nickname: String)
    fun setTextChatBox(text: String)
    fun gotoGiftFragment(userId: String, nickname: String)
    fun navigateBack()
    fun setAddBlockUserStatus()
    fun fillData(info: UserInfoResponse)
    fun showTutorial()
    fun hideProfilePage()
    fun showConfirmAddedFavoriteDialog(nickname: String)
    fun showConfirmRemovedFavoriteDialog(nickname: String)
    fun showPreviewAvatarDialog()
    fun showReportSuccessfulDialog()
    /**
     * listener is nullable and defaults to null, so callers may show an error with no click
     * handling attached.
     */
    fun showErrorDialog(code: Int, listener: DialogInterface.OnClickListener? = null)
    fun showNotEnoughPointDialog(point: Int)
    fun isUserProfile(): Boolean
}
