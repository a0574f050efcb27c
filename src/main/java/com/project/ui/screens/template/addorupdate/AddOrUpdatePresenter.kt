/*
 * Drives a screen that creates or edits a template with an optional photo or video attachment,
 * holding the template being edited, the pending media action and a nullable view. setTemplate
 * seeds the template, and handleSelectMedia, handleChangeMedia and updateTemplate record which
 * media was picked or removed. updateOrCreateTemplate then uploads that media first and, once a
 * file id (or an empty one) is known, either adds a new template or updates an existing one. An
 * update can then chain into an attachment update or delete, depending on the recorded action.
 * initPassiveView must run before results can reach the screen; onDestroy drops the view so later
 * callbacks become no-ops.
 */
package com.project.ui.screens.template.addorupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.base.api.uploader.FileUploader
import com.project.R
import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.chat.model.FileUploadRequest
import com.project.ui.screens.template.model.request.AddTemplateRequest
import com.project.ui.screens.template.model.request.DeleteTemplateAttachmentRequest
import com.project.ui.screens.template.model.request.UpdateTemplateAttachmentRequest
import com.project.ui.screens.template.model.request.UpdateTemplateRequest
import com.project.ui.screens.template.model.response.Template
import com.project.ui.screens.tutorial.AccessedPagesRequest
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.ImageUploader
import unnamed.KeyboardHelper
import unnamed.MediaUtils
import java.io.File

