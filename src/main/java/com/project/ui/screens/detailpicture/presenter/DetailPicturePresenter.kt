/*
 * Drives a full-screen picture pager. It reads the images and options from a Bundle, keeps one
 * DetailImage per page plus the current page index, and turns view events into ApiService calls
 * whose results go back to the IDetailPictureView. The picture type decides what each page change
 * fetches (buzz detail, action points, an unlock check), which buttons the action panel shows and
 * what the title reads. Async callbacks capture the page index at request time and write into that
 * list entry, then redraw the panel for whatever page is current. The view is attached by
 * initPassiveView and cleared in onPause and onDestroyView, so view updates that arrive while it
 * is null do nothing.
 */
package com.project.ui.screens.detailpicture.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.cyremex.ActivityPicker
import com.project.Const
import com.project.R
import com.project.UserConst
import com.project.api.errors.RetrofitImageApi
import com.project.extensions.AppContext
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.CheckUnlockRequest
import com.project.ui.models.CheckUnlockResponse
import com.project.ui.models.ImageRequest
import com.project.ui.models.ProfilePictureData
import com.project.ui.models.ReportRequest
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UnlockRequest
import com.project.ui.screens.backstage.models.UnlockResponse
import com.project.ui.screens.backstage.models.UserInfoRequest
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.model.BuzzDetailRequest
import com.project.ui.screens.buzz.model.LikeBuzzRequest
import com.project.ui.screens.detailpicture.model.DetailImage
import com.project.ui.screens.detailpicture.model.request.DeletePictureRequest
import com.project.ui.screens.detailpicture.model.request.GetPointActionRequest
import com.project.ui.screens.detailpicture.model.request.SaveImageRequest
import com.project.ui.screens.detailpicture.model.request.UpdateAvatarRequest
import com.project.ui.screens.detailpicture.view.DetailPictureFragment.Companion.VIEW_TYPE
import com.project.ui.screens.detailpicture.view.IDetailPictureView
import com.project.ui.screens.gallery.models.SendImagesRequest
import java.io.File
import unnamed.ApiService
import unnamed.ImageApi
import unnamed.KeyboardHelper
import unnamed.MediaFiles
import unnamed.ResponseUtils
import unnamed.UploadTask
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Bundle is read only once, in init. Every network call goes through api?., so a null api
 * sends no requests and runs no callbacks.
 */
class DetailPicturePresenter(val api: ApiService?, bundle: Bundle?) : IDetailPicturePresenter {

    companion object {

        const val TAG = "DetailPicturePresenter"
        /**
         * Stored in mSaveImagePosition to mean that no paid save is waiting for its download.
         */
        const val INVALID_POSITION = -1

        /**
         * Each key is passed as the first argument of the matching ApiService or ImageApi call.
         */
        const val LOAD_BUZZ_DETAIL_REQUEST = "load_buzz_detail_request"
        const val LOAD_POINT_ACTION_REQUEST = "load_point_action_request"
        const val DELETE_PICTURE = "delete_picture"
        const val SAVE_PICTURE = "save_picture"
        const val DOWNLOAD_IMAGE = "download_image"
        const val UPDATE_AVATAR = "update_avatar"
        const val REPORT_PICTURE = "report_picture"
        const val LOAD_BASIC_INFO = "load_basic_info"

        const val LOAD_IMAGE_LIST = "load_image_list"

        const val LOADER_ID_CHECK_UNLOCK = "loader_id_check_unlock"
        const val LOADER_ID_UNLOCK_BACKSTAGE = "loader_id_unlock_backstage"

        /**
         * The type decides auto-unlock in init, rightResource, whether buzz detail is fetched,
         * which action layout is drawn, the title format and the payload for show-all.
         */
        enum class PICTURE_TYPE {
            MY_OWN,            // My own picture on My profile screen
            USER,              // Other user picture on Other user profile screen
            CHAT_GALLERY,      // Incoming images (unlock needed)
            TIMELINE,          // On timeline screen
            CHAT_DETAIL,       // On chat detail screen
            BACKSTAGE /* On backstage screen */
        }
    }

    /**
     * Null before initPassiveView and after onPause or onDestroyView. Every use goes through ?.,
     * so updates sent while it is null are dropped.
     */
    private var mDetailPictureView: IDetailPictureView? = null
    /**
     * Created on first use in savePicture and then kept for later downloads.
     */
    private var mImageApi: ImageApi? = null

