/*
 * Serves as the passive view of AddOrUpdatePresenter, which holds the template being edited.
 * onCreate reads the type and template from the arguments and builds the presenter and tutorial,
 * and onViewCreated attaches the view so the presenter fills it in. The hasMedia flag, kept by
 * updateThumbTemplate and updateTemplateData, decides whether a thumbnail tap opens the photo or
 * video popup or the detail page. Picked media returns under REQUEST_MEDIA and detail-page changes
 * under REQUEST_DETAIL_MEDIA, and onActivityResult hands both to the presenter.
 */
package com.project.ui.screens.template.addorupdate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.project.R
import com.project.prefers.UserPrefs
import com.project.toPx
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.models.ImageRequest
import com.project.ui.models.ImageRequestWithSize
import com.project.ui.screens.chat.mediapicker.view.ChatMediaPicker
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.template.blocksMediaPicker
import com.project.ui.screens.template.SelectMediaTemplatePopupWindow
import com.project.ui.screens.template.detail.TemplateMediaDetailFragment
import com.project.ui.screens.template.model.response.Template
import com.project.ui.screens.tutorial.ITutorial
import com.project.ui.screens.tutorial.TutorialFactory
import com.project.ui.screens.tutorial.TutorialHandle
import java.io.File
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper

/**
 * Adds a message template (type [TYPE_ADD]) or edits one (type [TYPE_UPDATE]): a title, a message
 * and an optional photo or video. The right action-bar button saves through AddOrUpdatePresenter,
 * which uploads the media first; a tap on the thumbnail picks media, or opens the media detail page
 * when the template already has some.
 */
