/*
 * Loads the online alert list through ApiService and hands the results to a passive
 * OnlineAlertListView. The view must first be attached with initPassiveView. After that, getData
 * or refreshList clears the adapter, shows the refresh indicator and sends a request tagged
 * GET_ONLINE_ALERT_LIST. Either callback hides the indicator, and the second one also appends any
 * returned items. onDestroyView drops the view reference, so late callbacks do nothing, and
 * onDestroy cancels the pending request by its tag.
 */
package com.project.ui.screens.onlinealertlist.presenter

import android.os.Bundle
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem
import com.project.ui.screens.onlinealertlist.model.request.GetOnlineAlertListRequest
import com.project.ui.screens.onlinealertlist.view.OnlineAlertListView
import unnamed.ApiResponse
import unnamed.ApiService

class OnlineAlertListPresenter(val api: ApiService?) : IOnlineAlertListPresenter {
    private var onlineAlertListView: OnlineAlertListView?=null

    override fun onCreate(bundle: Bundle?) {
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    override fun onDestroy() {
        // Uses the same tag as loadListOnlineAlert, so only the list request is cancelled.
        api?.cancelRequest(GET_ONLINE_ALERT_LIST)
    }

    override fun getData(token:String) {
        // Clearing before loading matters because appendData adds to the adapter rather than
        // replacing its contents, so a reload would otherwise duplicate rows.
        onlineAlertListView?.clearAllDataAdapter()
        loadListOnlineAlert(token)

    }

    override fun onDestroyView() {
        onlineAlertListView= null
    }

    override fun initPassiveView(view: OnlineAlertListView) {
        onlineAlertListView= view
    }

    override fun refreshList(token: String) {
        onlineAlertListView?.clearAllDataAdapter()
        loadListOnlineAlert(token)
    }

    private fun loadListOnlineAlert(token: String) {
        onlineAlertListView?.showRefreshing(true)
        val request = GetOnlineAlertListRequest(token)
        api?.getOnlineAlertList(GET_ONLINE_ALERT_LIST, request,
                { _, _ ->
                    onlineAlertListView?.showRefreshing(false)
                },
                { _, result ->
                    onlineAlertListView?.showRefreshing(false)
                    handleOnlineAlertList(result)
                })
    }

    /**
     * Looks only at the batch passed in; for example, an empty response hides the top line even if
     * rows were shown earlier.
     */
    override fun updateTopLine(listData: ArrayList<OnlineAlertListItem>) {
        if (listData.isEmpty()){
            onlineAlertListView?.hideTopLine()
        }
        else{
            onlineAlertListView?.showTopLine()
        }
    }

    /**
     * A null data field leaves the list as it is, and the indicator has already been hidden by the
     * caller.
     */
    private fun handleOnlineAlertList(result: ApiResponse<ArrayList<OnlineAlertListItem>>) {
        result.data?.let {
            onlineAlertListView?.appendData(it) }
    }

    companion object {
        const val GET_ONLINE_ALERT_LIST = "get_online_alert_list"
    }
}
