/*
 * Declares what the notification presenter can ask of the screen: the list contents, the loading
 * and empty states, the keyboard, and navigation to a post.
 */
package com.project.ui.screens.buzz.notification.view

import com.project.ui.screens.IView
import com.project.ui.screens.buzz.notification.presenter.IBuzzNotificationPresenter
import com.project.ui.screens.notification.model.NotificationItem

/**
 * Contract for the timeline notification list, which IBuzzNotificationPresenter drives.
 */
interface IBuzzNotificationView : IView<IBuzzNotificationPresenter> {
    /**
     * Nullable, unlike BuzzNotificationAdapter.countFromAdapter, so the presenter must handle null
     * before using the count.
     */
    val countFromAdapter: Int?
    val adapterNotification: BuzzNotificationAdapter?
    fun setStateSwipeLayout(isLoading: Boolean)
    fun showDialogLoading(isShow: Boolean)
    fun clearAllDataAdapter()
    fun appendData(data: ArrayList<NotificationItem>)
    fun showBuzzDetail(notificationMessage: NotificationItem, isInTimeline: Boolean)
    fun showEmptyText()
    fun hideEmptyText()
    fun hideKeyboard()
    fun showMyPost(notificationMessage: NotificationItem)
}
