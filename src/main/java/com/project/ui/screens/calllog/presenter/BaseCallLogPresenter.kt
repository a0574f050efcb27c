/*
 * Fetches pages of call log entries for one call type through ApiService and pushes the results,
 * the refresh indicator and call status changes to an attached IBaseCallLogView. Every call on the
 * view is a safe call, so callbacks that arrive after onDestroyView detaches the view do nothing.
 * isRefreshing and isMoreData gate loadMore, while loadData and refreshList restart paging at
 * offset 0.
 */
package com.project.ui.screens.calllog.presenter

import android.app.Activity
import android.os.Bundle
import com.project.CallActionUtil
import com.project.ui.screens.calllog.model.GetCallLogRequest
import com.project.ui.screens.calllog.view.BaseCallLogFragment
import com.project.ui.screens.calllog.view.IBaseCallLogView
import unnamed.ApiService
import unnamed.PageNavigator

class BaseCallLogPresenter : IBaseCallLogPresenter {

    private var iBaseCallLogView: IBaseCallLogView? = null
    private val CALL_TYPE = "key.call.type"
    private var type = 0
    private val LIST_CALL_LOG_REQUEST = "list.call.log.request"
    var isRefreshing = false;
    private fun loadListCallLog(api: ApiService?, page: Int, take: Int, type: Int) {
        val request = GetCallLogRequest(type, page, take)
        isRefreshing = true;
        api?.run {
            iBaseCallLogView?.showRefreshingIcon()
            // The tag is LIST_CALL_LOG_REQUEST plus type, the same string onDestroyView cancels.
            // Both the failure and the success callback clear isRefreshing, so loadMore can fire
            // again.
            getCallLogList(LIST_CALL_LOG_REQUEST + type, request, { _, _ ->
                iBaseCallLogView?.hiddenRefreshingIcon()
                isRefreshing = false;
            }, { _, listCallLog ->
                iBaseCallLogView?.hiddenRefreshingIcon()
                isRefreshing = false;
                listCallLog.data?.let {
                    iBaseCallLogView?.updateCallLogList(it);

                    // An empty page means there is nothing more to load
                    if (it.isEmpty()) {
                        isMoreData = false
                    }
                }
            })
        }

    }

    var isMoreData = true
    override fun loadMore(
        api: ApiService?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int,
        take: Int
    ) {
        // Load the next page when close to the end and no request is running
        if (visibleItemCount - firstVisibleItem <= 5 && isMoreData && !isRefreshing) {
            // totalItemCount, the number of items already shown, is passed as the page value. With
            // 24 items loaded, the next request carries page 24 and take 24, not page 1.
            loadListCallLog(api, totalItemCount, take, type)
        }
    }

    override fun excuteVideoCall(userId: String, activity: Activity, navigation: PageNavigator?) {
        navigation?.run {
            // Differs from excuteVoiceCall only in the first argument to excuteCall.
            // updateStatusCall is handed over as the status callback, and nothing happens when
            // navigation is null.
            CallActionUtil(activity, this, ::updateStatusCall).excuteCall(1, userId)
        }
    }

    fun updateStatusCall(userId: String?, isAcceptCall: Boolean, isVideo: Boolean, isRinging: Boolean) {
        // A null userId returns here before reaching the view, so no status update is shown for
        // it.
        iBaseCallLogView?.updateStatusCall(userId ?: return, isAcceptCall , isVideo ,isRinging)
    }

    override fun excuteVoiceCall(userId: String, activity: Activity, navigation: PageNavigator?) {
        navigation?.run {
            CallActionUtil(activity, this, ::updateStatusCall).excuteCall(0, userId)
        }
    }

    override fun initPassiveView(view: IBaseCallLogView) {
        iBaseCallLogView = view
    }

    override fun onCreate(bundle: Bundle?) {
        bundle?.let {
            type = it.getInt(CALL_TYPE)
        }
    }

    override fun getArguments(bundle: Bundle?) {
        // The fragment calls this after onCreate, so a non-null arguments bundle overrides the
        // restored type. With no bundle, the type falls back to TYPE_RECEIVER.
        type = bundle?.getInt(BaseCallLogFragment.KEY_TYPE) ?: BaseCallLogFragment.TYPE_RECEIVER
    }

    override fun loadData(api: ApiService?, take: Int) {
        iBaseCallLogView?.clearList()
        isMoreData = true
        loadListCallLog(api, 0, take, type)
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
        bundle?.let {
            it.putInt(CALL_TYPE, type)
        }
    }

    override fun onDestroyView(api: ApiService?) {
        api?.cancelRequest(LIST_CALL_LOG_REQUEST + type)
        iBaseCallLogView = null
    }

    override fun onDestroy() {

    }

    override fun refreshList(api: ApiService?, take: Int) {
        iBaseCallLogView?.clearList()
        isMoreData = true
        loadListCallLog(api, 0, take, type)
    }
}
