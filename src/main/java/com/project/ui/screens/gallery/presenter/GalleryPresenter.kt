/*
 * Presents a paged image gallery for one user and decides what happens when an image is tapped.
 * onCreate must run before the other calls, since it sets the lateinit ProfilePictureData, which
 * holds the user id, the mode flags and the image list. initData shows the images already held and
 * loads the first page. calculatorScroll loads further pages, guarded by the shared flags
 * isLoadingPic and isMoreAvailable. A tap on a locked image calls checkUnlock, and the view may
 * then call unlock; both requests open the preview screen on success.
 */
package com.project.ui.screens.gallery.presenter

import android.os.Bundle
import com.base.api.errors.BaseError
import com.project.Const
import com.project.prefers.UserPrefs
import com.project.ui.models.CheckUnlockRequest
import com.project.ui.models.CheckUnlockResponse
import com.project.ui.models.ProfilePictureData
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UnlockRequest
import com.project.ui.screens.backstage.models.UnlockResponse
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.gallery.models.PublicImagesRequest
import com.project.ui.screens.gallery.models.SendImagesRequest
import com.project.ui.screens.gallery.models.SendImagesResponse
import com.project.ui.screens.gallery.passiveView.IGalleryView
import unnamed.ApiResponse
import unnamed.ApiService

/**
 * The api may be null; then no request is sent and none of its callbacks run.
 */
