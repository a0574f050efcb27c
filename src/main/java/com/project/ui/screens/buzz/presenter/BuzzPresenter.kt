/*
 * Presenter for a three-tab buzz screen: it restores and syncs the selected tab, picks an image,
 * and posts a text or image buzz through ApiService. A view is attached with initPassiveView and
 * detached in onDestroyView, and every view call is null-safe, so callbacks that arrive after
 * detach do nothing. Posting starts from onActivityResult or postNewBuzz. Text goes straight to
 * addBuzz, while an image is first uploaded by uploadAvatarToServer and then posted by
 * handleUploadImage using the returned image id. mSelectedImagePath, mShareMessage and hasNewPost
 * carry state between these steps and across tab changes.
 */
package com.project.ui.screens.buzz.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cyremex.ActivityPicker
import com.cyremex.model.MediaItem
import com.project.Const
import com.project.R
import com.project.UserConst
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadImageResponse
import com.project.ui.screens.buzz.model.AddBuzzRequest
import com.project.ui.screens.buzz.view.IBuzzView
import java.io.File
import unnamed.ApiService
import unnamed.BannedWords
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.PermissionHelper
import unnamed.UploadImageTask

class BuzzPresenter : IBuzzPresenter {

    private var buzzView: IBuzzView? = null
    private val ADD_BUZZ_REQUEST = "add.buzz.request"
    /**
     * Set by setSelectedTab before onViewCreated so that the view restores to that tab.
     */
    var tabSelected = BuzzPresenter.ALL_INDEX
    var mSelectedImagePath = ""
    var mShareMessage = ""
    /**
     * Set true after a successful post and consumed by onPageSelected, so the My tab reloads once
     * on its next selection.
     */
    var hasNewPost = false
    /**
     * Set true only after a text status is posted successfully.
     */
    var isUpdateData = false

    override fun initPassiveView(view: IBuzzView) {
        buzzView = view
    }

    override fun onViewCreated() {
        // Only the three known indices restore a tab, and any other value leaves the view as it
        // is.
        if (tabSelected == BuzzPresenter.ALL_INDEX) {
            buzzView?.selectTab(BuzzPresenter.ALL_INDEX)
            buzzView?.changePage(tabSelected)
        } else if (tabSelected == BuzzPresenter.FAVORITE_INDEX) {
            buzzView?.selectTab(BuzzPresenter.FAVORITE_INDEX)
            buzzView?.changePage(tabSelected)
        } else if (tabSelected == BuzzPresenter.MY_INDEX) {
            buzzView?.selectTab(BuzzPresenter.MY_INDEX)
            buzzView?.changePage(tabSelected)
        }
    }

