/*
 * Shows a non-cancelable confirmation dialog that previews picture, video or audio media before it
 * is sent in chat, and reports the user's choice to the parent fragment manager as a fragment
 * result keyed SEND_FILE or CANCEL_SEND_FILE. newInstance packs the media type and data into
 * arguments, and onCreate hands them to a ConfirmFilePresenter. The presenter then drives the
 * screen through the IConfirmFileBeforeSend methods below. For video, the current pager page and
 * playback millisecond are kept in two fields that onPause records, onSaveInstanceState stores and
 * onViewStateRestored reloads, so onResume and the adapter-ready callback can seek back to the
 * same spot.
 */
package com.project.ui.screens.chat.passiveViews

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.cyremex.model.MediaItem
import com.project.R
import com.project.ui.screens.chat.passiveViews.adapter.ConfirmPicturePagerAdapter
import com.project.ui.screens.chat.passiveViews.adapter.ConfirmVideoPagerAdapter
import com.project.ui.screens.chat.presenter.ConfirmFilePresenter
import com.project.ui.screens.chat.presenter.IConfirmFilePresenter
import com.project.ui.screens.chat.view.IConfirmFileBeforeSend
import com.viewpagerindicator.CirclePageIndicator
import androidx.fragment.app.DialogFragment
import unnamed.TimeUtils

class ConfirmFileBeforeSendDialog : DialogFragment(), IConfirmFileBeforeSend {
    /**
     * Chooses which preview container is shown and which pager is wired. It comes from the
     * arguments in onCreate and falls back to PICTURE_TYPE.
     */
    private var mMediaType: String = PICTURE_TYPE
    private lateinit var mPresenter: IConfirmFilePresenter

    private lateinit var mContext: Context

    private var imageAdapter: ConfirmPicturePagerAdapter? = null

    /**
     * Page index of the video pager to restore. DEFAULT_PAGER_POSITION (-1) means none, and every
     * restore path checks for a value of 0 or more before using it.
     */
    private var currentVideoPagerPosition = DEFAULT_PAGER_POSITION

    /**
     * Lazy because mContext is only assigned in onAttach; the first access happens in
     * displayVideo, after attachment. The first lambda updates a play/pause icon, and the second
     * runs once the adapter reports that it is built.
     */
    private val videoAdapter by lazy {
        ConfirmVideoPagerAdapter(mContext, { view, isPlay ->
            onItemClick(view, isPlay)
        }, {
            onCompleteCreateVideoAdapter()
        })
    }

    private var onCLickListener: (() -> Unit)? = null

    /**
     * Playback offset in milliseconds of the video on the current page; null until onPause records
     * it or saved state restores it.
     */
    private var currentVideoPosition: Int? = null

    private fun initImageAdapter() {
        // Reuses an existing adapter instead of creating a second one if this runs again on the
        // same fragment instance.
        imageAdapter = if (imageAdapter == null) ConfirmPicturePagerAdapter(mContext)
        else imageAdapter
        imageAdapter?.run {
            val pager = requireView().findViewById<ViewPager>(R.id.viewpagerPicture)
            pager.adapter = this
            val indicator = requireView().findViewById<CirclePageIndicator>(R.id.imageIndicator)
            indicator.setViewPager(pager)
            indicator.invalidate()
        }
    }

    private fun initPresenter(savedInstanceState: Bundle?, arguments: Bundle?) {
        mPresenter = ConfirmFilePresenter()
        getPresenter().onCreate(savedInstanceState)
        getPresenter().setConfirmData(
            arguments?.getParcelableArrayList(PARAM_DATA),
            arguments?.getString(PARAM_DATA),
            mMediaType
        )
    }

