/*
 * Shows the list of blocked users and lets the user block or unblock a row after a confirmation
 * dialog. The presenter is created in onCreate. onViewCreated attaches this fragment to it, then
 * builds the adapter and wires scroll and pull-to-refresh events back to the presenter. The
 * presenter drives the screen through the contract methods: it appends rows, sets block status,
 * toggles the empty text, and controls the refresh and progress indicators. A successful block is
 * also broadcast to the rest of the app.
 */
package com.project.ui.screens.footprint

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.project.R
import com.project.services.ChatService
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.footprint.adapter.ListBlockUserAdapter
import com.project.ui.screens.footprint.model.response.BlockedUserItem
import java.util.ArrayList
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class ListBlockUserFragment : BaseAppFragment(),
	ActionBarLayoutProvider, ActionBarEventListener, ActionBarControllerHost, ListBlockUserContract.View {
	/**
	 * Stays null until onViewCreated, and every adapter call here uses a safe call, so view
	 * methods invoked earlier do nothing.
	 */
	private var blockUserAdapter: ListBlockUserAdapter? = null
	/**
	 * Assigned in onCreate; calling getPresenter before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var mPresenter: ListBlockUserContract.Presenter
	private val actionBarHomeController = ActionBarHomeController()

	/**
	 * Formats the user name into the confirmation message. The positive button sends the block
	 * request only when the item has a user id, so a null id closes the dialog without a request.
	 */
	private fun addBlockUser(item: BlockedUserItem) {
		val title = getString(R.string.chat_screen_block_dialog_title)
		val msg = String.format(
			getString(R.string.chat_screen_block_dialog_message),
			item.getUser_name()
		)

		DialogHelper.showDialog(
			activity,
			title,
			msg,
			null,
			{ _: DialogInterface?, _: Int ->
				item.getUser_id()?.let { userId ->
					getPresenter().requestAddBlockUser(userId)
				}
			},
			null,
			null,
			null,
			true,
		)
	}

	/**
	 * Mirror of addBlockUser using the unblock strings and requestRemoveBlockUser, with the same
	 * null-id guard.
	 */
	private fun removeBlockUser(item: BlockedUserItem) {
		val title = getString(R.string.chat_screen_unblock_dialog_title)
		val msg = String.format(
			getString(R.string.chat_screen_unblock_dialog_message),
			item.getUser_name()
		)

		DialogHelper.showDialog(
			activity,
			title,
			msg,
			null,
			{ _: DialogInterface?, _: Int ->
				item.getUser_id()?.let { userId ->
					getPresenter().requestRemoveBlockUser(userId)
				}
			},
			null,
			null,
			null,
			true,
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Built once per fragment instance rather than per view, so the same presenter survives
		// view recreation and is told about it through onDestroyView.
		mPresenter = ListBlockUserPresenter(api)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops the chat service when the whole fragment is destroyed, not merely when its view
		// is.
		ChatService.Companion.stopService(requireActivity())
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The presenter is notified before the action bar controller drops this fragment from
		// unread-timeline updates.
		getPresenter().onDestroyView()
		getActionBarController().unregisterNumberUnreadTimeline(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.recycleViewListBlockUser).setLayoutManager(
			LinearLayoutManager(activity)
		)
		// The view is attached before onCreate so the presenter can call back at once. On first
		// creation the adapter is still null at this point, so adapter-backed calls made here have
		// no effect.
		mPresenter.initPassiveView(this)
		mPresenter.onCreate(savedInstanceState)

		// The position argument is ignored: a tap on the add action opens the block dialog and a
		// tap on the remove action opens the unblock dialog.
		blockUserAdapter = ListBlockUserAdapter(activity, { itemData, position ->
				addBlockUser(itemData)
		}, { itemData, position ->
				removeBlockUser(itemData)
		})

		requireView().findViewById<RecyclerView>(R.id.recycleViewListBlockUser).setAdapter(blockUserAdapter)
		requireView().findViewById<RecyclerView>(R.id.recycleViewListBlockUser)
			.addOnScrollListener(object : OnAppRecyclerScrollListener() {
				override fun onScroll(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
					super.onScroll(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount)
					// Forwards the listener's first-visible index, visible count and total count
					// to the presenter in that order.
					getPresenter().onScroll(firstVisibleItem, visibleItemCount, totalItemCount)
				}
			})

		val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayoutListBlockUser)
		// Pull-to-refresh reissues the initial request instead of a load-more request.
		swipeLayout?.setOnRefreshListener {
			getPresenter().requestConversationFirstTime()
		}

		getActionBarController().updateNumberUnreadMessage(this)
	}

	override fun getActionbarTitle(): String {
		return resources.getString(R.string.settings_account_block_users)
	}

	override fun appendData(listData: ArrayList<BlockedUserItem>) {
		blockUserAdapter?.appendList(listData)
	}

	override fun clearAllDataAdapter() {
		blockUserAdapter?.removeAllConverstation()
	}

	override fun getListCount(): Int? {
		return blockUserAdapter?.itemCount
	}

	override fun getCountFromAdapter(): Int {
		return blockUserAdapter?.getCountFromAdapter() ?: 0
	}

	override fun getAdapterBlockUser(): ListBlockUserAdapter? {
		return blockUserAdapter
	}

	/**
	 * Updates the adapter's block state, then broadcasts "action_blocked" carrying the user id
	 * under "profile.data" so that receivers elsewhere can react. The unblock path sends no
	 * broadcast.
	 */
	override fun setAddBlockUserStatus(userId: String) {
		blockUserAdapter?.addStatusUserBlock(true)
		// send block user
		val intent = Intent("action_blocked")
		intent.putExtra("profile.data", userId)
		activity?.sendBroadcast(intent)
	}

	override fun setRemoveBlockUserStatus() {
		blockUserAdapter?.addStatusUserBlock(false)
	}

	/**
	 * The contract defaults enable to false, so a call with no argument stops the refresh spinner.
	 */
	override fun setStateSwipeLayout(enable: Boolean) {
		val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayoutListBlockUser)
		swipeLayout?.isRefreshing = enable
	}

	override fun showDialogLoading(isLoadingFinished: Boolean) {
		if (isLoadingFinished) {
			showProgressDialog()
		} else {
			hideProgressDialog()
		}
	}

	override fun showDialogError() {
	}

	/**
	 * Replaces the list with the given message; hideNotFoundText restores the list and hides the
	 * message.
	 */
	override fun showNotFoundText(stringResourceId: Int) {
		requireView().findViewById<TextView>(R.id.tvNotFoundBlockUser).setText(stringResourceId)
		requireView().findViewById<TextView>(R.id.tvNotFoundBlockUser).visibility = View.VISIBLE
		requireView().findViewById<RecyclerView>(R.id.recycleViewListBlockUser).visibility = View.GONE
	}

	override fun hideNotFoundText() {
		requireView().findViewById<TextView>(R.id.tvNotFoundBlockUser).visibility = View.GONE
		requireView().findViewById<RecyclerView>(R.id.recycleViewListBlockUser).visibility = View.VISIBLE
	}

	override fun getActionBarController(): ActionBarHomeController {
		return actionBarHomeController
	}

	override fun getActionBarLayoutRes(): Int {
		return R.layout.actionbar_block_list
	}

	override fun getPresenter(): ListBlockUserContract.Presenter {
		return mPresenter
	}

	override fun getLayoutRes(): Int {
		return R.layout.fragment_block_user
	}

	override fun getLeftResource(): Int {
		return R.mipmap.ic_back
	}

	override fun getLeftEmptyResource(): Int {
		return R.mipmap.ic_back
	}

	override fun onLeftHandled(): Boolean {
		return false
	}

	companion object {
		/**
		 * Attaches an empty arguments bundle, so the screen needs no input to start.
		 */
		fun newInstance(): ListBlockUserFragment {
			val fragment = ListBlockUserFragment()
			val args = Bundle()
			fragment.arguments = args
			return fragment
		}
	}
}
