/*
 * Runs a one-to-one chat screen with a single partner. It reads the partner's details from its
 * arguments, builds a ChatPresenter for the signed-in user and that partner, and then serves as
 * the presenter's view through the IChatView callbacks. Input from the bottom bar views (text,
 * audio, emoji, add-more and the media picker sheet) goes to the presenter. The presenter pushes
 * messages, statuses, progress and dialogs back into the ChatAdapter and this fragment. Flags
 * shared across these paths include isNeedToScroll for auto-scroll, isTyping for typing notices,
 * and listMediaSelected with isReadyToSend for multi-file sends. Listeners registered in onStart
 * and onViewCreated are removed again in onStop and onDestroyView.
 */
package com.project.ui.screens.chat.passiveViews

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.base.custom.view.DispatchTouchLayout
import com.base.utils.ImageUtil
import com.base.views.ItemDecorationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.cyremex.model.MediaItem
import com.project.CallActionUtil
import com.project.CircleImageRequest
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.RecMicToMp3
import com.project.UserConst
import com.project.customview.WrapContentLinearLayoutManager
import com.project.fragment.BaseAppChatFragment
import com.project.prefers.AppPrefs
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.services.DataFetcherService
import com.project.ui.actionbars.ActionBarChatController
import com.project.ui.emoticon.model.OnChatControlListener
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.models.ProfilePictureData
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.chat.listener.OnChatMoreListener
import com.project.ui.screens.chat.listener.OnClickChatItemListener
import com.project.ui.screens.chat.listener.OnMemoClickListener
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.model.ChatUser
import com.project.ui.screens.chat.passiveViews.adapter.ChatAdapter
import com.project.ui.screens.chat.presenter.ChatPresenter
import com.project.ui.screens.chat.presenter.IChatPresenter
import com.project.ui.screens.chat.presenter.VideoPresenter
import com.project.ui.screens.chat.view.ButtomChatModelWrapper
import com.project.ui.screens.chat.view.CustomChatAddMore
import com.project.ui.screens.chat.view.CustomChatSendAudioView
import com.project.ui.screens.chat.view.CustomChatSendMessageView
import com.project.ui.screens.chat.view.IChatView
import com.project.ui.screens.chat.view.mediapicker.CustomMediaPickFileChat
import com.project.ui.screens.connection.view.KeyboardHeightProvider
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.dialog.VerifiedAgeDialog
import com.project.ui.screens.gallery.passiveView.GalleryFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.template.TemplateFragment
import com.project.ui.screens.tutorialmale.ChatTutorial
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.project.ui.screens.webview.view.WebViewActivity
import com.project.ui.screens.webview.view.WebViewFragment
import kotlinx.android.synthetic.main.fragment_chat.*
import kotlinx.android.synthetic.main.chat_bottom_layout.*
import kotlinx.android.synthetic.main.layout_chat_audio.*
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.AppSession
import androidx.core.content.ContextCompat
import unnamed.DeepLinkRouter
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper
import unnamed.TimeFormatter
import java.io.File
import java.util.ArrayList