class AddOrUpdateTemplateFragment : BaseAppFragment(), AddOrUpdateContract.View, ActionBarLayoutProvider,
    ActionBarEventListener, ActionBarControllerHost, ActionBarButtonProvider, TutorialHandle {

    /**
     * Set in onCreate and released in onDestroy, so it outlives each view and keeps the template
     * when the view is rebuilt.
     */
    private lateinit var mPresenter: AddOrUpdatePresenter

    /**
     * Created in onCreate, shown in onViewCreated, cleared with the view and destroyed with the
     * fragment.
     */
    private lateinit var mTutorial: ITutorial

    /**
     * Only picks the title: 2 gives template_edit_title_lists, while 1 or any other value gives
     * template_add_title_lists.
     */
    private var mType = TYPE_ADD

    /**
     * True while the thumbnail shows a photo or video, so a tap opens the detail page instead of
     * the media picker.
     */
    private var hasMedia = false

    override fun getPresenter(): AddOrUpdateContract.Presenter = mPresenter

    override fun getLayoutRes(): Int = R.layout.fragment_add_or_update_template

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_right_button

    override fun getActionBarController(): ActionBarController = ActionBarRightButtonController()

    /**
     * Reads mType, so before onCreate it gives the add title.
     */
    override fun getActionbarTitle(): String =
        getString(if (mType == TYPE_UPDATE) R.string.template_edit_title_lists else R.string.template_add_title_lists)

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getRightResource(): Int = R.string.common_save

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both fall back to TYPE_ADD.
        mType = arguments?.getInt(KEY_TYPE, TYPE_ADD) ?: TYPE_ADD
        mPresenter = AddOrUpdatePresenter(api, activity)
        // The template is given before the presenter's onCreate; an add passes no template, so
        // this is null.
        mPresenter.setTemplate(arguments?.getParcelable(KEY_TEMPLATE))
        mPresenter.onCreate(savedInstanceState)
        mTutorial = TutorialFactory().getTutorial(this)
        mTutorial.setCurrentFragment(this)
        mTutorial.setTutorialHandle(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTutorial.initGroupView(view)
        // The listener checks hasMedia at tap time, so it can be set before initPassiveView fills
        // the thumbnail.
        view.findViewById<ImageView>(R.id.ivTemplateMedia).setOnClickListener { onMediaClick(it) }
        // Fills the fields from the presenter's template, so text typed before opening the detail
        // page comes back with the view.
        mPresenter.initPassiveView(this)
        // The tooltip shows only when the isShouldShowTooltipsTemplate_2 preference is on and no
        // tutorial is already showing.
        if (UserPrefs.get().isShouldShowTooltipsTemplate_2 && !mTutorial.isShowing) {
            mTutorial.showToolTip()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tooltip and keyboard belong to this view, so they are cleared here, not in onDestroy.
        mTutorial.clearToolTip()
        KeyboardHelper.hideKeyboard(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTutorial.onDestroyFragment()
        mPresenter.onDestroy()
    }

    /**
     * Back is left to the tutorial, and its onBack result is returned as it is.
     */
    override fun onLeftHandled(): Boolean = mTutorial.onBack()

    /**
     * Saves: the presenter checks the title and the message, uploads any new media, then adds or
     * updates the template.
     */
    override fun onRightHandled(): Boolean {
        // requireView throws without a view; both fields are read as plain text.
        val title = requireView().findViewById<EditText>(R.id.edtTemplateTitle).text.toString()
        val content = requireView().findViewById<EditText>(R.id.edtTemplateContent).text.toString()
        if (mPresenter.checkValid(title, content)) {
            KeyboardHelper.hideKeyboard(activity)
            // Stores the text in the presenter's template first, then starts the save with the
            // same title and message.
            mPresenter.saveDataTemplate(title, content)
            mPresenter.updateOrCreateTemplate(title, content)
        }
        // True is returned even when checkValid fails.
        return true
    }

    private fun onMediaClick(anchor: View) {
        // saveInput must run before the page switch, while the EditTexts still exist.
        if (hasMedia) {
            saveInput()
            mPresenter.onClickShowDetailMedia()
            return
        }
        // Without media, a popup offers photo or video; each choice closes the popup before asking
        // for permissions.
        val popupWindow = SelectMediaTemplatePopupWindow(context, R.layout.layout_popup_select_media_template)
        popupWindow.contentView.findViewById<View>(R.id.llPhoto).setOnClickListener {
            popupWindow.dismiss()
            openMediaPicker(MEDIA_PHOTO)
        }
        popupWindow.contentView.findViewById<View>(R.id.llVideo).setOnClickListener {
            popupWindow.dismiss()
            openMediaPicker(MEDIA_VIDEO)
        }
        // Drops below the thumbnail, shifted up by (-5).toPx().
        popupWindow.showAsDropDown(anchor, 0, (-5).toPx())
    }

    private fun openMediaPicker(mediaType: Int) {
        // Asks for read and write together; only read denied below API 33 stops the picker. For
        // example, on API 30 with only write denied the picker still opens, and on API 28 with
        // read denied it does not.
        Dexter.withActivity(requireActivity())
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    super.onPermissionsChecked(report)
                    // A null report does not block, so the picker opens.
                    if (report.blocksMediaPicker()) return
                    ChatMediaPicker.open(this@AddOrUpdateTemplateFragment, mediaType, REQUEST_MEDIA)
                }
            }).check()
    }

    /**
     * Keeps the typed title and message in the presenter's template while another page is shown.
     */
    private fun saveInput() {
        // With no view there is nothing to keep, and the presenter's template stays as it was.
        val view = view ?: return
        mPresenter.saveDataTemplate(
            view.findViewById<EditText>(R.id.edtTemplateTitle).text.toString(),
            view.findViewById<EditText>(R.id.edtTemplateContent).text.toString()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a detail page closed without a result, changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_MEDIA -> mPresenter.handleSelectMedia(data)
            // The detail page answers here because showPageDetail makes this fragment its target
            // under REQUEST_DETAIL_MEDIA.
            REQUEST_DETAIL_MEDIA -> mPresenter.handleChangeMedia(data)
        }
    }

    override fun showDialogNotifyInput(message: String) {
        DialogHelper.showAlertDialog(activity, message = message, positiveText = getString(R.string.common_ok))
    }

    override fun showPageDetail(template: Template) {
        val fragment = TemplateMediaDetailFragment.newInstance(template)
        fragment.setTargetFragment(this, REQUEST_DETAIL_MEDIA)
        navigationManager?.popPage(fragment)
    }

    override fun showDialogLoading(loading: Boolean) {
        if (loading) showProgressDialog() else hideProgressDialog()
    }

    /**
     * A local file path or an empty value: empty shows the camera placeholder again.
     */
    override fun updateThumbTemplate(url: String?) {
        // hasMedia follows url even when the context is gone: an empty url gives false, the camera
        // icon and the add label, and a file path gives true, the loaded file and the change
        // label.
        val imageView = view?.findViewById<ImageView>(R.id.ivTemplateMedia) ?: return
        hasMedia = !url.isNullOrEmpty()
        val context = context ?: return
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(R.mipmap.ic_camera_template)
        } else {
            // A non-empty url is read as a local file, not as a server address.
            ImageUtil.loadImageSimple(context, File(url), imageView, R.drawable.bg_empty_image)
        }
        view?.findViewById<TextView>(R.id.tvTemplateMedia)
            ?.setText(if (hasMedia) R.string.template_media_change_lists else R.string.template_media_add_lists)
    }

    override fun updateTemplateData(template: Template) {
        val view = view ?: return
        view.findViewById<EditText>(R.id.edtTemplateTitle).setText(template.tempTitle)
        view.findViewById<EditText>(R.id.edtTemplateContent).setText(template.tempContent)
        // A non-empty local mediaPath wins over fileId; with neither, the thumbnail goes back to
        // the camera placeholder.
        val fileId = template.fileId
        when {
            template.mediaPath.isNotEmpty() -> updateThumbTemplate(template.mediaPath)
            fileId.isNullOrEmpty() -> updateThumbTemplate("")
            else -> {
                // Media already on the server: photos by id, videos as a thumbnail of the icon size.
                val token = UserPrefs.get().token ?: ""
                val imageView = view.findViewById<ImageView>(R.id.ivTemplateMedia)
                // fileType 0 loads the image by id; any other type loads a sized thumbnail, its
                // size taken from icon_thumb_template_size in pixels.
                val source = if (template.fileType == 0) {
                    ImageRequest(token, 1, fileId).toString()
                } else {
                    ImageRequestWithSize(token, fileId,
                        resources.getDimensionPixelOffset(R.dimen.icon_thumb_template_size)).toString()
                }
                // This branch skips updateThumbTemplate, so it sets hasMedia and the change label
                // itself.
                hasMedia = true
                ImageUtil.loadImageSimple(requireContext(), source, imageView, R.drawable.bg_empty_image)
                view.findViewById<TextView>(R.id.tvTemplateMedia).setText(R.string.template_media_change_lists)
            }
        }
    }

    override fun handleAddOrUpdateDone() {
        // The keyboard is hidden before leaving the page, as in onDestroyView.
        KeyboardHelper.hideKeyboard(activity)
        navigationManager?.goBack()
    }

    override fun showUploadFailedMessage() {
        Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_LONG).show()
    }

    override fun showDialogError(title: String?, mess: String?) {
        DialogHelper.showAlertDialog(activity, title, mess)
    }

    /**
     * Shows or hides MainActivity's notification banners while the tutorial covers the page.
     */
    fun setShowNotification(isShow: Boolean) {
        (activity as? MainActivity)?.setShowNotification(isShow)
    }

    override fun updateAccessPages() {
        // The banners come back through setShowNotification(true) after the presenter call.
        mPresenter.updateAccessPages()
        setShowNotification(true)
    }

    override fun clickLastTutorial() {}

    companion object {
        const val TYPE_ADD = 1
        const val TYPE_UPDATE = 2

        private const val KEY_TYPE = "key_type"
        private const val KEY_TEMPLATE = "key_template"
        /**
         * The request codes differ so onActivityResult can tell picker results from detail-page
         * results.
         */
        private const val REQUEST_MEDIA = 1002
        private const val REQUEST_DETAIL_MEDIA = 1004

        /** The media types ChatMediaPicker opens with. */
        private const val MEDIA_PHOTO = 1
        private const val MEDIA_VIDEO = 2

        /**
         * [type] is [TYPE_ADD] or [TYPE_UPDATE]; an update passes the template to edit.
         */
        fun newInstance(type: Int, template: Template? = null): AddOrUpdateTemplateFragment {
            val fragment = AddOrUpdateTemplateFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            // Put only when given, so an add leaves KEY_TEMPLATE out and onCreate reads null.
            if (template != null) {
                bundle.putParcelable(KEY_TEMPLATE, template)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
