/*
 * Shows one template's media full screen, either as an image or as a streaming video, and lets the
 * user delete it or replace it with a newly picked file. The fragment is a passive view: button
 * taps and picker results go to TemplateMediaDetailPresenter, which calls back through the
 * contract methods here. The template arrives in the arguments and is handed to the presenter in
 * onCreate, before the view is attached in onViewCreated. Outcomes reach the calling fragment
 * through its onActivityResult, and then this screen closes.
 */
package com.project.ui.screens.template.detail

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.MediaController
import android.widget.Toast
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.chat.mediapicker.view.ChatMediaPicker
import com.project.ui.screens.template.blocksMediaPicker
import com.project.ui.screens.template.model.response.Template
import kotlinx.android.synthetic.main.fragment_template_media_detail.*
import unnamed.ActionBarController
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class TemplateMediaDetailFragment : BaseAppFragment(), TemplateMediaDetailContract.View, ActionBarLayoutProvider,
    MediaPlayer.OnInfoListener {
    override fun getLayoutRes(): Int = R.layout.fragment_template_media_detail
    /**
     * Built on first access and reused after that, so every presenter call from this fragment
     * reaches the same instance and its state.
     */
    private val templateMediaDetailPresenter by lazy { TemplateMediaDetailPresenter(api) }
    /**
     * Recreated on each showVideo call and anchored to the video view; only the latest instance is
     * held here.
     */
    private var mediaController: MediaController? = null



    companion object {
        private const val KEY_TEMPLATE = "template"
        private const val REQUEST_MEDIA = 1003
        /**
         * The template travels as a Parcelable in the arguments bundle, which Android restores
         * when the fragment is recreated, so onCreate can read it back after recreation as well.
         */
        fun newInstance(template: Template): TemplateMediaDetailFragment {
            val fragment = TemplateMediaDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_TEMPLATE, template)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results for REQUEST_MEDIA that finished with RESULT_OK reach the presenter;
        // cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK) {
            presenter?.handleSelectMedia(data)
        }
    }

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_detail_template_media

    override fun getActionBarController(): ActionBarController {
        return ActionBarDefaultController()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment was built without newInstance; the null is passed to initData
        // unchanged.
        val template = arguments?.getParcelable<Template>(KEY_TEMPLATE)
        presenter!!.initData(template)

    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches this fragment as the presenter's view before the buttons are wired, so the
        // clicks handled below can call back into the view.
        presenter!!.initPassiveView(this)

        btnDelete.setOnClickListener {
            presenter!!.deleteMedia()
        }

        btnChangeMedia.setOnClickListener {
            presenter!!.changeMedia()
        }
    }

    override fun showLoadingMedia() {
        pbLoading.visibility = android.view.View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view's lifetime rather than the fragment's, matching initPassiveView in
        // onViewCreated.
        presenter!!.onDestroy()
    }

    override fun showDialogLoading() {
        showProgressDialog()
    }

    override fun hideDialogLoading() {
        hideProgressDialog()
    }

    override fun showDialogFileDeleted() {
        DialogHelper.showDialog(requireActivity(),
            message = getString(R.string.an_error_file_delete),
            positiveText = getString(R.string.common_ok),
            positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // The dialog's only button dismisses it and also leaves this screen.
                navigationManager?.goBack()
            })
    }

    override fun goBack() {
        navigationManager?.goBack()
    }

    override fun showImage(imgPath: String) {
        imgPhoto.visibility = android.view.View.VISIBLE
        videoView.visibility = android.view.View.GONE
        // Both load callbacks hide the spinner, so it stops whether or not the image loads; the
        // safe call tolerates a callback that arrives after the view is gone.
        ImageUtil.loadAvatarWithCallbacks(requireActivity(),
            imgPath,
            gender = UserPrefs.get().gender,
            imageView = imgPhoto,
            onLoadSuccess = { pbLoading?.visibility = android.view.View.GONE },
            onLoadFail = { pbLoading?.visibility = android.view.View.GONE },
            isCircle = false)
    }

    override fun showVideo(videoPath: Uri) {
        imgPhoto.visibility = android.view.View.GONE
        videoView.visibility = android.view.View.VISIBLE
        videoView.setVideoURI(videoPath)

        videoView.setOnErrorListener { mp, what, extra ->
            presenter?.onPlayError(mp, what, extra)
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        } // khi play video bị lỗi

        mediaController = MediaController(requireActivity())
        videoView.setMediaController(mediaController)
        mediaController?.setAnchorView(videoView)
        videoView.requestFocus()
        // The info listener that drives the buffering spinner is only set on API 17 and later;
        // older devices rely on the prepared listener alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this)
        }
        // Playback starts only once the stream is prepared, and that is also when the initial
        // spinner is hidden.
        videoView.setOnPreparedListener {
            videoView.start()
            pbLoading.visibility = android.view.View.GONE
        }
    }

    override fun choosePhoto() {
        // Both storage permissions are checked first; if the report blocks the picker, nothing
        // opens, and otherwise the picker result returns through onActivityResult under
        // REQUEST_MEDIA.
        Dexter.withActivity(requireActivity())
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    super.onPermissionsChecked(report)
                    if (report.blocksMediaPicker()) return
                    ChatMediaPicker.open(this@TemplateMediaDetailFragment, 1, REQUEST_MEDIA)
                }
            }).check()
    }

    override fun chooseVideo() {
        // Follows the same permission check as choosePhoto but passes 2 instead of 1 to
        // ChatMediaPicker.open.
        Dexter.withActivity(requireActivity())
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report.blocksMediaPicker()) return
                    ChatMediaPicker.open(this@TemplateMediaDetailFragment, 2, REQUEST_MEDIA)
                }
            }).check()
    }

    override fun finishWhenChangeMedia(path: String?) {
        val intent = Intent("action.update.media")
        intent.putExtra("update.media.path", path)

        // Calls the target fragment's onActivityResult directly with its request code; the path
        // may be null, and with no target the result is dropped while the screen still closes.
        targetFragment?.onActivityResult(targetRequestCode,
            Activity.RESULT_OK,
            intent) // đây là cách để gửi từ fragment này sang fragment kia bằng cách setTargetFragment
        navigationManager?.goBack()
    }

    override fun finishWhenDelete() {
        val intent = Intent("action.delete")
        // The delete outcome is signalled only by the intent action, with no extras.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        navigationManager?.goBack()
    }

    override fun showUploadFailedMessage() {
        Toast.makeText(requireActivity(), R.string.upload_fail, Toast.LENGTH_LONG).show()
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Buffering start pauses only a video that is playing and shows the spinner; buffering end
        // restarts playback and hides it; rendering start just hides it.
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                if (videoView.isPlaying) {
                    videoView.pause()
                    pbLoading?.visibility = android.view.View.VISIBLE

                }
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                videoView.start()
                pbLoading?.visibility = android.view.View.GONE
            }
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                pbLoading?.visibility = android.view.View.GONE
        }
        // Returning true reports every info code as handled, including codes not matched above.
        return true
    }

    override fun getPresenter(): TemplateMediaDetailContract.Presenter {
        return templateMediaDetailPresenter
    }

    /**
     * Retry hands control to the presenter's onRetry while OK leaves the screen; the non-retriable
     * variant below offers only OK.
     */
    override fun onErrorWithRetriable() {
        DialogHelper.showDialog(requireActivity(),
            message = getString(R.string.can_not_play_file_not_found),
            positiveText = getString(R.string.retry),
            positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                presenter?.onRetry()
            },
            negativeText = getString(R.string.common_ok),
            negativeClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                navigationManager?.goBack()
            })
    }

    override fun onErrorWithoutRetriable() {
        DialogHelper.showDialog(requireActivity(),
            message = getString(R.string.can_not_play_file_not_found),
            positiveText = getString(R.string.common_ok),
            positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                navigationManager?.goBack()
            })
    }
}
