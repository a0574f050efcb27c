/*
 * Loads a paged list of notification items from the API into an attached view and turns a tap on
 * an item into navigation chosen by its numeric type. The view is attached through
 * initPassiveView, and every view call is null-safe, so calls made before that do nothing.
 * loadListNotificationFirst clears the adapter and requests a page with no cursor. onScroll near
 * the bottom requests the next page, using the time of the last adapter item as the cursor.
 * isLoading is set before each request and cleared in both callbacks, which blocks overlapping
 * loads. onlyLike survives recreation through the Bundle and picks the request variant, the title
 * and which counters are reset.
 */
package com.project.ui.screens.notification.notificationfrg

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.project.prefers.UserPrefs
import com.project.ui.screens.main.ClickPushRequest
import com.project.ui.screens.notification.model.NotificationItem
import com.project.ui.screens.notification.model.request.NotificationRequest
import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.DeepLinkRouter
import unnamed.KeyboardHelper

class NotificationPresenter(val api: ApiService?, private val activity: Activity?) : NotificationContract.Presenter {
    private var listNotifiView: NotificationContract.View? = null
    /**
     * onDestroyView cancels requests under this tag, so list loads can be dropped when the view
     * goes away.
     */
    private val LOADER_NOTIFICATION = "loader_notification"
    private val CLICK_PUSH = "click_push"
    /**
     * Page size sent with every list request.
     */
    private val take = 20
    /**
     * Saved and restored under "is.only.like" and false by default, so a fresh presenter shows all
     * notifications.
     */
    private var onlyLike = false

