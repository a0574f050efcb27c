/*
 * Shows one user's profile as a pull-to-refresh list whose rows come from UserProfileAdapterV2,
 * and serves as the passive view for UserProfilePagerPresenter. The fragment builds the presenter
 * from the UserInfoResponse parcel that newInstance stores, hands itself to the presenter in
 * onViewCreated, and then mostly forwards clicks, scrolls, tab changes and lifecycle calls to it.
 * The presenter answers by calling back the view methods here, which push data into the adapter,
 * open dialogs or navigate. When nested in UserProfileFragment, it also drives that parent's quick
 * chat, change-user button, alert state and user info. A tutorial object from TutorialFactory is
 * bound to this fragment in onCreate and released in onDestroyView and onDestroy.
 */
package com.project.ui.screens.user.profile.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.CallActionUtil
import com.project.R
import com.project.extensions.AppContext
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.ui.actionbars.ActionBarUserProfileController
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.model.BuzzImageItem
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.cargo.view.CargoGiftFragment
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingFragment
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.tutorial.ITutorial
import com.project.ui.screens.tutorial.TutorialFactory
import com.project.ui.screens.tutorial.TutorialHandle
import com.project.ui.screens.user.profile.ProfileInfoActionListener
import com.project.ui.screens.user.profile.adapter.UserProfileAdapterV2
import com.project.ui.screens.user.profile.presenter.IUserProfilePagerPresenter
import com.project.ui.screens.user.profile.presenter.UserProfilePagerPresenter
import kotlinx.android.synthetic.main.fragment_user_profile_pager.*
import unnamed.ActionBarControllerHost
import unnamed.ActionBarController
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper
import unnamed.PermissionHelper
import unnamed.AppScrollListener

