/*
 * Runs the template screen: it loads the template list, sets or clears the default template,
 * deletes templates and attaches an uploaded photo or video to a chosen template. A media
 * attachment takes three steps. choosePhoto or chooseVideo stores the target in currentTemplate,
 * the view returns the picked media through handleSelectMedia, and the upload's id is then sent by
 * updateTemplate. Every call to the view is null-safe, so results that arrive after onDestroyView
 * are dropped. initPassiveView must run before onCreate, or the first list load clears and
 * refreshes no view.
 */
package com.project.ui.screens.template

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.base.api.uploader.FileUploader
import com.project.MyApplication
import com.project.R
import com.project.extensions.appContext
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.chat.model.FileUploadRequest
import com.project.ui.screens.template.model.request.DeleteTemplateRequest
import com.project.ui.screens.template.model.request.ListTemplateRequest
import com.project.ui.screens.template.model.request.UpdateDefaultTemplateRequest
import com.project.ui.screens.template.model.request.UpdateTemplateAttachmentRequest
import com.project.ui.screens.template.model.response.Template
import com.project.ui.screens.tutorial.AccessedPagesRequest

import java.io.File

import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.MediaUtils
import unnamed.UploadImageTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class TemplatePresenter(val api : ApiService?, activity: Context?) : TemplateContract.Presenter {

    /**
     * Request tags passed as the first argument of each ApiService call; UPDATE_DEFAULT_TEMPLATE
     * is shared by the default-template update and the attachment update.
     */
    private val LOAD_LIST_TEMPLATE = "load_list_template"
    private val UPDATE_DEFAULT_TEMPLATE = "update_default_template"
    private val DELETE_TEMPLATE = "delete_template"
    private val UPDATE_ACCESS_PAGE  ="update.access.page"

    private val activity: Context?
    private var isLoading: Boolean = false
    private lateinit var mBroadcastReceiverMessage: BroadcastReceiver
    private var templateView: TemplateContract.View? = null

    /**
     * The template chosen for a media attachment; set by choosePhoto or chooseVideo and read by
     * updateTemplate after the upload finishes.
     */
    private var currentTemplate: Template? = null

    init {
        this.activity = activity
    }

    /**
     * Code 0 counts as success; a successful response with null data still shows the error dialog,
     * and the tooltip check then runs anyway.
     */
    private fun handListTemplate(response: ApiResponse<ArrayList<Template>>, code: Int) {
        if (code == 0) {
            val data = response.data
            if (data != null) {
                templateView?.appendData(data)
            } else {
                activity?.let { context ->
                    templateView?.showDialogError(context.getString(R.string.login_failed_dialog_title), context.getString(DialogHelper.getErrorRes(response.code)))
                }
            }

            // This preference is set to false by updateAccessPages once the server accepts the
            // access update.
            if(UserPrefs.get().isShouldShowTooltipsTemplate_2){
                templateView?.showToolTip()
            }
        } else {
            activity?.let { context ->
                templateView?.showDialogError(context.getString(R.string.login_failed_dialog_title), context.getString(DialogHelper.getErrorRes(response.code)))
            }
        }
    }

    /**
     * A transport failure always shows the generic error for code 100; a server reply goes to
     * handListTemplate with the response's own code.
     */
    private fun requestTemplate() {
        isLoading = true
        val request = ListTemplateRequest()
        api?.getListTemplate(LOAD_LIST_TEMPLATE, request,
            { _, _ ->
                isLoading = false
                // Stops the pull-to-refresh indicator on both paths, matching
                // setStateSwipeLayout(true) in requestListTemplateFirstTime.
                templateView?.setStateSwipeLayout(false)
                activity?.let { context ->
                    templateView?.showDialogError(context.getString(R.string.common_error), context.getString(DialogHelper.getErrorRes(100)))
                }
            },
            { _, apiResponse ->
                isLoading = false
                templateView?.setStateSwipeLayout(false)
                handListTemplate(apiResponse, apiResponse.code)
            })
    }

    /**
     * fileType is 0 from the photo path and 1 from the video path; a null currentTemplate sends a
     * null templateId.
     */
    private  fun updateTemplate(fileId : String, fileType: Int){
        val request = UpdateTemplateAttachmentRequest()
        request.templateId = currentTemplate?.tempId
        request.fileId = fileId
        request.fileType = fileType
        api?.updateTemplateAttachment(UPDATE_DEFAULT_TEMPLATE, request,
            { _, _ ->
                templateView?.hideDataLoading()
            },
            { _, apiResponse ->
                if (apiResponse.isSuccess) {
                    // The local template is changed only after the server confirms, so a failed
                    // update leaves the shown attachment as it was.
                    currentTemplate?.fileId = fileId
                    currentTemplate?.fileType = fileType
                    currentTemplate?.let { templateView?.updateTemplate(it) }
                }
                // The loading view is hidden on every outcome, closing the showDataLoading started
                // by either upload.
                templateView?.hideDataLoading()
            })
    }

    /**
     * Uploads the image first, then links its id to currentTemplate; on any failure the loading
     * view is hidden and the upload-failed message shown.
     */
    private  fun uploadTemplatePhoto(photoPath : String){
        val file = File(photoPath)
        val type = KeyboardHelper.getMimeType(file)
        val request = UploadImageRequest(UserPrefs.get().token, 5, file, type)
        UploadImageTask(
            { templateView?.showDataLoading() },
            { uploadImageResponse ->
                if (uploadImageResponse.isSuccess) {
                    // A missing imgId falls back to an empty string and updateTemplate is still
                    // called.
                    val titImgId = uploadImageResponse.data?.imgId ?: ""
                    updateTemplate(titImgId, 0)
                } else {
                    templateView?.hideDataLoading()
                    templateView?.showUploadFailedMessage()
                }
            },
            {
                templateView?.hideDataLoading()
                templateView?.showUploadFailedMessage()
            }
        ).execute(request)
    }

    /**
     * Sends the file with its byte length and last-modified time; unlike the photo path, the
     * success callback reads no success flag and passes an empty id when t.id is null.
     */
    private  fun uploadTemplateVideo(videoPath : String){
        val file = File(videoPath)
        val length = file.length()
        val lastModified = file.lastModified()
        val mineType = KeyboardHelper.getMimeType(file)
        val requestParam = FileUploadRequest(file, file.name, "v", mineType, 3)
        requestParam.size = length
        requestParam.time = lastModified
        FileUploader(
            { templateView?.showDataLoading() },
            { t ->
                val id = t.id
                updateTemplate(id.orEmpty(), 1)
            },
            {
                templateView?.hideDataLoading()
                templateView?.showUploadFailedMessage()
            }
        ).execute(requestParam)
    }

    override fun choosePhoto(template: Template) {
        this.currentTemplate = template
        templateView?.choosePhoto()
    }

    override fun chooseVideo(template: Template) {
        this.currentTemplate = template
        templateView?.chooseVideo()
    }

    override fun initPassiveView(view: TemplateContract.View) {
        this.templateView = view
    }
    /**
     * A null intent, or a media_type other than 1 or 2 (the default 0 included), starts no upload.
     */
    override fun handleSelectMedia(intent: Intent?) {
        if (intent != null) {
            val uri = intent.getParcelableExtra<Uri>("media_uri")
            val type = intent.getIntExtra("media_type", 0)
            val path = MediaUtils.getPath(appContext, uri)
            // 1 is a photo, 2 is a video
            when (type) {
                1 -> {
                    uploadTemplatePhoto(path)
                }

                2 -> {
                    uploadTemplateVideo(path)
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        requestListTemplateFirstTime()
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    /**
     * Dropping the view here makes late network callbacks skip their UI updates.
     */
    override fun onDestroyView() {
        templateView = null
    }

    override fun onDestroy() {
        // The isInitialized check keeps the lateinit field from throwing when no receiver was ever
        // assigned.
        if (::mBroadcastReceiverMessage.isInitialized) {
            LocalBroadcastManager.getInstance(MyApplication.get()).unregisterReceiver(mBroadcastReceiverMessage)
        }
    }

    /**
     * A null template returns before any loading dialog is shown.
     */
    override fun requestDeleteTemplate(template: Template?) {
        if (template == null) {
            return
        }
        isLoading = true
        templateView?.showDialogLoading(true)
        if (template.tempId.isNullOrEmpty()) {
            return
        }
        val request = DeleteTemplateRequest(template.tempId!!)

        api?.deleteTemplate(DELETE_TEMPLATE, request,
            { _, _ ->
                isLoading = false
                templateView?.showDialogLoading(false)
                activity?.let { context ->
                    templateView?.showDialogError(context.getString(R.string.common_error), context.getString(DialogHelper.getErrorRes(100)))
                }
            },
            { _, apiResponse ->
                isLoading = false
                templateView?.showDialogLoading(false)
                // On success the view removes the template by id; if it was the default,
                // updateDefaultTemplate(null) then clears the default with an empty id.
                if (apiResponse.isSuccess) {
                    templateView?.handleDeleteTemplate(template.tempId!!)
                    if (template.defaultTemplate) {
                        updateDefaultTemplate(null)
                    }
                }
            })
    }

    /**
     * Clears the adapter and shows the refresh indicator before the list request, so the response
     * fills an empty list.
     */
    override fun requestListTemplateFirstTime() {
        templateView?.clearAllDataAdapter()
        templateView?.setStateSwipeLayout(true)
        requestTemplate()
    }

    /**
     * A success flips the saved tooltip preference to false; a failure shows the generic error and
     * changes nothing.
     */
    override fun updateAccessPages() {
        val request = AccessedPagesRequest(4)

        api?.updateAccessPage(UPDATE_ACCESS_PAGE, request,
            { _, _ ->
                activity?.let { context ->
                    templateView?.showDialogError(context.getString(R.string.common_error), context.getString(DialogHelper.getErrorRes(100)))
                }
            },
            { _, apiResponse ->
                if (apiResponse.isSuccess) {
                   UserPrefs.get().saveShowTooltipsTemplate(false)
                }
            })
    }

    /**
     * A null template becomes an empty id, which is how a default is cleared. A non-null template
     * must have a non-null tempId or the !! throws.
     */
    override fun updateDefaultTemplate(template: Template?) {
        var id = ""
        if (template != null) {
            id = template.tempId!!
        }
        isLoading = true
        templateView?.showDialogLoading(true)
        val request = UpdateDefaultTemplateRequest(id)

        api?.updateTemplateDefault(UPDATE_DEFAULT_TEMPLATE, request,
            { _, _ ->
                isLoading = false
                templateView?.showDialogLoading(false)
                activity?.let { context ->
                    templateView?.showDialogError(context.getString(R.string.common_error), context.getString(DialogHelper.getErrorRes(100)))
                }
            },
            { _, apiResponse ->
                isLoading = false
                templateView?.showDialogLoading(false)
                if (apiResponse.isSuccess) {
                    // Stores the template object itself, so clearing the default saves null to the
                    // preference.
                    ChatMessagePref.get().defaultTemplateSave = template
                    templateView?.updateDefaultTemplate(id)
                    // The tooltip advances only after a successful update, following
                    // updateDefaultTemplate(id) on the view.
                    templateView?.nextToolTip()
                }
            })
    }


}
