/*
 * Shows a swipeable list of user profiles with a quick chat box under them, an emoji panel shown
 * in a PopupWindow sized to the soft keyboard, and a "more" menu whose block, report and
 * online-alert actions go to the current profile page. The arguments carry the user list and the
 * starting index. onCreate reads them and builds the presenter, and onViewCreated wires the pager,
 * panel and listeners. The presenter answers through the view interface: showQuickChat, loadMore,
 * changePage and the send-button state. A global layout listener, active between onResume and
 * onPause, measures the keyboard height, saves it in AppPrefs and reuses it for the spacer under
 * the chat box and for the popup.
 */
package com.project.ui.screens.user.profile.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.viewpager.widget.ViewPager

import com.base.custom.view.DispatchTouchLayout
import com.project.R
import com.project.fragment.BaseAppChatFragment
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.ui.actionbars.ActionBarUserProfileController
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.user.profile.adapter.UserProfilePagerAdapter
import com.project.ui.screens.user.profile.presenter.IUserProfilePresenter
import com.project.ui.screens.user.profile.presenter.UserProfilePresenter
import com.project.ui.screens.verifyage.view.VerifyAgeFragment

import kotlinx.android.synthetic.main.item_user_profile.*

import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.EmojiHelper
import unnamed.KeyboardHelper

/**
 * Also serves as click listener for the chat controls and as touch-down listener for the root
 * layout, so a touch on the pager can close the keyboard and the emoji panel.
 */