class UserProfilePagerFragment : BaseAppFragment(), IUserProfilePagerView, ProfileInfoActionListener
        , ActionBarLayoutProvider, ActionBarEventListener, ActionBarControllerHost,
        OnActionBuzzListener, AppScrollListener, TextView.OnEditorActionListener,
        TutorialHandle {


    companion object {

        /**
         * Bundle key under which newInstance parcels the UserInfoResponse; onCreate reads it back
         * and passes the same key to presenter.getArg.
         */
        const val USER_PROFILE = "user.profile"

        /**
         * Request code given to the avatar picker in both onChooseAvatar and onGrantStorage;
         * onActivityResult passes every request code to the presenter, which has to tell this one
         * apart from others such as the gift code 1000.
         */
        const val REQUEST_CODE_GET_AVATAR = 101

        /**
         * Kept in the companion, so one value is shared by every instance rather than held per
         * fragment; each newInstance call resets it to false for all of them. hasActionbar and
         * updateUserName read it.
         */
        private var hasActionBar = false

        /**
         * The supported way to build this fragment: onCreate creates the presenter only when this
         * argument is present, and almost every later call goes through that presenter.
         */
        fun newInstance(userInfoResponse: UserInfoResponse): UserProfilePagerFragment {
            val bundle = Bundle()
            bundle.putParcelable(USER_PROFILE, userInfoResponse)
            val fragment = UserProfilePagerFragment()
            fragment.arguments = bundle
            hasActionBar = false

            return fragment
        }
    }

    // Remembered so showDialogConfirmDeleteBuzz can refuse to stack a second confirmation while
    // one is still showing; being lateinit, it is checked with isInitialized before its state is
    // read.
    private lateinit var deleteBuzzDialog: AlertDialog
    // Same role as deleteBuzzDialog, for comment deletion in showDialogConfirmDeleteComment.
    private lateinit var deleteCommentDialog: AlertDialog


    private var isMyProfile: Boolean = false

    // Holds the report-user chooser built in reportUser between create and show.
    private var mAlertDialog: AlertDialog? = null

    // Built once in onViewCreated and kept in the field across view recreation, so rows already
    // loaded survive; every adapter-forwarding callback quietly does nothing while it is null.
    private var adapter: UserProfileAdapterV2? = null


    // Assigned in onCreate only when the profile argument exists; the presenter property used
    // throughout returns this object through getPresenter.
    lateinit var userProfilePagerPresenter: UserProfilePagerPresenter

    // Parcel from newInstance, read in onCreate; updateUserName also checks its userName to decide
    // whether to overwrite the title.
    var userInfo: UserInfoResponse? = null

    private var iTutorial: ITutorial? = null

    override fun getLayoutRes(): Int = R.layout.fragment_user_profile_pager

    private fun onClickFavorite() {
        presenter.onClickFavorite()
    }

    private fun clickBanerGift(msisdn: String) {
        navigationManager?.showPage(CargoGiftFragment.newInstance(msisdn), false, true, false)
    }

    override fun showUserInfoAt(userId: String) {
        presenter.checkMyProfile(userId)
    }

    override fun navigateBack() {
        navigationManager?.goBack()
    }

    // Opens buzz detail focused on the replied comment, passing the adapter's view-from-ranking
    // flag so the detail screen follows the same setting; nothing opens while the adapter is null.
    override fun onReplyComment(commentId: String, buzzId: String) {
        adapter?.let {
            navigationManager?.popPage(BuzzDetailFragment.newInstance(buzzId, commentId, it.isEnableViewFromRanking()))
        }
    }

    override fun likeBuzzAt(buzzId: String, position: Int) {
        presenter.onLikeBuzz(position, buzzId)
    }

    // Shows the comment bar, hides the parent's quick chat when nested in UserProfileFragment,
    // stores which buzz and user the next comment targets, then asks KeyboardHelper to raise the
    // keyboard on the input. The text typed here is later sent through onEditorAction.
    override fun openLikeAndPostCommentAt(userId: String, buzzId: String, position: Int) {
        viewComment.visibility = View.VISIBLE
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).hideQuickChat()
        }
        presenter.setInfoComment(buzzId, userId)
        KeyboardHelper.showKeyboard(viewCommentInput, 100)
    }

    fun onScrollerTopFling() {

    }

    // Order matters: the presenter must exist before presenter.getArg and presenter.onCreate run,
    // so the USER_PROFILE argument must be set; without it the lateinit presenter is read before
    // assignment. The tutorial is tied to this fragment and starts at step 1.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iTutorial = TutorialFactory().getTutorial(this)
        iTutorial?.setCurrentFragment(this)
        iTutorial?.setTutorialHandle(this)

        userInfo = arguments?.getParcelable(USER_PROFILE)
        userInfo?.let {
            userProfilePagerPresenter = UserProfilePagerPresenter(api)
            presenter.getArg(it, USER_PROFILE)
        }

        iTutorial?.setCurrentStep(1)
        presenter.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the presenter holds its view before the setup calls below reach back into
        // it.
        userProfilePagerPresenter.initPassiveView(this)
        // Both values arrive as null when the parent is not a UserProfileFragment.
        presenter.setFromRanking((parentFragment as? UserProfileFragment)?.isFromRanking)
        presenter.setSelectedTab((parentFragment as? UserProfileFragment)?.selectedTab)
        srlUserProfilePager.setLayoutManager(LinearLayoutManager(context))

        // Only the first view creation builds the adapter and fills it from userInfo; later view
        // creations reuse the existing rows. The function reference routes backstage image taps to
        // onClickBackStageImage.
        if (adapter == null) {
            adapter = UserProfileAdapterV2(presenter.isMyProfileOrFromRanking(), this, this, ::onClickBackStageImage)
            presenter.fillUserInfoData()
        }

        presenter.checkShowTab()

        // Set on every view creation because the list view is new each time, while the adapter may
        // be the retained one.
        srlUserProfilePager.setAdapter(adapter!!)
        // A pull reloads through presenter.loadData; the spinner is ended later by
        // finishPullToRefresh.
        srlUserProfilePager.setOnAppRefresh { presenter.loadData() }
        srlUserProfilePager.setOnAppScrollListener(this)
        // Tapping the comment overlay closes it; only under a UserProfileFragment parent does it
        // restore quick chat and hide the keyboard.
        viewComment.setOnClickListener {
            viewComment.visibility = View.GONE
            if (parentFragment is UserProfileFragment) {
                (parentFragment as UserProfileFragment).showQuickChat()
                KeyboardHelper.hideKeyboard(activity)
            }
        }
        viewCommentInput.setOnEditorActionListener(this)

        registerScrollListener()

        iTutorial?.initGroupView(view)

        // Comes after initGroupView so the tutorial already has its views when the presenter may
        // call showTutorial.
        presenter.checkShowTutorial()
    }

    // Each scroll step sends the vertical delta and the screen height, letting the presenter
    // choose between showButtonChangePager and hideButtonChangePager; the call is skipped while
    // the fragment has no context.
    private fun registerScrollListener() {
        srlUserProfilePager.recyclerView.addOnScrollListener(object : OnAppRecyclerScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                context?.let { presenter.handleDisplayButtonChangePager(dy, KeyboardHelper.getScreenHeight(it)) }
            }
        })
    }

    fun onScollerBottomFling() {

    }


    // This and the add methods below are the presenter's path into the list; each is dropped when
    // the adapter is null.
    override fun fillData(userInfoResponse: UserInfoResponse) {
        adapter?.updateData(userInfoResponse)
    }

    override fun addDetailInfo(mUserInfoResponse: UserInfoResponse) {
        adapter?.addDetailInfo(mUserInfoResponse)
    }

    override fun addBuzzProfile(buzzList: ArrayList<BuzzListItem>, isHasMoreData: Boolean) {
        adapter?.addBuzzProfile(buzzList, isHasMoreData)
    }

    override fun addBuzzImage(listBuzzImage: ArrayList<BuzzImageItem>, isHasMoreData: Boolean) {
        adapter?.addBuzzImage(listBuzzImage, isHasMoreData)

    }

    override fun addBackStage(listUrl: List<String>, isHasMoreData: Boolean) {
        adapter?.addBackStage(listUrl, isHasMoreData)
    }

    fun onClickBackStageImage(position: Int, listImage: ArrayList<String>) {
        presenter.onBackStageClick(position, listImage)
    }

    // Confirmation dialog with the user's name in the message; only Yes sends the block request,
    // whose success comes back through setAddBlockUserStatus.
    override fun addBlockUser(userName: String, userId: String) {
        DialogHelper.showDialog(activity, getString(R.string.chat_screen_block_dialog_title),
                String.format(getString(R.string.chat_screen_block_dialog_message), userName),
                getString(R.string.common_yes),
                DialogInterface.OnClickListener { dialog, which -> presenter.requestAddBlockUser(userId) },
                getString(R.string.common_cancel),
                null, null, true
        )
    }

    // Requires a UserProfileFragment parent, because the cast is unchecked; it updates the
    // parent's meet-people state, then leaves this profile.
    override fun setAddBlockUserStatus() {
        (parentFragment as UserProfileFragment).setStateMeetPeopleFragment()

        navigationManager?.goBack()
    }

    fun performClickGift() {
        presenter.onClickGift()
    }

    fun performClickBlockUser() {
        presenter.performClickBlockUser()
    }

    // Under UserProfileFragment the parent opens the gift screen; standalone, this fragment pushes
    // it itself with itself as target and request code 1000 so the result returns here.
    override fun gotoGiftFragment(userId: String, userName: String) {
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).gotoGiftFragment(userId, userName)
        } else {
            val giftFragment = GiftFragment.newInstance(userId, userName, true, "")
            giftFragment.setTargetFragment(this, 1000)
            navigationManager?.popPage(giftFragment)
        }
    }

    fun performClickReportUser() {
        presenter.performClickReportUser()
    }

    // Lists the report_user_type labels; position 0 is ignored. A chosen label is matched by text
    // against report_type, and its index there is the type sent. Example: picking which=2 whose
    // text equals report_type[5] sends 5; a label found nowhere sends 0, and if a text appears
    // twice the last matching index wins.
    override fun reportUser(idUser: String) {
        val resource = resources
        val builder = AlertDialog.Builder(requireActivity())
        val title = resource.getString(R.string.dialog_confirm_report_user_title)
        val reportUserTypes = resource.getStringArray(R.array.report_user_type)
        builder.setTitle(title)
        builder.setAdapter(ArrayAdapter(requireActivity(), android.R.layout.select_dialog_item, reportUserTypes)) { _, which ->
            if (which > 0) {
                // Map the chosen label to its index in the report type list
                val reportTypes = resource.getStringArray(R.array.report_type)
                val userTypes = resource.getStringArray(R.array.report_user_type)
                val selected = userTypes[which]
                var reportType = 0
                for (index in reportTypes.indices) {
                    if (selected == reportTypes[index]) {
                        reportType = index
                    }
                }
                presenter.reportUser(idUser, reportType)
            }
        }
        mAlertDialog = builder.create()
        mAlertDialog?.show()
    }

    // The presenter writes its own state into the same bundle after the base class has saved.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    // Each resume refreshes the title; the presenter answers through updateUserName.
    override fun onResume() {
        super.onResume()
        presenter.updateUserName()
    }

    fun onGiftClick() {
        presenter.onClickGift()
    }

    override fun handleFavorite(userName: String, userId: String) {
        presenter.handleFavorite(userName, userId)
    }

    // Opens the picture viewer at position with countImage passed on and the adapter's ranking
    // flag; nothing opens while the adapter is null.
    override fun goToDetailPicture(
        imageType: DetailPicturePresenter.Companion.PICTURE_TYPE,
        position: Int,
        listImages: ArrayList<Image>,
        countImage: Int,
        userId: String
    ) {
        adapter?.let {
            val detailPictureFragment = DetailPictureFragment.newInstance(
                imageType,
                position,
                listImages, userId, it.isEnableViewFromRanking(), true, countImage
            )
            navigationManager?.popPage(detailPictureFragment)
        }
    }

    // Any editor action sends the text together with the action code and key event, leaving it to
    // the presenter to decide what to do with them. The input is then cleared and the bar closed
    // whatever the presenter did, and returning true consumes the action.
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        presenter.onComment(v.text.toString(), actionId, event, requireActivity())
        viewCommentInput.setText("")
        viewComment.visibility = View.GONE
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).showQuickChat()
        }

        KeyboardHelper.hideKeyboard(activity)
        return true
    }

    override fun updateComment(newComment: BuzzListCommentItem, buzzId: String) {
        adapter?.updateComment(newComment, buzzId)
    }

    override fun deleteBuzzAt(buzzId: String) {
        showDialogConfirmDeleteBuzz(buzzId)
    }

    override fun addEmptyView(textId: Int) {
        adapter?.addEmptyView(textId)
    }

    override fun changeTab(tabPosition: Int) {
        adapter?.changeTab(tabPosition)
    }

    override fun deleteComment(buzzId: String , commentId: String) {
        showDialogConfirmDeleteComment(buzzId, commentId)
    }

    // Confirmation with an empty title; Yes hands the caller's onDeleteSubComment callback to the
    // presenter so the caller learns when deletion completes. Nothing is shown while detached.
    override fun deleteSubComment(buzzId: String, commentId: String, subCommentId: String, onDeleteSubComment: Function0<Unit>) {
        context?.let {
            DialogHelper.showDialog(
                it,
                "", getString(R.string.confirm_delete_reply),
                getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.onDeleteSubComment(buzzId, commentId, subCommentId, onDeleteSubComment)
                },
                getString(R.string.common_cancel))
        }
    }

    override fun getActionBarController(): ActionBarController
        = ActionBarUserProfileController()

    // Reads the companion flag shared by all instances, not a per-fragment value.
    override fun hasActionbar(): Boolean {
        return hasActionBar
    }

    // Without the action bar flag, a non-empty userInfo.userName keeps the title unchanged: with
    // hasActionBar false and userInfo.userName "A", the call returns early, while a null or empty
    // name lets userName be written. With the flag set, the title is written on every call.
    override fun updateUserName(userName: String) {
        if (!hasActionBar) {
            if (userInfo?.userName?.isNotEmpty() == true)
                return
        }
        actionBar?.title = userName
    }

    override fun getVisibleHintFragment(): Boolean {
        return userVisibleHint
    }

    // BuyPointUtils receives this fragment as owner of the not-enough-points alert.
    override fun showNotEnoughPointDialog(userPoint: Int) {
        BuyPointUtils.showNotEnoughPointAlert(this@UserProfilePagerFragment, requireActivity(), userPoint)
    }

    override fun viewDetailPictureAt(position: Int) {
    }

    override fun viewBuzzDetailAt(buzzId: String) {
        adapter?.let {
            navigationManager?.popPage(BuzzDetailFragment.newInstance(buzzId, "", it.isEnableViewFromRanking()))
        }
    }

    override fun reportBuzz() {
    }

    // Pushes a chat screen for the given user with the presenter-supplied gender, VIP, call and
    // chat values.
    override fun gotoChat(
        userId: String,
        avatarId: String,
        userName: String,
        toGender: Int,
        isVip: Boolean,
        canCall: Boolean,
        canChat: Boolean,
        isOnline: Boolean
    ) {
        navigationManager?.popPage(
            ChatFragment.newInstance(
                userId,
                avatarId,
                userName,
                toGender,
                isVip,
                canCall,
                canChat,
                true
            )
        )
    }

    // Adds a fresh MeetPeopleFragment; the Yes button of showErrorDialog leads here.
    override fun gotoHomeScreen() {
        val meetPeopleFragment = MeetPeopleFragment()
        navigationManager?.addPage(meetPeopleFragment, false)
    }

    override fun gotoUserProfilePage(userId: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(userId))
    }

    // Yes opens the gift screen for that user directly with false as the third flag, unlike
    // gotoGiftFragment, which uses true and may defer to the parent.
    private fun showAddFavoriteDialog(userName: String, userId: String) {
        DialogHelper.showDialog(
            activity,
            getString(R.string.profile_add_to_favorites_title),
            String.format(getString(R.string.profile_add_to_favorites_message), userName),
            getString(R.string.common_yes),
            DialogInterface.OnClickListener { _, _ ->
                navigationManager?.popPage(
                    GiftFragment.newInstance(
                        userId,
                        userName,
                        false,
                        ""
                    )
                )
            },
            getString(R.string.common_no)
        )
    }

    // The popup appears unless the presenter asks to hide it; the adapter receives the favorite id
    // either way.
    override fun onAddFavoriteSuccess(userName: String, id: Int, userId: String, isHiddenPopup: Boolean) {
        if (!isHiddenPopup)
            showAddFavoriteDialog(userName, userId)
        adapter?.updateFavoriteStatus(id, userId)
    }

    override fun onPublicImageClick(imageType: DetailPicturePresenter.Companion.PICTURE_TYPE,
                                    position: Int, listImages: ArrayList<Image>, countImage: Int, userId: String) {
    }

    // Every result, including REQUEST_CODE_GET_AVATAR and the gift request 1000, is handed to the
    // presenter with the activity.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data, requireActivity())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated(savedInstanceState)
    }

    // Unlike add, removal always shows its notice before the adapter update.
    override fun onRemoveFavoriteSuccess(userName: String, id: Int, userId: String) {
        showRemoveFavoriteDialog(userName)
        adapter?.updateFavoriteStatus(id, userId)
    }

    override fun setFavored(userId: String) {
        adapter?.updateFavorite(true)
    }

    override fun setUnFavorite(userId: String) {
        adapter?.updateFavorite(false)
    }

    private fun showRemoveFavoriteDialog(userName: String) {
        DialogHelper.showDialog(
            activity,
            getString(R.string.profile_remove_from_favorites_title),
            String.format(getString(R.string.profile_remove_from_favorites_message), userName)
        )
    }

    // Yes continues into the gift flow through presenter.onClickGift.
    override fun showConfirmAddedFavoriteDialog(userName: String) {
        DialogHelper.showDialog(
            activity,
            getString(R.string.profile_add_to_favorites_title),
            String.format(getString(R.string.profile_add_to_favorites_message), userName),
            getString(R.string.common_yes),
            DialogInterface.OnClickListener { _, _ -> presenter.onClickGift() },
            getString(R.string.common_cancel)
        )
    }

    override fun showConfirmRemovedFavoriteDialog(userName: String) {
        DialogHelper.showDialog(
            activity,
            getString(R.string.profile_remove_from_favorites_title),
            String.format(getString(R.string.profile_remove_from_favorites_message), userName),
            getString(R.string.common_ok)
        )
    }

    override fun onLikeSuccess(position: Int, buzzId: String) {
        adapter?.updateLikeStatus(position, buzzId)
    }

    override fun onDeleteBuzz(buzzId: String) {
        adapter?.deleteBuzz(buzzId)
    }

    override fun onDeleteComment(buzzId: String, commentId: String) {
        adapter?.deleteComment(buzzId, commentId)
    }

    override fun showPreviewAvatarDialog() {
        DialogHelper.showNoticeDialog(
            activity,
            getString(R.string.unapproved_image_dialog_title),
            getString(R.string.unapproved_image_dialog_content)
        )
    }

    // Requires a UserProfileFragment parent; the cast is unchecked.
    override fun updateAlert(isAlert: Boolean) {
        (parentFragment as UserProfileFragment).updateAlert(isAlert)
    }

    // Shown only while attached; confirming leads to gotoHomeScreen.
    override fun showErrorDialog(messageRes: Int, listener: DialogInterface.OnClickListener?) {
        context?.let {
            DialogHelper.showMessageResDialog(it,
                    getString(R.string.common_error),
                    messageRes,
                    getString(R.string.common_yes),
                    DialogInterface.OnClickListener { _, _ -> gotoHomeScreen() }
            )
        }
    }

    // Clears any tooltip before the presenter tears down its view-bound work.
    override fun onDestroyView() {
        super.onDestroyView()
        iTutorial?.clearToolTip()
        presenter.onDestroyView()
    }

    override fun setTextChatBox(text: String) {
    }

    private fun showDialogConfirmDeleteBuzz(buzzId: String) {
        val message = getString(R.string.timeline_delete_buzz)

        // A request arriving while a delete-buzz dialog is visible is dropped rather than queued,
        // so quick repeated taps give one dialog and one delete.
        if (::deleteBuzzDialog.isInitialized && deleteBuzzDialog.isShowing)
            return

        deleteBuzzDialog = DialogHelper.showDialog(activity, message = message,
                btnPositiveTitle = getString(R.string.common_yes),
                onClickYesListener = DialogInterface.OnClickListener { dialog, which ->
                    presenter.deleteBuzzAt(buzzId)
                },
                btnNegativeTitle = getString(R.string.common_no)
        )
    }

    private fun showDialogConfirmDeleteComment(buzzId: String, commentId: String) {
        val message = getString(R.string.timeline_delete_comment)

        // Same guard as the buzz dialog: one visible comment-delete confirmation at a time.
        if (::deleteCommentDialog.isInitialized && deleteCommentDialog.isShowing)
            return

        deleteCommentDialog = DialogHelper.showDialog(activity, message = message,
                btnPositiveTitle = getString(R.string.common_yes),
                onClickYesListener = DialogInterface.OnClickListener { dialog, which ->
                    presenter.deleteComment(buzzId, commentId)
                },
                btnNegativeTitle = getString(R.string.common_no)
        )
    }

    // Strings come from AppContext rather than this fragment, so only the dialog call itself uses
    // activity.
    override fun showReportSuccessfulDialog() {
        DialogHelper.showNoticeDialog(
                activity,
                AppContext.getString(R.string.dialog_confirm_report_user_title),
                AppContext.getString(R.string.dialog_confirm_report_user_content)
        )
    }

    // The null check covers calls arriving after the view is gone; only an active refresh is
    // stopped.
    override fun finishPullToRefresh() {
        srlUserProfilePager?.run {
            if (isRefreshing)
                setRefreshing(false)
        }
    }

    // Only a UserProfileFragment parent has the change-user button; elsewhere this and
    // showButtonChangePager do nothing.
    override fun hideButtonChangePager() {
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).hideButtonChangeUser()
        }
    }

    override fun showButtonChangePager() {
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).showButtonChangeUser()
        }
    }

    override fun hideProfilePage() {
        srlUserProfilePager?.run { visibility = View.GONE }
    }

    // No online alert for one's own profile; the parent is the target, so the setting result goes
    // to it rather than here.
    override fun gotoOnlineAlertFromPager(userId: String, userName: String) {
        if (!UserPrefs.get().isMe(userId)) {
            val onlineAlertSettingFragment = OnlineAlertSettingFragment.newInstance(userId, userName)
            onlineAlertSettingFragment.setTargetFragment(parentFragment, 0)
            navigationManager?.popPage(onlineAlertSettingFragment)
        }
    }

    override fun getLeftResource(): Int
        = R.mipmap.ic_back
    override fun getLeftEmptyResource(): Int
        = R.mipmap.ic_back
    override fun getActionbarTitle(): String
        = ""
    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_user_profile
    // Returning false reports the left button tap as not handled here.
    override fun onLeftHandled(): Boolean {
        return false
    }

    fun performClickSettingOnlineAlert() {
        presenter.performClickSettingOnlineAlert()
    }

    // This and isSyncAction ask the presenter, whereas hasActionbar reads the companion flag; the
    // two answers can differ.
    override fun isHasActionbar(): Boolean
        = presenter.isShowActionBar()

    fun isSyncAction(): Boolean
        = presenter.isShowActionBar()

    // Does nothing when the host is not MainActivity.
    fun setShowNotification(isShow: Boolean) {
        (activity as? MainActivity)?.setShowNotification(isShow)
    }

    override fun onTop(recyclerView: RecyclerView) {
    }

    override fun onBottom(recyclerView: RecyclerView) {
    }

    // The system can call this before onCreate, so the presenter is told only once it has been
    // created.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (::userProfilePagerPresenter.isInitialized)
            presenter.setUserVisibleHint(isVisibleToUser)
    }

    override fun updateUserInfo(userInfoResponse: UserInfoResponse) {
        (parentFragment as UserProfileFragment).updateUserInfo(userInfoResponse)
    }

    override fun getPresenter(): IUserProfilePagerPresenter
        = userProfilePagerPresenter

    override fun isUserProfile(): Boolean
        = parentFragment is UserProfileFragment

    override fun setIsMyProfile(userIsMyProfile: Boolean) {
    }

    // The blank row is appended first; the tooltip and hiding the activity's realtime tutorial run
    // 50 ms later on the current thread's looper, and only if the fragment is visible to the user.
    // The blank row is added even when not visible.
    override fun showTutorial() {
        adapter?.addBlankForTutorial()
        if (userVisibleHint)
        Handler().postDelayed({
            iTutorial?.showToolTip()
            (activity as? MainActivity)?.hideRealtimeTeLopTutorial()
        }, 50)
    }

    // Ends the tutorial: removes the blank row that showTutorial added, re-enables notifications
    // and shows the realtime tutorial again on MainActivity.
    override fun updateAccessPages() {
        presenter.updateAccessPages()
        adapter?.removeBlankForTutorial()
        setShowNotification(true)
        (activity as? MainActivity)?.showRealtimeTeLopTutorial()
    }

    override fun clickLastTutorial() {
    }

    // Scrolls the list vertically by y pixels.
    fun scrollFocusTutorial(y: Int) {
        srlUserProfilePager.recyclerView.apply { scrollBy(0,y) }
    }

    // True when the tutorial handled the back press; false when there is no tutorial.
    fun isShowTutorial(): Boolean {
        return iTutorial?.onBack() ?: false
    }

    // Calls to oneself are ignored; updateStatusCall receives the callee's details back from
    // CallActionUtil.
    override fun onCall(callType: Int, idUser: String) {
        if (idUser == UserPrefs.get().userId)
            return

        navigationManager?.let {
            CallActionUtil(requireActivity(), it, ::updateStatusCall).excuteCall(callType, idUser)
        }
    }

    // A null avatar reaches the adapter as an empty string.
    private fun updateStatusCall(toAvatar: String?, toGender: Boolean, toVip: Boolean, toFriend: Boolean) {
        adapter?.updateStatusCall(toAvatar ?: "", toGender, toVip, toFriend)
    }

    // When the storage permission is already held, the picker opens at once with cropping;
    // otherwise nothing opens here, and onGrantStorage can open it once results arrive.
    override fun onChooseAvatar() {
        // 4 is the storage permission request code
        if (PermissionHelper.checkPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        4)) {

            val optionsFilePicker = MediaOptionsFilePicker.Builder().build()
            optionsFilePicker.crop = true

            ActivityPicker.open(activity, REQUEST_CODE_GET_AVATAR, optionsFilePicker)
        }
    }

    // Opens the crop picker from this fragment once per granted entry, using the same request
    // code; a denied or empty array opens nothing. onChooseAvatar asks for a single permission, so
    // one entry is expected.
    fun onGrantStorage(grantResults: IntArray) {
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_GRANTED) {

                val optionsFilePicker = MediaOptionsFilePicker.Builder().build()
                optionsFilePicker.crop = true

                ActivityPicker.openFromFragment(this, REQUEST_CODE_GET_AVATAR, optionsFilePicker)
            }
        }
    }

    override fun onFavorite() {
        presenter.onClickFavorite()
    }

    // Each scroll event lets the presenter decide from the deltas and current item count whether
    // to load the next page; the count is null when there is no adapter.
    override fun onScroll(recyclerView: RecyclerView, offset: Int, dx: Int, dy: Int) {
        presenter.loadMore(dx, dy, adapter?.getItemCount())
    }

    override fun setEnableRankingSetting(isEnable: Boolean) {
        adapter?.setEnableViewFromRanking(isEnable)
    }

    // Tabs 0 to 3 load detail info, buzz grid, buzz list and backstage, each from page 0; any
    // other position loads nothing, though more data is still flagged available.
    override fun onTabSelected(tabPosition: Int) {
        presenter.notifyMoreDataAvailable()
        when (tabPosition) {
            0 -> presenter.getDetailInfo()
            1 -> presenter.getBuzzGird(0)
            2 -> presenter.getBuzzList(0)
            3 -> presenter.getBackStage(0)
        }
    }

    override fun onImageClick(item: BuzzContentImage) {
        presenter.onImageClick(item)
    }

    // This overload fixes the picture type to TIMELINE; the one below takes it from the caller.
    override fun goToDetailPictureScreen(position: Int, listImages: ArrayList<Image>, userId: String) {
        adapter?.let {
            val fragment = DetailPictureFragment.newInstance(DetailPicturePresenter.Companion.PICTURE_TYPE.TIMELINE, position, listImages, userId, it.isEnableViewFromRanking())
            navigationManager?.popPage(fragment)
        }
    }

    override fun goToDetailPictureScreen(imageType: DetailPicturePresenter.Companion.PICTURE_TYPE, position: Int,
                                         listImages: ArrayList<Image>, userId: String) {
        adapter?.let {
            val fragment = DetailPictureFragment.newInstance(imageType, position, listImages, userId, it.isEnableViewFromRanking())
            navigationManager?.popPage(fragment)
        }
    }

    // Releases the tutorial and stops ChatService with the activity.
    override fun onDestroy() {
        super.onDestroy()
        iTutorial?.onDestroyFragment()
        ChatService.stopService(requireActivity())
    }
}
