/*
 * Drives the buzz notification list. It loads pages of NotificationItem from ApiService, appends
 * them to the view's adapter and routes taps to the matching screen. loadListNotificationFirst
 * clears the adapter and asks for the first page. onScroll asks for the next page, keyed by the
 * last adapter item's time, once the user nears the end. isLoading is set before each request and
 * cleared in both callbacks, so scrolling cannot start overlapping requests. initPassiveView must
 * come before loading, and onDestroy drops the view so later responses no longer update the
 * screen.
 */
package com.project.ui.screens.buzz.notification.presenter

import android.os.Bundle
import com.project.prefers.UserPrefs
import com.project.ui.screens.buzz.notification.view.IBuzzNotificationView
import com.project.ui.screens.notification.model.NotificationItem
import com.project.ui.screens.notification.model.request.NotificationRequest
import unnamed.ApiResponse
import unnamed.ApiService

class BuzzNotificationPresenter(var api: ApiService?) : IBuzzNotificationPresenter {

    companion object {
        const val LOADER_BUZZ_NOTIFICATION = "loader_buzz_notification"
    }

    private var isLoading = false
    private var view: IBuzzNotificationView? = null;
    /**
     * Page size sent with every request.
     */
    private val take: Int = 20

    override fun initPassiveView(view: IBuzzNotificationView) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        view = null
    }

    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (isCanAutoLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            if (isLoading) return
            // An empty adapter has no last item to page from, so only the refresh indicator is
            // turned off.
            if (view?.countFromAdapter == 0) {
                view?.setStateSwipeLayout(isLoading = false)
            } else {
                if ((view?.countFromAdapter ?: 0) > 0) {
                    // The last item's time is the paging cursor. A null time becomes an empty
                    // string, which startRequestServer treats as a first-page request.
                    val latestTime = view?.adapterNotification?.getItemFromAdapter((view?.countFromAdapter ?: 0) - 1)?.time
                            ?: ""
                    startRequestServer(latestTime)
                }
            }
        }
    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun loadListNotificationFirst() {
        view?.clearAllDataAdapter()
        startRequestServer("")
    }

    /**
     * A null data payload changes nothing, including the empty-text state.
     */
    private fun handListNotification(response: ApiResponse<ArrayList<NotificationItem>>) {
        response.data?.let {
            view?.appendData(it)
            val isAdapterEmpty = view?.countFromAdapter == 0
            if (!isAdapterEmpty) {
                view?.hideEmptyText()
            } else {
                view?.showEmptyText()
            }
        }
    }

    /**
     * Never loads when all items fit on screen. Example: with 10 items, 5 visible and total 10,
     * 10/2 = 5 > 2, so loading starts once first + 5 >= 8. With total 4, 4/2 = 2, so it needs
     * first + visible to equal exactly 4.
     */
    private fun isCanAutoLoadMore(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        val currentNumberOfItem = view?.countFromAdapter ?: 0
        if (currentNumberOfItem <= visibleItemCount) return false
        if (totalItemCount / 2 <= 2) {
            return (firstVisibleItem + visibleItemCount == totalItemCount)
        } else {
            return (firstVisibleItem + visibleItemCount >= totalItemCount - 2)
        }
    }

    private fun startRequestServer(current: String) {
        // An empty cursor requests the first page with no time. Otherwise the request carries the
        // cursor with sort = 1.
        val notReqModel = if (current.isEmpty()) NotificationRequest(take, 1)
        else NotificationRequest(current, take, sort = 1)
        isLoading = true

        view?.setStateSwipeLayout(isLoading = true)
        api?.getListNotification(LOADER_BUZZ_NOTIFICATION, notReqModel, { _, _ ->
            isLoading = false
            view?.setStateSwipeLayout(isLoading = false)
        }, { _, apiResponse ->
            UserPrefs.get().setNumberNewNotiTimeline(0)
            UserPrefs.get().setNumberCommetnOrReply(0)
            UserPrefs.get().setNumberLikeBuzz(0)
            isLoading = false
            view?.setStateSwipeLayout(isLoading = false)
            handListNotification(apiResponse)
        })
    }

    override fun performClickNotificationView(notificationMessage: NotificationItem) {
        // Taps are ignored while isCalling is true.
        if (UserPrefs.get().isCalling == true) {
            return
        }
        view?.hideKeyboard()
        val type = notificationMessage.type
        // Types 11 and 23 leave the unread count alone. Every other type decreases it, even types
        // with no branch below, which open nothing.
        if (type != 11 && type != 23) {
            UserPrefs.get().decreaseNumberNotification()
        }
        when (type) {
            // These types open the buzz detail in timeline context. The next group opens it
            // outside the timeline.
            5, 6, 7, 8, 15, 19, 24
            -> view?.showBuzzDetail(notificationMessage, isInTimeline = true)

            20, 26, 27, 28, 29 ->
                view?.showBuzzDetail(notificationMessage, isInTimeline = false)

            21, 25 -> {
                view?.showMyPost(notificationMessage)
            }
        }
    }
}
