/*
 * Presents one template attachment, either a photo or a video, and lets the user replace it or
 * delete it. initData must store a non-null template before initPassiveView, because attaching the
 * view reads the lateinit template at once to show the media, either from a local path or from the
 * server. Replacing media runs handleSelectMedia, then an image or file upload, then
 * requestUpdateTemplateAttachment, and a successful update or delete sends the view back. A
 * template with no tempId makes no server call: results go straight to the view. All callbacks
 * share the view reference, which onDestroy clears, so responses that arrive later do nothing.
 */
package com.project.ui.screens.template.detail

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import com.base.api.uploader.FileUploader
import com.project.api.errors.RetrofitImageApi
import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequest
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.chat.model.FileUploadRequest
import com.project.ui.screens.chat.model.GetVideoUrlRequest
import com.project.ui.screens.template.model.request.DeleteTemplateAttachmentRequest
import com.project.ui.screens.template.model.request.UpdateTemplateAttachmentRequest
import com.project.ui.screens.template.model.response.Template
import java.io.File
import unnamed.ApiService
import unnamed.AppLogger
import unnamed.ImageUploader
import unnamed.KeyboardHelper
import unnamed.MediaUtils

class TemplateMediaDetailPresenter(
    private val api: ApiService?
) : TemplateMediaDetailContract.Presenter {
    /**
     * Null after onDestroy; every callback reaches the view through a safe call, so late responses
     * have no effect.
     */
    private var detailView: TemplateMediaDetailContract.View? = null
    /**
     * Created on first use, which happens only when a video has no local path and its URL must be
     * fetched.
     */
    private val imageApi by lazy {
        RetrofitImageApi()
    }

    /**
     * Set only by initData with a non-null template; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var template: Template

    /**
     * A null template is ignored, leaving any earlier value in place.
     */
    override fun initData(template: Template?) {
        if (template != null) {
            this.template = template
        }
    }

    override fun initPassiveView(view: TemplateMediaDetailContract.View) {
        detailView = view

        // Display starts as soon as the view is attached, so initData must already have been
        // called.
        checkShowTemplate()
    }

    /**
     * A non-empty mediaPath is shown directly; otherwise a photo gets a request string and a video
     * gets its URL fetched remotely. The loading state is shown first in both branches, and
     * onRetry runs this method again.
     */
    private fun checkShowTemplate() {
        // File type 0 is a photo, anything else is a video
        if (template.fileType == 0) {
            detailView?.showLoadingMedia()
            if (template.mediaPath.isNotEmpty()) {
                detailView?.showImage(template.mediaPath)
            } else {
                // An empty token is used when the user has none; the string form of this request
                // is what the view receives as the image source.
                val imageInfo = ImageRequest(UserPrefs.get().token ?: "", 2, template.fileId)
                detailView?.showImage(imageInfo.toString())
            }
        } else {
            detailView?.showLoadingMedia()
            if (template.mediaPath.isNotEmpty()) {
                detailView?.showVideo(Uri.fromFile(File(template.mediaPath)))
            } else {
                // A null fileId is sent as an empty string.
                requestVideoUrl((template.fileId ?: ""))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    override fun onDestroy() {
        detailView = null
    }

    /**
     * Without a tempId there is no server call and the view closes itself; otherwise the
     * attachment is deleted remotely.
     */
    override fun deleteMedia() {
        if (template.tempId.isNullOrEmpty()) {
            detailView?.finishWhenDelete()
        } else {
            requestDeleteTemplateAttachment()
        }
    }

    override fun changeMedia() {
        if (template.fileType == 0) {
            detailView?.choosePhoto()
        } else {
            detailView?.chooseVideo()
        }
    }

    private fun requestDeleteTemplateAttachment() {
        detailView?.showDialogLoading()

        val request = DeleteTemplateAttachmentRequest()
        request.templateId = template.tempId
        request.fileId = template.fileId
        request.fileType = template.fileType

        // When api is null, nothing is sent and neither callback runs.
        api?.deleteTemplateAttachment(
            REQUEST_DELETE_TEMPLATE_ATTACHMENT,
            request,
            { _, _ ->
                detailView?.hideDialogLoading()
            },
            { _, apiResponse ->
                detailView?.hideDialogLoading()
                // On failure the dialog is hidden but the screen stays open.
                if (apiResponse.isSuccess) {
                    detailView?.goBack()
                }
            }
        )
    }

    override fun handleSelectMedia(intent: Intent?) {
        intent?.let {
            // A missing media_type defaults to 0, which matches neither branch below, so nothing
            // is shown or uploaded.
            val mediaUri: Uri? = it.getParcelableExtra("media_uri")
            val mediaType = it.getIntExtra("media_type", 0)

            val path = MediaUtils.getPath(getAppContext(), mediaUri)

            // For a template without a tempId, the picked path is handed back to the view and
            // nothing is uploaded.
            if (template.tempId.isNullOrEmpty()) {
                detailView?.finishWhenChangeMedia(path)
            } else {
                // Media type 1 is a photo, 2 is a video
                when (mediaType) {
                    1 -> {
                        // The new media is shown at once, before the upload and the attachment
                        // update finish.
                        detailView?.showImage(path)
                        uploadTemplatePhoto(path)
                    }

                    2 -> {
                        detailView?.showVideo(Uri.fromFile(File(path)))
                        uploadTemplateVideo(path)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Uploads the file with its MIME type and the user token. On success, the returned image id
     * becomes the attachment's new file id, and requestUpdateTemplateAttachment takes over the
     * loading dialog from then on.
     */
    private fun uploadTemplatePhoto(path: String) {
        val file = File(path)
        val mimeType = KeyboardHelper.getMimeType(file)

        val request = UploadImageRequest(UserPrefs.get().token, 5, file, mimeType)

        ImageUploader(
            doOnPreExecute = {
                detailView?.showDialogLoading()
            },
            doOnPostExecute = { uploadResponse ->
                if (uploadResponse.isSuccess) {
                    // A missing image id is passed on as an empty string.
                    requestUpdateTemplateAttachment(uploadResponse.data?.imgId ?: "")
                } else {
                    detailView?.showUploadFailedMessage()
                }
            },
            doOnCancelled = {
                detailView?.hideDialogLoading()
                detailView?.showUploadFailedMessage()
            }
        ).execute(request)
    }

    /**
     * The file size and last-modified time are set on the request before FileUploader runs. The id
     * it returns, or an empty string, goes to requestUpdateTemplateAttachment.
     */
    private fun uploadTemplateVideo(videoPath: String) {
        val file = File(videoPath)

        val fileLength = file.length()
        val lastModifyTime = file.lastModified()
        val mimeType = KeyboardHelper.getMimeType(file)

        val request = FileUploadRequest(file, file.name, "v", mimeType, 3)
        request.size = fileLength
        request.time = lastModifyTime

        FileUploader(
            doOnPreExecute = {
                detailView?.showDialogLoading()
            },
            doOnPostExecute = {
                requestUpdateTemplateAttachment(it.id ?: "")
            },
            doOnError = {
                detailView?.hideDialogLoading()
                detailView?.showUploadFailedMessage()
            }
        ).execute(request)
    }

    /**
     * The last step of a media change links the uploaded file id to the template, keeping the
     * template's own fileType, and goes back on success.
     */
    private fun requestUpdateTemplateAttachment(fileId: String) {
        detailView?.showDialogLoading()

        val request = UpdateTemplateAttachmentRequest()
        request.templateId = template.tempId
        request.fileId = fileId
        request.fileType = template.fileType

        api?.updateTemplateAttachment(
            REQUEST_UPDATE_TEMPLATE_ATTACHMENT,
            request,
            { _, _ ->
                detailView?.hideDialogLoading()
            },
            { _, apiResponse ->
                detailView?.hideDialogLoading()
                // On failure the dialog is hidden and the view stays, showing the new media
                // locally.
                if (apiResponse.isSuccess) {
                    detailView?.goBack()
                }
            }
        )
    }

    private fun requestVideoUrl(imgId: String) {
        // The first callback handles a transport failure and the second handles the server
        // response by its code.
        imageApi.getUrlVideo(
            REQUEST_VIDEO_URL,
            GetVideoUrlRequest(imgId),
            { _, _ ->
                detailView?.onErrorWithoutRetriable()
            },
            { _, response ->
                // Code 0 is success, 46 means the file no longer exists
                when (response.code) {
                    0 -> {
                        detailView?.showVideo(Uri.parse(response.data?.url))
                    }
                    46 -> {
                        detailView?.showDialogFileDeleted()
                    }
                    else -> {
                        detailView?.onErrorWithoutRetriable()
                    }
                }
            }
        )
    }

    /**
     * Runs the display again from the start, including a fresh URL request for remote videos.
     */
    override fun onRetry() {
        checkShowTemplate()
    }

    /**
     * Logs the player's what and extra codes, then always offers a retry, whatever the codes are.
     */
    override fun onPlayError(player: MediaPlayer?, what: Int, extra: Int) {
        when (what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> AppLogger.error("Problem: MEDIA_ERROR_UNKNOWN")
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ->
                AppLogger.error("Problem: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ")
        }
        when (extra) {
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> AppLogger.error("Extra: MEDIA_ERROR_MALFORMED")
            MediaPlayer.MEDIA_ERROR_IO -> AppLogger.error("Extra: MEDIA_ERROR_IO")
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> AppLogger.error("Extra: MEDIA_ERROR_IO")
            MediaPlayer.MEDIA_ERROR_MALFORMED -> AppLogger.error("Extra: MEDIA_ERROR_MALFORMED")
        }

        detailView?.onErrorWithRetriable()
    }

    /**
     * Tags that identify each request type sent to the API clients.
     */
    companion object {
        private const val REQUEST_VIDEO_URL = "request_video_url"

        private const val REQUEST_DELETE_TEMPLATE_ATTACHMENT = "request_delete_template_attachment"
        private const val REQUEST_UPDATE_TEMPLATE_ATTACHMENT = "request_update_template_attachment"
    }
}
