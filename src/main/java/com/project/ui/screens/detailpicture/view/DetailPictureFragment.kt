/*
 * Shows the pictures as swipeable pages with a bottom bar of actions (like, comment, save, report,
 * delete, set or change avatar, open the owner) and passes every tap, page change and lifecycle
 * event to a presenter built from the fragment arguments. The presenter answers through the view
 * interface methods below: it fills the pager, shows or hides buttons, opens dialogs and
 * navigates. Many dialog buttons send a VIEW_TYPE value back to handleViewClick, so a flow such as
 * delete runs tap, then presenter, then confirm dialog, then presenter again. The presenter is
 * created in onCreate and gets this view again on every onResume.
 */
package com.project.ui.screens.detailpicture.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.UserConst
import com.project.customview.CustomViewPager
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarTextRightController
import com.project.ui.models.ProfilePictureData
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.detailpicture.model.DetailImage
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter.Companion.PICTURE_TYPE
import com.project.ui.screens.detailpicture.presenter.IDetailPicturePresenter
import com.project.ui.screens.gallery.passiveView.GalleryFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.webview.view.WebViewFragment

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.PermissionHelper

/**
 * The action bar interfaces supply the layouts and the left and right button resources.
 * View.OnClickListener serves the bottom bar, and IDetailPictureView is the set of callbacks the
 * presenter drives.
 */
