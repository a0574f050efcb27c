/*
 * Shows a list of people connections with two tabs, where each row has its own inline chat box,
 * call buttons and an emoji and sticker popup. onCreate reads the group id and tab flag from the
 * arguments and builds the presenter, which then drives the view through the IConnectionView
 * callbacks. onViewCreated builds the adapter with method references, so row actions come back to
 * the private handlers at the bottom of the class. The keyboard height, the emoji popup and the
 * bottom margin of emptyView are kept in step by onHeightChanged, onShowEmojiPanel and the popup's
 * dismiss listener. Receivers and the soft input mode are set up in the create and view-created
 * callbacks and undone in the matching destroy callbacks.
 */
package com.project.ui.screens.connection.view

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.utils.ImageUtil
import com.project.R
import com.project.extensions.appContext
import com.project.fragment.BaseAppChatFragment
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.toPx
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.models.ImageRequest
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.connection.model.chart.ChartModel
import com.project.ui.screens.connection.model.response.PeopleConnection
import com.project.ui.screens.connection.presenter.ConnectionPresenter
import com.project.ui.screens.connection.presenter.IConnectionPresenter
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_connection.*

import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarLayoutProvider
import unnamed.AppScrollListener
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper

class ConnectionFragment : BaseAppChatFragment(), ActionBarLayoutProvider, IConnectionView, View.OnClickListener, AppScrollListener,
	ActionBarButtonProvider, ActionBarControllerHost, KeyboardHeightProvider.KeyboardListener {

	/**
	 * Assigned in onCreate, so getPresenter and every presenter call throw
	 * UninitializedPropertyAccessException before then.
	 */
	lateinit var mConnectionPresenter: ConnectionPresenter
	/**
	 * Assigned in onViewCreated, so getListCount and the view callbacks that use the adapter throw
	 * if the presenter calls them earlier.
	 */
	private lateinit var mAdapter: ConnectionAdapter
	val act = ActionBarHomeController()
	override fun getActionBarController(): ActionBarHomeController = act

	// Callback methods
	override fun getActionBarLayoutRes(): Int = R.layout.actionbar_connection

	override fun getLayoutRes(): Int = R.layout.fragment_connection

	override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

	override fun getLeftResource(): Int = R.mipmap.ic_back

	override fun getRightResource(): Int = R.mipmap.ic_notification

	/**
	 * Reads the adapter, so this is only valid after onViewCreated.
	 */
	override fun getListCount(): Int = mAdapter.itemCount

	override fun onTop(recyclerView: RecyclerView) {
	}

	override fun onBottom(recyclerView: RecyclerView) {
	}

	/**
	 * Created at the end of onViewCreated, and every use checks isInitialized because onStop,
	 * onHeightChanged and the back button can run without it.
	 */
	private lateinit var emojiPopup: PopupWindow
	/**
	 * Content of emojiPopup, and onShowEmojiPanel points it at the row's EditText, user id and
	 * user name.
	 */
	private var emojiLayout: EmojiStickerView? = null

	fun onScollerBottomFling() {
	}

	override fun isShowTabBottomMenu(): Boolean = true

	fun onScrollerTopFling() {
	}

	override fun getPresenter(): IConnectionPresenter = mConnectionPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// These defaults are used when there is no bundle. If a bundle exists but has no TAB_KEY,
		// getBoolean returns false instead of true.
		var groupId: Int = 0
		var isOnline: Boolean = true
		if (arguments != null) {
			groupId = arguments!!.getInt(GROUP_ID_KEY)
			isOnline = arguments!!.getBoolean(TAB_KEY)
		}
		// Built before any view exists, and registerReceiverChatTemplate is paired with
		// unregisterReceiverChatTemplate in onDestroy.
		mConnectionPresenter = ConnectionPresenter(getApi(), groupId, isOnline)
		mConnectionPresenter.onCreate(savedInstanceState)

		mConnectionPresenter.registerReceiverChatTemplate()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		actionBarController.updateNumberUnreadMessage(this)

		mConnectionPresenter.loadNumber()
		tab_left.setOnClickListener(this)
		tab_right.setOnClickListener(this)
		// Read from the arguments again with the same default of 0 and passed to the adapter.
		var groupId: Int = 0
		if (arguments != null) {
			groupId = arguments!!.getInt(GROUP_ID_KEY)
		}
		// Bound method references send clicks, calls, emoji, input focus and send events from each
		// row back to this fragment.
		mAdapter = ConnectionAdapter(
			requireActivity(),
			this@ConnectionFragment::onItemClick,
			this@ConnectionFragment::onVoiceClick,
			this@ConnectionFragment::onVideoClick,
			this@ConnectionFragment::onShowEmojiPanel,
			this@ConnectionFragment::onShowInputPanel,
			this@ConnectionFragment::onSendMessage,
			groupId
		)
		list_connection.adapter = mAdapter
		val linearLayout = LinearLayoutManager(requireActivity())
		list_connection.layoutManager = linearLayout
		// Pull to refresh reloads through the presenter, and showRefreshing later turns the
		// spinner off.
		list_connection.setOnAppRefresh { presenter.refresh() }
		list_connection.setOnAppScrollListener(this)

		// Registered for each view and unregistered in onDestroyView.
		presenter.registerBroadcastChat(requireActivity())
		// ADJUST_NOTHING stops the window from resizing, so the keyboard space is added by hand as
		// emptyView's bottom margin in onHeightChanged. onDestroyView puts back ADJUST_RESIZE.
		requireActivity().window.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
					or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
		)

		// Created for each view, with onPause and onResume passed on to it and its listener
		// removed in onDestroyView.
		keyboardHeightProvider = KeyboardHeightProvider(requireActivity())
		keyboardHeightProvider?.addKeyboardListener(this)
		// The touchView overlay runs handleTouchEvent first and then forwards the same event to
		// the list, so scrolling and row clicks still work. It returns true so the overlay
		// consumes the event.
		touchView.setOnTouchListener { _, event ->
			run {
				handleTouchEvent(event)
				list_connection.dispatchTouchEvent(event)
				true
			}
		}
		// Runs last because it wires up previewSticker, closePreview and stickerImg, which are
		// views from this layout.
		createEmojiPopup()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Undoes onCreate's template receiver and also stops the chat service.
		ChatService.stopService(requireActivity())
		presenter.unregisterReceiverChatTemplate()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		keyboardHeightProvider?.removeKeyboardListener(this)
		presenter.unRegisterBroadcastChat(requireActivity())
		presenter.onDestroyView()
		requireActivity().window.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
		)
	}

	override fun onPause() {
		super.onPause()
		presenter.onPause()
		keyboardHeightProvider?.onPause()
	}

	override fun onResume() {
		super.onResume()
		// On every resume the current chat service and this view are attached to the presenter
		// again before its onResume.
		presenter.setChatService(chatService)
		presenter.initPassiveView(this)
		presenter.onResume()
		keyboardHeightProvider?.onResume()
	}

	override fun clearChatBox(userId: String) {
		mAdapter.hideChatBox(userId)
		hideInput()
	}

	override fun hideInput() {
		// Hides the keyboard only when the last reported height is positive. A null provider
		// counts as 0.
		if ((keyboardHeightProvider?.getLastKeyboardHeight() ?: 0) > 0)
			keyboardHeightProvider?.hideKeyboard()
		if (::emojiPopup.isInitialized && emojiPopup.isShowing)
			emojiPopup.dismiss()
	}

	override fun clearList() {
		mAdapter.clearList()
	}

	override fun showErrorDialog(messageId: Int) {
		DialogHelper.showErrorDialog(requireActivity(), appContext.getString(R.string.common_error), messageId)
	}

	/**
	 * The format arguments go in the order potentialPoint, then memberPoint.
	 */
	override fun showNotEnoughPointFemale(memberPoint: Int, potentialPoint: Int) {
		DialogHelper.showMessageDialog(requireActivity(),
			getString(R.string.not_enough_point_title),
			getString(R.string.dialog_not_enough_point_chat_female, potentialPoint, memberPoint),
			getString(R.string.common_ok),
			{ dialog, _ -> dialog.dismiss() })
	}

	override fun updateList(list: ArrayList<PeopleConnection>) {
		mAdapter.updateList(list)
	}

	override fun updateStatusCall(userId: String, hasVoiceCall: Boolean, hasVideoCall: Boolean, hasConversation: Boolean) {
		mAdapter.updateStatusCall(userId, hasVoiceCall, hasVideoCall, hasConversation)
	}

	override fun toogleGuideTextColor(isShowGuidePreference: Boolean) {
		if (isShowGuidePreference) {
			tvGuide.setBackgroundColor(resources.getColor(R.color.primary_background))
			tvGuide.setTextColor(resources.getColor(R.color.opaque))
			viewDividerBlack.visibility = View.GONE
		} else {
			tvGuide.setBackgroundColor(resources.getColor(R.color.white))
			tvGuide.setTextColor(resources.getColor(R.color.black))
			viewDividerBlack.visibility = View.VISIBLE
		}
	}

	override fun showTabTitle(leftTitle: String, rightTitle: String) {
		tab_left.text = leftTitle
		tab_right.text = rightTitle
	}

	override fun showRefreshing(isShowRefreshing: Boolean) {
		list_connection.setRefreshing(isShowRefreshing)
	}

	override fun showEmptyText(textId: Int) {
		tvEmptyList.setText(textId)
		tvEmptyList.visibility = View.VISIBLE
	}

	override fun hideEmptyText() {
		tvEmptyList.visibility = View.GONE
	}

	override fun showGuideText(textId: Int) {
		tvGuide.setText(textId)
	}

	override fun focusLeftTab() {
		tab_left.isChecked = true
		tab_right.isChecked = false
	}

	override fun focusRightTab() {
		tab_left.isChecked = false
		tab_right.isChecked = true
	}

	override fun onClick(view: View?) {
		// The left tab passes true and the right tab passes false, and the presenter answers with
		// focusLeftTab or focusRightTab.
		when (view?.id) {
			com.popo.popo.R.id.tab_left -> presenter.changeTab(true)
			com.popo.popo.R.id.tab_right -> presenter.changeTab(false)
		}
	}

	override fun showVerifyAgePopup() {
		DialogHelper.showVerifyAgeDialog(requireActivity(), {
			getNavigationManager()?.popPage(VerifyAgeFragment.newInstance())
		}, {})
	}

	override fun showDialogDirtyWord(dirty: String) {
		val msg = resources.getString(R.string.dirty_word_alert_content, dirty)
		DialogHelper.showMessageDialog(requireActivity(), null, msg)
	}

	override fun showDialogSendSuccess(userName: String) {
		// The no-argument Handler binds to the calling thread's Looper, and the dialog closes
		// itself after 1500 ms. Touching outside it does not dismiss it.
		val handler = Handler()
		val builder = AlertDialog.Builder(requireContext())
		val msg = context?.getString(R.string.message_dialog_send_message_success_in_profile, userName)
		builder.setMessage(msg)
		val dialog = builder.create()
		dialog.setCanceledOnTouchOutside(false)
		dialog.show()

		handler.postDelayed({ dialog.dismiss() }, 1500)
	}

	override fun updateListType(type: Int) {
		mAdapter.type = type
	}

	override fun updateFootprintStatistic(data: ChartModel) {
		mAdapter.updateFootprintStatistic(data)
	}

	/**
	 * Keeps the presenter on the same ChatService as the base fragment.
	 */
	override fun changeChatService(chatService: ChatService) {
		super.changeChatService(chatService)
		presenter.setChatService(chatService)
	}

	override fun setTitleText(title: String) {
		getActionBar()?.setTitle(title)
	}

	/**
	 * The back button first closes an open emoji popup and consumes the press. Returning false
	 * leaves the default handling.
	 */
	override fun onLeftHandled(): Boolean {
		if (::emojiPopup.isInitialized && emojiPopup.isShowing) {
			emojiPopup.dismiss()
			return true
		}

		return false
	}

	override fun onScroll(recyclerView: RecyclerView, dx: Int, dy: Int, totalItem: Int) {
		presenter.onScroll(dx, dy, totalItem)
	}

	override fun onRightHandled(): Boolean {
		// Resets the stored notification count before opening the notification screen.
		UserPrefs.get().numberNoty = 0
		val notificationFragment = BuzzNotificationFragment.newInstance()
		getNavigationManager()?.popPage(notificationFragment)
		return true
	}

	/**
	 * keyboard
	 */
	private var keyboardHeightProvider: KeyboardHeightProvider? = null

	/**
	 * Override method
	 */
	override fun onHeightChanged(height: Int) {
		// A positive height means the keyboard is shown. The height is stored for getEmojiHeight,
		// and the popup is closed because the keyboard takes its place.
		if (height > 0) {
			AppPrefs.get().heightKeyboard = height
			if (::emojiPopup.isInitialized)
				emojiPopup.dismiss()
		}

		// The dismiss above runs the listener, which sets the margin to 44.toPx(). Because the
		// popup is no longer showing, this step then overwrites it: height 800 gives a margin of
		// 800, and height 0 gives 44.toPx(). While the popup is showing, the margin set by
		// onShowEmojiPanel is kept.
		if (::emojiPopup.isInitialized && !emojiPopup.isShowing) {
			val param = (emptyView.layoutParams as RelativeLayout.LayoutParams)
			param.bottomMargin = if (height <= 0) 44.toPx() else height
			emptyView.layoutParams = param
		}
	}

	override fun onStop() {
		super.onStop()
		if (::emojiPopup.isInitialized)
			emojiPopup.dismiss()
	}

	/**
	 * Acts only on ACTION_DOWN. A touch on any row's emoji icon changes nothing, and a touch on a
	 * chat field closes the popup but keeps the keyboard. Any other touch closes both the popup
	 * and the keyboard.
	 */
	private fun handleTouchEvent(motionEvent: MotionEvent) {

		if (motionEvent.action == MotionEvent.ACTION_DOWN) {
			val recyclerView = list_connection.recylerView
			if (recyclerView != null) {
				// Only rows attached at that moment are checked.
				for (i in 0 until recyclerView.childCount) {
					val item = recyclerView.getChildAt(i)

					if (KeyboardHelper.isInsideView(
							touchView,
							item.findViewById(com.popo.popo.R.id.ivEmo),
							motionEvent.x.toInt(),
							motionEvent.y.toInt()
						)
					) {
						return
					}

					if (KeyboardHelper.isInsideView(
							touchView,
							item.findViewById(com.popo.popo.R.id.edtChat),
							motionEvent.x.toInt(),
							motionEvent.y.toInt()
						)
					) {

						if (::emojiPopup.isInitialized && emojiPopup.isShowing)
							emojiPopup.dismiss()
						return
					}
				}
			}

			if (::emojiPopup.isInitialized && emojiPopup.isShowing)
				emojiPopup.dismiss()

			keyboardHeightProvider?.hideKeyboard()
		}
	}

	/**
	 * Builds the popup once per view, with a sticker preview listener and a dismiss listener that
	 * resets the layout.
	 */
	private fun createEmojiPopup() {

		emojiLayout = EmojiStickerView(requireActivity())
		emojiLayout?.setStickerPreviewListener { userId: String, userName: String, sticker: Uri, content: String ->
			previewSticker.visibility = View.VISIBLE
			// A readable local file is loaded directly. Otherwise the image is loaded from the
			// string form of an ImageRequest built from the token and the id taken from the
			// sticker Uri.
			val fi = File(sticker.path)
			if (fi.canRead()) {
				if (context != null) {
					ImageUtil.loadImage(context!!, fi, stickerImg)
				}
			} else {
				val token = UserPrefs.get().token ?: ""
				val stickerId = ChatUtils.getStickerIdFromUri(sticker)
				val imageReq = ImageRequest(token, 3, stickerId)
				if (context != null) {
					ImageUtil.loadImage(context!!, imageReq.toString(), stickerImg)
				}
			}
			// Each preview replaces the click listener, so tapping the preview sends the last
			// previewed sticker to that preview's user.
			stickerImg.setOnClickListener {
				presenter.sendStickerMessage(userId, userName, content)
			}
		}

		closePreview.setOnClickListener {
			previewSticker.visibility = View.GONE
		}

		// The height of 500 is only a starting value, because onShowEmojiPanel sets the real
		// height before each show. Focusable false leaves input with the row's EditText.
		emojiPopup = PopupWindow(emojiLayout, ViewGroup.LayoutParams.MATCH_PARENT, 500, false)
		emojiPopup.setAnimationStyle(R.style.PanelAnimation)
		// Whatever closes the popup, the preview is hidden and the margin goes back to 44.toPx().
		emojiPopup.setOnDismissListener {
			previewSticker.visibility = View.GONE
			val param = (emptyView.layoutParams as RelativeLayout.LayoutParams)
			param.bottomMargin = 44.toPx()
			emptyView.layoutParams = param
		}
	}

	/**
	 * Half the screen height plus 56.toPx(), unless the stored keyboard height is larger. For
	 * example, with a screen of 2000 and 56.toPx() at 168, the result is 1168, which a stored
	 * keyboard height of 900 leaves as 1168 and a height of 1300 replaces with 1300.
	 */
	private fun getEmojiHeight(): Int {
		val defaultHeight = KeyboardHelper.getScreenHeight(requireActivity()) / 2
		val statusHeight = 56.toPx()
		val contentFrameHeight = defaultHeight + statusHeight

		return if ((AppPrefs.get().heightKeyboard ?: 0) > contentFrameHeight)
			AppPrefs.get().heightKeyboard ?: 0
		else
			contentFrameHeight

	}

	/**
	 * Click on item
	 */
	private fun onItemClick(userId: String) {
		getNavigationManager()?.popPage(UserProfileFragment.newInstance(userId))
	}

	/**
	 * The EditText gets focus and is handed to emojiLayout so picked emoji go into it. The popup
	 * is shown at the bottom with emptyView's margin matching its height. Hiding the keyboard last
	 * can report height 0, which onHeightChanged ignores while the popup is showing.
	 */
	private fun onShowEmojiPanel(userId: String, userName: String, edtChat: EditText) {
		val emojiHeight = getEmojiHeight()
		edtChat.requestFocus()
		if (::emojiPopup.isInitialized) emojiPopup.height = emojiHeight
		emojiLayout?.setEditText(edtChat)
		emojiLayout?.setCurrentUserId(userId)
		emojiLayout?.setCurrentUserName(userName)
		if (::emojiPopup.isInitialized) emojiPopup.showAtLocation(gestureTouchRelativeLayout, Gravity.BOTTOM, 0, 0)
		val param = (emptyView.layoutParams as RelativeLayout.LayoutParams)
		param.bottomMargin = emojiHeight
		emptyView.layoutParams = param
		keyboardHeightProvider?.hideKeyboard()
	}

	/**
	 * scroll the list so the input stays visible
	 */
	private fun onShowInputPanel(edtChat: View) {
		// The scroll amount is the field's bottom plus 112.toPx() minus the window height. For
		// example, a top of 1500, a height of 100, 336 for 112.toPx() and a window of 1800 give a
		// scroll of 136, while a result of zero or less means no scroll.
		val array = IntArray(2)
		edtChat.getLocationInWindow(array)
		val scrollOffset = array[1] + edtChat.measuredHeight + 112.toPx() - requireActivity().window.decorView.height
		if (scrollOffset > 0) {
			// The 100 ms delay lets the layout settle. The ?. calls skip the scroll if the list or
			// its recycler view is null by then.
			edtChat.postDelayed({
				list_connection?.recylerView?.smoothScrollBy(0, scrollOffset)
			}, 100L)
		}
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onVideoClick(userId: String, isBlink: Boolean) {
		presenter.makeVideoCall(userId, requireActivity(), getNavigationManager())
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onVoiceClick(userId: String, isBlink: Boolean) {
		presenter.makeVoiceCall(userId, requireActivity(), getNavigationManager())
	}

	private fun onSendMessage(userId: String, userName: String, message: Spanned) {
		presenter.sendMessage(userId, userName, message)
	}

	/**
	 * Both factories store the group id and tab flag that onCreate and onViewCreated read back.
	 * The one-argument version always uses true for the tab flag.
	 */
	companion object {
		/**
		 * Create ConnectionFragment
		 * @param groupId
		 * @param isOnline
		 */
		fun newInstance(groupId: Int, isOnline: Boolean): ConnectionFragment {
			val args = Bundle()
			args.putInt(GROUP_ID_KEY, groupId)
			args.putBoolean(TAB_KEY, isOnline)
			val fragment = ConnectionFragment()
			fragment.arguments = args
			return fragment
		}

		fun newInstance(groupId: Int): ConnectionFragment {
			val args = Bundle()
			args.putInt(GROUP_ID_KEY, groupId)
			args.putBoolean(TAB_KEY, true)
			val fragment = ConnectionFragment()
			fragment.arguments = args
			return fragment
		}

		const val GROUP_ID_KEY = "group_id"
		const val TAB_KEY = "tab_key"
	}
}