class ChatFragment : BaseAppChatFragment(), ActionBarEventListener,
    ActionBarLayoutProvider, IChatView, View.OnClickListener,
    ActionBarControllerHost,
    OnChatMoreListener, OnMemoClickListener, OnChatControlListener, DispatchTouchLayout.TouchDownListener,
    View.OnTouchListener, OnClickChatItemListener, View.OnFocusChangeListener, KeyboardHeightProvider.KeyboardListener {

    /**
     * Keeps the first-chat hint in step with the adapter. After a full change, an insert or a
     * removal, it shows the hint only when the adapter reports no chat message. Item-change and
     * move notifications are not overridden, so they leave the hint as it is.
     */
    inner class ChatAdapterObserver(private val chatAdapter: ChatAdapter) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { setShowFirstTimeChatHint(!chatAdapter.hasChatMessage()) }
        override fun onItemRangeInserted(i1: Int, i2: Int) { setShowFirstTimeChatHint(!chatAdapter.hasChatMessage()) }
        override fun onItemRangeRemoved(i1: Int, i2: Int) { setShowFirstTimeChatHint(!chatAdapter.hasChatMessage()) }
    }

    /**
     * Dexter callback for the camera permission. A grant runs onTakePhoto on the given fragment
     * and a denial does nothing. A rationale request just continues the permission request instead
     * of explaining anything first.
     */
    inner class TakePhotoPermissionListener(private val fragment: ChatFragment) : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            fragment.onTakePhoto()
        }
        override fun onPermissionDenied(response: PermissionDeniedResponse) {
        }
        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest,
            token: PermissionToken
        ) {
            token.continuePermissionRequest()
        }
    }

    /**
     * Controller returned by getActionBarController. This fragment also drives its favorite state,
     * its selected-file count and the visibility and enabled state of its primary bar.
     */
    val act: ActionBarChatController = ActionBarChatController()
    /**
     * The partner's id from the arguments, or empty when it is missing. It is distinct from
     * UserPrefs' userId, which the code uses as the signed-in sender.
     */
    internal var userId: String = ""
    private var userName = ""
    private var avatarId = ""
    private var gender: Int = 0
    /**
     * Gate checked first by scrollToBottom. Pulling older history sets it to false so the list
     * keeps its place. Sending text, recording and appended live messages set it back to true.
     */
    private var isNeedToScroll = true
    private var isChoosePhoto = false
    private var progressDownload: ProgressDialog? = null
    private var uploadProgressDialog: ProgressDialog? = null
    private var isShowEmoticon = false
    private var keyboardHeight = 0
    private var defaultHeight = 0
    private var isShowKeyboard = false
    private var isShowKeyboardNext = false
    private var isShowPanelNext = false
    /**
     * Batch of picked media being sent. It is rebuilt from the picker on each send, shortened one
     * head item at a time by updateListMediaAndSendNextFile, and emptied when the cancel_sent_file
     * result arrives.
     */
    private var listMediaSelected: ArrayList<MediaItem>? = null
    /**
     * Set true only by the send_file child fragment result and reset at the start of every send.
     * onResume reads it together with a non-empty listMediaSelected to detect a batch that was
     * confirmed but never finished.
     */
    private var isReadyToSend = false
    private var isShowTabBottomMenu = false
    private var isTyping = false
    /**
     * Idle time in milliseconds after the last keystroke before sendStopTyping runs: 10000 ms, so
     * 10 seconds without a text change ends the typing notice.
     */
    private val STOP_TYPING_TIME: Long = 10000
    /**
     * Handler bound to the looper of the thread that creates the fragment. It holds the delayed
     * stop-typing runnable, and its queue is flushed in onStop and onDestroy.
     */
    private val typingHandle = Handler()
    private var isVoiceCallWaiting = false
    private var isVideoCallWaiting = false
    private var isCalling = false
    var dialogVerify: VerifiedAgeDialog? = null
    private lateinit var popupWindow: PopupWindow
    private lateinit var bottomPanel: View
    private lateinit var panelSticker: View
    private lateinit var panelMediaFile: View
    private lateinit var bottomModelWrapper: ButtomChatModelWrapper
    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    private var isNavigationBack = false
    /**
     * Ends a typing spell by clearing isTyping and sending the stop value. It runs either after
     * the idle delay posted by textWatcher or immediately when onStop posts it.
     */
    private val sendStopTyping = Runnable {
        isTyping = false
        chatPresenter.sendTyping("sw")
    }

    private var iTutorial: ChatTutorial? = null
    private lateinit var recMicToMp3: RecMicToMp3
    lateinit var chatPresenter: IChatPresenter
    private var dialogNotEnoughPoint: AlertDialog? = null
    private lateinit var adapter: ChatAdapter
    private var isTouchRecordAllowed = true
    /**
     * Built lazily from baseActivity, so it must not be touched before the fragment has an
     * activity. initView adds this fragment as its listener and onDestroyView removes it, while
     * onResume and onPause forward the lifecycle.
     */
    private val keyboardHeightProvider: KeyboardHeightProvider by lazy {
        KeyboardHeightProvider(baseActivity)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_chat
    }

    override fun getActionBarController(): ActionBarController {
        return act
    }

    override fun getActionbarTitle(): String {
        return userName
    }

    /**
     * Partner fields are read from the arguments before the presenter is built, so that
     * passFriendInfo and the presenter see them. Absent strings fall back to empty, and absent
     * ints and booleans read as 0 and false. That is what the short newInstance variant leaves for
     * name, avatar, gender and the call flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserPrefs.get().isInChatDetailGoback = true
        iTutorial = ChatTutorial()
        iTutorial?.setCurrentFragment(this)

        arguments?.let {
            userId = it.getString(USER_ID) ?: ""
            userName = it.getString(USER_NAME) ?: ""
            avatarId = it.getString(USER_AVATA) ?: ""
            gender = it.getInt(USER_GENDER)
            isVoiceCallWaiting = it.getBoolean(IS_VOICE_CALL_WAITING)
            isVideoCallWaiting = it.getBoolean(IS_VIDEO_CALL_WAITING)
            isCalling = it.getBoolean(IS_CALLING)
            isNavigationBack = it.getBoolean(IS_NAVIGATION_BACK)
        }
        // This local shadows the field: here userId is the signed-in user and this.userId is the
        // partner. If either it or the context is null, no presenter is built and chatPresenter
        // stays uninitialized. Every later call that uses it depends on this branch having run.
        val userId = UserPrefs.get().userId
        userId?.let {
            context?.let {
                chatPresenter = ChatPresenter(it, api, chatService, userId, this.userId)
                presenter.onCreate(savedInstanceState)
                presenter.registerLocalBroadcast(it)
            }
        }
        passFriendInfo()
        requestSticker()
        requestDirtyWord()
        initialAudio()
    }

    /**
     * Runs after onCreate has built the presenter. It requests the partner's basic info for the
     * partner id, and it sets the action bar's favorite state from the stored favorites list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.requestBasicInfo(userId)
        act.initView(FavoritePrefs.get().hasContainFav(userId))
    }

    /**
     * Wires the list, the adapter, the bottom bar views and their listeners, the media picker
     * sheet and the dialog result listeners. The bottom layout is sized by initBottomChatLayout
     * before initView and registerListener run, and bottomModelWrapper must exist before any bar
     * listener fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initPassiveView(this)
        chatPresenter.isPermissionGrant(baseActivity)
        context?.let {
            listMessage.setLayoutManager(WrapContentLinearLayoutManager(it, RecyclerView.VERTICAL, false))
        }
        // When the list's bottom edge moves up, for example from 800 to 500 px as the visible area
        // shrinks, the list scrolls to its end. scrollToBottom still does nothing while
        // isNeedToScroll is false.
        listMessage.recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                scrollToBottom()
            }
        }
        listMessage.recyclerView.addItemDecoration(ItemDecorationView(baseActivity, R.dimen.space_micro, null, null))
        // The adapter is kept across view recreation, so the server history request and the local
        // database load run only the first time. A returning view reattaches the existing adapter
        // with the messages it already holds.
        if (!::adapter.isInitialized) {
            adapter = ChatAdapter(avatarId, this, gender, userName, { _, _, _ -> }, { presenter.checkShowTutorialGet() }).apply {
                registerAdapterDataObserver(ChatAdapterObserver(this))
            }
            presenter.getHistory(userId, "")
            presenter.loadMessageDb(userId)
        }
        listMessage.setAdapter(adapter)
        // Pull-to-refresh loads older pages. It turns auto-scroll off so the list does not jump,
        // then requests history using the adapter's last-time message formatted by TimeFormatter
        // for the history call.
        listMessage.setOnAppRefresh {
            isNeedToScroll = false
            val time: String = TimeFormatter.formatForHistory(adapter.getLastTimeMessage())
            presenter.getHistory(userId, time)
        }

        initBottomChatLayout()
        initView()
        registerListener()
        presenter.registerScreenReceiver(baseActivity, adapter, userId)
        setUpProgressDialog()
        iTutorial?.initGroupView(view)
        presenter.checkShowTutorialFirst()
        // Any layout change of the content area or the bottom bar resets the tutorial so its
        // tooltips follow the new positions.
        llContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            iTutorial?.resetTutorial()
        }
        llBottom.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            iTutorial?.resetTutorial()
        }
        // A fresh view starts with no confirmed send pending, so onResume will not treat an old
        // batch as interrupted.
        isReadyToSend = false

        activity?.let {
            // Groups the bottom panels so one helper can switch between them. It is built only
            // when an activity is present, and the listeners below call it without a null check.
            bottomModelWrapper = ButtomChatModelWrapper(
                    this,
                    it,
                    customEmoijStickerChatView,
                    customSendAudio,
                    customChatSendMessageView,
                    customChatAddMore,
                    rlWrapperMoreChat,
                    customChatFilePicker,
                    ivExpandAlbum
            )
        }
        // Routes the send bar's actions. Panel toggles go to bottomModelWrapper, and the keyboard
        // and the file picker are hidden alongside, so only one bottom surface is shown at a time.
        customChatSendMessageView.mListenerCustomChatSendMessageView = object: CustomChatSendMessageView.ListenerCustomChatSendMessageView {
            override fun showMoreInput() {
                bottomModelWrapper.showMoreInput()
            }

            override fun clearAllSelected() {
                clearSelectedMedia()
            }

            override fun hideKeyBroad() {
                customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).clearFocus()
                chatFragmentRoot.requestFocus()
                hideKeyboard()
            }

            override fun chatAdd() {
                bottomModelWrapper.handleAddButton()
                hideKeyboard()
                hideFilePicker()
            }

            override fun emojiChat() {
                bottomModelWrapper.handleEmoijChat()
                hideFilePicker()
                hideKeyboard()
            }

            // Audio mode opens only when the presenter reports record permission. Without
            // permission the bar and the panels are left unchanged.
            override fun voidChat() {
                if (presenter.isPermissionRecord(baseActivity)) {
                    bottomModelWrapper.handleVoidChat()
                    hideKeyboard()
                    hideFilePicker()
                }
            }

            override fun giftPicker() {
                onSendGift()
            }

            // The video and picture pickers open the same file picker sheet with media type 2 and
            // 1 respectively. Each opens only after the presenter's storage permission check.
            override fun moviePicker() {
                if (presenter.isPermissionGrant(baseActivity)) {
                    bottomModelWrapper.handleVideoButton()
                    showFilePicker(2)
                    hideKeyboard()
                }
            }

            override fun picturePicker() {
                if (presenter.isPermissionGrant(baseActivity)) {
                    bottomModelWrapper.handleImageButton()
                    showFilePicker(1)
                    hideKeyboard()
                }
            }

            // Sends the edit text's content from the signed-in user to the partner and turns
            // auto-scroll back on. With no signed-in id, nothing is sent.
            override fun sendChat(etChat: EditText) {
                UserPrefs.get().userId?.let {
                    presenter.sendMessage(it, userId, etChat.text)
                    isNeedToScroll = true
                }
            }

            // Fills a new list from the picker. A false return is answered with the video-limit
            // alert and no send. The first item's kind decides whether the dialog shows the batch
            // as video or pictures. Only the dialog's positive button shows upload progress,
            // starts the batch in the presenter and resets the action bar count to 0.
            override fun sendMutipleFile() {
                isReadyToSend = false
                listMediaSelected = ArrayList()
                if (!filePickerChat.getListFileSelected(listMediaSelected!!)) {
                    showAlertVideoLimit()
                    return
                }
                listMediaSelected?.let { selected ->
                    val sampleMedia = selected[0]
                    val type = if (sampleMedia.isVideo()) "video_type" else "picture_type"
                    val dialog = ConfirmFileBeforeSendDialog.newInstance(type, selected)
                    dialog.setOnPositiveButtonClick {
                        this@ChatFragment.showProgressViewUpload()
                        this@ChatFragment.presenter.sendMutipleFile(selected, filePickerChat.typeSelected, this@ChatFragment.userId)
                        act.updateNumberChoosed(0)
                    }
                    dialog.show(childFragmentManager, ConfirmFileBeforeSendDialog::class.java.simpleName)
                }

                // Panels close after the dialog has been queued. The file picker stays open while
                // the age verification dialog is showing.
                hideKeyboard()
                hideEmoticon()
                bottomModelWrapper.closeChatMore()
                if (dialogVerify?.isShowing != true) {
                    hideFilePicker()
                }
            }
        }

        // Bridges the audio bar to the presenter and the adapter. Record touches are forwarded
        // unchanged, and switching to add-more or emoji makes the text bar visible again.
        customSendAudio.mListenerCustomChatSendAudio = object: CustomChatSendAudioView.ListenerCustomChatSendAudio {
            override fun addAudio() {
                bottomModelWrapper.handleAddButton()
                customChatSendMessageView.visibility = View.VISIBLE
                hideKeyboard()
            }

            override fun addMoticonAudio() {
                bottomModelWrapper.handleEmoijChat()
                customChatSendMessageView.visibility = View.VISIBLE
                hideKeyboard()
            }

            override fun clearStatusAudio() {
                adapter.clearStatusAudio()
            }

            override fun enableUIRecordCustom(status: Boolean) {
                enableUIRecord(status)
            }

            override fun notifyDataSetChanged() {
                adapter.notifyDataSetChanged()
            }

            override fun onStopAudio() {
                chatPresenter.onStopAudio()
            }

            override fun setNeedToScroll() {
                isNeedToScroll = true
            }

            override fun startRecord() {
                presenter.startRecord()
            }

            override fun touchDown(v: View, event: MotionEvent) {
                presenter.touchDown(v, event)
            }

            override fun touchMove(v: View, event: MotionEvent) {
                presenter.touchMove(v, event)
            }

            override fun touchUp(v: View, event: MotionEvent) {
                presenter.touchUp(v, event)
            }

        }

        // The add-more panel offers the gallery of previous photos and the message templates, each
        // handled by the matching fragment method.
        customChatAddMore.setMListenerListenerCustomChatAddMore(object: CustomChatAddMore.ListenerCustomChatAddMore {
            override fun clickGallery() {
                onPreviousPhoto()
            }

            override fun clickTemplate() {
                onTemplate()
            }
        })
        // Mirrors the picker's selection count into the action bar and the send bar. A count of 0
        // returns the send bar to its normal state instead of showing zero selected.
        filePickerChat.setOnMediaPickerListener(object : CustomMediaPickFileChat.OnMediaPickerListener {
            override fun updateCountChoose(totalCount: Int) {
                act.updateNumberChoosed(totalCount)
                if (totalCount == 0) {
                    customChatSendMessageView.setStateChatMsg(customChatSendMessageView.NORMAL)
                } else {
                    customChatSendMessageView.updateCountSelectedFile(totalCount)
                }
            }

            // Camera capture first passes a Dexter camera permission check, whose grant ends in
            // onTakePhoto. Without an activity nothing happens.
            override fun takePhotoOrVideo() {
                activity?.let {
                    Dexter.withActivity(it).withPermission(Manifest.permission.CAMERA)
                            .withListener(com.project.ui.screens.chat.passiveViews.TakePhotoPermissionListener(this@ChatFragment)).check()
                }
            }
        })
        // Built once here and kept. showNotEnoughPointFemale fills in its message and shows it
        // only when it is not already showing.
        dialogNotEnoughPoint = DialogHelper.showNotEnoughPointDialog(
                baseActivity,
                getString(R.string.not_enough_point_title),
                positiveButton = getString(R.string.common_ok),
                positiveListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        initBottomSheetPicker()
        // Tapping the expand icon acts only from the collapsed state. Expanded or dragging sheets
        // are left alone.
        ivExpandAlbum.setOnClickListener {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Every edit to the chat box goes through textWatcher, which sends typing notices, swaps
        // the send and voice buttons, and converts emoji codes.
        customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).addTextChangedListener(textWatcher)
        // Child fragment results close the send loop. cancel_sent_file empties the pending batch,
        // and send_file marks it confirmed for the check in onResume.
        childFragmentManager.setFragmentResultListener("cancel_sent_file", viewLifecycleOwner) { _, _ ->
                                listMediaSelected?.clear()
                            }
        childFragmentManager.setFragmentResultListener("send_file", viewLifecycleOwner) { _, _ ->
            isReadyToSend = true
        }
    }


    /**
     * Sets up the media picker as a bottom sheet that cannot be hidden. Its peek height equals the
     * keyboard height, so when collapsed it fills the space the keyboard used. onHeightChanged
     * updates the peek height when the keyboard height changes.
     */
    private fun initBottomSheetPicker() {
        bottomSheetBehavior = BottomSheetBehavior.from(filePickerChat)
        bottomSheetBehavior?.peekHeight = keyboardHeight
        bottomSheetBehavior?.isHideable = false
        bottomSheetBehavior?.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The icon fades as alpha = 1 - slideOffset. An offset of 0.25 gives 0.75, and a
                // fully expanded sheet (offset 1) gives 0.
                filePickerChat.onSlide(slideOffset)
                ivExpandAlbum.alpha = 1 - slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Saved for onTouchDown, which skips closing panels while the sheet is expanded or
                // being dragged.
                bottomSheetState = newState
                // Expanded hides the primary action bar and the camera action. Every other state
                // brings both back, and the expand icon switches between invisible and visible to
                // match.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    act.hidePrimaryActionbar()
                    filePickerChat.hideActionCamera()
                    if (ivExpandAlbum.visibility == View.VISIBLE) {
                        ivExpandAlbum.visibility = View.INVISIBLE
                    }
                } else {
                    act.showPrimaryActionbar()
                    filePickerChat.showActionCamera()
                    if (ivExpandAlbum.visibility == View.INVISIBLE) {
                        ivExpandAlbum.visibility = View.VISIBLE
                    }
                }
                // While dragging, touches on the root layout and the action bar are disabled. Any
                // other state enables them again, so a drag never leaves them locked.
                if(newState==BottomSheetBehavior.STATE_DRAGGING){
                    act.enablePrimaryActionBar(false)
                    chatFragmentRoot.setEnableTouch(false)
                }
                else
                {
                    act.enablePrimaryActionBar(true)
                    chatFragmentRoot.setEnableTouch(true)
                }
            }
        })
    }
    /**
     * Starts at -1, which matches no sheet state. Until the first callback, onTouchDown therefore
     * treats the sheet as neither expanded nor dragging.
     */
    private var bottomSheetState = -1

    /**
     * Casts the context to AppCompatActivity for the picker, so the fragment must be hosted by
     * one. The type picks the media kind: picture passes 1 and movie passes 2. The expand icon is
     * shown together with the picker.
     */
    private fun showFilePicker(type: Int) {
        filePickerChat.apply {
            this.mActivity = this@ChatFragment.context as AppCompatActivity
            this.setMediaType(type)
            this.visibility = View.VISIBLE
        }
        ivExpandAlbum.visibility = View.VISIBLE
    }

    /**
     * Asks the data fetcher service to check stickers with the stored token.
     */
    private fun requestSticker() {
        val token = UserPrefs.get().token
        DataFetcherService.serviceCheckSticker(context, token)
    }

    private fun requestDirtyWord() {
        context?.let { DataFetcherService.serviceGetDirtyWord(it) }
    }

    /**
     * setBackgroundBottomCall and stopLoadingSticker are required by IChatView but do nothing
     * here.
     */
    override fun setBackgroundBottomCall(width: Int) {
    }

    override fun stopLoadingSticker() {
    }

    /**
     * Only builds the recorder. initView later links it to the visualizer and timer views, which
     * exist only once the view is created.
     */
    private fun initialAudio() {
        recMicToMp3 = RecMicToMp3(8000)
    }

    /**
     * Packs the partner fields read in onCreate into a ChatUser for the presenter. With the short
     * newInstance variant, name and avatar are empty and gender is 0.
     */
    private fun passFriendInfo() {
        val user = ChatUser()
        user.id = userId
        user.name = userName
        user.avatar = avatarId
        user.gender = gender
        presenter.initFriendInfo(user)
    }

    /**
     * photoPickerFile and videoPickerFile only set isChoosePhoto; they open nothing themselves.
     */
    private fun photoPickerFile() {
        isChoosePhoto = true
    }

    private fun videoPickerFile() {
        isChoosePhoto = false
    }

    /**
     * Marks this partner as the one being chatted with and clears their entries from the
     * conversation notification list. It then registers the sticker, incoming-chat and record
     * listeners, which onStop unregisters again.
     */
    override fun onStart() {
        super.onStart()
        presenter.onStart()
        presenter.saveCurrentChattingID(userId)
        presenter.sendBroadcastClearNotiListConversation(userId)
        presenter.registerStickerBroadcastListener()
        presenter.registerReceiveChatListener()
        presenter.registerRecordListener()
    }

    /**
     * Message status updates are passed by id straight to the adapter.
     */
    override fun updateStatus(msgId: String, status: Int) {
        adapter.updateStatus(msgId, status)
    }

    /**
     * Closes the popups and unregisters the three listeners from onStart. Pending stop-typing runs
     * are dropped, and if the user was still typing the stop notice is posted at once, so no
     * typing state outlives the visible screen.
     */
    override fun onStop() {
        super.onStop()
        hiddenPopupWindow()
        presenter.unRegisterStickerBroadcastListener()
        presenter.unRegisterReceiveChatListener()
        presenter.unRegisterRecordListener()
        typingHandle.removeCallbacksAndMessages(null)
        if (isTyping) {
            typingHandle.post(sendStopTyping)
        }
        keyboardHeightProvider.hideKeyboard()
        chatPresenter.onStop()
    }

    /**
     * Same batch send as the send bar's sendMutipleFile, except that the sheet is collapsed and
     * the panels hidden before the dialog is queued. Collapsing clears the picker's selection, but
     * listMediaSelected has already been filled, so the batch is kept.
     */
    fun sendMediaItem() {
        isReadyToSend = false
        listMediaSelected = ArrayList()
        if (!filePickerChat.getListFileSelected(listMediaSelected!!)) {
            showAlertVideoLimit()
            return
        }
        collapseMediaPicker()
        hideKeyboard()
        hideEmoticon()
        bottomModelWrapper.closeChatMore()
        if (dialogVerify == null || !dialogVerify!!.isShowing) {
            hideFilePicker()
        }
        listMediaSelected?.let {
            val type = if (it[0].isVideo()) "video_type" else "picture_type"
            val dialog = ConfirmFileBeforeSendDialog.newInstance(type, it)
            dialog.setOnPositiveButtonClick {
                showProgressViewUpload()
                presenter.sendMutipleFile(it, filePickerChat.typeSelected, userId)
                act.updateNumberChoosed(0)
            }
            dialog.show(childFragmentManager, ConfirmFileBeforeSendDialog::class.java.simpleName)
        }
    }

    /**
     * Moves a batch on by one. The head item is dropped and the rest is passed back to the
     * presenter, so a batch of 3 goes out again with 2 left, then 1, then an empty list. Only a
     * call that finds the list already empty ends the batch by clearing the ready flag and the
     * upload dialog.
     */
    override fun updateListMediaAndSendNextFile() {
        if ((listMediaSelected?.size ?: 0) > 0) {
            listMediaSelected?.removeAt(0)
            listMediaSelected?.let {
                presenter.sendMutipleFile(it, filePickerChat.typeSelected, userId)
            }
        } else {
            isReadyToSend = false
            dismissProgressUpload()
        }
    }

    /**
     * On resume, a batch that was confirmed (isReadyToSend) but still has items counts as
     * interrupted. The adapter's last message is removed and the list cleared. The recursive call
     * then finds the list empty and takes the else branch, so it runs at most twice and always
     * ends with the flag cleared and the upload dialog dismissed.
     */
    private fun resendFileAfterInvisibleApp() {
        if ((listMediaSelected?.size ?: 0) > 0 && isReadyToSend) {
            adapter.removeLastMessage()
            listMediaSelected?.clear()
            resendFileAfterInvisibleApp()
        } else {
            isReadyToSend = false
            dismissProgressUpload()
        }
    }

    /**
     * After a batch succeeds, the send bar's file selection is cleared.
     */
    override fun updateWhenSendMutipleFileSuccess() {
        customChatSendMessageView.clearFilePicker()
    }

    override fun stopRecordMic() {
        recMicToMp3.stop()
    }

    /**
     * The recorder writes to the path chosen by the presenter. stopRecordMic stops it, and
     * isRecording reports its state.
     */
    override fun startRecord(filePath: String) {
        recMicToMp3.setFilePath(filePath)
        recMicToMp3.start()
    }

    /**
     * Restores the hold-to-talk label and clears the visualizer. The drag text is reset only when
     * the audio bar is showing.
     */
    override fun stopRecord() {
        if (customSendAudio.visibility == View.VISIBLE) {
            changeTextMove(false)
        }
        btnRecord.text = getString(R.string.recorder_hold_to_talk)
        viewRecord.clear()
        viewRecord.invalidate()
    }

    /**
     * Leaving the screen clears the adapter's audio playback state and pauses keyboard height
     * tracking.
     */
    override fun onPause() {
        super.onPause()
        adapter.clearStatusAudio()
        keyboardHeightProvider.onPause()
    }

    /**
     * Reattaches the chat service if there is one and refreshes the memo. It fetches messages
     * newer than the adapter's newest-time message, and only then checks for an interrupted batch
     * send.
     */
    override fun onResume() {
        super.onResume()
        chatService?.let { chatPresenter.setChatService(it) }
        presenter.refreshMemo(userId)
        presenter.getNewMessage(userId, adapter.getNewTimeMessage())
        presenter.checkShowTutorialFinishCall()
        keyboardHeightProvider.onResume()
        resendFileAfterInvisibleApp()
    }

    /**
     * Stops audio, closes the panels and the keyboard, and unregisters the screen receiver from
     * onViewCreated. It clears the current chatting id only when navigation has moved to a page
     * that is not a ChatFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        chatPresenter.onStopAudio()
        hideKeyboardAndEmoticon()
        presenter.unregisterScreenReceiver(baseActivity)
        if (navigationManager?.currentPage !is ChatFragment) {
            presenter.saveCurrentChattingID("")
        }
        // Hands the draft text to the presenter before the view goes away.
        presenter.setCurrentInputMessage(requireView().findViewById<EditText>(R.id.edtChatPopo).text)
        presenter.onDestroyView()
        iTutorial?.clearToolTip()
        // Puts adjust-resize back, undoing the adjust-nothing mode that initView set for this
        // screen.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        filePickerChat.destroy()
        keyboardHeightProvider.removeKeyboardListener(this)
    }

    /**
     * Final teardown. Typing callbacks and audio are stopped, the presenter is destroyed, and the
     * chat service is stopped through the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        typingHandle.removeCallbacksAndMessages(null)
        chatPresenter.let {
            it.onStopAudio()
            it.onDestroy()
        }
        iTutorial?.onDestroyFragment()
        ChatService.stopService(baseActivity)

    }

    /**
     * Panel height starts from the stored keyboard height and is raised to the default dimension
     * when smaller. For example, a stored 0 with a 300 px default gives 300. getHeightKeyboard
     * must return non-null here. The popup panel and the emoji and file picker views all take this
     * height, and the content spacer starts at 0.
     */
    private fun initBottomChatLayout() {
        defaultHeight = resources.getDimension(R.dimen.default_height_keyboard).toInt()
        keyboardHeight = AppPrefs.get().getHeightKeyboard()!!
        if (keyboardHeight < defaultHeight) {
            keyboardHeight = defaultHeight
        }
        bottomPanel = View.inflate(baseActivity, R.layout.chat_panel_layout, null)
        panelSticker = bottomPanel.findViewById(R.id.panelSticker)
        panelMediaFile = bottomPanel.findViewById(R.id.panelMedia)
        popupWindow = PopupWindow(bottomPanel, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false)
        popupWindow.animationStyle = R.style.PanelAnimation

        setHeightChatEmptySpace(0)
        setBottomChatHeight(keyboardHeight)
    }

    /**
     * Adjust-nothing stops the window from resizing for the keyboard. KeyboardHeightProvider
     * reports heights to onHeightChanged instead, and that method sizes the bottom area itself.
     */
    private fun initView() {
        recMicToMp3.linkToVisualizer(viewRecord)
        recMicToMp3.setTxtRecorderTime(timeRecorded)
        // The bottom call state follows the voice-call-waiting flag taken from the arguments;
        // updateStatusCall sets it again later.
        presenter.setStatusBottomCall(isVoiceCallWaiting)
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        keyboardHeightProvider.addKeyboardListener(this)
    }

    private fun registerListener() {
        chatFragmentRoot.setDispatchListener(this)
        btnBlock.setOnClickListener(this)
        btnReport.setOnClickListener(this)
        chatMore.setOnClickListener(this)
        chatCallOption.setOnClickListener(this)
        btnVoiceCall.setOnClickListener(this)
        btnVideoCall.setOnClickListener(this)
        // The sticker id is the shared stickerContent with ChatUtils.IMG_EXTENSION removed.
        // Sending it also closes the preview.
        stickerImg.setOnClickListener {
            val id = stickerContent.replace(ChatUtils.IMG_EXTENSION, "")
            chatPresenter.sendStickerMessage(id)
            previewSticker.visibility = View.GONE
        }
        closePreview.setOnClickListener { previewSticker.visibility = View.GONE }

    }

    /**
     * Both bottom panels get new layout params of full width and the given height, which replaces
     * any earlier params.
     */
    private fun setBottomChatHeight(height: Int) {
        customEmoijStickerChatView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        customChatFilePicker.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Toggles between the text bar and the audio bar, so exactly one of the two is visible
     * afterwards.
     */
    private fun setChatVisibility() {
        if (customChatSendMessageView.visibility == View.VISIBLE) {
            customChatSendMessageView.visibility = View.GONE
            customSendAudio.visibility = View.VISIBLE
        } else {
            customChatSendMessageView.visibility = View.VISIBLE
            customSendAudio.visibility = View.GONE
        }
    }

    /**
     * Pushes the chat content up by bottomMargin, normally the keyboard height. The memo's bottom
     * margin is updated on every call, whether the memo is visible or not.
     */
    private fun setHeightChatEmptySpace(bottomMargin: Int) {
        val layoutParams = chatSpaceEmpty.layoutParams
        // while the memo is open it carries the margin itself
        layoutParams.height = if (containerMemo.visibility == View.VISIBLE) 0 else bottomMargin
        chatSpaceEmpty.layoutParams = layoutParams
        val params = containerMemo.layoutParams as CoordinatorLayout.LayoutParams
        params.bottomMargin = bottomMargin
        containerMemo.layoutParams = params
    }

    private fun setShowFirstTimeChatHint(isShow: Boolean) {
        first_time_chat_hint_layout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Download dialog showing 0 to 100 percent, which the user cannot cancel. setProcessDialog
     * sets the percent, and setProgressIndeterminate switches the mode.
     */
    private fun setUpProgressDialog() {
        progressDownload = ProgressDialog(baseActivity)
        progressDownload?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDownload?.max = 100
        progressDownload?.setTitle(R.string.download_file)
        progressDownload?.setCancelable(false)
    }

    /**
     * Closes the emoji popup only if isShowEmoticon says it is open.
     */
    private fun hideEmoticon() {
        if (isShowEmoticon) {
            hidePanel()
        }
    }

    /**
     * Moves focus from the edit text to the root before hiding the keyboard, then removes the
     * keyboard spacer.
     */
    private fun hideKeyboard() {
        customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).clearFocus()
        chatFragmentRoot.requestFocus()
        keyboardHeightProvider.hideKeyboard()
        setHeightChatEmptySpace(0)
    }

    private fun hideKeyboardAndEmoticon() {
        if (isShowEmoticon) {
            hidePanel()
        }
        hideKeyboard()
    }

    /**
     * Dismisses the popup, resets the emoticon button image and clears isShowEmoticon. It can be
     * called when nothing is open.
     */
    private fun hidePanel() {
        popupWindow.dismiss()
        requireView().findViewById<ImageView>(R.id.btnChatEmoticon).setImageResource(R.drawable.icon_gift)
        isShowEmoticon = false
    }

    private fun hidePopupWindow() {
        hiddenChatMoreOptions()
        hiddenChatMemo()
    }

    /**
     * Asks KeyboardHelper to show the keyboard on the edit text after a 100 ms delay.
     */
    private fun showKeyboard() {
        isShowKeyboardNext = true
        KeyboardHelper.showSoftKeyboard(customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo), 100L)
    }

    /**
     * Switches to the drag-to-delete text, shows the recording layout, and resets the timer to 0:0
     * and the visualizer before the presenter starts recording.
     */
    private fun showRecordView() {
        changeTextMove(true)
        customSendAudio.visibility = View.VISIBLE
        layoutRecord.visibility = View.VISIBLE
        timeRecorded.text = "0:0"
        viewRecord.clear()
        viewRecord.invalidate()
        presenter.startRecord()
    }

    /**
     * Closes every other bottom surface first, then toggles between the text bar and the audio
     * bar.
     */
    private fun switchToRecord() {
        hidePanel()
        hidePopupWindow()
        hideKeyboard()
        setChatVisibility()
    }

    /**
     * The chat call, memo and more handlers each close the other two popups before the presenter
     * toggles their own view.
     */
    fun clickChatCall() {
        hiddenChatMemo()
        hiddenChatMoreOptions()
        presenter.clickChatCall(chatCallOption)
    }

    fun clickChatConversation() {
        hidePanel()
        hideKeyboard()
    }

    fun clickChatMemo() {
        hiddenChatMoreOptions()
        hiddenCallOptions()
        presenter.clickChatMemo(containerMemo)
    }

    fun clickChatMore() {
        hiddenChatMemo()
        hiddenCallOptions()
        presenter.clickChatMore(chatMore)
    }

    /**
     * Handles every touch-down on the root. It closes an open memo, handles the sticker preview,
     * closes the bottom panels for touches on the list, and opens the keyboard for touches on the
     * edit text.
     */
    override fun onTouchDown(x: Float, y: Float) {
        if (containerMemo.visibility == View.VISIBLE) {
            containerMemo.visibility = View.GONE
            hideKeyboard()
            act.updateActionLeft(containerMemo.visibility == View.VISIBLE)
        }
        // A touch outside the sticker preview closes it. A touch inside a visible preview stops
        // handling here, so nothing below runs.
        if (!KeyboardHelper.isTouchInView(chatFragmentRoot, previewSticker, x.toInt(), y.toInt())) {
            previewSticker.visibility = View.GONE
        } else if (previewSticker.visibility == View.VISIBLE) {
            return
        }
        // Touches on the message list close the keyboard, emoji, add-more and file picker. This is
        // skipped while the sheet is expanded or being dragged, so browsing the picker does not
        // close it.
        if (KeyboardHelper.isTouchInView(chatFragmentRoot, listMessage, x.toInt(), y.toInt())) {
            if (bottomSheetState != BottomSheetBehavior.STATE_EXPANDED && bottomSheetState != BottomSheetBehavior.STATE_DRAGGING) {
                hideKeyboard()
                hideEmoticon()
                bottomModelWrapper.closeChatMore()
                hideFilePicker()
            }
        }
        // In audio mode, and on the send button, nothing more happens. Only a touch on the edit
        // text opens the keyboard and puts the bar into its focus state.
        val isChatAudio = customSendAudio.visibility == View.VISIBLE
        if (isChatAudio) {
        } else if (KeyboardHelper.isTouchInView(chatFragmentRoot, btnSendChat, x.toInt(), y.toInt())) {
        } else if (KeyboardHelper.isTouchInView(chatFragmentRoot, requireView().findViewById<EditText>(R.id.edtChatPopo), x.toInt(), y.toInt())) {
            showKeyboard()
            customChatSendMessageView.setStateChatMsg(customChatSendMessageView.FOCUS_EDIT_TEXT)
        }
    }

    /**
     * Drives the record button's down, move and up sequence and forwards each allowed event to the
     * presenter.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == btnRecord) {
            event!!.y
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    isTouchRecordAllowed = true
                    // isTouchRecordAllowed is decided again on each down. Without an SD card it
                    // becomes false, a toast is shown, and the following move and up events are
                    // ignored as well.
                    if (!KeyboardHelper.hasSdCard()) {
                        isTouchRecordAllowed = false
                        Toast.makeText(context, R.string.must_have_sdcard_to_record, Toast.LENGTH_LONG).show()
                        return true
                    }
                    // Any playing audio is stopped and the list is disabled before the record view
                    // opens, so playback and recording do not overlap.
                    chatPresenter.onStopAudio()
                    adapter.clearStatusAudio()
                    enableUIRecord(false)
                    showRecordView()
                    adapter.notifyDataSetChanged()
                    presenter.touchDown(view, event)
                }
                MotionEvent.ACTION_UP -> {
                    if (!isTouchRecordAllowed) return true
                    // On release the list is enabled again and the record layout closed.
                    // isNeedToScroll is set so the new audio message comes into view.
                    enableUIRecord(true)
                    adapter.notifyDataSetChanged()
                    if (layoutRecord.visibility == View.VISIBLE) {
                        layoutRecord.visibility = View.GONE
                        changeTextMove(false)
                    }
                    btnRecord.text = getString(R.string.recorder_release_to_send)
                    isNeedToScroll = true
                    presenter.touchUp(view, event)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isTouchRecordAllowed) return true
                    presenter.touchMove(view, event)
                }
            }
        }
        // Returns false, so the event is not consumed here except on the early returns above.
        return false
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
    }

    /**
     * While recording, the message list is disabled and cannot take focus or clicks. Passing true
     * restores all four properties.
     */
    override fun enableUIRecord(isEnable: Boolean) {
        listMessage.isEnabled = isEnable
        listMessage.isFocusable = isEnable
        listMessage.isFocusableInTouchMode = isEnable
        listMessage.isClickable = isEnable
    }

    /**
     * Sends typing notices from the text changes. Empty or blank text sends the stop value at
     * once. The first non-blank change sends the start value once, and every change moves the stop
     * timer 10 s forward. Example: keys at 0 s and 4 s with no more input end the typing notice at
     * 14 s.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            val isEmpty: Boolean = s == null || s.isBlank()
            if (isEmpty) {
                isTyping = false
                chatPresenter.sendTyping("sw")
            } else {
                if (!isTyping) {
                    isTyping = true
                    chatPresenter.sendTyping("wt")
                }
                typingHandle.removeCallbacks(sendStopTyping)
                typingHandle.postDelayed(sendStopTyping, STOP_TYPING_TIME)
            }
        }

        // Holds the count of new characters from beforeTextChanged so that onTextChanged can tell
        // a multi-character insert from a single keystroke.
        var lengthTextChange = 0



        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            lengthTextChange = after
        }

        // Marks that a text change happened, then shows the send button or the voice call button
        // depending on whether the text is empty.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.setIsOnTextChange(true)

            val textChat = s.toString().replace("\u3000", " ").trim()
            if (textChat.isEmpty()) {
                requireView().findViewById<ImageView>(R.id.btnChatVoiceCall).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnSendChat).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.btnChatVoiceCall).visibility = View.INVISIBLE
                requireView().findViewById<Button>(R.id.btnSendChat).visibility = View.VISIBLE
            }


            // Only inserts longer than 2 characters are checked for emoji codes. For example, a
            // 6-character insert at start 10 checks the span 10 to 16 and, if it holds an emoji
            // code, replaces that span with the image form.
            if (lengthTextChange > 2) {
                val number = s?.subSequence(start, start + count).toString()
                if (EmoticonUtils.hasEmojiCode(number)) {
                    onEmoticonTextChanged(number, start, start + count)
                }
            }
        }
    }

    /**
     * Clears the picker's selection, resets the action bar count to 0 and puts the send bar back
     * into its normal state.
     */
    private fun clearSelectedMedia() {
        requireView().findViewById<CustomMediaPickFileChat>(R.id.filePickerChat).clearAllSelected()
        act.updateNumberChoosed(0)
        customChatSendMessageView.setStateChatMsg(customChatSendMessageView.NORMAL)
    }

    /**
     * Converts the code to HTML with EmoticonUtils and renders it with the emoji view's image
     * getter into a Spanned. That replaces the same span in the edit text, and the selection end
     * is then set again.
     */
    fun onEmoticonTextChanged(sticker: String, start: Int, end: Int) {
        val textEmoticon = EmoticonUtils.convertCodeToEmoticon(sticker)
        val edtChatPopo = requireView().findViewById<EditText>(R.id.edtChatPopo)
        val text = Html.fromHtml(textEmoticon, customEmoijStickerChatView.emoticonGetter, null)
        edtChatPopo.text.replace(start, end, text)
        edtChatPopo.setSelection(edtChatPopo.selectionEnd)
    }

    /**
     * Back handling. The emoticon panel is closed first in every case. The first of tutorial,
     * memo, more options, call options and the expanded picker that is open gets closed, and the
     * back press counts as handled. Only when none of them applies does the last branch try the
     * file picker and the add-more panel together.
     */
    override fun onLeftHandled(): Boolean {
        hideEmoticon()
        return when {
            isShowTutorial() -> true
            hiddenChatMemo() -> true
            hiddenChatMoreOptions() -> true
            hiddenCallOptions() -> true
            collapseMediaPicker() -> true
            // both have to run, so no short-circuit here
            hideFilePicker() or bottomModelWrapper.closeChatMore() -> true
            else -> false
        }
    }

    private fun isShowTutorial(): Boolean {
        return iTutorial?.onBack() ?: false
    }

    /**
     * Collapses the sheet and clears the selection, returning true, whenever the sheet is not
     * collapsed. Before the sheet exists, the fallback 0 is not STATE_COLLAPSED, so the method
     * still returns true and clears the selection.
     */
    fun collapseMediaPicker(): Boolean {
        if ((bottomSheetBehavior?.state ?: 0) != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            clearSelectedMedia()
            return true
        }
        return false
    }

    /**
     * Collapses the sheet like collapseMediaPicker but keeps the current selection and returns
     * nothing.
     */
    fun collapseOnlyMediaPicker() {
        if ((bottomSheetBehavior?.state ?: 0) != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

    }

    /**
     * Hides the picker and the expand icon and drops the selection. It returns true only if the
     * picker was visible, which onLeftHandled relies on.
     */
    private fun hideFilePicker(): Boolean {
        if (filePickerChat.visibility == View.VISIBLE) {
            filePickerChat.apply {
                this.visibility = View.GONE
                this.clearAllSelected()
            }
            ivExpandAlbum.visibility = View.GONE
            return true
        }
        return false
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_chat
    }

    /**
     * Returns chatPresenter, which is uninitialized until onCreate has built it.
     */
    override fun getPresenter(): IChatPresenter {
        return chatPresenter
    }

    override fun isShowTabBottomMenu(): Boolean {
        return isShowTabBottomMenu
    }

    override fun hiddenPopupWindow() {
        hiddenChatMoreOptions()
        hiddenChatMemo()
    }

    /**
     * Each hidden* method returns true only when it actually closed something. onLeftHandled uses
     * that to stop at the first open item. Closing the memo also hides the keyboard and updates
     * the action bar's left button.
     */
    override fun hiddenChatMemo(): Boolean {
        if (containerMemo.visibility == View.VISIBLE) {
            hideKeyboard()
            containerMemo?.visibility = View.GONE
            act.updateActionLeft(containerMemo.visibility == View.VISIBLE)
            return true
        }
        return false
    }

    override fun hiddenChatMoreOptions(): Boolean {
        if (chatMore != null && chatMore.visibility == View.VISIBLE) {
            chatMore?.visibility = View.GONE
            return true
        }
        return false
    }

    override fun hiddenCallOptions(): Boolean {
        if (chatCallOption != null && chatCallOption.visibility == View.VISIBLE) {
            chatCallOption?.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Taps on the more-options or call-options containers themselves close them. The buttons
     * inside run their block, report or call actions.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.popo.popo.R.id.btnBlock -> onBlock()
            com.popo.popo.R.id.btnReport -> onReport()
            com.popo.popo.R.id.chatMore -> hiddenChatMoreOptions()
            com.popo.popo.R.id.chatCallOption -> hiddenCallOptions()
            com.popo.popo.R.id.btnVoiceCall -> onVoiceCall()
            com.popo.popo.R.id.btnVideoCall -> onVideoCall()
        }
    }

    /**
     * Own images open directly unless their status is 0, 1, 5 or 6, in which case the tap is
     * ignored. Partner images first go through the presenter's unlock check for Const.IMAGE.
     */
    override fun onClickImage(item: ChatMessage) {
        when {
            item.isOwn -> {
                item.apply {
                    when (statusMessage) {
                        0, 1, 5, 6 -> return
                    }
                    fileMessage?.fileId?.let { showImage(it) }
                }
            }
            else -> chatPresenter.requestCheckUnlock(Const.IMAGE, item)
        }
    }

    /**
     * Video playback is skipped for the same statuses 0, 1, 5 and 6 and otherwise goes to the
     * presenter.
     */
    override fun onPlayVideo(chatMessage: ChatMessage) {
        when (chatMessage.statusMessage) {
            0, 1, 5, 6 -> return
        }
        chatPresenter.playVideo(chatMessage)
    }

    override fun onClickImageDeletedFile() {
        val contentMsg = getString(R.string.push_image_deleted)
        DialogHelper.showMessage(baseActivity, contentMsg, getString(R.string.common_ok), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    override fun onClickImageVideoDenied() {
        val contentMsg = getString(R.string.image_video_file_denied)
        DialogHelper.showMessage(baseActivity, contentMsg, getString(R.string.common_ok), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    override fun onClickVideoDeletedFile() {
        val contentMsg = getString(R.string.push_video_deleted)
        DialogHelper.showMessage(baseActivity, contentMsg, getString(R.string.common_ok), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    /**
     * The choose and take handlers close the emoticon panel and, after the permission check, only
     * record the picker kind in isChoosePhoto; they open nothing themselves.
     */
    override fun onChoosePhoto() {
        hideEmoticon()
        if (presenter.isPermissionGrant(baseActivity)) {
            photoPickerFile()
        }
    }

    override fun onChooseVideo() {
        hideEmoticon()
        isChoosePhoto = false
        if (presenter.isPermissionGrant(baseActivity)) {
            videoPickerFile()
        }
    }

    override fun onTakePhoto() {
        hideEmoticon()
        if (presenter.isPermissionGrant(baseActivity)) {
            photoPickerFile()
        }
    }

    override fun onTakeVideo() {
        hideEmoticon()
        isChoosePhoto = false
        if (presenter.isPermissionGrant(baseActivity)) {
            videoPickerFile()
        }
    }

    /**
     * Switches to the audio bar only when the presenter grants recording.
     */
    override fun onRecord() {
        if (presenter.isPermissionRecord(baseActivity)) {
            switchToRecord()
        }
    }

    /**
     * Closes the panels and keyboard before opening the partner's previous-photos gallery.
     */
    override fun onPreviousPhoto() {
        hidePanel()
        hiddenPopupWindow()
        hideKeyboard()
        val data = ProfilePictureData(UserConst.TYPE_PREVIOUS_PHOTO, userId, avatarId, gender = gender)
        navigationManager?.popPage(GalleryFragment.newInstance(data))
    }

    override fun onSendGift() {
        navigationManager?.popPage(GiftFragment.newInstance(userId, userName, "", true, true))
    }

    /**
     * Opens the template page with this fragment as target and REQUEST_CODE_TEMPLATE, so the
     * picked template comes back through the target-fragment result.
     */
    override fun onTemplate() {
        val fragment = TemplateFragment.newInstance(0)
        fragment.setTargetFragment(this, REQUEST_CODE_TEMPLATE)
        navigationManager?.popPage(fragment)
    }

    override fun showChatMoreLayout() {
        chatMore?.visibility = View.VISIBLE
    }

    override fun showCallOptions() {
        chatCallOption?.visibility = View.VISIBLE
    }

    /**
     * Both call buttons go through CallActionUtil, with 0 for voice and 1 for video and the
     * partner id, and close the call options afterwards. Without a navigation manager only the
     * options close.
     */
    override fun onVoiceCall() {
        navigationManager?.let {
            CallActionUtil(baseActivity, it, { _, _, _, _ -> }, { presenter.checkShowTutorialGet() })
                .excuteCall(0, userId)
        }
        hiddenCallOptions()
    }

    override fun onVideoCall() {
        navigationManager?.let {
            CallActionUtil(baseActivity, it, { _, _, _, _ -> }, { presenter.checkShowTutorialGet() })
                .excuteCall(1, userId)
        }
        hiddenCallOptions()
    }

    /**
     * The favorite dialogs fill the partner name into their message. Confirming an added favorite
     * opens the gift page for the partner.
     */
    override fun showConfirmRemovedFavoriteDialog() {
        baseActivity?.let {
            DialogHelper.showDialog(it, getString(R.string.profile_remove_from_favorites_title), getString(R.string.profile_remove_from_favorites_message).format(userName), getString(R.string.common_ok))
        }
    }

    override fun showConfirmAddedFavoriteDialog() {
        DialogHelper.showDialog(baseActivity, getString(R.string.profile_add_to_favorites_title), getString(R.string.profile_add_to_favorites_message).format(userName), getString(R.string.common_yes), DialogInterface.OnClickListener { dialog, which ->
            navigationManager?.popPage(GiftFragment.newInstance(userId, userName, true, ""))
        }, getString(R.string.common_cancel))
    }

    override fun showConfirmReportedDialog() {
        DialogHelper.showDialog(baseActivity, getString(R.string.dialog_confirm_report_user_title), getString(R.string.dialog_confirm_report_user_content), getString(R.string.common_yes))
    }

    /**
     * Closes the keyboard and emoji first, then shows the memo filled with the given text and
     * updates the action bar's left button to the memo state.
     */
    override fun showChatMemoLayout(memo: String) {
        hideKeyboardAndEmoticon()
        memo_layout.setListener(this)
        memo_layout.setTextMemmo(memo)
        containerMemo.visibility = View.VISIBLE
        act.updateActionLeft(containerMemo.visibility == View.VISIBLE)
    }

    /**
     * The four call label methods switch each call button between its on and off text and icon.
     */
    override fun showVoiceCallOff() {
        btnVoiceCall.setText(R.string.voice_call_off)
        btnVoiceCall.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_voice_call_off, 0, 0, 0)
    }

    override fun showVideoCallOff() {
        btnVideoCall.setText(R.string.video_call_off)
        btnVideoCall.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_video_call_off, 0, 0, 0)
    }

    override fun showVoiceCallOn() {
        btnVoiceCall.setText(R.string.voice_call)
        btnVoiceCall.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_voice_call, 0, 0, 0)
    }

    override fun showVideoCallOn() {
        btnVideoCall.setText(R.string.video_call)
        btnVideoCall.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_video_call, 0, 0, 0)
    }

    /**
     * The list shows report_user_type, and picking index 0 sends nothing. For any other pick, the
     * label is looked up in report_type and its index is sent. The last match wins, and 0 is used
     * if no label matches. For example, a label found at index 3 of report_type makes
     * presenter.onReport receive 3.
     */
    override fun onReport() {
        hiddenPopupWindow()
        val res = resources
        var alertDialogBuilder = AlertDialog.Builder(requireContext())
        val dialogTitle = res.getString(R.string.dialog_confirm_report_user_title)
        val stringArray = res.getStringArray(R.array.report_user_type)
        alertDialogBuilder.setTitle(dialogTitle)
        val arrayAdapter = ArrayAdapter<String>(baseActivity, android.R.layout.select_dialog_item, stringArray)
        alertDialogBuilder.setAdapter(arrayAdapter) { dialog, which ->
            if (which > 0) {
                val reportTypes = resources.getStringArray(R.array.report_type)
                val userReportTypes = resources.getStringArray(R.array.report_user_type)
                val itemName = userReportTypes[which]
                var whatSelected: Int = 0
                for (i in reportTypes.indices) {
                    if (itemName == reportTypes[i]) {
                        whatSelected = i
                    }
                }
                presenter.onReport(userId, whatSelected)
            }
        }

        alertDialogBuilder.create().show()

    }

    /**
     * The message template gets the current and the needed points as strings, and an unknown type
     * gives an empty template. The positive button opens web page 13 as a fragment when hosted in
     * MainActivity and through WebViewActivity otherwise. The negative listener is empty.
     */
    override fun showDialogNotEnoughPoint(point: Int, pointNeed: Int, type: Int) {
        val message = when (type) {
            Const.IMAGE -> getString(R.string.not_enough_point_msg_unlock_image)
            Const.VIDEO -> getString(R.string.not_enough_point_msg_unlock_video)
            Const.AUDIO -> getString(R.string.not_enough_point_msg_unlock_voice)
            else -> ""
        }
        val pointStr = String.format(message, point.toString(), pointNeed.toString())
        DialogHelper.showDialog(baseActivity, getString(R.string.not_enough_point_title), pointStr, getString(R.string.not_enough_point_positive), DialogInterface.OnClickListener { _, _ ->
            if (baseActivity is MainActivity) {
                val webFragment = WebViewFragment.newInstance(13)
                navigationManager?.popPage(webFragment)
            } else {
                val intent = Intent(baseActivity, WebViewActivity::class.java).apply {
                    putExtra("page_type", 13)
                }
                baseActivity.startActivity(intent)
            }
        }, getString(R.string.not_enough_point_negative), DialogInterface.OnClickListener { _, _ ->
        })
    }

    /**
     * Male users with too few points get the buy-point dialog from BuyPointUtils.
     */
    override fun showNotEnoughPointMale() {
        BuyPointUtils.showDialog(this, 1)
    }

    /**
     * Only the exact type PHOTO gets the photo-deleted text. Every other type gets the generic
     * file text.
     */
    override fun showDialogFileNotFound(type: String) {
        val strContent: String
        strContent = when {
            type == "PHOTO" -> {
                getString(R.string.an_error_photo_delete)
            }
            else -> {
                getString(R.string.an_error_file_delete)
            }
        }
        DialogHelper.showDialog(
            requireContext(),
            content = strContent,
            positiveButton = getString(R.string.common_ok),
            positiveListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() } )
    }

    override fun showUserDeactivedDialog() {
        DialogHelper.showDeactivatedDialog(baseActivity, getString(R.string.common_error), getString(R.string.user_deactive),
                callback = { navigationManager?.goBack() })
    }

    /**
     * Shown on the UI thread. The dialog is kept in dialogVerify so that the send paths can leave
     * the file picker open while it is showing.
     */
    override fun showVerifyAgePopup() {
        baseActivity.runOnUiThread { dialogVerify = VerifiedAgeDialog(baseActivity, { navigationManager?.popPage(VerifyAgeFragment.newInstance()) }, {}).apply { show() } }
    }

    override fun isRecording(): Boolean {
        return recMicToMp3.isRecording
    }

    override fun upDateEtChat(txtKeyboard: String?) {
        customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).setText(txtKeyboard)
    }

    override fun clearChatBox() {
        customChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).setText("")
    }

    /**
     * The adapter's add result is not checked. Only sent messages are announced as an insert at
     * the end and scrolled to.
     */
    override fun addNewMessage(item: ChatMessage, isSent: Boolean) {
        adapter.addNewMessage(item)
        if (isSent) {
            adapter.notifyItemInserted(adapter.itemCount - 1)
            scrollToBottom()
        }
    }


    /**
     * Broadcasts a media scan request for the given file so the captured photo appears in the
     * device gallery.
     */
    fun scanGalleryFile(sendImgUri: Uri) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = sendImgUri
        context?.applicationContext?.sendBroadcast(intent)
    }

    /**
     * Audio is sent only through the confirm dialog's positive button, which runs the presenter's
     * agreeToSend.
     */
    override fun confirmAudioRecord(filePath: String, agreeToSend: () -> Unit) {
        val dialog = ConfirmFileBeforeSendDialog.newInstance("audio_type", file = filePath)
        dialog.setOnPositiveButtonClick { agreeToSend() }
        dialog.show(childFragmentManager, ConfirmFileBeforeSendDialog::class.java.simpleName)
    }

    /**
     * Every OK result goes to the presenter first. Request 100 then handles a camera capture and
     * 200 a picked video, each going through a confirm dialog before anything is sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        presenter.onActivityResult(requestCode, resultCode, data)
        // Uses the file the picker captured to, asks the gallery to scan it, and offers it as a
        // single picture. The upload runs only when the user id and the file are both present, and
        // the sheet collapses afterwards.
        if (requestCode == 100) {
            isNeedToScroll = true
            val photoFileSendImg: File? = filePickerChat.photoFileCapture
            val sendImgUri: Uri? = Uri.fromFile(photoFileSendImg)
            context?.let { scanGalleryFile(Uri.fromFile(photoFileSendImg)) }

            val currentUserId = UserPrefs.get().userId
            val partnerId = userId
            val dialog = ConfirmFileBeforeSendDialog.newInstance("picture_type",
                    if (sendImgUri != null) arrayListOf(MediaItem(1, sendImgUri, photoFileSendImg?.path)) else null)
            dialog.setOnPositiveButtonClick {
                if (currentUserId != null && photoFileSendImg != null) {
                    presenter.sendPhoTo(currentUserId, partnerId, photoFileSendImg)
                    collapseMediaPicker()
                }
            }
            dialog.show(childFragmentManager, ConfirmFileBeforeSendDialog::class.java.simpleName)
        } else if (requestCode == 200) {
            data?.data.let {
                isNeedToScroll = true
                val fileVideo = File(filePickerChat.getRealPathFromURI(it, baseActivity))
                if (it != null) {
                    val duration = KeyboardHelper.getVideoDuration(baseActivity, it, filePickerChat.getRealPathFromURI(it, baseActivity))
                    // Accepts a duration above 0 and below (TIME_LIMIT_VIDEO + 1) * 1000 ms. With
                    // a limit of 30 s, for example, 30999 ms passes and 31000 ms shows the limit
                    // alert.
                    if (duration > 0 && duration < (ChatPresenter.TIME_LIMIT_VIDEO + 1) * 1000) {
                        val dialog = ConfirmFileBeforeSendDialog.newInstance("video_type", arrayListOf(MediaItem(2, it, fileVideo.path)))
                        dialog.setOnPositiveButtonClick {
                            UserPrefs.get().userId?.let { currentUserId ->
                                presenter.sendVideo(currentUserId, userId, fileVideo)
                                collapseMediaPicker()
                            }
                        }
                        dialog.show(childFragmentManager, ConfirmFileBeforeSendDialog::class.java.simpleName)
                    } else showAlertVideoLimit()
                }
            }
        }
    }


    /**
     * One alert, with only an OK button, covers both a too-long video and a selection the picker
     * rejects.
     */
    private fun showAlertVideoLimit() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(R.string.dialog_error_video_record_limit_time_title)
        alertDialogBuilder.setMessage(R.string.dialog_error_video_record_limit_time_content)
        alertDialogBuilder.setNegativeButton(R.string.common_ok, null)
        alertDialogBuilder.show()
    }

    /**
     * The message counts as new only when the adapter's add returns true; then the list scrolls.
     * Only live messages are announced as an insert at the end.
     */
    override fun appendMessage(message: ChatMessage, isLive: Boolean) {
        if (adapter.addNewMessage(message)) {
            if (isLive) adapter.notifyItemInserted(adapter.itemCount - 1)
            isNeedToScroll = true
            scrollToBottom()
        }
    }

    override fun updateMessage(newMessage: ChatMessage) {
        adapter.updateMessage(newMessage)
    }

    override fun updateAudioState(chatMessage: ChatMessage) {
        adapter.updateAudioState(chatMessage)
    }

    override fun updateFilePathAudio(msgIg: String, file: String?) {
        adapter.updateFilePathAudio(msgIg, file)
    }

    override fun onPlayAudio(message: ChatMessage) {
        if (chatPresenter.isPermissionGrant(baseActivity)) {
            presenter.onPlayAudio(message)
        }
    }

    /**
     * Looks a message up in the adapter's current list by id; it returns null when the id is not
     * there.
     */
    override fun getMessageById(msgId: String): ChatMessage? {
        return adapter.getMessageById(msgId)
    }

    override fun onStopAudio(message: ChatMessage) {
        presenter.onStopAudio()
    }

    /**
     * Does nothing while isNeedToScroll is false or the list has 1 item or fewer. The scroll is
     * posted so it runs after layout, and scrolling by Int.MAX_VALUE lands at the very end
     * whatever the content height.
     */
    override fun scrollToBottom() {
        if (!isNeedToScroll) return
        if (adapter.itemCount > 1) {
            listMessage?.let { pull ->
                pull.post {
                    pull.recyclerView.scrollBy(0, Int.MAX_VALUE)
                }
            }
        }
    }

    override fun setProgressIndeterminate(indeterminate: Boolean) {
        progressDownload?.isIndeterminate = indeterminate
    }

    override fun showDialogEmptySDCard() {
        DialogHelper.showDialog(
                baseActivity,
                content = getString(R.string.push_file_denied),
                positiveButton = getString(R.string.common_ok),
                positiveListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    override fun showDialogDownloadFailed() {
        DialogHelper.showDialog(
                baseActivity,
                content = getString(R.string.an_error_occurred_while_download_file),
                positiveButton = getString(R.string.common_ok),
                positiveListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
        )
    }

    override fun showDialogError(titleError: Int) {
        DialogHelper.showError(baseActivity, R.string.common_error, titleError)
    }

    /**
     * Shows the download dialog once and makes the whole window ignore touches.
     * dismissProgressDownload must follow, because it is the one that clears the flag again.
     */
    override fun showProgressDownload() {
        progressDownload?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
        baseActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun setProcessDialog(percent: Int) {
        progressDownload?.progress = percent
    }

    /**
     * Creates the upload dialog lazily and shows it only if it is hidden. dismissProgressUpload
     * drops it, so the next upload builds a new one.
     */
    override fun showProgressViewUpload() {
        val mActivity = baseActivity
        if (uploadProgressDialog == null) {
            uploadProgressDialog = ProgressDialog(mActivity).apply {
                setMessage(getString(R.string.uploading_image))
                setCancelable(false)
            }
        }
        uploadProgressDialog?.apply {
            if (!isShowing) show()
        }
    }


    /**
     * A non-empty page, or a null list, goes to the adapter as history followed by a scroll. An
     * empty list returns early.
     */
    override fun loadDataSuccess(list: ArrayList<ChatMessage>?) {
        if (list != null && list.size == 0) return
        adapter.addMessageFromHistory(list)
        scrollToBottom()
    }

    /**
     * Ends the pull-to-refresh spinner once a history request has finished.
     */
    override fun dismissLoadHistory() {
        listMessage?.isRefreshing = false
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun showToast(resId: Int) {
        Toast.makeText(baseActivity, resId, Toast.LENGTH_LONG).show()
    }

    override fun dismissProgressDownload() {
        progressDownload?.dismiss()
        baseActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Updates the record hint and the button label. Moving shows drag-to-delete with
     * release-to-send, and not moving shows release-to-delete on both. The colour and the bin icon
     * are the same in both cases.
     */
    override fun changeTextMove(isMove: Boolean) {
        if (isMove) {
            messageRecord.text = getString(R.string.recorder_drag_to_delete)
            messageRecord.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            imgRecycle.setImageResource(R.mipmap.ic_dustbox)
            btnRecord.text = getString(R.string.recorder_release_to_send)
        } else {
            messageRecord.text = getString(R.string.recorder_release_to_delete)
            messageRecord.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            imgRecycle.setImageResource(R.mipmap.ic_dustbox)
            btnRecord.text = getString(R.string.recorder_release_to_delete)
        }
    }

    /**
     * Stores the call flags received from the presenter and refreshes the bottom call state from
     * the audio flag.
     */
    override fun updateStatusCall(fromToken: String, isCalling: Boolean, isAudioCall: Boolean, isVideoCall: Boolean) {
        this.isCalling = isCalling
        isVoiceCallWaiting = isAudioCall
        isVideoCallWaiting = isVideoCall
        presenter.setStatusBottomCall(isAudioCall)
    }

    override fun updateReadAll() {
        adapter.updateReadAll()
    }

    /**
     * Maps the send result to an adapter upload state: status 0 becomes 3 and any other status
     * becomes 5. State 5 is one of the statuses for which onClickImage and onPlayVideo ignore
     * taps.
     */
    override fun updateStatusSentSuccess(msgId: String, status: Int) {
        val type = if (status == 0) 3 else 5
        adapter.updateProcessUpload(msgId, type)
    }

    override fun updateMedia(constructMessageWithUrl: ChatMessage) {
        presenter.updateMedia(constructMessageWithUrl, adapter)
    }

    /**
     * Passes the new service to the base fragment first and then to the presenter.
     */
    override fun changeChatService(chatService: ChatService) {
        super.changeChatService(chatService)
        presenter.setChatService(chatService)
    }

    override fun dismissProgressUpload() {
        uploadProgressDialog?.dismiss()
        uploadProgressDialog = null
    }

    override fun updateProgress(_progress: Int, msgId: String) {
        adapter.updateProgress(_progress, msgId)
    }

    /**
     * After a block, MeetPeopleFragment is added through the navigation manager. onBlockUser
     * instead posts the pop to the next loop pass.
     */
    override fun exitMeWhenBlock() {
        navigationManager?.addPage(MeetPeopleFragment(), true)
    }

    override fun updateFavorite() {
        act.updateFavorite(FavoritePrefs.get().hasContainFav(userId))
    }

    override fun onBlockUser() {
        Handler().post {
            navigationManager?.popPage(MeetPeopleFragment())
        }
    }

    override fun removeTypingMessage() {
        adapter.removeAllTyping()
    }

    override fun deleteMessage(message: ChatMessage?) {
        adapter.deleteMessage(message)
    }

    /**
     * Opens the detail page in chat-detail mode for the partner and this image id.
     */
    override fun showImage(imgId: String) {
        val mProfileImageUrl = mutableListOf<Image>()
        mProfileImageUrl.add(Image(imgId = imgId))
        navigationManager?.popPage(DetailPictureFragment.newInstance(DetailPicturePresenter.Companion.PICTURE_TYPE.CHAT_DETAIL, userId = this.userId, imageId = imgId))
    }

    override fun goToUserProfile() {
        navigationManager?.popPage(UserProfileFragment.newInstance(userId))
    }

    override fun updatePercentUpload(message: ChatMessage) {
        adapter.updatePercentUpload(message)
    }

    /**
     * Reuses the dialog built in onViewCreated and fills in point and gift, in that order, only
     * when it is not already showing.
     */
    override fun showNotEnoughPointFemale(gift: Int, point: Int) {
        dialogNotEnoughPoint?.apply {
            if (!isShowing) {
                setMessage(getString(R.string.dialog_not_enough_point_chat_female, point, gift))
                show()
            }
        }

    }

    /**
     * Same message building as showDialogNotEnoughPoint, but the positive button always opens web
     * page 13 as a fragment.
     */
    override fun showNotEnoughPointMaleWebView(point: Int, pointNeed: Int, type: Int) {
        val message = when (type) {
            Const.IMAGE -> getString(R.string.not_enough_point_msg_unlock_image)
            Const.VIDEO -> getString(R.string.not_enough_point_msg_unlock_video)
            Const.AUDIO -> getString(R.string.not_enough_point_msg_unlock_voice)
            else -> ""
        }
        val pointStr = String.format(message, point.toString(), pointNeed.toString())
        DialogHelper.showDialog(baseActivity, getString(R.string.not_enough_point_title), pointStr, getString(R.string.not_enough_point_positive), DialogInterface.OnClickListener { _, _ -> navigationManager?.popPage(WebViewFragment.newInstance(13)) }, getString(R.string.not_enough_point_negative), DialogInterface.OnClickListener { _, _ -> })
    }

    override fun updateMessagePending(msgId: String) {
        adapter.updateMessagePending(msgId)
    }

    /**
     * After OK, the file type picks the unlock kind: a for audio, p for image, v for video. Any
     * other or missing type does nothing.
     */
    override fun showDialogRequestUnlock(msg: String, item: ChatMessage) {
        DialogHelper.showDialog(baseActivity, "", msg, getString(R.string.common_ok), DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val type = item.fileMessage?.fileType ?: ""
            when (type) {
                "a" -> chatPresenter.requestUnlock(Const.AUDIO, item)
                "p" -> chatPresenter.requestUnlock(Const.IMAGE, item)
                "v" -> chatPresenter.requestUnlock(Const.VIDEO, item)
            }
        }, getString(R.string.common_cancel), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    /**
     * Shows the first tooltip 50 ms later, and only when the tutorial exists and is not already
     * showing.
     */
    override fun showTutorialFirst() {
        if (iTutorial != null && !iTutorial!!.isShow()) {
            Handler().postDelayed({ iTutorial?.showFirstToolTip() }, 50)
        }
    }

    /**
     * Starts the video player activity with the URL, local path and file id under VideoPresenter's
     * extra keys.
     */
    override fun goToVideoActivity(url: String, path: String, fileId: String) {
        val intent = Intent(baseActivity, VideoViewActivity::class.java).apply {
            putExtra(VideoPresenter.INTENT_URL, url)
            putExtra(VideoPresenter.INTENT_PATH, path)
            putExtra(VideoPresenter.INTENT_FILE_ID, fileId)
        }
        startActivity(intent)
    }

    /**
     * When the tutorial's get step finishes, it saves tutorial status 5 and the partner id and
     * removes the meet-people page.
     */
    override fun showTutorialGet() {
        hideKeyboardAndEmoticon()
        iTutorial?.showTooltipsGet {
            UserPrefs.get().saveTutorialStatus(5)
            iTutorial?.clearToolTip()
            navigationManager?.removePage(MeetPeopleFragment(), true)
            UserPrefs.get().saveTutorialUserId(userId)
        }
    }

    /**
     * A link goes to DeepLinkRouter first. Only when the router does not handle it does it open in
     * the in-app web view.
     */
    override fun onHyperLinkClick(url: String) {
        if(!DeepLinkRouter.handleUrlAction(baseActivity, url))
            navigationManager?.popPage(WebViewFragment.newInstance(url))
    }

    /**
     * Asks for confirmation with the partner name filled in. Only yes tells the presenter to block
     * the partner.
     */
    override fun onBlock() {
        hiddenPopupWindow()
        val title = getString(R.string.chat_screen_block_dialog_title)
        val message = String.format(getString(R.string.chat_screen_block_dialog_message), userName)
        DialogHelper.showDialog(baseActivity, title, message, getString(R.string.common_yes), DialogInterface.OnClickListener { dialog, which ->
            presenter.onBlock(userId)
        }, getString(R.string.common_cancel))
    }

    /**
     * Item 0 resends, unless KeyboardHelper finds a banned word for the current user. Item 1
     * deletes the message from the database. The message leaves the list only when one of these
     * actions ran, so a blocked resend keeps it.
     */
    private fun showResendDialog(message: ChatMessage) {
        val alertDialogBuilder = AlertDialog.Builder(baseActivity)
        var isNeedRemoveMessage = false
        alertDialogBuilder.setItems(R.array.resend, DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                0 -> {
                    isNeedToScroll = true
                    val senderId = AppSession.currentUserId()
                    val msgContent = message.content ?: ""
                    if (!KeyboardHelper.isBannedWord(senderId, msgContent, requireContext(), UserPrefs.get().isBannedWordsReviewMode)) {
                        chatPresenter.resend(message.msgId)
                        isNeedRemoveMessage = true
                    }
                }
                1 -> {
                    chatPresenter.removeMessageFromDb(message.msgId)
                    isNeedRemoveMessage = true
                }
            }
            if (isNeedRemoveMessage) {
                adapter.removeMessage(message)
            }
            dialog.dismiss()
        })
        val dialog = alertDialogBuilder.create()
        dialog.show()
    }

    override fun onResend(message: ChatMessage) {
        showResendDialog(message)
    }

    override fun onFavorite() {
        presenter.onFavorite(userId)
    }

    override fun memoSave(memo: String) {
        presenter.updateMemo(userId, memo)
    }

    /**
     * A successful memo save closes the memo, which also hides the keyboard.
     */
    override fun onUpdateMemoSuccess(memo: String) {
        hiddenChatMemo()
    }

    /**
     * Applies the partner data from the presenter to the title, the adapter's avatar and name, the
     * first-chat hint (age and region) and the top avatar. Then it redraws the list and lets the
     * presenter fill a default template.
     */
    override fun updateUI(chatUser: ChatUser) {
        actionBar?.setTitle(chatUser.name)
        avatarId = chatUser.avatar
        adapter.userData.avatarId = chatUser.avatar
        tv_first_chat_hint_content.text = getString(R.string.first_chat_hint, chatUser.age.toString(), chatUser.region)
        context?.let {
            val request = CircleImageRequest(UserPrefs.get().token, chatUser.avatar)
            ImageUtil.loadCircleAvatar(it, request.toURL(), UserPrefs.get().gender, img_top_icon)
        }
        adapter.userData.userName = chatUser.name
        adapter.notifyDataSetChanged()
        presenter.checkAutoFillDefaultTemplate()
    }

    /**
     * A height of 0 or less means the keyboard is closed, and the bar returns to normal. A
     * positive height is saved, and it resizes the picker peek height and the panels. Every bottom
     * panel is hidden so that the keyboard alone occupies the space. Either way, the spacer
     * follows the height.
     */
    override fun onHeightChanged(height: Int) {
        if (height <= 0) {
            customChatSendMessageView.setStateChatMsg(customChatSendMessageView.NORMAL)
            bottomModelWrapper.updateStatusAddButton()
        } else {
            keyboardHeight = height
            AppPrefs.get().setHeightKeyboard(height)
            bottomSheetBehavior?.setPeekHeight(keyboardHeight)
            setBottomChatHeight(keyboardHeight)
            customEmoijStickerChatView.visibility = View.GONE
            customChatAddMore.visibility = View.GONE
            customChatFilePicker.visibility = View.GONE
            filePickerChat.visibility = View.GONE
            ivExpandAlbum.visibility = View.GONE
            customChatSendMessageView.setStateChatMsg(customChatSendMessageView.FOCUS_EDIT_TEXT)
        }
        setHeightChatEmptySpace(height)


    }

    /**
     * Argument keys for newInstance and the fields read back in onCreate.
     */
    companion object {
        private const val USER_ID = "partner_id"
        private const val USER_NAME = "partner_name"
        private const val USER_AVATA = "partner_avata"
        private const val USER_GENDER = "partner_gender"
        private const val IS_VIDEO_CALL_WAITING = "is_voice_call_waiting"
        private const val IS_VOICE_CALL_WAITING = "is_video_call_waiting"
        private const val IS_CALLING = "is.calling"
        private const val IS_NAVIGATION_BACK = "is_navigation_back"
        private const val IS_FROM_SENT_GIFT = "is.from.sent.gift"

        /**
         * Full variant carrying every partner field and flag that onCreate reads.
         */
        fun newInstance(userId: String, avatarId: String, userName: String, gender: Int, isVoiceCallWaiting: Boolean, isVideoCallWaiting: Boolean, isCalling: Boolean, isNavigationBack: Boolean): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID, userId)
                    putString(USER_NAME, userName)
                    putString(USER_AVATA, avatarId)
                    putInt(USER_GENDER, gender)
                    putBoolean(IS_VOICE_CALL_WAITING, isVoiceCallWaiting)
                    putBoolean(IS_VIDEO_CALL_WAITING, isVideoCallWaiting)
                    putBoolean(IS_CALLING, isCalling)
                    putBoolean(IS_NAVIGATION_BACK, isNavigationBack)
                }
            }
        }

        /**
         * Short variant with only the partner id and two flags. onCreate then falls back to empty
         * name and avatar, gender 0 and false call flags.
         */
        fun newInstance(userId: String, isNavigationBack: Boolean, isFromSentGift: Boolean): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID, userId)
                    putBoolean(IS_NAVIGATION_BACK, isNavigationBack)
                    putBoolean(IS_FROM_SENT_GIFT, isFromSentGift)
                }
            }
        }

        /**
         * Request code under which onTemplate registers this fragment as the template page's
         * target.
         */
        const val REQUEST_CODE_TEMPLATE = 1111
        /**
         * Shared by every ChatFragment instance. The sticker click strips the image extension from
         * it to get the sticker id.
         */
        internal var stickerContent: String = ""
    }
}
