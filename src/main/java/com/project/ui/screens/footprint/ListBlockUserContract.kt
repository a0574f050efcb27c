/*
 * Defines the contract between the blocked-users screen and its presenter. The view forwards
 * lifecycle, scroll, refresh and block or unblock requests to the presenter. The presenter answers
 * by calling the view to toggle loading and refresh indicators, swap in the empty-state text, and
 * append or clear adapter rows.
 */
package com.project.ui.screens.footprint

import android.os.Bundle
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.footprint.adapter.ListBlockUserAdapter
import com.project.ui.screens.footprint.model.response.BlockedUserItem
import java.util.ArrayList

interface ListBlockUserContract {
	interface Presenter : IPresenter<View> {
		fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?)
		fun onDestroyView()
		fun requestConversationFirstTime()
		fun requestConversationLoadMore(page: Int)
		fun onScroll(
			visibleItemCount: Int,
			lastInScreen: Int,
			totalItemCount: Int
		)

		fun requestAddBlockUser(userId: String)
		fun requestRemoveBlockUser(userId: String)
	}

	interface View : IView<Presenter> {
		/**
		 * The fragment shows the progress dialog when this is true and hides it when false.
		 */
		fun showDialogLoading(isLoadingFinished: Boolean)
		fun showDialogError()
		fun showNotFoundText(stringResourceId: Int)
		fun hideNotFoundText()
		fun setStateSwipeLayout(enable: Boolean = false)
		fun appendData(listData: ArrayList<BlockedUserItem>)
		/**
		 * Returns null while no adapter exists, whereas getCountFromAdapter falls back to 0.
		 */
		fun getListCount(): Int?
		fun getCountFromAdapter(): Int
		fun getAdapterBlockUser(): ListBlockUserAdapter?
		fun setAddBlockUserStatus(userId: String)
		fun setRemoveBlockUserStatus()
		fun clearAllDataAdapter()
	}
}
