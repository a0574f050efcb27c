/*
 * Shows the user's own menu screen: a pull-to-refresh list whose rows MyMenuPresenter supplies,
 * plus many entries that open other screens. onCreate builds the presenter from the api and hands
 * it the fragment arguments. onViewCreated then attaches this view to the presenter, builds the
 * adapter with this fragment as its listeners, and wires srlLeftMenu's scroll and refresh events
 * back to the presenter. The presenter answers through the MyMenuContract.View methods: fillData,
 * the notify calls, the refresh spinner and the dialogs. Each header or row click either goes to
 * the presenter or pushes another fragment through navigationManager.
 */
package com.project.ui.screens.mymenu.view

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.calllog.view.CallLogFragment
import com.project.ui.screens.connection.view.ConnectionFragment
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.editprofile.view.EditProfileFragment
import com.project.ui.screens.mymenu.MyMenuContract
import com.project.ui.screens.mymenu.model.MyMenuActionListener
import com.project.ui.screens.mymenu.model.MyMenuHeaderActionListener
import com.project.ui.screens.mymenu.presenter.MyMenuPresenter
import com.project.ui.screens.notification.NotificationPageFragment
import com.project.ui.screens.notification.notificationfrg.NotificationFragment
import com.project.ui.screens.onlinealertlist.view.OnlineAlertListFragment
import com.project.ui.screens.ranking.view.RankingFragment
import com.project.ui.screens.registerprofile.model.UserProfileInfo
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.settings.view.SettingsFragment
import com.project.ui.screens.template.TemplateFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.webview.view.WebViewFragment

import kotlinx.android.synthetic.main.fragment_my_menu.*

import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.AppScrollListener
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.PermissionHelper

/**
 * One instance serves as the contract view, the action bar provider, the adapter's row and header
 * listeners, and the list's scroll listener, so every callback lands in the same object.
 */
