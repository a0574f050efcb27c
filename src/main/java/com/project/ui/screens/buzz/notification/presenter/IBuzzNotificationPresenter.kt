/*
 * Declares what the timeline notification screen asks of its presenter: the first load, handling
 * list scrolling, and handling a tapped notification.
 */
package com.project.ui.screens.buzz.notification.presenter

import com.project.ui.screens.IPresenter
import com.project.ui.screens.buzz.notification.view.IBuzzNotificationView
import com.project.ui.screens.notification.model.NotificationItem

/**
 * Presenter contract for the timeline notification list driven by IBuzzNotificationView.
 */
interface IBuzzNotificationPresenter : IPresenter<IBuzzNotificationView> {
    /**
     * The arguments are the list's first visible index, visible row count and total row count, in
     * that order.
     */
    fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
    fun loadListNotificationFirst()
    fun performClickNotificationView(notificationMessage: NotificationItem)
}