    private var mUserInfoResponse: UserInfoResponse? = null

    /**
     * Indexed by pager position. Each entry's mDetail and mPointAction start empty and are filled
     * by responses that arrive later.
     */
    private var mList = ArrayList<DetailImage>()

    // Position of the image that the user wants to save.
    private var mSaveImagePosition = INVALID_POSITION

    /**
     * isPanelHided flips on every accepted tap. isPanelAnimatorProcessing is true between
     * startAnimatorWhenTap and finishAnimatorWhenTap, and taps are ignored while it is true.
     */
    private var isPanelHided = false
    private var isPanelAnimatorProcessing = false

    /**
     * Defaults to true when the key is missing. When it is false, handleViewClick ignores COMMENT,
     * LIKE, AVATAR, SAVE and REPORT.
     */
    private var mIsEnableViewFromRanking = true
    override fun getMIsEnableViewFromRanking() = mIsEnableViewFromRanking
    override fun setMIsEnableViewFromRanking(mIsEnableViewFromRanking: Boolean) { this.mIsEnableViewFromRanking = mIsEnableViewFromRanking }
    /**
     * Set once in init. It is R.string.see_all for MY_OWN, USER and CHAT_DETAIL and 0 for the
     * other types. leftResource is always 0.
     */
    private val rightResource: Int
    override fun getRightResource() = rightResource
    private val leftResource: Int
    override fun getLeftResource() = leftResource

    /**
     * Starts from the Bundle value and is replaced by the gender in the user-info response when
     * that call succeeds.
     */
    private var userGender = UserConst.NO_GENDER

    /**
     * Load for all case.
     */
    private lateinit var mPictureType: PICTURE_TYPE

    /**
     * Load for all case.
     */
    private var mPosition = 0

    /**
     * Set to an empty string when the key is absent. In that case onActivityCreated skips the
     * user-info request.
     */
    private lateinit var mUserId: String

    private var isFromProfile = false

    /**
     * When it is not empty, onResume and loadImageList move mPosition to the entry whose imgId
     * matches it. If nothing matches, the position stays as given.
     */
    private lateinit var mImageId: String

    init {
        if (bundle != null) {
            mPictureType = bundle.get("picture_type") as PICTURE_TYPE

            val listTemp = ArrayList<Image>()
            listTemp.addAll(
                    bundle.getParcelableArrayList("image_list") ?: emptyList())

            // The chat types keep the server's lock flag so that onPageChanged can run
            // checkUnlock. Every other type forces isUnlock to true before wrapping.
            val isAutoUnlock = (mPictureType != PICTURE_TYPE.CHAT_DETAIL)
                    && (mPictureType != PICTURE_TYPE.CHAT_GALLERY)

            // Images outside CHAT_DETAIL & CHAT_GALLERY are all unlocked.
            for (image in listTemp) {
                if (isAutoUnlock) {
                    image.isUnlock = true
                }

                mList.add(DetailImage(image))
            }

            // getInt returns 0 when the key is missing, so the pager then opens on the first
            // image.
            mPosition = bundle.getInt("image_position")

            mUserId = bundle.getString("user_id").orEmpty()

            // Check whether user can view detail picture info when press like, comment, avatar, save, report
            mIsEnableViewFromRanking = bundle.getBoolean(
                    "is.enable.view.from.ranking", true)

            isFromProfile = bundle.getBoolean("is_from_profile")

            userGender = bundle.getInt("user_gender")
            mImageId = bundle.getString("image_id").orEmpty()
        }

        // This runs even when the bundle is null, and it reads mPictureType.
        rightResource = when (mPictureType) {
            PICTURE_TYPE.MY_OWN,
            PICTURE_TYPE.USER,
            PICTURE_TYPE.CHAT_DETAIL -> R.string.see_all
            else -> 0
        }

        leftResource = 0
    }

    /**
     * Shows the loader and asks the server whether this image is unlocked for mUserId. Both
     * callbacks hide the loader. A result is used only when code is 0 and data is present. Any
     * other reply shows the load error with its code.
     */
    private fun checkUnlock(image: Image, position: Int) {
        mDetailPictureView?.showDataLoading()

        val request = CheckUnlockRequest(UserPrefs.get().token, mUserId, Const.IMAGE, image.imgId)

        api?.checkUnlock(LOADER_ID_CHECK_UNLOCK, request, { _, _ ->
            mDetailPictureView?.hideDataLoading()
        }, { _, response ->
            mDetailPictureView?.hideDataLoading()

            val code = response.code
            val data = response.data
            if (code == 0 && data != null) {
                handleCheckUnlock(data, image, position)
            } else {
                mDetailPictureView?.showLoadImageError(code)
            }
        })
    }