class MyMenuFragment : BaseAppFragment(), ActionBarLayoutProvider, ActionBarEventListener,
    ActionBarButtonProvider, MyMenuContract.View, MyMenuHeaderActionListener, MyMenuActionListener,
    OnActionBuzzListener, AppScrollListener {

    companion object {
        /**
         * Set as the target request code of the EditProfileFragment that gotoEditProfilePage
         * opens.
         */
        const val EDIT_PROFILE_REQUEST_CODE: Int = 1
        /**
         * Argument key; onCreate passes the whole arguments bundle to the presenter, which reads
         * the tab from it.
         */
        const val TAB_INDEX = "tab_index"

        /**
         * For example, newInstance(1) stores 1 under "tab_index" in a new Bundle set as the
         * fragment's arguments.
         */
        fun newInstance(tabIndex: Int): MyMenuFragment {
            val args = Bundle()
            args.putInt(TAB_INDEX, tabIndex)
            val fragment = MyMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onViewCreated; fillData or the notify methods called before that throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var myMenuAdapter: MyMenuAdapter
    /**
     * Assigned in onCreate and returned by getPresenter, so it must be set before anything asks
     * for the presenter.
     */
    private lateinit var myMenuPresenter: MyMenuPresenter
    /**
     * Request code for the media picker opened in onAvatarClick, matched again in
     * onActivityResult.
     */
    private val REQUEST_CHANGE_AVATAR = 12
    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_my_menu

    /**
     * Falls back to an empty title when no user name is stored.
     */
    override fun getActionbarTitle(): String
        = UserPrefs.get().getUserName() ?: ""

    /**
     * Icon for the right action bar button, whose tap is handled in onRightHandled.
     */
    override fun getRightResource(): Int
        = R.mipmap.ic_setting

    override fun getLayoutRes(): Int
        = R.layout.fragment_my_menu

    override fun getPresenter(): MyMenuContract.Presenter
        = myMenuPresenter

    override fun isShowTabBottomMenu(): Boolean
        = true

    /**
     * The buzz is deleted only from the yes button's listener; no listener is passed for the no
     * button.
     */
    override fun deleteBuzzAt(buzzId: String) {
        DialogHelper.showDialog(activity, null, getString(R.string.timeline_delete_buzz), getString(R.string.common_yes),
            { dialogInterface, i ->
                presenter.deleteBuzzAt(buzzId)
            }, getString(R.string.common_no))
    }

    override fun deleteComment(
        buzzId: String,
        commentId: String
    ) {
        // Same confirm-then-delegate pattern as deleteBuzzAt, with a null title.
        DialogHelper.showDialog(activity, null, getString(R.string.timeline_delete_comment), getString(R.string.common_yes),
            { dialogInterface, i ->
                presenter.deleteComment(buzzId, commentId)
            }, getString(R.string.common_no))
    }

    override fun deleteSubComment(
        buzzId: String,
        commentId: String,
        subCommentId: String,
        onDeleteSubComment: () -> Unit
    ) {
        // onDeleteSubComment is not run here; it goes to the presenter with the ids once the user
        // confirms.
        DialogHelper.showDialog(activity, "", getString(R.string.confirm_delete_reply), getString(R.string.common_yes),
            { dialogInterface, i ->
                presenter.onDeleteSubComment(buzzId, commentId, subCommentId, onDeleteSubComment)
            }, getString(R.string.common_cancel))
    }

    override fun fillData(data: List<Any>) {
        myMenuAdapter.fillData(data)
    }

    override fun finishRefresh() {
        // Checking first means calling this when no refresh is running changes nothing;
        // startRefresh mirrors this guard.
        if (srlLeftMenu.isRefreshing) {
            srlLeftMenu.isRefreshing = false
        }
    }

    override fun goToDetailPictureScreen(
        imageType: DetailPicturePresenter.Companion.PICTURE_TYPE,
        position: Int,
        images: ArrayList<Image>,
        userId: String
    ) {
        // The images list and start position go unchanged into the detail picture screen.
        val fragment = DetailPictureFragment.newInstance(imageType, position, images, userId, true)
        navigationManager?.popPage(fragment)
    }

    override fun gotoEditProfilePage(userInfo: UserInfoResponse) {
        // The server response is wrapped in UserProfileInfo before it goes to the edit screen.
        val fragment = EditProfileFragment.newInstance(UserProfileInfo(userInfo))
        fragment.setTargetFragment(this, EDIT_PROFILE_REQUEST_CODE)
        // Unlike the other entries, this one uses showPage with explicit flags instead of popPage,
        // after setting the target fragment.
        navigationManager?.showPage(fragment, false, true, false)
    }

    override fun gotoUserProfilePage(userId: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(userId))
    }

    override fun handleFavorite(userName: String, userId: String) {
        presenter.handleFavorite(userName, userId)
    }

    override fun hideDataLoading() {
        hideProgressDialog()
    }

    override fun hideKeybroard() {
        KeyboardHelper.hideKeyboard(activity)
    }

    override fun likeBuzzAt(buzzId: String, index: Int) {
        presenter.onLikeBuzz(index, buzzId)
    }

    override fun notifyChangeDataAt(index: Int) {
        myMenuAdapter.notifyItemChanged(index)
    }

    override fun notifyDataSetChanged() {
        myMenuAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful avatar pick reaches the presenter; a cancelled pick or any other
        // request code is ignored. data may be null and is passed on as is.
        if (requestCode == REQUEST_CHANGE_AVATAR && Activity.RESULT_OK == resultCode) {
            presenter.checkUploadAvatar(data)
        }
    }

    override fun onAvatarClick() {
        // The picker opens only when checkPermissions returns true for storage writing; otherwise
        // nothing opens from this call.
        if (PermissionHelper.checkPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)) {
            val options = MediaOptionsFilePicker.Builder().build()
            // Cropping is switched on in the built options before the picker opens.
            options.crop = true
            ActivityPicker.openFromFragment(this, REQUEST_CHANGE_AVATAR, options)
        }
    }

    override fun onCallLogClick() {
        navigationManager?.popPage(CallLogFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists from fragment creation, before any view, so getPresenter is usable
        // in onViewCreated.
        myMenuPresenter = MyMenuPresenter(api)
        myMenuPresenter.onCreate(arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view's lifetime, not the fragment's. The presenter made in onCreate is kept,
        // and a recreated view calls initPassiveView on it again.
        presenter.onDestroy()
    }

    override fun onEditProfileClick() {
        presenter.onUserProfileClick()
    }

    override fun onFavoriteClick() {
        // Same screen as onFavoritedClick; only the boolean argument differs, false here and true
        // there.
        val fragment = ConnectionFragment.newInstance(1, false)
        navigationManager?.popPage(fragment)
    }

    override fun onFavoritedClick() {
        val fragment = ConnectionFragment.newInstance(1, true)
        navigationManager?.popPage(fragment)
    }

    override fun onHowToEarnClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(16))
    }

    override fun onImageClick(buzzContentImage: BuzzContentImage) {
        presenter.onImageClick(buzzContentImage)
    }

    override fun onIntroduceFriendClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(19))
    }

    override fun onLikeClick() {
        val fragment = NotificationFragment()
        val bundle = Bundle()
        // Flags the notification screen with "is.only.like" set to true through its arguments.
        bundle.putBoolean("is.only.like", true)
        fragment.arguments = bundle
        navigationManager?.popPage(fragment)
    }

    override fun onMisionClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(22))
    }

    override fun onMyPostClick() {
        // Opens BuzzFragment with 2 and true as its arguments.
        val fragment = BuzzFragment.newInstance(2, true)
        navigationManager?.popPage(fragment)
    }

    override fun onNotificationClick() {
        navigationManager?.popPage(NotificationPageFragment.newInstance())
    }

    override fun onOnlineAlertClick() {
        navigationManager?.popPage(OnlineAlertListFragment())
    }

    override fun onPickUpCustomerManualClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(20))
    }

    override fun onPocketMoneyClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(21))
    }

    override fun onPointPageClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(13))
    }

    override fun onRankingClick() {
        navigationManager?.popPage(RankingFragment())
    }

    override fun onReplyComment(commentId: String, buzzId: String) {
        navigationManager?.popPage(BuzzDetailFragment.newInstance(buzzId, commentId, true))
    }

    override fun onRightHandled(): Boolean {
        navigationManager?.popPage(SettingsFragment())
        // Returning true reports the right button tap as handled after settings opens.
        return true
    }

    override fun onScroll(recyclerView: RecyclerView, state: Int, firstVisibleItem: Int, visibleItemCount: Int) {
        // Sent on every scroll event with the first visible index and the visible count; the
        // presenter decides whether to fetch more. state and recyclerView are not used.
        presenter.loadMore(firstVisibleItem, visibleItemCount)
    }

    override fun onSupportClick() {
        navigationManager?.popPage(WebViewFragment.newInstance(11))
    }

    override fun onTabSelected(position: Int) {
        // The tab position goes straight to the presenter, which reloads as it sees fit.
        presenter.changeTab(position)
    }

    override fun onTemplateClick() {
        navigationManager?.popPage(TemplateFragment.newInstance(1))
    }

    override fun onTop(recyclerView: RecyclerView) {
        //do nothing
    }

    override fun onBottom(recyclerView: RecyclerView) {
        //do nothing
    }

    fun onScollerBottomFling() {}

    fun onScrollerTopFling() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets this view before the adapter exists, so presenter callbacks that
        // touch the adapter must not run until the loads below start.
        presenter.initPassiveView(this)
        // The fragment is passed three times to fill the adapter's three listener roles. The
        // trailing lambda forwards a backstage image tap as (position, index) to the presenter.
        myMenuAdapter = MyMenuAdapter(this, this, this) { position: Int, index: Int ->
            presenter.onClickImageBackstage(position, index)
        }
        srlLeftMenu.setLayoutManager(LinearLayoutManager(context))
        srlLeftMenu.setAdapter(myMenuAdapter)
        srlLeftMenu.setOnAppScrollListener(this)
        // A pull gesture only asks the presenter to refresh; the spinner is stopped later through
        // finishRefresh.
        srlLeftMenu.setOnAppRefresh {
            presenter.refresh()
        }
        // The locally stored appeal comment is loaded before the first network load starts.
        presenter.loadLocalAppealComment()
        presenter.firstLoad()
        // Called last, after the adapter is set, because the observer below uses it.
        setUpAvatar()
    }

    fun setUpAvatar(){
        // The header row at position 0 is redrawn whenever the stored avatar id changes. The
        // fragment's view is the lifecycle owner here.
        UserPrefs.get().avatarIdLive.observe(viewLifecycleOwner, Observer {
            // With zero items there is no header row to redraw, so the change notice is skipped.
            if(myMenuAdapter.itemCount>0){
                myMenuAdapter.notifyItemChanged(0)
            }
        })
    }

    override fun openLikeAndPostCommentAt(userId: String, buzzId: String, position: Int) {
        //do nothing
    }

    override fun reportBuzz() {
        //do nothing
    }

    override fun viewDetailPictureAt(position: Int) {
        //do nothing
    }

    override fun showAddFavoriteDialog(userName: String, userId: String) {
        // The user name fills the format slot of the localized message.
        val message = String.format(getString(R.string.profile_add_to_favorites_message), userName)
        DialogHelper.showDialog(activity, getString(R.string.profile_add_to_favorites_title), message,
            getString(R.string.common_yes),
            { _, _ ->
                navigationManager?.popPage(GiftFragment.newInstance(userId, userName, false,
                    ""))
            }, getString(R.string.common_no))
    }

    override fun showDataLoading() {
        showProgressDialog()
    }

    override fun showDialogReviewAppealComment() {
        val newMessage = getString(R.string.appeal_comment_update_dialog_review)
        // The message dialog gets a null title and no buttons or listeners from this call.
        DialogHelper.showMessageDialog(activity, null, newMessage)

    }

    override fun showErrorDialog(errorCode: Int, listener: DialogInterface.OnClickListener?) {
        DialogHelper.showErrorDialog(activity, getString(R.string.common_error), errorCode, getString(R.string.common_yes))
    }

    override fun showRemoveFavoriteDialog(userName: String) {
        val title = getString(R.string.profile_remove_from_favorites_title)
        val message = getString(R.string.profile_remove_from_favorites_message)
        // Only title and formatted message are passed, with no button labels or listeners.
        DialogHelper.showDialog(activity, title, String.format(message, userName))
    }

    override fun showUploadFailedMessage() {
        Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_LONG).show()
    }

    override fun showUserInfoAt(userId: String) {
        presenter.checkMyProfile(userId)
    }

    override fun showWaitForApprovedDialog() {
        // The positive label is null and its listener does nothing.
        DialogHelper.showDialog(activity, getString(R.string.unapproved_image_dialog_title),
            getString(R.string.unapproved_image_dialog_content), null, { dialog, which -> })
    }

    override fun startRefresh() {
        if (!srlLeftMenu.isRefreshing) {
            srlLeftMenu.isRefreshing = true
        }
    }

    override fun updateAppearComment(comment: String) {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // runs.
        presenter.updateAppealComment(comment, requireActivity())
    }

    override fun viewBuzzDetailAt(buzzId: String) {
        // Passes an empty comment id, whereas onReplyComment passes a real one, both with true.
        val fragment = BuzzDetailFragment.newInstance(buzzId, "", true)
        navigationManager?.popPage(fragment)
    }

    override fun getActionBarController(): ActionBarController {
        // Each call returns a new controller instance.
        return ActionBarHomeController()
    }
}