class UserProfileFragment : BaseAppChatFragment(),
    ActionBarLayoutProvider, IUserProfileView, View.OnClickListener,
    ActionBarEventListener, ActionBarControllerHost, DispatchTouchLayout.TouchDownListener {

    /**
     * Keys of the argument bundle that onCreate reads back, plus the request code used when
     * opening the gift screen.
     */
    companion object {
        private const val INDEX_USER = "INDEX_USER"
        const val LIST_DATA = "LIST_DATA"
        const val REQUEST_GIFT = 1000
        const val FROM_RANKING = "FROM_RANKING"
        const val SELECTED_TAB = "SELECTED_TAB"

        /**
         * Wraps each MeetPeople in a UserInfoResponse so the pager works on one type; indexUser
         * must lie inside the list, because onViewCreated reads listUser[indexUser] directly.
         */
        fun newInstance(indexUser: Int, listMeetPeopleData: ArrayList<MeetPeople>): UserProfileFragment {
            val listUserData = arrayListOf<UserInfoResponse>()
            listMeetPeopleData.forEach {
                listUserData.add(UserInfoResponse(it))
            }
            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putInt(INDEX_USER, indexUser)
            args.putParcelableArrayList(LIST_DATA, listUserData)
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a one-element list at index 0, so onViewCreated hides the change-user buttons;
         * when fromRanking is set, the placeholder also gets gender 1 before its data is loaded.
         */
        fun newInstance(userId: String, fromRanking: Boolean = false, selectedTab: Int = -1): UserProfileFragment {
            val listUserData = arrayListOf<UserInfoResponse>()
            val userInfoResponse = UserInfoResponse()
            userInfoResponse.setUserId(userId)
            if (fromRanking) {
                userInfoResponse.setGender(1)
            }
            listUserData.add(userInfoResponse)

            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putInt(INDEX_USER, 0)
            args.putParcelableArrayList(LIST_DATA, listUserData)
            args.putBoolean(FROM_RANKING, fromRanking)
            args.putInt(SELECTED_TAB, selectedTab)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The same instance is kept twice: publicly with its concrete type, and privately as the
     * ActionBarController returned to the host.
     */
    val act = ActionBarUserProfileController()

    private val actionBarController: ActionBarController = act

    override fun getActionBarController(): ActionBarController {
        return actionBarController
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_user_profile
    }

    /**
     * Position of the page on screen; onPageSelected updates it and the alert and title methods
     * read it.
     */
    private var indexUser = 0
    private lateinit var presenter: IUserProfilePresenter
    override fun getPresenter(): IUserProfilePresenter = presenter

    private lateinit var listUser: ArrayList<UserInfoResponse>
    /**
     * Keyboard height in pixels, loaded from AppPrefs or a default dimension in
     * initChatBottomPanel and refreshed by the layout listener; it sizes both the spacer and the
     * popup.
     */
    private var keyboardHeight = 0
    /**
     * True while the last layout pass saw the keyboard open, so the listener reacts only once to
     * the change from open to closed.
     */
    private var isShowKeyboard = false
    private var isShowEmoticon = false
    /**
     * When true at the moment the keyboard closes, the emoji panel takes the keyboard's place
     * instead of the spacer collapsing.
     */
    private var isShowPanelNext = false
    lateinit var viewPanel: View
    private lateinit var popupWindow: PopupWindow
    private var chatBoxHeight = 0
    private var currentUser: UserInfoResponse? = null
    /**
     * Page size passed to the presenter when more users are loaded.
     */
    private val take = 24

    lateinit var adapter: UserProfilePagerAdapter

    private var isShowMenu = false

    var isFromRanking: Boolean = false

    var selectedTab: Int = -1

    override fun getLayoutRes(): Int {
        return R.layout.item_user_profile
    }

    override fun getActionbarTitle(): String? {
        return listUser[indexUser].getUserName()
    }

    /**
     * Argument reading comes first, because getActionbarTitle and onViewCreated index into
     * listUser. The chat template receiver is registered here and unregistered in onDestroy, so it
     * survives view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listUser = arrayListOf()
        arguments?.let {
            val list = it.getParcelableArrayList<UserInfoResponse>(LIST_DATA) ?: emptyList()
            listUser.addAll(list)
            indexUser = it.getInt(INDEX_USER)
            isFromRanking = it.getBoolean(FROM_RANKING)
            selectedTab = it.getInt(SELECTED_TAB, -1)
        }
        presenter = UserProfilePresenter(api, chatService, UserPrefs.get().getUserId())
        presenter.registerReceiverChatTemplate()
    }

    /**
     * Returning true consumes the back action: first to close an open emoji panel, then to block
     * leaving while the current page shows its tutorial.
     */
    override fun onLeftHandled(): Boolean {
        if (popupWindow.isShowing) {
            hideKeyboardAndEmoticon()
            return true
        }
        if (adapter.getCurrentPage() != null && (adapter.getCurrentPage() as UserProfilePagerFragment).isShowTutorial()) {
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

    /**
     * initChatBottomPanel must run before inflateStickerView, because it sets keyboardHeight and
     * the lateinit viewPanel that inflateStickerView uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initPassiveView(this)
        presenter.handleDisplayQuickChat()
        adapter = UserProfilePagerAdapter(childFragmentManager, listUser)
        userProfile.adapter = adapter
        presenter.setData(listUser, edtChatBox.text.toString())
        userProfile.currentItem = indexUser
        actionBarController.setTitle(listUser[indexUser].getUserName())
        if (listUser.size == 1) {
            hideButtonChangeUser()
        }
        initChatBottomPanel()
        inflateStickerView(viewPanel)
        userProfile.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                indexUser = position
                changeCurrentFocusedUser(indexUser)
                // More users are requested once the user is within five pages of the end. Example:
                // with 24 items, selecting page 19 calls loadMore(24, 24), while page 18 does not.
                if (position >= adapter.getCount() - 5) {
                    presenter.loadMore(adapter.getCount(), take)
                }
            }
        })
        setListener()
        presenter.registerBroadcastChat(requireActivity())

        frMoreUserProfile.setOnClickListener {
            dismissMenuMore()
        }

        tvMenuBlockUserProfile.setOnClickListener {
            val fragment = adapter.getCurrentPage()
            if (fragment is UserProfilePagerFragment) {
                fragment.performClickBlockUser()
            }
            dismissMenuMore()
        }
        tvMenuReportUserProfile.setOnClickListener {
            val fragment = adapter.getCurrentPage()
            if (fragment is UserProfilePagerFragment) {
                fragment.performClickReportUser()
            }
            dismissMenuMore()
        }
        tvMenuSettingOnlineAlertUserProfile.setOnClickListener {
            val fragment = adapter.getCurrentPage()
            if (fragment is UserProfilePagerFragment) {
                fragment.performClickSettingOnlineAlert()
            }
            dismissMenuMore()
        }
        // Only an explicit true hides the gift button.
        if (UserPrefs.get().isTurnOffVirtualGift() == true) {
            btnGift.visibility = View.GONE
        } else {
            btnGift.visibility = View.VISIBLE
        }
    }

    override fun changePage(position: Int) {
        userProfile.currentItem = position
    }

    override fun loadMore(listUser: ArrayList<UserInfoResponse>) {
        adapter.addMore(listUser)
    }

    // Derives the soft keyboard height from the visible display frame
    private val observer = ViewTreeObserver.OnGlobalLayoutListener {
        chatBoxHeight = quickChat.height
        val rect = Rect()
        userProfileRootLayout.getWindowVisibleDisplayFrame(rect)
        // Root view height minus the bottom of the visible frame. Example: root 1920 and bottom
        // 1100 give 820; on API 21+ a 126-pixel navigation bar is removed, giving 694. With the
        // keyboard hidden, the result is zero or less.
        var heightKeyboard = userProfileRootLayout.rootView.height - rect.bottom
        if (Build.VERSION.SDK_INT >= 21) {
            heightKeyboard -= KeyboardHelper.getNavigationBarHeight(activity)
        }
        if (heightKeyboard > 0) {
            // Setting layoutParams triggers another layout pass and so another call to this
            // listener; rewriting only on change stops that from repeating forever.
            if (heightKeyboard != keyboardHeight) {
                keyboardHeight = heightKeyboard
                chatBoxSpace.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight)
                AppPrefs.get().setHeightKeyboard(keyboardHeight)
            }
            isShowKeyboard = true
            // The keyboard and the emoji panel never show together, so a keyboard that appears
            // closes the panel.
            if (isShowEmoticon)
                hidePanel()
        } else if (isShowKeyboard) {
            isShowKeyboard = false
            if (isShowPanelNext){
                showPanel()
                isShowPanelNext = false
            } else
                chatBoxSpace.visibility = View.GONE
        }
    }

    /**
     * Must remove the same listener instance that onResume added; before API 16 the method has the
     * older name.
     */
    private fun removeObserver() {
        if (Build.VERSION.SDK_INT >= 16) {
            userProfileRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(observer)
        } else {
            userProfileRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(observer)
        }
    }

    /**
     * Results, such as the gift request's, go to the visible profile page, which owns the action
     * that started them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = adapter.getCurrentPage()
        if (fragment is UserProfilePagerFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setInfo()
    }

    // The layout listener is added while the page is resumed, when its view is attached: a view
    // that is not attached hands out a stand-alone observer, so adding or removing there would
    // miss the window's own.
    override fun onResume() {
        super.onResume()
        userProfileRootLayout.viewTreeObserver.addOnGlobalLayoutListener(observer)
    }

    override fun onPause() {
        super.onPause()
        removeObserver()
    }

    /**
     * Clears the touch listener set in initPreviewSticker, dismisses the popup so it does not
     * outlive the view, and unregisters the chat broadcast registered in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        userProfileRootLayout.clearDispatchListener()
        hideKeyboardAndEmoticon()
        presenter.unRegisterBroadcastChat(requireActivity())
        presenter.onDestroyView()
    }

    /**
     * Returns the window to ADJUST_RESIZE, which showKeyboard and showPanel switch to ADJUST_PAN.
     * Focus moves to the root layout so the chat box does not reopen the keyboard.
     */
    fun hideKeyboardAndEmoticon() {
        hidePanel()
        chatBoxSpace.visibility = View.GONE
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        edtChatBox?.clearFocus()
        userProfileRootLayout.requestFocus()
        hideSoftKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregister the chat template receiver
        presenter.unregisterReceiverChatTemplate()
    }

    override fun changeChatService(chatService: ChatService) {
        super.changeChatService(chatService)
        presenter.changeChatService(chatService)
    }

    /**
     * Only touches inside the pager area close input, so taps on the chat box and panel keep it
     * open.
     */
    override fun onTouchDown(x: Float, y: Float) {
        if (KeyboardHelper.isTouchInView(userProfileRootLayout, userProfile, x.toInt(), y.toInt())) {
            hideKeyboardAndEmoticon()
        }
    }

    /**
     * Picks the action by view identity. Send needs an attached context and passes the live
     * Editable, and gift is forwarded to the current page, which knows the user.
     */
    override fun onClick(v: View?) {
        if (v == edtChatBox) {

        } else if (v == stickerImg) {
            presenter.selectSticker()
            previewSticker.visibility = View.GONE
        } else if (v == closePreview) {
            previewSticker.visibility = View.GONE
        } else if (v == btnUserProfileSendChat) {
            val context = context
            if (context != null) {
                presenter.sendMessage(edtChatBox.text, context)
            }
        } else  if (v == btnGift) {
            val fragment = adapter.getCurrentPage()
            if (fragment is UserProfilePagerFragment) {
                fragment.performClickGift()
            }
        }
    }

    /**
     * Looks up a drawable by name in the app package. An unknown name gives id 0, for which
     * getDrawable throws Resources.NotFoundException; when the fragment is detached the result is
     * null.
     */
    override fun getResourceImoji(name: String?): Drawable? {
        val context = context
        if (context != null) {
            return resources.getDrawable(resources.getIdentifier(name, "drawable", context.getPackageName()))
        }
        return null
    }

    /**
     * ADJUST_PAN keeps the window from resizing, so the visible spacer reserves the keyboard area.
     * The 100 ms delay lets focus settle before showSoftInput is asked.
     */
    private fun showKeyboard() {
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        chatBoxSpace.visibility = View.VISIBLE
        edtChatBox.requestFocus()
        Handler().postDelayed({
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edtChatBox, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    /**
     * The isAdded guard covers calls from the layout listener after detaching. The popup takes the
     * last keyboard height, so it fills the same space the keyboard did.
     */
    private fun showPanel() {
        if (!isAdded) return
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        chatBoxSpace.visibility = View.VISIBLE
        popupWindow.setHeight(keyboardHeight)
        popupWindow.showAtLocation(userProfileRootLayout, Gravity.BOTTOM, 0, 0)
        isShowEmoticon = true

    }

    private fun hidePanel() {
        popupWindow.dismiss()
        isShowEmoticon = false
    }

    private fun hideSoftKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edtChatBox.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * The presenter decides from index and page count which button to show and calls back one of
     * the three show methods below.
     */
    fun showButtonChangeUser() {
        presenter.handleDisplayButtonChangePager(indexUser, adapter.getCount())
    }

    fun hideButtonChangeUser() {
        previousUser.visibility = View.GONE
        nextUser.visibility = View.GONE
    }

    override fun showOnlyPreviousUserButton() {
        previousUser.visibility = View.VISIBLE
        nextUser.visibility = View.GONE
    }

    override fun showOnlyNextUserButton() {
        previousUser.visibility = View.GONE
        nextUser.visibility = View.VISIBLE
    }

    override fun showAllButtonChangePager() {
        previousUser.visibility = View.VISIBLE
        nextUser.visibility = View.VISIBLE
    }

    fun gotoGiftFragment(userId: String, userName: String) {
        val fragment = GiftFragment.newInstance(userId, userName, true, "")
        fragment.setTargetFragment(this, REQUEST_GIFT)
        getNavigationManager()?.popPage(fragment)
    }

    private fun setListener() {
        btnGift.setOnClickListener(this)
        btnUserProfileSendChat.setOnClickListener(this)
        edtChatBox.setOnClickListener(this)
        edtChatBox.addTextChangedListener(mTextWatcherChat)
        // The presenter gets the current item, the count and the direction, and moves the pager
        // through changePage.
        previousUser.setOnClickListener { presenter.changePage(userProfile.currentItem, adapter.getCount(), false) }
        nextUser.setOnClickListener { presenter.changePage(userProfile.currentItem, adapter.getCount(), true) }
    }

    private fun setInfo() {
        changeCurrentFocusedUser(indexUser)
    }

    /**
     * Reads from the adapter rather than listUser, so users added by loadMore are covered. It sets
     * the title, the arrows and the online-alert label (isAlt() == 1 means alerted), and points
     * the presenter's receiver at this user so sent chat goes to the profile on screen.
     */
    private fun changeCurrentFocusedUser(index: Int) {
        getActionBar()?.setTitle(adapter.getItemByIndex(index).getUserName())
        setArrowState(index)
        currentUser = adapter.getItemByIndex(index)
        if (currentUser != null && currentUser?.isAlt() == 1) {
            onlineAlertOn()
        } else {
            onlineAlertOff()
        }
        currentUser?.apply {
            presenter.setReceiverId(getUserId())
        }
    }

    /**
     * The first and last positions hide only one arrow and leave the other as it was. Example with
     * 10 pages: position 0 hides previous, position 9 hides next. A single page matches the first
     * branch, so hideButtonChangeUser handles next.
     */
    fun setArrowState(position: Int) {
        if (position == 0) {
            previousUser.visibility = View.GONE
        } else if (position == adapter.getCount() - 1) {
            nextUser.visibility = View.GONE
        } else {
            previousUser.visibility = View.VISIBLE
            nextUser.visibility = View.VISIBLE
        }
    }

    private fun changeVisibleStatusMenu(isShow: Boolean) {
        frMoreUserProfile.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun performClickMenu() {
        isShowMenu = !isShowMenu
        changeVisibleStatusMenu(isShowMenu)
    }

    /**
     * Saves the flag as 1 or 0 on the current user, so returning to this page shows the right menu
     * label.
     */
    fun updateAlert(isAlert: Boolean) {
        currentUser = adapter.getItemByIndex(indexUser)
        if (isAlert) {
            currentUser?.setAlt(1)
            onlineAlertOn()
        } else {
            currentUser?.setAlt(0)
            onlineAlertOff()
        }
    }

    fun onlineAlertOn() {
        tvMenuSettingOnlineAlertUserProfile?.setText(R.string.profile_online_alerted)
    }

    fun onlineAlertOff() {
        tvMenuSettingOnlineAlertUserProfile?.setText(R.string.profile_online_alert)
    }

    fun dismissMenuMore() {
        isShowMenu = false
        changeVisibleStatusMenu(false)
    }

    /**
     * The presenter gets the pager's current item only while the pager view exists;
     * checkEnableView runs either way.
     */
    fun updateUserInfo(userInfoResponse: UserInfoResponse) {
        adapter.updateData(userInfoResponse)
        userProfile?.apply {
            presenter.updateData(userInfoResponse, currentItem)
        }
        presenter.checkEnableView(userInfoResponse)
    }

    /**
     * The target fragment, when set, must be a MeetPeopleFragment, which is told that a user was
     * blocked.
     */
    fun setStateMeetPeopleFragment() {
        if (targetFragment != null) {
            (targetFragment as MeetPeopleFragment).setStateWhenBlockUser()
        }
    }

    override fun hideQuickChat() {
        bottomChatPanel.visibility = View.GONE
    }

    /**
     * beforeTextChanged passes the number of characters about to be replaced. onTextChanged passes
     * the new text with the start and count of inserted characters, so the presenter can swap in
     * emoji through showEmojiTextChanged.
     */
    private val mTextWatcherChat = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.updateLengthTextChange(count)
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.setIsOnTextChange(true)
            presenter.handleChatTextChanged(charSequence.toString(), start, count)
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    private fun initPreviewSticker() {
        userProfileRootLayout.setDispatchListener(this)
    }

    /**
     * Sizes the spacer to the current keyboard height and saves that height.
     */
    private fun inflateStickerView(panelView: View) {
        // listen for touches on the root layout
        initPreviewSticker()
        chatBoxSpace.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight)
        AppPrefs.get().setHeightKeyboard(keyboardHeight)
    }

    /**
     * A missing stored height comes back as -1 and falls back to the default dimension. The popup
     * is created non-focusable so the chat box keeps input focus.
     */
    private fun initChatBottomPanel() {
        viewPanel = View.inflate(activity, R.layout.chat_panel_layout, null)
        keyboardHeight = AppPrefs.get().getHeightKeyboard() ?: -1
        if (keyboardHeight == -1) {
            keyboardHeight = resources.getDimension(R.dimen.default_height_keyboard).toInt()
        }
        popupWindow = PopupWindow(viewPanel, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false)
        popupWindow.animationStyle = R.style.PanelAnimation
    }

    /**
     * The quick chat appears only for female users, and never on their own profile.
     */
    override fun showQuickChat() {
        val user = UserPrefs.get()
        if (user.isFemale()) {
            if (!user.isMe(listUser[userProfile.currentItem].getUserId())) {
                bottomChatPanel.visibility = View.VISIBLE
            }
        }
    }

    override fun clearChatBox() {
        edtChatBox.setText("")
    }

    override fun disabledSendButton() {
        btnUserProfileSendChat.isEnabled = false
    }

    override fun enabledSendButton() {
        btnUserProfileSendChat.isEnabled = true
    }

    override fun upDateEtChat(url: String?) {
        edtChatBox?.apply {
            setText("${edtChatBox.text}$url")
        }
    }

    /**
     * Replaces the typed range with the rendered emoji span, then moves the cursor to the end of
     * the selection so typing continues after it.
     */
    override fun showEmojiTextChanged(start: Int, end: Int, text: String?, imageGetter: Html.ImageGetter) {
        edtChatBox.text.replace(start, end, EmojiHelper.fromHtml(text, imageGetter))
        edtChatBox.setSelection(edtChatBox.getSelectionEnd())
    }

    /**
     * The dialog ignores outside touches and closes itself after 1500 ms.
     */
    override fun showDialogSendSuccess(userName: String) {
        val handler = Handler()
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setMessage(context?.getString(R.string.message_dialog_send_message_success_in_profile, userName))
        val dialog = dialogBuilder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        handler.postDelayed({ dialog.dismiss() }, 1500)
    }

    /**
     * Confirming opens the age verification screen; cancelling does nothing.
     */
    override fun showVerifyAgePopup() {
        DialogHelper.showVerifyAgeDialog(activity, {
            getNavigationManager()?.popPage(VerifyAgeFragment.newInstance())
        }, {

        })
    }

    /**
     * The message takes the points needed first and the current points second.
     */
    override fun showNotEnoughPointFemale(currentPoint: Int, needPointIn5Mins: Int) {
        DialogHelper.showDialog(activity, getString(R.string.not_enough_point_title),
            getString(R.string.dialog_not_enough_point_chat_female, needPointIn5Mins, currentPoint),
            getString(R.string.common_ok), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
    }

}