class AddOrUpdatePresenter(val api: ApiService?, private val activity: Context?) :
    AddOrUpdateContract.Presenter {

    /**
     * Null before initPassiveView and after onDestroy; every view call uses ?. so network
     * callbacks that finish late are silently ignored.
     */
    private var addOrUpdateTemplateView: AddOrUpdateContract.View? = null

    /**
     * Replaced by setTemplate; a fresh Template means create mode, because tempId stays empty.
     */
    private var template: Template = Template()

    private var isLoading: Boolean = false

    /**
     * Holds 0 (no media change yet), ACTION_DELETE or ACTION_UPDATE; it decides which attachment
     * request follows a successful template update.
     */
    private var action: Int = 0

    /**
     * Call request add template
     *
     * @param titleTemplate: String
     * @param contentTemplate: String
     * @param fileId: String
     */
    private fun requestAddTemplate(titleTemplate: String, contentTemplate: String, fileId: String) {
        // The loading dialog is already shown by updateOrCreateTemplate, so showing it again here
        // leaves the screen state unchanged.
        addOrUpdateTemplateView?.showDialogLoading(true)
        val request = AddTemplateRequest(titleTemplate, contentTemplate)
        // An empty id means no media was uploaded, so the request carries neither an id nor a
        // type.
        if (fileId.isNotEmpty()) {
            request.fileId = fileId
            request.fileType = template.fileType
        }
        // The first callback handles failure and the second handles a response; on an unsuccessful
        // response the dialog closes but no error is shown.
        api?.addTemplate(LOADER_ADD_TEMPLATE, request, { _, _ ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
            // The error dialog needs string resources, so with no context the failure only closes
            // the loading dialog.
            activity?.let { context ->
                addOrUpdateTemplateView?.showDialogError(
                    context.getString(R.string.common_error),
                    context.getString(DialogHelper.getErrorMessageResId(100))
                )
            }
        }, { _, response ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
            if (response.isSuccess) {
                addOrUpdateTemplateView?.handleAddOrUpdateDone()
            }
        })
    }

    /**
     * Call request update template
     *
     * @param templateId: String
     * @param titleTemplate: String
     * @param contentTemplate: String
     * @param fileId: String
     */
    private fun requestUpdateTemplate(templateId: String, titleTemplate: String, contentTemplate: String, fileId: String) {
        // Unlike the add request, the file id is not part of this request; it is sent afterwards
        // through updateTemplateAttachment.
        val updateTemplateRequest = UpdateTemplateRequest(templateId, titleTemplate, contentTemplate)
        api?.updateTemplate(LOADER_UPDATE_TEMPLATE, updateTemplateRequest, { _, _ ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
            activity?.let { context ->
                addOrUpdateTemplateView?.showDialogError(
                    context.getString(R.string.common_error),
                    context.getString(DialogHelper.getErrorMessageResId(100))
                )
            }
        }, { _, response ->
            addOrUpdateTemplateView?.showDialogLoading(false)
            if (response.isSuccess) {
                // A new upload with a non-empty id replaces the attachment; for example action
                // ACTION_UPDATE with id "" skips both branches and finishes at once.
                if (action == ACTION_UPDATE && (fileId.isNotEmpty())) {
                    updateTemplateAttachment(fileId)
                } else {
                    // A delete is only sent when the template already had a stored fileId;
                    // otherwise there is nothing on the server to remove.
                    if (action == ACTION_DELETE && !template.fileId.isNullOrEmpty()) {
                        deleteTemplateAttachment(template.fileId ?: "")
                    } else {
                        isLoading = false
                        addOrUpdateTemplateView?.handleAddOrUpdateDone()
                    }
                }
            }
        })
    }

    /**
     * Call request delete template attachment in case update template
     *
     * @param fileId: String
     */
    private fun deleteTemplateAttachment(fileId: String) {
        // Template id and file type come from the shared template, so setTemplate must have
        // supplied the existing record.
        val request = DeleteTemplateAttachmentRequest()
        request.templateId = template.tempId
        request.fileId = fileId
        request.fileType = template.fileType
        // A failure here only closes the dialog, so the template text is saved but the screen
        // stays open.
        api?.deleteTemplateAttachment(LOADER_DELETE_TEMPLATE_ATTACHMENT, request, { _, _ ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
        }, { _, response ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
            if (response.isSuccess) {
                addOrUpdateTemplateView?.handleAddOrUpdateDone()
            }
        })
    }

    /**
     * Call request update template attachment
     *
     * @param fileId: String
     */
    private fun updateTemplateAttachment(fileId: String) {
        // The fileType set by updateTemplate or handleSelectMedia is sent alongside the newly
        // uploaded file id.
        val request = UpdateTemplateAttachmentRequest()
        request.templateId = template.tempId
        request.fileId = fileId
        request.fileType = template.fileType
        api?.updateTemplateAttachment(LOADER_UPDATE_TEMPLATE_ATTACHMENT, request, { _, _ ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
        }, { _, response ->
            isLoading = false
            addOrUpdateTemplateView?.showDialogLoading(false)
            if (response.isSuccess) {
                addOrUpdateTemplateView?.handleAddOrUpdateDone()
            }
        })
    }

    /**
     * Checks the title before the content, so at most one notice appears, and returns true only
     * when both are non-empty.
     */
    override fun checkValid(
        titleText: String,
        contentText: String
    ): Boolean {
        var result = false
        if (TextUtils.isEmpty(titleText)) {
            addOrUpdateTemplateView?.showDialogNotifyInput(
                activity?.resources?.getString(
                    R.string.template_notify_input_title
                )
                    ?: ""
            )
        } else {
            if (TextUtils.isEmpty(contentText)) {
                addOrUpdateTemplateView?.showDialogNotifyInput(
                    activity?.resources?.getString(
                        R.string.template_notify_input_content
                    )
                        ?: ""
                )
            } else {
                result = true
            }
        }
        return result
    }

    /**
     * Upload file to server
     *
     * @param uploadSuccess: (fileId: String) -> Unit
     * @param uploadFailed: (errorCode: Int) -> Unit
     */
    private fun uploadFileToServer(
        uploadSuccess: (fileId: String) -> Unit,
        uploadFailed: (errorCode: Int) -> Unit
    ) {
        // With no media path, success is reported at once with an empty id, so saving continues
        // without an attachment.
        if (template.mediaPath.isNotEmpty()) {
            // fileType 0 is the photo type set by handleSelectMedia; any other value is uploaded
            // as a video.
            if (template.fileType == 0) {
                this.uploadTemplatePhoto(template.mediaPath, {
                }, { fileId ->
                    uploadSuccess(fileId)
                }, { code ->
                    uploadFailed(code)
                })
            } else {
                this.uploadTemplateVideo(template.mediaPath, {
                }, { fileId ->
                    uploadSuccess(fileId)
                }, { code ->
                    uploadFailed(code)
                })
            }
        } else
            uploadSuccess("")
    }

    /**
     * Upload photo template
     *
     * @param filePath: String
     */
    private fun uploadTemplatePhoto(
        filePath: String,
        uploadStart: () -> Unit,
        uploadSuccess: (fileId: String) -> Unit,
        uploadFailed: (errorCode: Int) -> Unit
    ) {
        val photoFile = File(filePath)
        // The file hash is computed from the file contents before the upload request is built.
        val hashCode = KeyboardHelper.getFileHashCode(photoFile)
        val photoRequest =
            UploadImageRequest(
                UserPrefs.get().token,
                5,
                photoFile,
                hashCode
            )
        // The start callback is passed through, but uploadFileToServer supplies an empty one.
        ImageUploader(
            { uploadStart.invoke() }, {
                // A missing image id becomes "", which requestAddTemplate then treats as no
                // attachment.
                uploadSuccess.invoke(it.data?.imgId ?: "")
            }, {
                uploadFailed.invoke(it)
            }).execute(photoRequest)
    }

    private fun uploadTemplateVideo(
        filePath: String,
        uploadStart: () -> Unit,
        uploadSuccess: (fileId: String) -> Unit,
        uploadFailed: (errorCode: Int) -> Unit
    ) {
        val photoFile = File(filePath)
        // Size and modification time are read from disk and set on the request below.
        val size = photoFile.length()
        val lastModify = photoFile.lastModified()
        val key = KeyboardHelper.getFileHashCode(photoFile)
        val request = FileUploadRequest(
            photoFile,
            photoFile.name,
            "v",
            key,
            3
        )
        request.size = size
        request.time = lastModify
        FileUploader(
            { uploadStart.invoke() },
            {
                // As with photos, a null id becomes an empty string rather than a failure.
                uploadSuccess.invoke(it.id ?: "")
            }, {
                uploadFailed.invoke(it)
            }).execute(request)
    }

    /**
     * Handle when user select photo or video for template
     *
     * @param mediaPicker: Intent
     */
    override fun handleSelectMedia(mediaPicker: Intent?) {
        mediaPicker?.let {
            // Uri and type are read from the picker result's extras; the path is resolved from the
            // Uri below.
            val mediaUri = it.getParcelableExtra<Uri>("media_uri")
            val mediaType = it.getIntExtra("media_type", 0)
            val mediaPath = MediaUtils.getPath(getAppContext(), mediaUri)
            // Marked as an update before the type check, so an unknown media type still sets
            // ACTION_UPDATE without changing the template.
            action = ACTION_UPDATE
            // Picker codes map to file types, so 1 becomes fileType 0 (photo) and 2 becomes
            // fileType 1 (video).
            when (mediaType) {
                // image
                1 -> updateTemplate(
                    mediaPath, 0
                )
                // video
                2 -> updateTemplate(
                    mediaPath, 1
                )
            }
        }
    }

    /**
     * Update template
     *
     * @param mediaPath: String?
     * @param mediaType: Int
     */
    override fun updateTemplate(mediaPath: String?, mediaType: Int) {
        // A null path is stored as "", so the next save uploads nothing.
        template.mediaPath = mediaPath ?: ""
        template.fileType = mediaType
        // After a delete, the thumbnail is cleared even if a path was passed.
        if (action == ACTION_DELETE) {
            addOrUpdateTemplateView?.updateThumbTemplate("")
        } else {
            addOrUpdateTemplateView?.updateThumbTemplate(mediaPath)
        }
    }

    /**
     * Handle when user change or delete media for template
     *
     * @param data: Intent?
     */
    override fun handleChangeMedia(data: Intent?) {
        // Only the path and action change here; fileType keeps its previous value.
        when (data?.action) {
            "action.update.media" -> {
                // A missing path (the picked media has none) changes nothing.
                val path = data.getStringExtra("update.media.path") ?: return
                action = ACTION_UPDATE
                template.mediaPath = path
            }
            "action.delete" -> {
                // Clearing the path stops the next save from uploading anything; the server copy
                // is removed after the template update.
                action = ACTION_DELETE
                template.mediaPath = ""
            }
        }
    }

    /**
     * Set template
     */
    override fun setTemplate(bundle: Template?) {
        // A null bundle resets to a blank template, which switches the screen to create mode.
        template = bundle ?: Template()
    }

    /**
     * Update or create template
     *
     * @param title: String
     * @param content: String
     */
    override fun updateOrCreateTemplate(title: String, content: String) {
        // The upload runs first, and its callback picks add or update from whether the template
        // already has an id.
        isLoading = false
        addOrUpdateTemplateView?.showDialogLoading(true)
        uploadFileToServer({ fileId ->
            if (template.tempId.isNullOrEmpty()) {
                requestAddTemplate(title, content, fileId)
            } else {
                // tempId is non-empty here because of the check above; the fallback only satisfies
                // the nullable type.
                requestUpdateTemplate(template.tempId ?: "", title, content, fileId)
            }
        }, { _ ->
            addOrUpdateTemplateView?.showDialogLoading(false)
            // An upload failure stops the flow, so no template request is sent and the error code
            // is dropped.
            addOrUpdateTemplateView?.showUploadFailedMessage()
        })
    }

    override fun saveDataTemplate(
        title: String,
        content: String
    ) {
        // Stores the typed text on the shared template so it is still there when initPassiveView
        // pushes template data to a new view.
        template.tempTitle = title
        template.tempContent = content
    }

    /**
     * Request update access pages
     */
    override fun updateAccessPages() {
        // Failures are ignored; only a successful response turns the template tooltips off in user
        // preferences.
        val accessedPages = AccessedPagesRequest(4)
        api?.updateAccessPage(UPDATE_ACCESS_PAGE, accessedPages, { _, _ -> },
            { _, response ->
                if (response.isSuccess) {
                    UserPrefs.get().saveShowTooltipsTemplate(false)
                }
            })
    }

    /**
     * Handle when user click show detail media
     */
    override fun onClickShowDetailMedia() {
        // Hands the whole shared template, including the current media path, to the detail page.
        addOrUpdateTemplateView?.showPageDetail(template)
    }

    /**
     * Init passive view
     *
     * @param view: AddOrUpdateContract.View
     */
    override fun initPassiveView(view: AddOrUpdateContract.View) {
        // The view is filled from the stored template straight away, so setTemplate should run
        // first.
        addOrUpdateTemplateView = view
        addOrUpdateTemplateView?.updateTemplateData(template)
        // A delete recorded before the view was attached is re-applied by clearing the thumbnail.
        if (action == ACTION_DELETE) {
            addOrUpdateTemplateView?.updateThumbTemplate("")
        }
    }

    /**
     * On create
     *
     * @param bundle: Bundle
     */
    override fun onCreate(bundle: Bundle?) {
    }

    /**
     * On saved instance
     *
     * @param bundle: Bundle
     */
    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    /**
     * On destroy
     */
    override fun onDestroy() {
        // Later API or upload callbacks still run but reach no view.
        addOrUpdateTemplateView = null
    }

    /**
     * The loader keys label each API call; the action constants are the values stored in action.
     */
    companion object {
        // define loader
        private const val LOADER_ADD_TEMPLATE = "loader_add_template"
        private const val LOADER_UPDATE_TEMPLATE = "loader_update_template"
        private const val LOADER_UPDATE_TEMPLATE_ATTACHMENT = "loader_update_template_attachment"
        private const val LOADER_DELETE_TEMPLATE_ATTACHMENT = "loader_delete_template_attachment"

        private const val ACTION_DELETE = 1
        private const val ACTION_UPDATE = 2

        private const val UPDATE_ACCESS_PAGE = "upadte.access.page"

    }
}