    private fun initVideoAdapter() {
        // Starts at page 0. The saved page index is reloaded afterwards in onViewStateRestored,
        // which the fragment lifecycle runs after onViewCreated, so onResume sees the restored
        // index.
        currentVideoPagerPosition = 0
        val pager = requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
        // Keeps two pages on each side alive, so neighbouring VideoViews survive while swiping
        // between them.
        pager.offscreenPageLimit = 2
        val indicator = requireView().findViewById<CirclePageIndicator>(R.id.videoIndicator)
        indicator.setViewPager(pager)
        indicator.invalidate()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                val prevView =
                    requireView().findViewById<ViewPager>(R.id.viewpagerVideo).focusedChild
                // A positive offset means the pager is between two pages. The focused page's video
                // is paused and its play button is shown again, so audio does not keep playing off
                // screen.
                if (positionOffset > 0f && prevView != null) {
                    prevView.findViewById<VideoView>(R.id.videoPreview).let { video ->
                        video.pause()
                        prevView.findViewById<ImageView>(R.id.icPlayPause).visibility = View.VISIBLE
                        updateStatusButton(
                            prevView.findViewById(R.id.icPlayPause),
                            video.isPlaying
                        )
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Pages are found by the tag "view<position>", so the adapter has to tag each page
                // in that form or these lookups return null and are skipped.
                val view =
                    requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
                        .findViewWithTag<View>("view$position")
                currentVideoPagerPosition = position
                view?.let {
                    it.findViewById<VideoView>(R.id.videoPreview).let { video ->
                        video.seekTo(1)
                        updateStatusButton(
                            view.findViewById(R.id.icPlayPause),
                            video.isPlaying
                        )
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        if (currentVideoPagerPosition > -1) {
            currentVideoPosition?.let { seekTime ->
                val view =
                    requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
                        .findViewWithTag<View>("view$currentVideoPagerPosition")
                val video = view?.findViewById<VideoView>(R.id.videoPreview)
                video?.seekTo(seekTime)
            }
        }
    }

    private fun onCompleteCreateVideoAdapter() {
        // Callback from the video adapter once its pages exist. Only then can the saved page be
        // looked up by tag, given its URI from the presenter and seeked to the saved offset, or to
        // 1 ms when none is stored.
        if (currentVideoPagerPosition >= 0) {
            val pager =
                requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
            pager.currentItem = currentVideoPagerPosition
            val view = pager.findViewWithTag<View>("view$currentVideoPagerPosition")
            view?.let {
                it.findViewById<VideoView>(R.id.videoPreview)
                    ?.setVideoURI(getPresenter().getPositionFileUri(currentVideoPagerPosition))
                it.findViewById<VideoView>(R.id.videoPreview)
                    ?.seekTo(currentVideoPosition ?: 1)
            }
        }
    }

    private fun onItemClick(view: ImageView, isPause: Boolean) {
        // true shows the pause icon and false shows the play icon.
        if (isPause) {
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_pause_audio
                )
            )
        } else {
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_play_audio
                )
            )
        }
    }

    override fun displayPicture(list: ArrayList<MediaItem>?) {
        // A null list is treated as empty. With exactly one picture the indicator is removed
        // (GONE), since there is nothing to page through.
        imageAdapter?.setListPictures(list ?: ArrayList())
        if (list?.size == 1) {
            val indicator = requireView().findViewById<CirclePageIndicator>(R.id.imageIndicator)
            indicator.visibility = View.GONE
        }
    }

    override fun displayVideo(list: ArrayList<MediaItem>?) {
        // Assigns the adapter before filling it. A single video hides the indicator as INVISIBLE,
        // which keeps its layout space, unlike the picture case.
        requireView().findViewById<ViewPager>(R.id.viewpagerVideo).adapter =
            videoAdapter
        videoAdapter.setListVideo(list ?: ArrayList())
        if (list?.size == 1) {
            requireView().findViewById<CirclePageIndicator>(R.id.videoIndicator).visibility =
                View.INVISIBLE
        }
    }