    override fun onPageSelected(position: Int) {
        if (position == ALL_INDEX) {
            buzzView?.selectTab(ALL_INDEX)
        } else if (position == FAVORITE_INDEX) {
            buzzView?.selectTab(FAVORITE_INDEX)
        } else if (position == MY_INDEX) {
            // The reload is requested before the flag is cleared, so later visits to the My tab
            // only select it.
            if (hasNewPost) {
                buzzView?.changePageReload(MY_INDEX)
                hasNewPost = false
            }
            buzzView?.selectTab(MY_INDEX)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {

    }

    override fun onDestroyView() {
        buzzView = null
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onCloseShareMyStatusView() {
        mSelectedImagePath = ""
        mShareMessage = ""
    }

    override fun setSelectedTab(tabSelected: Int) {
        this.tabSelected = tabSelected
    }

    override fun selectImageHandler(fragment: Fragment) {
        // The chooser opens only when the check returns true, and 4 is the request code passed
        // with the permission check.
        if (PermissionHelper.checkPermission(
                fragment, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                4)) {
            buzzView?.openChooserMediaFile()
        }
    }

    override fun showLeftIconActionbar(savedInstanceState: Bundle?): Int {
        // A saved state holding the page.select key gets the back icon, and a null or fresh state
        // gets the menu icon.
        return if (savedInstanceState != null && savedInstanceState.containsKey("page.select"))
            R.mipmap.ic_back
        else
            R.drawable.ic_menu_purple_24dp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, apiService: ApiService?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UserConst.REQUEST_CODE_GET_IMAGE) {
                val list: ArrayList<MediaItem>? = ActivityPicker.getSelectedMedia(data)
                // Each item overwrites the path and reopens the share view, so with several items
                // the last one's path is kept.
                list?.forEach { mediaItem ->
                    // get file path from media file
                    mSelectedImagePath = mediaItem.getFilePath(context)
                    buzzView?.openShareMyStatusView(mSelectedImagePath)
                }
            } else if (requestCode == 5) {
                // get text and image data from AddBuzzActivity
                val textData: String = data?.getStringExtra("text_buzz_content") ?: ""
                // The returned image path replaces any earlier one, and a post is made only if
                // text or an image is present.
                mSelectedImagePath = data?.getStringExtra("image_buzz") ?: ""
                if (textData.isNotEmpty() || mSelectedImagePath.isNotEmpty()) {
                    postNewBuzz(textData, apiService, context)
                }
            }
        }
    }

    override fun setImageUpload(screenWidth: Int):Bitmap {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // This first decode reads only the image bounds into options and loads no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mSelectedImagePath, options)
        val width = options.outWidth
        val height = options.outHeight

        // Integer division: a 3000x2000 image on a 1080-wide screen gives scaleW 2 and scaleH 1,
        // so scale is 1 and the image is not reduced. An image narrower than the screen gives 0,
        // which BitmapFactory treats as 1. screenWidth must be nonzero.
        val scaleW = width / screenWidth
        val scaleH = height / screenWidth
        val scale = Math.min(scaleW, scaleH)

        options.inJustDecodeBounds = false
        options.inSampleSize = scale
        options.inPurgeable = true
        return BitmapFactory.decodeFile(mSelectedImagePath, options)
    }

    override fun postNewBuzz(message: String, apiService: ApiService?, context: Context) {
        // A message with banned words stops the post silently, and the selected image is kept.
        if (!isBuzzContentValid(message, context)) {
            return
        }
        mShareMessage = message
        // If there is no image and the text is empty, nothing is sent.
        if (mSelectedImagePath.isEmpty()) {
            // share status only
            if (mShareMessage.isNotEmpty()) {
                apiService?.addBuzz(ADD_BUZZ_REQUEST, AddBuzzRequest(mShareMessage,Const.BUZZ_TYPE_STATUS) ,
                    { _, _ ->
                        Toast.makeText(context, context.resources.getString(R.string.upload_fail), Toast.LENGTH_LONG).show()
                    }, { _, _ ->
                        hasNewPost = true
                        buzzView?.closeShareMyStatusView()
                        isUpdateData = true

                        // When on the Favorite tab, the view jumps to a reloaded All tab. On any
                        // other tab the current list reloads.
                        if (tabSelected == FAVORITE_INDEX) {
                            buzzView?.changePageReload(ALL_INDEX)
                        } else {
                            // update all data
                            buzzView?.reloadBuzzList()
                        }
                    })
            }
        } else if (apiService != null) {
            // share image
            uploadAvatarToServer(mSelectedImagePath, apiService, context)
            // The path was already passed to the upload, so it is cleared right after the task is
            // started.
            mSelectedImagePath = "";
        }
    }

    override fun hasNewSharedBuzz(message: String?, imagePath: String?): Boolean {
        // return true if has data
        // return false if hasn't data
        message?.let {
            // The predicate trims spaces and control characters, so a message made only of them
            // counts as no data.
            if (message.trim { it <= ' ' }.isNotEmpty()) {
                return true
            }
        }

        imagePath?.let {
            // Ideographic (full-width) spaces are turned into normal spaces before trimming, so
            // they count as blank here, but not in the message check above.
            if (imagePath.replace("　"," ").trim { it <= ' ' }.isNotEmpty()) {
                return true
            }
        }

        return false
    }

    private fun uploadAvatarToServer(selectedImagePath: String, apiService: ApiService, context: Context) {
        if (selectedImagePath.isNotEmpty()) {
            // upload the image in the background
            val task = UploadImageTask(
                { buzzView?.showLoadingUploadImage() },
                { apiResponse ->
                    hasNewPost = true
                    buzzView?.hiddenLoadingUploadImage()
                    mSelectedImagePath = ""
                    apiResponse.data?.let { data ->
                        handleUploadImage(data, apiService, context)
                    }
                }, { errorCode ->
                    buzzView?.hiddenLoadingUploadImage()
                    // Error code 30 shows a dialog with the image-error text, and any other code
                    // shows the generic failure toast.
                    if (errorCode == 30) {
                        val msg: String = context.resources.getString(R.string.upload_image_error_content)
                        DialogHelper.showDialog(context, message = msg)
                    } else {
                        val msg: String = context.resources.getString(R.string.upload_fail)
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                    }
                })

            val file = File(selectedImagePath)
            val imageType = KeyboardHelper.getImageType(file)
            // Without a token the request is null, and null is what gets passed to execute.
            val uploadImageRequest: UploadImageRequest? = UserPrefs.get().token?.let { token ->
                UploadImageRequest(
                    token, 1,
                    file, imageType
                )
            }
            task.execute(uploadImageRequest)
        }
    }

    private fun handleUploadImage(data: UploadImageResponse, apiService: ApiService, context: Context) {
        // The caption is attached only when the user entered text.
        val addBuzzRequestBuilder = if (mShareMessage.isNotEmpty()) {
            AddBuzzRequest(data.imgId, Const.BUZZ_TYPE_IMAGE, mShareMessage)
        } else {
            AddBuzzRequest(data.imgId, Const.BUZZ_TYPE_IMAGE)
        }
        // The message is cleared only on success, and a failed add keeps it along with the open
        // share view.
        apiService.addBuzz(ADD_BUZZ_REQUEST, addBuzzRequestBuilder ,
            { _, _ ->
                Toast.makeText(context, context.resources.getString(R.string.upload_fail), Toast.LENGTH_LONG).show()
            }, { _, _ ->
                mShareMessage = ""
                buzzView?.closeShareMyStatusView()

                buzzView?.reloadBuzzList()
            })
    }

    private fun isBuzzContentValid(message: String, context: Context): Boolean {
        // This returns true when no banned word is found, and the review-mode flag from UserPrefs
        // is passed along to the check.
        return !KeyboardHelper.containsBannedWords(BannedWords.getWords(), message, context, UserPrefs.get().isBannedWordsReviewMode())
    }

    override fun hasImagePath(): Boolean {
        // This stays true from selection until the share view closes or an upload starts.
        return mSelectedImagePath.isNotEmpty();
    }

    companion object {
        /**
         * These values serve both as tab indices and as page positions for selectTab and
         * changePage.
         */
        const val ALL_INDEX = 0
        const val FAVORITE_INDEX = 1
        const val MY_INDEX = 2
    }
}