class DetailPictureFragment : BaseAppFragment(),
    ActionBarLayoutProvider, ActionBarButtonProvider, ActionBarControllerHost,
    View.OnClickListener, IDetailPictureView {

    /**
     * Set in onViewCreated. Because it is lateinit, calling updateImage or updateImageList before
     * the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: DetailPicturePageAdapter
    /**
     * Returned by getPresenter, which backs every presenter reference in this class, so nothing
     * may touch the presenter before onCreate has run.
     */
    private lateinit var mDetailPicturePresenter: IDetailPicturePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is the bundle written by newInstance, and the presenter reads the screen setup
        // from it.
        mDetailPicturePresenter = DetailPicturePresenter(api, arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All eight clickable views share this fragment as their listener, and onClick sorts them
        // out by view id.
        view.findViewById<TextView>(R.id.button_delete).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.button_comment).setOnClickListener(this)
        view.findViewById<TextView>(R.id.button_like).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.layout_user).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.button_change_avatar_wrapper)
            .setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.button_set_avatar_wrapper).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.button_save).setOnClickListener(this)
        view.findViewById<TextView>(R.id.button_report).setOnClickListener(this)
        // The adapter calls this lambda when a photo is tapped. The presenter then decides whether
        // to call hideBottomAndTopViewWhenTap or showBottomAndTopViewWhenTap.
        mAdapter = DetailPicturePageAdapter(requireActivity()) {
            presenter.handleViewWhenTapPhoto()
        }
        view.findViewById<CustomViewPager>(R.id.list_detail_picture).apply {
            adapter = mAdapter
        }
        // Only onPageSelected does any work. It tells the presenter the new index so the buttons
        // and title can follow the page now shown.
        view.findViewById<CustomViewPager>(R.id.list_detail_picture).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                presenter.onPageChanged(position)
            }
        })
        // The activity's tutorial is hidden while this screen is up and shown again in
        // onDestroyView. These two calls must stay paired.
        activity?.let {
            if (it is MainActivity) {
                it.hideRealtimeTeLopTutorial()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        activity?.let {
            if (it is MainActivity) {
                it.showRealtimeTeLopTutorial()
            }
        }
    }

    /**
     * A null view or an id not listed here does nothing. Each branch maps a view to one VIEW_TYPE
     * for the presenter.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_change_avatar_wrapper -> presenter.handleViewClick(VIEW_TYPE.AVATAR_CHANGE)
            R.id.button_comment -> presenter.handleViewClick(VIEW_TYPE.COMMENT)
            R.id.button_delete -> presenter.handleViewClick(VIEW_TYPE.DELETE)
            R.id.button_like -> presenter.handleViewClick(VIEW_TYPE.LIKE)
            R.id.button_report -> presenter.handleViewClick(VIEW_TYPE.REPORT)
            R.id.button_save -> presenter.handleViewClick(VIEW_TYPE.SAVE)
            R.id.button_set_avatar_wrapper -> presenter.handleViewClick(VIEW_TYPE.AVATAR_SET)
            R.id.layout_user -> presenter.handleViewClick(VIEW_TYPE.AVATAR)
        }
    }

    /**
     * The left and right action bar resources come from the presenter, so they can change with the
     * picture type passed in the arguments.
     */
    override fun getLeftResource(): Int
        = presenter.getLeftResource()

    override fun getRightResource(): Int
        = presenter.getRightResource()

    override fun getLayoutRes(): Int
        = R.layout.fragment_detail_picture

    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_detail_picture

    override fun getLeftEmptyResource(): Int
        = R.drawable.ic_arrow_back_white_24dp

    override fun getActionBarController(): ActionBarController {
        return ActionBarTextRightController()
    }

    override fun isLockRightMenu() = true

    /**
     * A tap on the right action bar button starts the SHOW_ALL flow. Returning true marks the tap
     * as consumed here.
     */
    override fun onRightHandled(): Boolean {
        handleShowAll()
        return true
    }

    /**
     * Returning false leaves the left button tap unhandled by this fragment.
     */
    override fun onLeftHandled() = false

    private fun handleShowAll() {
        presenter.handleViewClick(VIEW_TYPE.SHOW_ALL)
    }

    override fun back(animated: Boolean) {
        navigationManager?.goBack()
    }

    /**
     * The buy dialog is shown on whichever page is currently on top of the navigation stack, which
     * is not always this fragment.
     */
    override fun openDialogBuyPoint(points: Int) {
        val page = navigationManager?.getCurrentPage()
        BuyPointUtils.showDialog(page as BaseAppFragment, points)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The presenter gets this view before its onResume on every resume, so anything it does while
     * resuming can call back into the view.
     */
    override fun onResume() {
        super.onResume()
        presenter.initPassiveView(this)
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated(savedInstanceState)
    }

    override fun hasPermissionToSaveImage(): Boolean {
        // 4 is the request code answered in onRequestPermissionsResult
        return PermissionHelper.checkPermission(
            this,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            4
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 4 is the one used by hasPermissionToSaveImage, so only the storage
        // permission answer leads back into savePicture.
        if (requestCode == 4) {
            presenter.savePicture()
        }
    }

    /**
     * The bottom bar slides away and the action bar hides together, so the photo fills the screen.
     */
    override fun hideBottomAndTopViewWhenTap() {
        val viewBottom = requireView().findViewById<LinearLayout>(R.id.lnBottomView)
        hideViewWhenTap(viewBottom)
        actionBar?.hide()
    }

    override fun showBottomAndTopViewWhenTap() {
        val viewBottom = requireView().findViewById<LinearLayout>(R.id.lnBottomView)
        showViewWhenTap(viewBottom)
        actionBar?.show()
    }

    override fun gotoBuyPoint() {
        val webView = WebViewFragment.newInstance(13)
        navigationManager?.popPage(webView)
    }

    override fun hideSaveButton() {
        requireView().findViewById<FrameLayout>(R.id.button_save).visibility = View.GONE
    }

    override fun hideCommentCount() {
        requireView().findViewById<TextView>(R.id.txt_picture_comment_count).visibility = View.GONE
    }

    /**
     * Slides the view down by its own height in 200 ms, for example from 0 to 120 px for a bar
     * that is 120 px tall. The presenter is told when the slide starts and when it ends.
     */
    private fun hideViewWhenTap(view: View) {
        val set = AnimationSet(true)
        val animate: Animation = TranslateAnimation(
            0f,
            0f,
            0f,
            view.height.toFloat()
        )
        animate.duration = 200
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // INVISIBLE rather than GONE keeps the bar laid out, so its height is still there
                // as the slide distance when showViewWhenTap runs.
                view.visibility = View.INVISIBLE
                presenter.finishAnimatorWhenTap()
            }

            override fun onAnimationStart(animation: Animation) {
                presenter.startAnimatorWhenTap()
            }
        })
        set.addAnimation(animate)
        view.startAnimation(animate)
    }

    /**
     * This is the reverse of hideViewWhenTap: the view starts one view height below its place and
     * slides back up to an offset of 0 in 200 ms.
     */
    private fun showViewWhenTap(view: View) {
        val set = AnimationSet(true)
        val animate: Animation = TranslateAnimation(
            0f,
            0f,
            view.height.toFloat(),
            0f
        )
        animate.duration = 200
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The view is made visible only at the end of the slide, and the presenter hears
                // about both ends of the animation as it does when hiding.
                view.visibility = View.VISIBLE
                presenter.finishAnimatorWhenTap()
            }

            override fun onAnimationStart(animation: Animation) {
                presenter.startAnimatorWhenTap()
            }
        })
        set.addAnimation(animate)
        view.startAnimation(animate)
    }

    override fun hideDataLoading() {
        hideProgressDialog()
    }

    override fun showDataLoading() {
        showProgressDialog()
    }

    /**
     * The error code is turned into a string resource by DialogHelper. Pressing yes leaves the
     * screen without animation.
     */
    override fun showLoadImageError(error_code: Int) {
        DialogHelper.showConfirmDialog(activity,
            message = getString(DialogHelper.getErrorTextRes(error_code)),
            positiveText = getString(R.string.common_yes),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                back(false)
            })
    }

    /**
     * The message fills in the required points first and the current points second, both as
     * strings. The positive button opens the web view page.
     */
    override fun showNotEnoughPointDialog(requiredPoints: Int, currentPoints: Int) {
        context?.let {
            val message = String.format(
                getString(R.string.not_enough_point_msg_unlock_image),
                requiredPoints.toString(), currentPoints.toString()
            )
            DialogHelper.showConfirmDialog(
                it, getString(R.string.not_enough_point_title),
                message, getString(R.string.not_enough_point_positive),
                DialogInterface.OnClickListener { _, _ ->
                    val screen = WebViewFragment.newInstance(13)
                    navigationManager?.popPage(screen)
                },
                getString(R.string.not_enough_point_negative)
            )
        }
    }

    override fun showExternalStorageNotExistDialog() {
        val title = getString(R.string.save_dialog_confirm_title)
        val message = getString(R.string.save_dialog_external_storage_not_exist_content)
        DialogHelper.showMessageDialog(activity, title, message)
    }

    override fun showSaveInvalidDialog() {
        val title = getString(R.string.save_dialog_confirm_title)
        val message = getString(R.string.save_dialog_invalid_content)
        DialogHelper.showMessageDialog(activity, title, message)
    }

    override fun showSaveDoneDialog(message: String) {
        DialogHelper.showMessageDialog(activity, getString(R.string.save_dialog_title), message)
    }

    /**
     * This version without arguments does not navigate itself. Its positive button sends
     * NOT_ENOUGH_POINT so the presenter picks the next step.
     */
    override fun showNotEnoughPointDialog() {
        val title = getString(R.string.not_enough_point_title)
        val message = getString(R.string.not_enough_point_msg_not_pay_point)
        val negative = getString(R.string.not_enough_point_negative)
        DialogHelper.showConfirmDialog(activity,
            title, message,
            getString(R.string.not_enough_point_positive), DialogInterface.OnClickListener { _, _ ->
                presenter.handleViewClick(VIEW_TYPE.NOT_ENOUGH_POINT)
            }, negative, cancelable = true)
    }

    /**
     * The points cost goes into the message. The only listener here is on the negative button, and
     * it sends SAVE_CONFIRMED to the presenter.
     */
    override fun showSaveConfirmDialog(points: Int) {
        val title = getString(R.string.save_dialog_confirm_title)
        val message = getString(R.string.save_dialog_confirm_content, points.toString())
        val negative = getString(R.string.save_dialog_confirm_negative)
        DialogHelper.showConfirmDialog(
            activity, title,
            message,
            getString(R.string.save_dialog_confirm_positive),
            negativeText = negative, negativeListener = DialogInterface.OnClickListener { _, _ ->
                presenter.handleViewClick(VIEW_TYPE.SAVE_CONFIRMED)
            }, cancelable = true
        )
    }

    /**
     * This version, whose message string is for a cost of 0 points, sends SAVE_PERFORM instead of
     * SAVE_CONFIRMED from the same negative button.
     */
    override fun showSaveConfirmDialog() {
        val title = getString(R.string.save_dialog_confirm_title)
        val message = getString(R.string.save_dialog_confirm_content_0_points)
        val negative = getString(R.string.save_dialog_confirm_negative)
        DialogHelper.showConfirmDialog(
            activity, title,
            message,
            getString(R.string.save_dialog_confirm_positive), negativeText = negative,
            negativeListener = DialogInterface.OnClickListener { _, _ ->
                presenter.handleViewClick(VIEW_TYPE.SAVE_PERFORM)
            }, cancelable = true
        )
    }

    /**
     * which is the index of the chosen entry in report_content_type. It is passed with true, which
     * starts the first of two report steps.
     */
    override fun showReportDialog() {
        val title = getString(R.string.dialog_confirm_report_pictuer_title)
        val reportContent = resources.getStringArray(R.array.report_content_type)
        DialogHelper.showListDialog(activity, title, reportContent,
            DialogInterface.OnClickListener { _, which ->
                presenter.handleReportSelected(which, true)
            }, true)
    }

    /**
     * reportType is the index chosen in showReportDialog. It goes back with false when the user
     * confirms, which ends the two-step report.
     */
    override fun showReportConfirmDialog(reportType: Int) {
        DialogHelper.showConfirmDialog(activity,
            getString(R.string.dialog_confirm_report_pictuer_title),
            getString(R.string.dialog_confirm_report_picture_content),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                presenter.handleReportSelected(reportType, false)
            },
            negativeText = getString(R.string.common_cancel), cancelable = true
        )
    }

    /**
     * Shown for an image that is still waiting for approval. The positive button leaves the
     * screen.
     */
    override fun showWaitForApprovedDialog() {
        DialogHelper.showConfirmDialog(activity,
            getString(R.string.unapproved_image_dialog_title),
            getString(R.string.unapproved_image_dialog_content),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                back(false)
            })
    }

    /**
     * Confirming sends AVATAR_SET_CONFIRM, so the avatar changes only after the tap, the presenter
     * check and this dialog.
     */
    override fun showSetAvatarConfirmDialog() {
        DialogHelper.showConfirmDialog(activity,
            getString(R.string.change_avata_dialog_title),
            getString(R.string.change_avata_dialog_content),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                presenter.handleViewClick(VIEW_TYPE.AVATAR_SET_CONFIRM)
            },
            negativeText = getString(R.string.common_cancel), cancelable = true
        )
    }

    /**
     * Only the positive button sends DELETE_CONFIRM. Cancel or dismissing the dialog leaves the
     * picture in place.
     */
    override fun showDeleteConfirmDialog() {
        DialogHelper.showConfirmDialog(activity,
            getString(R.string.dialog_confirm_delete_pictuer_title),
            getString(R.string.dialog_confirm_delete_picture_content),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                presenter.handleViewClick(VIEW_TYPE.DELETE_CONFIRM)
            },
            negativeText = getString(R.string.common_cancel), cancelable = true
        )
    }

    /**
     * false jumps straight to the page without a smooth scroll. onPageSelected still reports the
     * change to the presenter.
     */
    override fun updateSelectedImage(position: Int) {
        requireView().findViewById<CustomViewPager>(R.id.list_detail_picture)
            .setCurrentItem(position, false)
    }

    override fun updateImage(position: Int, detailImage: DetailImage) {
        mAdapter.updateImage(position, detailImage)
    }

    override fun updateImageList(list: ArrayList<DetailImage>) {
        mAdapter.updateImageList(list)
    }

    override fun updateTitle(title: String) {
        actionBar?.title = title
    }

    override fun showSetButtonAvatar() {
        // The observer is bound to the fragment's lifecycle, not the view's. The avatar reloads on
        // each avatarIdLive change until the fragment is destroyed. This runs on every page shown,
        // so the previous observer (of either button) is removed first.
        UserPrefs.get().avatarIdLive.removeObservers(this)
        UserPrefs.get().avatarIdLive.observe(this, Observer {
            val avatarUrlRequest = CircleImageRequest(UserPrefs.get().token, it)
            val avatarUrl = avatarUrlRequest.toURL()
            ImageUtil.loadAvatarFromUrl(
                requireActivity(),
                avatarUrl,
                UserConst.GENDER_TYPE_WOMAN,
                requireView().findViewById<CircleImageView>(R.id.image_set_avatar)
            )
        })
    }

    /**
     * This works like showSetButtonAvatar but loads into image_change_avatar. Removing all
     * observers first means only one of the two buttons is refreshed at a time.
     */
    override fun showChangeButtonAvatar() {
        UserPrefs.get().avatarIdLive.removeObservers(this)
        UserPrefs.get().avatarIdLive.observe(this, Observer {
            val avatarUrlRequest = CircleImageRequest(UserPrefs.get().token, it)
            val avatarUrl = avatarUrlRequest.toURL()
            ImageUtil.loadAvatarFromUrl(
                requireActivity(),
                avatarUrl,
                UserConst.GENDER_TYPE_WOMAN,
                requireView().findViewById<CircleImageView>(R.id.image_change_avatar)
            )
        })
    }

    override fun showDeleteButton() {
        requireView().findViewById<TextView>(R.id.button_delete).visibility = View.VISIBLE
    }

    override fun showCommentCount(count: String) {
        requireView().findViewById<TextView>(R.id.txt_picture_comment_count).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt_picture_comment_count).text = count
    }

    override fun showLockSave() {
        requireView().findViewById<FrameLayout>(R.id.button_save).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.button_save_lock_state)
            .setImageResource(R.mipmap.ic_backstage_user_profile_inactive)
    }

    override fun showReportButton() {
        requireView().findViewById<TextView>(R.id.button_report).visibility = View.VISIBLE
    }

    override fun showUploadFailedMessage() {
        Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_LONG).show()
    }

    /**
     * This method, showChangeAvatarButton and showSetAvatarButton each show exactly one of
     * layout_user, the change wrapper and the set wrapper. Only this one loads an avatar, using
     * the gender passed in.
     */
    override fun showUserAvatar(avatarId: String, userGender: Int) {
        val avatarUrlRequest = CircleImageRequest(UserPrefs.get().token, avatarId)
        val avatarUrl = avatarUrlRequest.toURL()
        ImageUtil.loadAvatarFromUrl(
            requireActivity(),
            avatarUrl,
            userGender,
            requireView().findViewById<CircleImageView>(R.id.image_user_avatar)
        )
        requireView().findViewById<RelativeLayout>(R.id.layout_user).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.button_change_avatar_wrapper).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.button_set_avatar_wrapper).visibility =
            View.GONE
    }

    override fun showChangeAvatarButton() {
        requireView().findViewById<RelativeLayout>(R.id.layout_user).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.button_change_avatar_wrapper).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.button_set_avatar_wrapper).visibility =
            View.GONE
    }

    override fun showSetAvatarButton() {
        requireView().findViewById<RelativeLayout>(R.id.layout_user).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.button_change_avatar_wrapper).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.button_set_avatar_wrapper).visibility =
            View.VISIBLE
    }

    override fun showCommentButton(value: Int) {
        requireView().findViewById<FrameLayout>(R.id.button_comment).visibility = View.VISIBLE
    }

    override fun showBuzzDetailScreen(buzzId: String) {
        val buzzDetail = BuzzDetailFragment.newInstance(buzzId, "")
        navigationManager?.popPage(buzzDetail)
    }

    override fun showUserProfile(userId: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(userId))
    }

    /**
     * textResId is a string resource id, so the presenter picks the label and the button is made
     * visible before its text is set.
     */
    override fun showLikeText(textResId: Int) {
        requireView().findViewById<TextView>(R.id.button_like).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.button_like).setText(textResId)
    }

    /**
     * The gallery gets the profile data plus the same ranking flag the presenter read from
     * IS_ENABLE_VIEW_FROM_RANKING.
     */
    override fun showGalleryScreen(data: ProfilePictureData) {
        navigationManager?.popPage(
            GalleryFragment.newInstance(
                data,
                presenter.getMIsEnableViewFromRanking()
            )
        )
    }

    /**
     * The return type is inferred as IDetailPicturePresenter, and the presenter references above
     * all go through this getter.
     */
    override fun getPresenter() = mDetailPicturePresenter

    /**
     * Pressing OK hands the image and its page index to the presenter's unlock. Cancel does
     * nothing.
     */
    override fun showUnlockDialog(points: Int, image: Image, index: Int) {
        context?.let {
            val message = String.format(
                getString(R.string.dialog_unlock_view_image),
                points.toString()
            )
            DialogHelper.showConfirmDialog(it,
                message = message,
                positiveText = getString(R.string.common_ok),
                positiveListener = DialogInterface.OnClickListener { _, _ ->
                    presenter.unlock(image, index)
                },
                negativeText = getString(R.string.common_cancel))
        }
    }

    /**
     * These are the bundle keys written by newInstance, and the presenter receives that bundle.
     */
    companion object {
        const val USER_ID = "user_id"
        const val IMAGE_POSITION = "image_position"
        const val IMAGE_LIST = "image_list"
        const val IMAGE_TYPE = "picture_type"
        const val IS_FROM_PROFILE = "is_from_profile"
        const val USER_GENDER = "user_gender"
        const val IS_ENABLE_VIEW_FROM_RANKING = "is.enable.view.from.ranking"
        const val IMAGE_ID = "image_id"

        const val REQUEST_CHANGE_AVATAR = 1
        /**
         * With only the type and userId given, the screen opens at position 0 with an empty list,
         * the ranking flag true, not from profile, and gender -1.
         */
        fun newInstance(
            imageType: PICTURE_TYPE, position: Int = 0, list: ArrayList<Image> = ArrayList(),
            userId: String, enable: Boolean = true, isFromProfile: Boolean = false,
            userGender: Int = -1, imageId: String = ""
        ): DetailPictureFragment {
            val fragment = DetailPictureFragment()
            val bundle = Bundle()
            // putSerializable stores PICTURE_TYPE, so it must stay Serializable for the bundle to
            // hold it.
            bundle.putSerializable(IMAGE_TYPE, imageType)
            bundle.putInt(IMAGE_POSITION, position)
            bundle.putParcelableArrayList(IMAGE_LIST, list)
            bundle.putString(USER_ID, userId)
            bundle.putBoolean(IS_FROM_PROFILE, isFromProfile)
            bundle.putInt(USER_GENDER, userGender)
            bundle.putBoolean(IS_ENABLE_VIEW_FROM_RANKING, enable)
            bundle.putString(IMAGE_ID, imageId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These are the actions sent to handleViewClick. COMMENT through AVATAR_SET, SAVE, REPORT,
         * DELETE and SHOW_ALL come from direct taps. AVATAR_SET_CONFIRM, SAVE_CONFIRMED,
         * DELETE_CONFIRM, NOT_ENOUGH_POINT and SAVE_PERFORM come only from dialog buttons.
         */
        enum class VIEW_TYPE {
            COMMENT,
            LIKE,
            AVATAR,
            AVATAR_CHANGE,
            AVATAR_SET,
            AVATAR_SET_CONFIRM,
            SAVE,
            SAVE_CONFIRMED,
            REPORT,
            DELETE,
            DELETE_CONFIRM,
            SHOW_ALL,
            NOT_ENOUGH_POINT,
            SAVE_PERFORM
        }
    }

}