class GalleryPresenter(private val api: ApiService?)
    : IGalleryPresenter {
    /**
     * Each request type passes its own loader id as the first argument to its api call.
     */
    companion object {
        const val LOADER_ID_PUBLIC_IMAGES = "loader_id_public_images"
        const val LOADER_ID_UNLOCK_BACKSTAGE = "loader_id_unlock_backstage"
        const val LOADER_ID_SEND_IMAGES = "loader_id_send_images"
        const val LOADER_ID_CHECK_UNLOCK = "loader_id_check_unlock"
    }

    private var iGalleryView: IGalleryView? = null
    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var mProfilePictureData: ProfilePictureData


    /**
     * Set when a page request starts and cleared once that request completes, whatever its result;
     * while set, calculatorScroll asks for no further page.
     */
    var isLoadingPic = false
    /**
     * Set to false when a returned page is empty, after which calculatorScroll stops asking for
     * pages until a later non-empty page sets it back to true.
     */
    var isMoreAvailable = true

    // enabled actions of view from the Ranking Screen
    private var enabledViewFromRanking = true

    /**
     * Starts from a default ProfilePictureData and replaces it with the bundle's data when a
     * bundle is given.
     */
    override fun onCreate(bundle: Bundle?) {
        mProfilePictureData = ProfilePictureData()
        if (bundle != null) {
            initDataFromBundle(bundle)
        }
    }

    override fun initPassiveView(view: IGalleryView) {
        this.iGalleryView = view
    }

    override fun onSavedInstanceState(bundle: Bundle?) {}

    override fun onDestroy() {}

    /**
     * Callbacks that arrive after this reach the view through safe calls, so they no longer touch
     * it.
     */
    override fun onDestroyView() {
        iGalleryView = null
    }

    /**
     * The first load uses isClear, so it starts at offset 0 and shows the loading dialog.
     */
    override fun initData() {
        initPhotosView(mProfilePictureData.mImages)
        loadDataFromServer(true)
    }

    override fun isEnabledViewFromRanking(): Boolean {
        return enabledViewFromRanking
    }

    override fun setEnabledViewFromRanking(isEnabled: Boolean) {
        enabledViewFromRanking = isEnabled
    }

    /**
     * Gallery or previous-photo mode opens the profile detail screen with no unlock step. Profile
     * images and already unlocked images open the preview. Any other image is first checked with
     * the server.
     */
    override fun handleSelectedItem(image: Image, position: Int) {
        if (mProfilePictureData.isGallery || mProfilePictureData.isPreviousPhoto) {
            iGalleryView?.goToDetailPictureProfileScreen(position, mProfilePictureData.mImages, mProfilePictureData.userId ?: "")

        } else if (mProfilePictureData.isProfileImage || image.isUnlock) {
            showImagePrevious(position)

        } else {
            checkUnlock(image, position)
        }
    }

    /**
     * Empties the held images before reloading from offset 0, so the send-images path, which never
     * clears, does not append to stale items.
     */
    override fun refreshData() {
        mProfilePictureData.resetImages()
        iGalleryView?.updateMoreImages()
        loadDataFromServer(true)
    }

    /**
     * The request is sent only when a user id is known.
     */
    override fun unlock(image: Image, position: Int) {
        iGalleryView?.showLoadingDialog()
        val userId = mProfilePictureData.userId

        if (userId != null) {
            val request = UnlockRequest(UserPrefs.get().token, Const.IMAGE, userId, image.imgId)
            api?.unlockBackstage(LOADER_ID_UNLOCK_BACKSTAGE, request, { _: String, _: BaseError ->
                iGalleryView?.hideLoadingDialog()

            }, { _: String, apiResponse: ApiResponse<UnlockResponse> ->
                iGalleryView?.hideLoadingDialog()

                // Code 0 with data opens the preview, and code 70 shows the price and the user's
                // points. Any other code shows an error dialog; code 0 with null data does
                // nothing.
                val code = apiResponse.code
                if (code == 0 && apiResponse.data != null) {
                    showImagePrevious(position)
                }
                // 70: not enough points to unlock
                if (code == 0 || code == 70) {
                    if (code == 70) {
                        val response = apiResponse.data as UnlockResponse
                        iGalleryView?.showNotEnoughPointDialog(response.price, response.point)
                    }
                } else {
                    iGalleryView?.showErrorDialog(code)
                }
            })
        }
    }

    /**
     * Example: with 40 items and the last visible at 37, the gap is 3, so a page is requested when
     * REMAIN_TO_LOAD is 3 or more and no load is running.
     */
    override fun calculatorScroll(lastVisiblePosition: Int, totalCount: Int) {
        if ((totalCount - lastVisiblePosition) <= Const.REMAIN_TO_LOAD
                && isMoreAvailable && !isLoadingPic) {
            loadDataFromServer(false)
        }
    }

    private fun initDataFromBundle(bundle: Bundle) {
        // The !! throws if newInstance returns null for this bundle.
        mProfilePictureData = ProfilePictureData.newInstance(bundle)!!

        // getBoolean returns false when the key is absent, so a bundle without the key disables
        // the ranking actions.
        val enabled = bundle.getBoolean("is.enable.view.from.ranking")
        setEnabledViewFromRanking(enabled)
    }

    private fun initPhotosView(list: ArrayList<Image>) {
        val isPreviousPhotosMode = mProfilePictureData.isProfileImage || mProfilePictureData.isGallery
        iGalleryView?.initPhotosView(list, isPreviousPhotosMode, mProfilePictureData.gender)
    }

    /**
     * The same profile-image or gallery flags that pick the preview route here choose the public
     * endpoint over the send endpoint. A null user id loads nothing.
     */
    private fun loadDataFromServer(isClear: Boolean) {
        val userId = mProfilePictureData.userId
        if (userId != null) {
            if (mProfilePictureData.isProfileImage || mProfilePictureData.isGallery) {
                loadPublicImages(userId, isClear)
            } else {
                loadSendImages(userId, isClear)
            }
        }
    }

    private fun loadPublicImages(userId: String, isClear: Boolean) {
        // The paging offset is the number of images already held; a clearing load restarts at 0.
        var offset = mProfilePictureData.mImages.size
        if (isClear) {
            offset = 0
            iGalleryView?.showLoadingDialog()
        }
        isLoadingPic = true
        // A blank user id leaves the userId argument out of the request, so the constructor's
        // default applies.
        val params: PublicImagesRequest = if (userId.isBlank()) {
            PublicImagesRequest(UserPrefs.get().token, skip = offset, take = Const.LIST_DEFAULT_SIZE)
        } else {
            PublicImagesRequest(UserPrefs.get().token, userId, offset,Const.LIST_DEFAULT_SIZE)
        }
        // Both the failure and the success callbacks end with refreshCompletion and
        // completedLoadingData, so isLoadingPic is reset whatever the result.
        api?.publicImages(LOADER_ID_PUBLIC_IMAGES, params, { _: String, _: BaseError ->
            iGalleryView?.refreshCompletion()
            completedLoadingData(isClear)
        }, { _: String, apiResponse: ApiResponse<List<Image>> ->
            if (apiResponse.code == 0 && apiResponse.data != null) {
                handlePublicImages(apiResponse.data as List<Image>, isClear)
            }
            iGalleryView?.refreshCompletion()
            completedLoadingData(isClear)
        })
    }

    private fun loadSendImages(userId: String, isClear: Boolean) {
        val offset: Int
        var limit = Const.LIST_DEFAULT_SIZE
        if (isClear) {
            offset = 0
            iGalleryView?.showLoadingDialog()
        } else {
            offset = mProfilePictureData.mImages.size
        }
        isLoadingPic = true

        // The first page, including a non-clearing load on an empty list, asks for three pages at
        // once; for example, a default size of 20 would request 60.
        if (offset <= 0) {
            limit = Const.LIST_DEFAULT_SIZE * 3
        }

        val request = SendImagesRequest(userId, offset, limit)
        api?.sendImages(LOADER_ID_SEND_IMAGES, request, { _: String, _: BaseError ->
            iGalleryView?.refreshCompletion()
            completedLoadingData(isClear)
        }, { _: String, apiResponse: ApiResponse<SendImagesResponse> ->
            if (apiResponse.code == 0 && apiResponse.data != null) {
                // Unlike the public path, this never clears the list on isClear.
                handleSendImages(apiResponse.data as SendImagesResponse)
            }
            iGalleryView?.refreshCompletion()
            completedLoadingData(isClear)
        })
    }

    /**
     * The dialog is hidden only for clearing loads, because only those opened it.
     */
    private fun completedLoadingData(isClear: Boolean) {
        isLoadingPic = false
        if (isClear) iGalleryView?.hideLoadingDialog()
    }

    /**
     * On a clearing load the list is replaced, not appended to, and numberOfImage ends equal to
     * the list size.
     */
    private fun handlePublicImages(list: List<Image>, isClear: Boolean) {
        isMoreAvailable = list.isNotEmpty()
        isLoadingPic = false
        if (isClear) {
            mProfilePictureData.mImages.clear()
        }
        mProfilePictureData.addImages(list)
        mProfilePictureData.numberOfImage = mProfilePictureData.mImages.size
        val size = mProfilePictureData.mImages.size

        if (size > mProfilePictureData.numberOfImage) {
            mProfilePictureData.numberOfImage = size

        } else if (size == 0) {
            mProfilePictureData.numberOfImage = size
        }

        iGalleryView?.updateMoreImages()
    }

    /**
     * A null image list changes nothing, including isMoreAvailable, and the view is not told to
     * update.
     */
    private fun handleSendImages(response: SendImagesResponse) {
        val images = response.images
        if (images != null) {
            isMoreAvailable = images.isNotEmpty()
            isLoadingPic = false

            mProfilePictureData.addImages(images)
            mProfilePictureData.numberOfImage = mProfilePictureData.mImages.size
            val size = mProfilePictureData.mImages.size

            if (size > mProfilePictureData.numberOfImage) {
                mProfilePictureData.numberOfImage = size
            }

            iGalleryView?.updateMoreImages()
        }
    }

    /**
     * The user's own id selects the MY_OWN picture type; any other id, or no id, selects USER.
     */
    private fun showImagePrevious(position: Int) {
        val userId = mProfilePictureData.userId

        if (userId != null && userId == UserPrefs.get().userId) { // show the gallery of mine
            iGalleryView?.goToDetailPicturePreviousScreen(DetailPicturePresenter.Companion.PICTURE_TYPE.MY_OWN, position, mProfilePictureData.mImages, userId)
        } else {
            iGalleryView?.goToDetailPicturePreviousScreen(DetailPicturePresenter.Companion.PICTURE_TYPE.USER, position, mProfilePictureData.mImages, mProfilePictureData.userId ?: "")
        }
    }

    /**
     * Asks the server whether this image is already unlocked; a nonzero code or missing data shows
     * an error dialog with that code.
     */
    private fun checkUnlock(image: Image, position: Int) {
        iGalleryView?.showLoadingDialog()
        val userId = mProfilePictureData.userId

        if (userId != null) {
            val request = CheckUnlockRequest(UserPrefs.get().token, userId, Const.IMAGE, image.imgId)
            api?.checkUnlock(LOADER_ID_CHECK_UNLOCK, request, { _: String, _: BaseError ->
                iGalleryView?.hideLoadingDialog()

            }, { _: String, apiResponse: ApiResponse<CheckUnlockResponse> ->
                iGalleryView?.hideLoadingDialog()

                val code = apiResponse.code
                if (code == 0 && apiResponse.data != null) {
                    handleCheckUnlock(apiResponse.data as CheckUnlockResponse, image, position)
                } else {
                    iGalleryView?.showErrorDialog(code)
                }
            })
        }
    }

    /**
     * A locked image opens the unlock dialog with its price, image and position; an unlocked one
     * goes straight to the preview.
     */
    private fun handleCheckUnlock(response: CheckUnlockResponse, image: Image, position: Int) {
        if (!response.isUnlock()) {
            iGalleryView?.showUnlockDialog(response.price, image, position)
        } else {
            showImagePrevious(position)
        }
    }
}