    override fun getPresenter(): IConfirmFilePresenter = mPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * When audio playback completes, the audio button is reset to the play icon.
     */
    override fun onCompleteAudioListener() {
        requireView().findViewById<ImageView>(R.id.icPlayPauseAudio).setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_play_audio
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mMediaType = args.getString(PARAM_MEDIA_TYPE, PICTURE_TYPE)
        }
        // Back presses and outside touches cannot close the dialog; only btnNo and btnYes dismiss
        // it.
        isCancelable = false
        initPresenter(savedInstanceState, arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Must run before the dialog's content view is set, because window features cannot be
        // requested afterwards.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The presenter gets this view before the layout is inflated, so it must not touch views
        // until onViewCreated.
        getPresenter().initPassiveView(this)
        return inflater.inflate(R.layout.dialog_confirm_send_chat_media, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        getPresenter().onPause()
        // Records the visible page and its playback millisecond while the view still exists, so
        // onResume or saved state can return to them.
        if (mMediaType == VIDEO_TYPE) {
            val view = requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
            currentVideoPagerPosition = view.currentItem
            val cView = view.findViewWithTag<View>("view$currentVideoPagerPosition")
            cView?.let {
                it.findViewById<VideoView>(R.id.videoPreview)?.pause()
                updateStatusButton(
                    cView.findViewById(R.id.icPlayPause),
                    it.findViewById<VideoView>(R.id.videoPreview).isPlaying
                )
                currentVideoPosition = it.findViewById<VideoView>(R.id.videoPreview).currentPosition
            }
        }
    }

    override fun onResume() {
        val dialog = dialog
        val params = dialog?.window
        val metrics = mContext.resources.displayMetrics
        if (params != null) {
            val lp = params.attributes
            // The dialog is screen width minus a margin on each side. For example, a 1080 px
            // screen with a 60 px dimension gives 1080 - 120 = 960 px.
            val width =
                metrics.widthPixels - mContext.resources.getDimensionPixelSize(R.dimen.common_size_20dp) * 2

            // Set height to wrap content of view
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT)
            params.setGravity(Gravity.CENTER)
            // Transparent window background
            params.setBackgroundDrawableResource(R.color.transparent)
        }

        super.onResume()
        getPresenter().onResume()
        // Rebinds the video on the saved page: it moves the pager there, sets the URI again and
        // seeks to the recorded offset, or to 1 ms if none was recorded.
        if (mMediaType == VIDEO_TYPE && currentVideoPagerPosition >= 0) {

            val view = requireView().findViewById<ViewPager>(R.id.viewpagerVideo)
            view.currentItem = currentVideoPagerPosition

            val videoView = view.findViewWithTag<View>("view$currentVideoPagerPosition")
            videoView?.let {
                it.findViewById<VideoView>(R.id.videoPreview)?.requestFocus()
                it.findViewById<VideoView>(R.id.videoPreview)
                    ?.setVideoURI(getPresenter().getPositionFileUri(currentVideoPagerPosition))
                it.findViewById<VideoView>(R.id.videoPreview)
                    ?.seekTo(currentVideoPosition ?: 1)
            }

        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSavedInstanceState(outState)
        // A null offset is stored as 0. After a restore the video therefore seeks to 0 rather than
        // the 1 ms fallback.
        outState.putInt(CURRENT_POSITION, currentVideoPosition ?: 0)
        outState.putInt(CURRENT_PAGER_POSITION, currentVideoPagerPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPresenter().onViewCreated()
        // Only the container that matches the media type is made visible. updateStatusButton later
        // checks this visibility to decide whether icons should change.
        when (mMediaType) {
            PICTURE_TYPE -> requireView().findViewById<ConstraintLayout>(R.id.clPreviewPicture).visibility =
                View.VISIBLE
            VIDEO_TYPE -> requireView().findViewById<ConstraintLayout>(R.id.clPreviewVideo).visibility =
                View.VISIBLE
            AUDIO_TYPE -> requireView().findViewById<ConstraintLayout>(R.id.clPreviewAudio).visibility =
                View.VISIBLE
        }
        getPresenter().onRestoreSavedInstanceState(savedInstanceState)

        requireView().findViewById<TextView>(R.id.btnNo)
            .setOnClickListener {
                // The cancel result carries the same constant both as its request key and under
                // "extra_data".
                val args = Bundle()
                args.putString("extra_data", CANCEL_SEND_FILE)
                parentFragmentManager.setFragmentResult(
                    CANCEL_SEND_FILE,
                    args
                )
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.btnYes)
            .setOnClickListener {
                // The positive listener runs before the SEND_FILE result is posted, and both
                // happen before dismissal.
                onCLickListener?.invoke()
                parentFragmentManager.setFragmentResult(SEND_FILE, Bundle())
                dismiss()
            }

        requireView().findViewById<ImageView>(R.id.icPlayPauseAudio).setOnClickListener {
            mPresenter.playPauseButtonOnclick()
        }

        // Any type other than picture or video, audio included, also wires the picture pager.
        if (mMediaType == PICTURE_TYPE)
            initImageAdapter()
        else if (mMediaType == VIDEO_TYPE) {
            currentVideoPagerPosition =
                savedInstanceState?.getInt(CURRENT_PAGER_POSITION) ?: DEFAULT_PAGER_POSITION
            initVideoAdapter()
        } else
            initImageAdapter()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getPresenter().onRestoreSavedInstanceState(savedInstanceState)
        savedInstanceState?.run {
            currentVideoPosition = getInt(CURRENT_POSITION)
            currentVideoPagerPosition = getInt(CURRENT_PAGER_POSITION)
        }
    }

    /**
     * Optional hook run when btnYes is pressed, in addition to the SEND_FILE fragment result.
     */
    fun setOnPositiveButtonClick(onClick: () -> Unit) {
        onCLickListener = onClick
    }

    override fun updatePosition(position: Int) {
        // position is passed straight to TimeUtils.formatTime for the audio time label.
        requireView().findViewById<TextView>(R.id.tvAudioTime).text = TimeUtils.formatTime(position)
    }

    override fun updateStatusButton(view: ImageView?, isPlaying: Boolean) {
        // The icon is always made visible first. If neither the video nor the audio container is
        // shown, as in picture mode, the method returns without changing the drawable.
        view?.visibility = View.VISIBLE
        if (requireView().findViewById<ConstraintLayout>(R.id.clPreviewVideo).visibility != View.VISIBLE && requireView().findViewById<ConstraintLayout>(
                R.id.clPreviewAudio
            ).visibility != View.VISIBLE
        )
            return

        // A null view falls back to the audio play/pause button. A playing state shows the pause
        // icon, otherwise the play icon.
        if (isPlaying) {
            (view ?: requireView().findViewById<ImageView>(R.id.icPlayPauseAudio)).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_pause_audio
                )
            )
        } else (view ?: requireView().findViewById<ImageView>(R.id.icPlayPauseAudio)).setImageDrawable(
            ContextCompat.getDrawable(mContext, R.drawable.ic_play_audio)
        )
    }