    /**
     * Captures the index before the call. Backstage images are removed by image id with a null
     * buzz id. All other types delete by buzz id with an empty image id. On success it raises the
     * AppPrefs reload flag and leaves the screen with back(true).
     */
    private fun deleteImage() {
        val position = mPosition
        val request = if (mPictureType == PICTURE_TYPE.BACKSTAGE)
            DeletePictureRequest(
                    "rmv_bckstg", null, mList[position].mImage.imgId)
        else
            DeletePictureRequest(
                    "del_buzz", mList[position].mImage.buzzId, "")
        api?.deletePicture(DELETE_PICTURE, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                val appPrefs = AppPrefs.get()
                appPrefs.isReloadAfterDeleteAvatar = true

                mDetailPictureView?.back(true)
            }
        })
    }

    /**
     * Posting to the main looper lets the Retrofit callbacks call this from any thread. The result
     * dialog and the hidden loader are applied together on that thread.
     */
    private fun finishDownloadImage(content: String) {
        Handler(Looper.getMainLooper()).post {
            mDetailPictureView?.showSaveDoneDialog(content)
            mDetailPictureView?.hideDataLoading()
        }
    }

    override fun finishAnimatorWhenTap() {
        isPanelAnimatorProcessing = false
    }

    /**
     * Uses the user id from the loaded buzz detail, and an empty string if the detail has not
     * arrived yet.
     */
    private fun handleAvatar() {
        val view = mDetailPictureView ?: return

        val userId = mList[mPosition].mDetail?.userId ?: ""
        view.showUserProfile(userId)
    }

    private fun handleBuyPoint() {
        mDetailPictureView?.gotoBuyPoint()
    }

    /**
     * An unlocked image is redrawn in place. Otherwise the unlock dialog gets the price, the image
     * and the index, so unlock can later be called with the same values.
     */
    private fun handleCheckUnlock(data: CheckUnlockResponse, image: Image, position: Int) {
        if (data.isUnlock()) {
            showImage(position, image)
        } else {
            mDetailPictureView?.showUnlockDialog(data.price, image, position)
        }
    }

    private fun handleComment() {
        val view = mDetailPictureView ?: return

        // A missing buzz id becomes an empty string, so the detail screen still opens.
        val buzzId = mList[mPosition].mImage.buzzId
        view.showBuzzDetailScreen(buzzId ?: "")
    }

    private fun handleDelete() {
        mDetailPictureView?.showDeleteConfirmDialog()
    }

    private fun handleDeleteConfirm() {
        deleteImage()
    }

    private fun handleLike() {
        likeImage()
    }

    private fun handleReport() {
        mDetailPictureView?.showReportDialog()
    }

    /**
     * A reason of 0 is ignored. With isConfirm true only the confirmation dialog is shown. With
     * false the report is sent straight away.
     */
    override fun handleReportSelected(reason: Int, isConfirm: Boolean) {
        if (reason == 0) {
            return
        }

        if (isConfirm) {
            mDetailPictureView?.showReportConfirmDialog(reason)
        } else {
            reportImage(reason)
        }
    }

    /**
     * The checks run in this order: the image must be unlocked, external storage must be mounted,
     * and the point costs must have loaded. A cost of 0 or less saves at once. For example, a
     * saveImagePoint of 5 opens the confirm dialog showing 5, and SAVE_CONFIRMED then calls
     * requestSavePicture.
     */
    private fun handleSave() {
        val image = mList[mPosition].mImage
        if (!image.isUnlock) {
            mDetailPictureView?.showSaveInvalidDialog()
            return
        }

        if (!MediaFiles.isExternalStorageMounted()) {
            mDetailPictureView?.showExternalStorageNotExistDialog()
            return
        }

        if (mList[mPosition].mPointAction == null) {
            mDetailPictureView?.showSaveInvalidDialog()
            return
        }

        val pointAction = mList[mPosition].mPointAction
        if (pointAction != null) {
            if (pointAction.saveImagePoint <= 0) {
                requestSavePicture()
            } else {
                mDetailPictureView?.showSaveConfirmDialog(pointAction.saveImagePoint)
            }
        }
    }

    private fun handleSetAvatar() {
        mDetailPictureView?.showSetAvatarConfirmDialog()
    }

    private fun handleSetConfirmAvatar() {
        updateAvatar()
    }

    /**
     * Handle show all.
     */
    private fun handleShowAll() {
        // MY_OWN fills the data from UserPrefs. USER fills it from the loaded detail and does
        // nothing if that detail is missing. CHAT_DETAIL sends only the previous-photo type and
        // mUserId. TIMELINE, CHAT_GALLERY and BACKSTAGE open nothing.
        val data = ProfilePictureData()

        when (mPictureType) {
            PICTURE_TYPE.MY_OWN -> {
                data.dataType = UserConst.TYPE_PROFILE
                data.userId = UserPrefs.get().userId
                data.avatar = UserPrefs.get().avatarId ?: ""
                data.startLocation = mPosition
                data.gender = UserPrefs.get().gender
                data.numberOfImage = mList.size
                data.imgId = mList[mPosition].mImage.imgId
            }

            PICTURE_TYPE.USER -> {
                val mDetail = mList[mPosition].mDetail ?: return

                data.dataType = UserConst.TYPE_PROFILE
                data.userId = mDetail.userId
                data.avatar = mDetail.avatarId
                data.startLocation = mPosition
                data.gender = mDetail.gender
                data.numberOfImage = mList.size
                data.imgId = mList[mPosition].mImage.imgId
            }

            PICTURE_TYPE.CHAT_DETAIL -> {
                data.dataType = UserConst.TYPE_PREVIOUS_PHOTO
                data.userId = mUserId
            }

            else -> return
        }

        mDetailPictureView?.showGalleryScreen(data)
    }

    /**
     * First taps go to handlers that show dialogs. The *_CONFIRM, SAVE_CONFIRMED and SAVE_PERFORM
     * events carry the user's answer into the network step. Only the five first-tap actions are
     * gated by mIsEnableViewFromRanking.
     */
    override fun handleViewClick(viewType: VIEW_TYPE) {
        when (viewType) {
            VIEW_TYPE.COMMENT -> if (mIsEnableViewFromRanking) handleComment()
            VIEW_TYPE.LIKE -> if (mIsEnableViewFromRanking) handleLike()
            VIEW_TYPE.AVATAR -> if (mIsEnableViewFromRanking) handleAvatar()
            VIEW_TYPE.AVATAR_CHANGE -> handleChangeAvatar()
            VIEW_TYPE.AVATAR_SET -> handleSetAvatar()
            VIEW_TYPE.AVATAR_SET_CONFIRM -> handleSetConfirmAvatar()
            VIEW_TYPE.SAVE -> if (mIsEnableViewFromRanking) handleSave()
            VIEW_TYPE.SAVE_CONFIRMED -> requestSavePicture()
            VIEW_TYPE.REPORT -> if (mIsEnableViewFromRanking) handleReport()
            VIEW_TYPE.DELETE -> handleDelete()
            VIEW_TYPE.DELETE_CONFIRM -> handleDeleteConfirm()
            VIEW_TYPE.SHOW_ALL -> handleShowAll()
            VIEW_TYPE.NOT_ENOUGH_POINT -> handleBuyPoint()
            VIEW_TYPE.SAVE_PERFORM -> savePerform()
        }
    }

    /**
     * The flag starts false, so the first accepted tap hides the top and bottom panels and sets it
     * to true. The next tap shows them again.
     */
    override fun handleViewWhenTapPhoto() {
        if (isPanelAnimatorProcessing) {
            return
        }

        if (isPanelHided) {
            mDetailPictureView?.showBottomAndTopViewWhenTap()
        } else {
            mDetailPictureView?.hideBottomAndTopViewWhenTap()
        }

        isPanelHided = !isPanelHided
    }

    private fun handleChangeAvatar() {
    }

    /**
     * LifeCycle.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        // Runs only when a user id was passed in. On success it caches the response and takes the
        // gender from it.
        if (mUserId.isNotEmpty()) {
            val request = UserInfoRequest(mUserId)
            api?.userInfo(LOAD_BASIC_INFO, request, { _, _ -> }, { _, response ->
                if (response.isSuccess) {
                    mUserInfoResponse = response.data
                    response.data?.let { data -> userGender = data.gender }
                }
            })
        }
    }

    /**
     * Handle change avatar from external folder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 1 is handled. The first selected item's file
        // path is passed to uploadAvatar, which ignores an empty path.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            val list = ActivityPicker.getSelectedMedia(data) ?: ArrayList()

            if (list.isNotEmpty()) {
                var imagePath = list[0].getFilePath(AppContext)
                if (imagePath.isNullOrEmpty()) {
                    imagePath = list[0].getFilePath(AppContext)
                }
                uploadAvatar(imagePath)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {}

    override fun onDestroy() {}

    /**
     * Clears the view so that late callbacks cannot reach a view that has been destroyed.
     */
    override fun onDestroyView() {
        mDetailPictureView = null
    }

    /**
     * The title and panel are drawn at once from whatever data is already cached for the page.
     * Buzz detail and action points are then requested again on every change, and each reply
     * redraws the panel. Only chat types run checkUnlock, and only for images that are still
     * locked.
     */
    override fun onPageChanged(position: Int) {
        mPosition = position

        updateTitle()

        updateActionLayout()

        requestImageDetail()
        requestActionPoint()

        if (mPictureType != PICTURE_TYPE.CHAT_DETAIL
                && mPictureType != PICTURE_TYPE.CHAT_GALLERY) {
            return
        }

        val image = mList[position].mImage
        if (!image.isUnlock) {
            checkUnlock(image, position)
        }
    }

    /**
     * After this, view updates are dropped until initPassiveView sets a view again.
     */
    override fun onPause() {
        mDetailPictureView = null
    }

    /**
     * A CHAT_DETAIL screen opened with no images first pages the list in through loadImageList,
     * which then does the selection itself. onPageChanged is called here only when the selected
     * index is 0. For any other index the first page load relies on a later onPageChanged.
     */
    override fun onResume() {
        // Request list image if user need to view chat detail.
        if (mPictureType == PICTURE_TYPE.CHAT_DETAIL && mList.isEmpty()) {
            mDetailPictureView?.showDataLoading()
            loadImageList()
            return
        }

        mDetailPictureView?.updateImageList(mList)
        if (mImageId.isNotEmpty()) {
            for (index in mList.indices) {
                if (mImageId == mList[index].mImage.imgId) {
                    mPosition = index
                    break
                }
            }
        }
        mDetailPictureView?.updateSelectedImage(mPosition)
        if (mPosition == 0) {
            onPageChanged(mPosition)
        }
    }

    override fun onSavedInstanceState(bundle: Bundle?) {}

    /**
     * Does nothing until the point costs for the page have loaded. isLike 1 becomes 0, and any
     * other value, including a missing detail, becomes 1. The captured index lets the reply update
     * the entry it was sent for, even after a swipe.
     */
    private fun likeImage() {
        val position = mPosition
        if (mList[position].mPointAction == null) {
            return
        }

        val newState = if (mList[position].mDetail?.isLike == 1) 0 else 1
        val request = LikeBuzzRequest(mList[position].mImage.buzzId ?: "", newState)
        api?.likeBuzz(DELETE_PICTURE, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                // After like success, handle to update data
                mList[position].mDetail?.isLike = newState

                updateActionLayout()
            }
        })
    }

    /**
     * Sends the current list size and appends each page of images that comes back. It keeps
     * calling itself while the size is below the reported total. For example, with a total of 25
     * and 10 images per reply, it asks with 0, 10 and then 20, and stops at 25. The failure
     * callback shows load error 1.
     */
    private fun loadImageList() {
        val request = SendImagesRequest(mUserId, mList.size)
        api?.sendImages(LOAD_IMAGE_LIST, request, { _, _ ->
            mDetailPictureView?.hideDataLoading()
            mDetailPictureView?.showLoadImageError(1)
        }, { _, response ->

            if (response.isSuccess) {
                mDetailPictureView?.hideDataLoading()

                response.data?.images?.let { images ->
                    images.forEach { image -> mList.add(DetailImage(image)) }
                }

                // A missing total counts as complete, so the list is shown after a single page.
                if (response.data?.total != null && mList.size < response.data?.total?:0) {
                    loadImageList()
                } else {
                    mDetailPictureView?.updateImageList(mList)

                    if (mImageId.isNotEmpty()){
                        for (index in mList.indices) {
                            if (mImageId == mList[index].mImage.imgId) {
                                mPosition = index
                                break
                            }
                        }
                    }

                    mDetailPictureView?.updateSelectedImage(mPosition)

                    if (mPosition == 0) {
                        onPageChanged(mPosition)
                    }
                }
            } else {
                mDetailPictureView?.hideDataLoading()
                mDetailPictureView?.showLoadImageError(response.code)
            }
        })
    }

    /**
     * Reports the current image with the chosen reason. On success the screen closes with
     * back(false).
     */
    private fun reportImage(reason: Int) {
        val request = ReportRequest(mList[mPosition].mImage.imgId ?: "", reason, 1)
        api?.report(REPORT_PICTURE, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                mDetailPictureView?.back(false)
            }
        })
    }

    /**
     * Stores the point costs on the entry for the captured index. The redraw always uses
     * mPosition, so a reply for a page the user has left only shows when they return to it.
     */
    private fun requestActionPoint() {
        val position = mPosition
        val request = GetPointActionRequest(mList[position].mImage.imgId ?: "")
        api?.loadActionPoint(LOAD_POINT_ACTION_REQUEST, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                mList[position].mPointAction = response.data
                updateActionLayout()
            }
        })
    }

    /**
     * Chat and backstage images have no buzz detail, so mDetail stays null for those types. Like
     * and comment data then fall back to their defaults.
     */
    private fun requestImageDetail() {
        if (mPictureType == PICTURE_TYPE.CHAT_GALLERY
                || mPictureType == PICTURE_TYPE.CHAT_DETAIL
                || mPictureType == PICTURE_TYPE.BACKSTAGE) {
            return
        }

        val position = mPosition
        val request = BuzzDetailRequest(mList[position].mImage.buzzId ?: "", 0)
        api?.loadBuzzDetail(LOAD_BUZZ_DETAIL_REQUEST, request, { _, _ -> }, { _, response ->

            if (response.isSuccess) {
                mList[position].mDetail = response.data
                updateActionLayout()
            }
        })
    }

    /**
     * A success updates the user's point balance from the reply and records the page in
     * mSaveImagePosition, so savePicture knows which image to download. The confirm dialog opens
     * only when the view reports permission to save. Response code 70 shows the not-enough-point
     * dialog to women users and the buy-point dialog to everyone else.
     */
    private fun requestSavePicture() {
        val position = mPosition
        val request = SaveImageRequest(mList[position].mImage.imgId ?: "")
        api?.savePicture(SAVE_PICTURE, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                // Update the new point after successful save image
                response.data?.let { data -> UserPrefs.get().numberPoint = data.point }
                mSaveImagePosition = position
                if (mDetailPictureView?.hasPermissionToSaveImage() == true) {
                    mDetailPictureView?.showSaveConfirmDialog()
                }
            } else if (response.code == 70) {
                val isWomanUser = UserPrefs.get().gender == UserConst.GENDER_TYPE_WOMAN
                if (isWomanUser) {
                    mDetailPictureView?.showNotEnoughPointDialog()
                } else {
                    mDetailPictureView?.openDialogBuyPoint(8)
                }
            }
        })
    }

    /**
     * Needs a page recorded by requestSavePicture first. Otherwise it returns. A successful file
     * write clears the record. A failed download or write keeps it, so a later call retries the
     * same image without calling requestSavePicture again.
     */
    override fun savePicture() {
        if (mSaveImagePosition == INVALID_POSITION) {
            return
        }

        mDetailPictureView?.showDataLoading()

        val request = ImageRequest(UserPrefs.get().token ?: "", 2,
                mList[mSaveImagePosition].mImage.imgId)

        if (mImageApi == null) {
            mImageApi = RetrofitImageApi()
        }

        mImageApi?.downloadImage(DOWNLOAD_IMAGE, request, object : Callback<ResponseBody> {

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                val content = AppContext.getString(R.string.save_dialog_error)
                finishDownloadImage(content)
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                if (ResponseUtils.saveImage(response?.body())) {
                    mSaveImagePosition = INVALID_POSITION

                    val content = AppContext.getString(R.string.save_dialog_ok)
                    finishDownloadImage(content)
                } else {
                    val content = AppContext.getString(R.string.save_dialog_error)
                    finishDownloadImage(content)
                }
            }
        })
    }

    /**
     * Perform saving picture.
     */
    private fun savePerform() {
        savePicture()
    }

    /**
     * Paired with finishAnimatorWhenTap. It must be called when a panel animation starts so that
     * taps are ignored until the animation ends.
     */
    override fun startAnimatorWhenTap() {
        isPanelAnimatorProcessing = true
    }

    /**
     * Replaces the page's Image and asks the view to redraw only that page.
     */
    private fun showImage(position: Int, image: Image) {
        mList[position].mImage = image
        mDetailPictureView?.updateImage(position, mList[position]) // Unlock image
    }

    /**
     * Code 0 with data marks the image unlocked and redraws it. Code 70 reads the reply as an
     * UnlockResponse to show the price and the current points. Code 0 without data only hides the
     * loader. Any other code shows the load error.
     */
    override fun unlock(image: Image, position: Int) {
        mDetailPictureView?.showDataLoading()

        val request = UnlockRequest(
                UserPrefs.get().token, Const.IMAGE, mUserId, image.imgId)
        api?.unlockBackstage(LOADER_ID_UNLOCK_BACKSTAGE, request, { _, _ ->
            mDetailPictureView?.hideDataLoading()
        }, { _, response ->

            mDetailPictureView?.hideDataLoading()

            val code = response.code
            if (code == 0 && response.data != null) {

                mList[position].mImage.isUnlock = true

                showImage(position, mList[position].mImage) // Unlock image
            }

            if (code == 0 || code == 70) {

                if (code == 70) {
                    val data = response.data as UnlockResponse

                    mDetailPictureView?.showNotEnoughPointDialog(data.price, data.point)
                }
            } else {
                mDetailPictureView?.showLoadImageError(code)
            }
        })
    }

    /**
     * Update action layout for the current picture type.
     */
    private fun updateActionLayout() {
        // TIMELINE has no fixed owner, so it picks the own or other-user layout from the current
        // image's isOwn flag.
        when (mPictureType) {
            PICTURE_TYPE.MY_OWN -> updateMyOwnActionLayout()

            PICTURE_TYPE.USER -> updateUserActionLayout()

            PICTURE_TYPE.CHAT_DETAIL, PICTURE_TYPE.CHAT_GALLERY -> updateChatGalleryActionLayout()

            PICTURE_TYPE.TIMELINE -> if (mList[mPosition].mImage.isOwn) {
                updateMyOwnActionLayout()
            } else {
                updateUserActionLayout()
            }

            PICTURE_TYPE.BACKSTAGE -> updateBackStageActionLayout()
        }
    }

    /**
     * On success the image becomes the stored avatar id. The redraw then shows the change-avatar
     * buttons for it in the MY_OWN layout.
     */
    private fun updateAvatar() {
        val position = mPosition
        val request = UpdateAvatarRequest(mList[position].mImage.imgId)
        api?.updateAvatar(UPDATE_AVATAR, request, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                UserPrefs.get().avatarId = mList[position].mImage.imgId
                updateActionLayout()
            }
        })
    }

    /**
     * Own backstage images get delete and no save. Other users' images get the locked save and
     * report.
     */
    private fun updateBackStageActionLayout() {
        if (mList[mPosition].mImage.isOwn) {
            mDetailPictureView?.showDeleteButton()
            mDetailPictureView?.hideSaveButton()
        } else {
            mDetailPictureView?.showLockSave()
            mDetailPictureView?.showReportButton()
        }
    }

    private fun updateChatGalleryActionLayout() {
        mDetailPictureView?.showLockSave()
    }

    /**
     * A comment count inside the MIN..MAX range is shown as a number, a count above MAX shows the
     * overflow text, and a count below MIN is hidden. A missing detail counts as 0. An isLike of 1
     * shows the unlike label. The avatar buttons depend on whether this image's id equals the
     * avatar id in UserPrefs.
     */
    private fun updateMyOwnActionLayout() {
        val commentCount = mList[mPosition].mDetail?.commentNumber ?: 0

        if (commentCount in Const.NUM_COMMENT_PICTURE_MIN..Const.NUM_COMMENT_PICTURE_MAX) {
            mDetailPictureView?.showCommentCount(commentCount.toString())
        } else if (commentCount > Const.NUM_COMMENT_PICTURE_MAX) {
            mDetailPictureView?.showCommentCount(
                    AppContext.getString(R.string.comment_of_picture_count_over_max))
        } else {
            mDetailPictureView?.hideCommentCount()
        }

        mDetailPictureView?.showCommentButton(commentCount)

        if (mList[mPosition].mDetail?.isLike ?: 0 == 1) {
            mDetailPictureView?.showLikeText(R.string.panel_bottom_detail_unlike)
        } else {
            mDetailPictureView?.showLikeText(R.string.panel_bottom_detail_like)
        }

        if (mList[mPosition].mImage.imgId == UserPrefs.get().avatarId) {
            mDetailPictureView?.showChangeAvatarButton()
            mDetailPictureView?.showChangeButtonAvatar()
        } else {
            mDetailPictureView?.showSetAvatarButton()
            mDetailPictureView?.showSetButtonAvatar()
        }

        mDetailPictureView?.showLockSave()

        mDetailPictureView?.showDeleteButton()
    }

    /**
     * For example, mPosition 2 in a list of 10 passes 3 and 10 into the title string. TIMELINE
     * always shows an empty title.
     */
    private fun updateTitle() {
        when (mPictureType) {
            PICTURE_TYPE.MY_OWN, PICTURE_TYPE.USER, PICTURE_TYPE.CHAT_DETAIL, PICTURE_TYPE.CHAT_GALLERY,
            PICTURE_TYPE.BACKSTAGE ->
                mDetailPictureView?.updateTitle(
                        AppContext.getString(R.string.detail_picture_title, mPosition + 1, mList.size))

            PICTURE_TYPE.TIMELINE -> {
                // Set title empty
                mDetailPictureView?.updateTitle("")
            }
        }
    }

    /**
     * Uses the same comment and like rules as the own layout, then shows the owner's avatar. When
     * the detail is missing, the avatar falls back to an empty id and NO_GENDER.
     */
    private fun updateUserActionLayout() {
        val commentCount = mList[mPosition].mDetail?.commentNumber ?: 0

        if (commentCount in Const.NUM_COMMENT_PICTURE_MIN..Const.NUM_COMMENT_PICTURE_MAX) {
            mDetailPictureView?.showCommentCount(commentCount.toString())
        } else if (commentCount > Const.NUM_COMMENT_PICTURE_MAX) {
            mDetailPictureView?.showCommentCount(
                    AppContext.getString(R.string.comment_of_picture_count_over_max))
        } else {
            mDetailPictureView?.hideCommentCount()
        }

        mDetailPictureView?.showCommentButton(commentCount)

        if (mList[mPosition].mDetail?.isLike ?: 0 == 1) {
            mDetailPictureView?.showLikeText(R.string.panel_bottom_detail_unlike)
        } else {
            mDetailPictureView?.showLikeText(R.string.panel_bottom_detail_like)
        }

        mDetailPictureView?.showUserAvatar(mList[mPosition].mDetail?.avatarId ?: "",
                mList[mPosition].mDetail?.gender ?: UserConst.NO_GENDER)

        mDetailPictureView?.showLockSave()

        mDetailPictureView?.showReportButton()
    }

    /**
     * Call API upload avatar.
     */
    private fun uploadAvatar(imageChoose: String) {
        // Empty paths are ignored. The request uses the token, the fixed value 3, the file and the
        // body built from it. The first UploadTask callback shows the loader, the second handles
        // the reply and the third handles a failure. An approved upload saves the new avatar id
        // and leaves the screen. An unapproved one shows the waiting dialog.
        if (imageChoose.isEmpty()) {
            return
        }
        val file = File(imageChoose)
        val uploadRequestBody = KeyboardHelper.getUploadValue(file)

        val request = UploadImageRequest(
                UserPrefs.get().token,
                3,
                file,
                uploadRequestBody)

        UploadTask({ mDetailPictureView?.showDataLoading() }, { response ->
            mDetailPictureView?.hideDataLoading()

            if (response.isSuccess) {
                val isApproved = response.data?.isApproved == Const.IS_APPROVED
                if (isApproved) {
                    UserPrefs.get().avatarId = response.data?.imgId

                    mDetailPictureView?.back(false)
                } else {
                    mDetailPictureView?.showWaitForApprovedDialog()
                }
            } else {
                mDetailPictureView?.showUploadFailedMessage()
            }
        }, { _ ->
            mDetailPictureView?.hideDataLoading()
            mDetailPictureView?.showUploadFailedMessage()
        }).execute(request)
    }

    /**
     * Must be called before the lifecycle events for the UI to react. It is also how a view is set
     * again after onPause clears it.
     */
    override fun initPassiveView(view: IDetailPictureView) {
        mDetailPictureView = view
    }
}
