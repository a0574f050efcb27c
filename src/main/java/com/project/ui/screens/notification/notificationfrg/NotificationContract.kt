/*
 * Defines the notification list screen's view and presenter. The presenter gets item taps through
 * performClickNotificationView and scroll positions through onScroll. It answers by calling one of
 * the view's show or go methods to open another page, by appending or clearing rows, or by
 * switching the empty text, title and loading states. The view exposes its adapter and row count
 * so the presenter can read the current list.
 */
package com.project.ui.screens.notification.notificationfrg

import android.os.Bundle
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.notification.adapter.NotificationAdapter
import com.project.ui.screens.notification.model.NotificationItem

interface NotificationContract {
    interface View : IView<Presenter> {

        fun setStateSwipeLayout(isRefreshing: Boolean = false)

        fun showDialogLoading(isLoading: Boolean)
        fun showDialogError()

        fun appendData(listData: ArrayList<NotificationItem>)
        val adapterNotification: NotificationAdapter?

        val countFromAdapter: Int
        fun clearAllDataAdapter()
        fun showWebViewWithLink(notificationItem: NotificationItem)
        fun showChatWithUserId(it: NotificationItem)
        fun showListBackstage(it: NotificationItem)
        fun showMyPost(it: NotificationItem)
        fun goDetailPictureScreen(it: NotificationItem)
        fun showProfile(it: NotificationItem)
        fun showBuzzDetail(it: NotificationItem, jump_after_save: Boolean)
        fun showMyPage()
        fun showVerifyAge()
        fun showPageListMission()
        fun setNotificationTitle()
        fun setLikeTitle()
        fun showEmptyText()
        fun hideEmptyText()
        fun goBuyPointActivity()
        fun showNotiWarningVideo(buzzItem: NotificationItem)
    }

    interface Presenter : IPresenter<View> {
        fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?)
        fun loadListNotificationFirst()
        fun performClickNotificationView(it: NotificationItem)
        fun onDestroyView()
        /**
         * Takes the first visible row index, the number of visible rows and the total row count,
         * as the fragment's scroll listener reports them.
         */
        fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
        fun initTitle()
    }
}