    companion object {
        private const val PARAM_MEDIA_TYPE = "param_media_type"
        private const val PARAM_DATA = "param_data"
        private const val PARAM_AUDIO_DATA = "param_data"
        private const val CURRENT_POSITION = "current_position"
        private const val CURRENT_PAGER_POSITION = "current_pager_position"
        /**
         * Negative marker meaning no video page is selected; the >= 0 checks skip restoring.
         */
        private const val DEFAULT_PAGER_POSITION = -1
        /**
         * Public request keys that parent fragments listen to for the user's choice.
         */
        const val CANCEL_SEND_FILE = "cancel_sent_file"
        const val SEND_FILE = "send_file"
        const val PICTURE_TYPE = "picture_type"
        const val VIDEO_TYPE = "video_type"
        const val AUDIO_TYPE = "audio_type"
        /**
         * Stores the media type plus either a MediaItem list or a file string. Both use
         * PARAM_DATA, so if both are given, the string replaces the list in the Bundle.
         */
        fun newInstance(
            mediaType: String,
            list: ArrayList<MediaItem>? = null,
            file: String? = null
        ): ConfirmFileBeforeSendDialog {
            val args = Bundle()
            args.putString(PARAM_MEDIA_TYPE, mediaType)
            list?.let {
                args.putParcelableArrayList(PARAM_DATA, it)
            }
            file?.let {
                args.putString(PARAM_DATA, it)
            }

            val fragment = ConfirmFileBeforeSendDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