    /**
     * True from the start of a request until either callback runs, and onScroll returns early
     * while it is set.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            onlyLike = getBoolean("is.only.like")
        }
    }

    override fun initPassiveView(view: NotificationContract.View) {
        this.listNotifiView = view
    }

    override fun initTitle(){
        if(onlyLike){
            listNotifiView?.setLikeTitle()
        } else {
            listNotifiView?.setNotificationTitle()
        }
    }

    override fun loadListNotificationFirst() {
        listNotifiView?.clearAllDataAdapter()
        startRequestServer("")
    }

    override fun onDestroyView() {
        api?.cancelRequest(LOADER_NOTIFICATION)
    }

    override fun onDestroy() {
    }

    /**
     * A null data field leaves the adapter unchanged. The empty check uses the adapter total after
     * appending, so an empty page added to a non-empty list keeps the text hidden, and a null
     * count also hides it.
     */
    private fun handListNotification(apiResponse:ApiResponse<ArrayList<NotificationItem>>) {
        val data = apiResponse.data
        data?.run {
            listNotifiView?.appendData(this)
            listNotifiView?.countFromAdapter.run {
                if (this == 0) {
                    listNotifiView?.showEmptyText()
                } else {
                    listNotifiView?.hideEmptyText()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onSavedInstanceState(outState: Bundle?) {
        outState?.run {
            putBoolean("is.only.like", onlyLike)
        }
    }

    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (!isCanAutoLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) return
        if (isLoading) return
        when {
            // An empty adapter only switches off the swipe indicator and does not request.
            listNotifiView?.countFromAdapter == 0 ->  listNotifiView?.setStateSwipeLayout(false)
            (listNotifiView?.countFromAdapter?:0) > 0 -> {
                if((listNotifiView?.countFromAdapter?:0) > 0){
                    val itemFromAdapter: NotificationItem? = listNotifiView?.adapterNotification?.getItemFromAdapter(
                            ((listNotifiView?.countFromAdapter?:0) - 1)
                    )
                    // A last item with no time sends the request with no cursor, and the adapter
                    // is not cleared first.
                    val time = itemFromAdapter?.time ?: ""
                    startRequestServer(time)
                }
            }
        }
    }

    /**
     * Lists that fit on screen never auto-load. For total 30 and visible 10, 30/2=15 exceeds 2, so
     * loading starts once first+visible reaches 28. For total 5, 5/2=2, so it needs the exact
     * bottom.
     */
    private fun isCanAutoLoadMore(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {

        val countFromAdapter: Int = listNotifiView?.countFromAdapter ?: 0
        if (countFromAdapter <= visibleItemCount) {
            return false
        }
        if (totalItemCount / 2 <= 2) {
            return firstVisibleItem + visibleItemCount == totalItemCount
        }
        return firstVisibleItem + visibleItemCount >= totalItemCount - 2
    }

    /**
     * An empty timestamp selects the constructors without a cursor, and onlyLike adds the flag.
     */
    private fun startRequestServer(timeStamp: String) {
        val request = when {
            (timeStamp.isEmpty()) -> {
                when {
                    (onlyLike) -> NotificationRequest(take, onlyLike)
                    else -> NotificationRequest(take)
                }
            }
            else -> {
                when {
                    (onlyLike) -> NotificationRequest(timeStamp,take, onlyLike)
                    else -> NotificationRequest(timeStamp, take)
                }
            }
        }
        isLoading = true
        listNotifiView?.setStateSwipeLayout(true)
        api?.run {
            getListNotification(LOADER_NOTIFICATION,request ,
                    { _, _ ->
                        isLoading = false
                        listNotifiView?.setStateSwipeLayout(false)
            },
                    { _, response ->
                        isLoading = false
                        listNotifiView?.setStateSwipeLayout(false)
                        handListNotification(response)
                        // The like counter is reset only in like mode, while the notification
                        // counter is reset after every successful load.
                        if(onlyLike){
                            UserPrefs.get().numberLikeBuzz = 0
                        }
                        UserPrefs.get().numberNotification = 0
                    })

        }

    }

    override fun performClickNotificationView(notificationMessage: NotificationItem) {
        // Taps are ignored while isCalling is true, and a null value counts as not calling.
        if(UserPrefs.get().isCalling == true) return
        activity?.run{
            KeyboardHelper.hideKeyboard(this)
        }
        val notiType = notificationMessage.type
        // Only types 11 and 23 skip the decrement, so types with no branch below still decrement.
        if(notiType != 11 &&
                notiType != 23){
            UserPrefs.get().decreaseNumberNotification()
        }
        // Types with no branch here cause no navigation.
        when(notiType){
            2, 4, 9, 10, 12, 23, 30, 31, 32 -> listNotifiView?.showProfile(notificationMessage)

            11, 53 -> listNotifiView?.showChatWithUserId(notificationMessage)

            16 -> listNotifiView?.goDetailPictureScreen(notificationMessage)

            13 -> listNotifiView?.goBuyPointActivity()

            5, 6, 7, 8, 15, 19, 24 -> listNotifiView?.showBuzzDetail(notificationMessage, true)
            20, 26, 27, 28, 29 -> listNotifiView?.showBuzzDetail(notificationMessage, false)

            21, 25 -> listNotifiView?.showMyPost(notificationMessage)
            22 -> listNotifiView?.showListBackstage(notificationMessage)

            33, 34 -> listNotifiView?.showMyPage()


            37 -> listNotifiView?.showNotiWarningVideo(notificationMessage)
            36 -> {
                listNotifiView?.showPageListMission()
            }
            18 -> {
                // For type 18, any value other than "reject_verifyage", including null, is handled
                // as a link item.
                if(notificationMessage.actionVerifyAge == "reject_verifyage"){
                    listNotifiView?.showVerifyAge()
                } else {
                    handleNotiFromFreePage(notificationMessage)
                }
            }
        }

    }

    /**
     * The click is always posted. A null url then skips all navigation. Otherwise the web view is
     * shown only when both the deep-link handler and the external browser return false.
     */
    private fun handleNotiFromFreePage(notificationMessage: NotificationItem) {
        postClickNotification(notificationMessage.push_id)
        notificationMessage.url?.run {
            val actionUrlDeepLink = DeepLinkRouter.handleUrlAction(activity, this)
            if (!actionUrlDeepLink) {
                val openInExternalBrowser = DeepLinkRouter.openInExternalBrowser(activity, this)
                if (!openInExternalBrowser) {
                    listNotifiView?.showWebViewWithLink(notificationMessage)
                }
            }
        }
    }


    /**
     * Both callbacks are empty, so the result is ignored. A missing userId or pushId is sent as an
     * empty string.
     */
    private fun postClickNotification(pushId:String?){
        val request = ClickPushRequest(UserPrefs.get().userId?:"", pushId?:"")
        api?.run { clickPush(CLICK_PUSH,request,
        { _, _ ->

        },
        { _, _ ->

        })}
    }
}
