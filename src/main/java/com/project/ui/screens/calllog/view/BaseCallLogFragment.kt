/*
 * Shows one call type's log in a pull-to-refresh list and hands all data loading and call actions
 * to BaseCallLogPresenter. The lifecycle sets the order: onCreate builds the presenter and reads
 * the type, onViewCreated attaches this view and builds the adapter, onActivityCreated loads the
 * first page, and onDestroyView cancels the pending request. Scrolling feeds loadMore,
 * pull-to-refresh calls refreshList, and item buttons start calls or open a profile.
 */
package com.project.ui.screens.calllog.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.screens.calllog.model.CallLog
import com.project.ui.screens.calllog.presenter.BaseCallLogPresenter
import com.project.ui.screens.calllog.presenter.IBaseCallLogPresenter
import com.project.ui.screens.user.profile.view.UserProfileFragment
import kotlinx.android.synthetic.main.fragment_base_call_log.*
import unnamed.AppScrollListener

class BaseCallLogFragment : BaseAppFragment(), IBaseCallLogView, AppScrollListener {


    private val TAKE = 24;
    /**
     * Assigned in onCreate. Because the property is lateinit, getPresenter throws if it is called
     * before then.
     */
    lateinit var baseCallLogPresenter: BaseCallLogPresenter
    override fun getLayoutRes() = R.layout.fragment_base_call_log

    override fun isShowTabBottomMenu() = true

    companion object {
        const val KEY_TYPE = "type.call"
        const val TYPE_RECEIVER = 2;
        const val TYPE_SENDER = 1;
        /**
         * Stores the call type under KEY_TYPE, which the presenter reads in getArguments.
         * TYPE_SENDER and TYPE_RECEIVER are the two named values.
         */
        fun newInstance(type: Int): BaseCallLogFragment {
            val fragment = BaseCallLogFragment()

            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): IBaseCallLogPresenter {
        return baseCallLogPresenter;
    }

    private fun onItemClick(user: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(user))
    }

    private fun onVoiceCallClick(username: String) {
        presenter.excuteVoiceCall(username, _activity, navigationManager)
    }

    private fun onVideoCallClick(username: String) {
        presenter.excuteVideoCall(username, _activity, navigationManager)
    }

    override fun updateCallLogList(listCallLog: ArrayList<CallLog>) {
        callLogAdapter.updateCallLog(listCallLog)
    }

    fun onScollerBottomFling() {
    }

    override fun updateStatusCall(user: String, isAcceptCall: Boolean, isVideoCall: Boolean, isRinging: Boolean)
    {
        callLogAdapter.updateStatusCall(user, isAcceptCall , isVideoCall , isRinging)
    }

    fun onScrollerTopFling() {
    }

    override fun onTop(recyclerView: RecyclerView) {

    }

    override fun onBottom(recyclerView: RecyclerView) {
    }

    override fun onScroll(recyclerView: RecyclerView, scrollState: Int, lastVisibleItem: Int, totalItemCount: Int) {
        // The listener's last visible index and total count go into the presenter's
        // firstVisibleItem and visibleItemCount slots, and the adapter count becomes the next page
        // value. With lastVisibleItem 20 and totalItemCount 24, the gap of 4 is within 5, so a new
        // page is requested.
        presenter.loadMore(api, lastVisibleItem, totalItemCount, callLogAdapter.itemCount, TAKE)
    }

    override fun clearList() {
        callLogAdapter.clearList()
    }

    /**
     * Created in onViewCreated. Because the field is lateinit, view callbacks such as
     * updateCallLogList or clearList would throw if they arrived before then.
     */
    lateinit var callLogAdapter: CallLogAdapter
    override fun showRefreshingIcon() {
        rclCallLog.isRefreshing = true
    }

    override fun hiddenRefreshingIcon() {
        rclCallLog.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here, before onActivityCreated starts the first load, lets that load's result
        // reach this view and its adapter.
        presenter.initPassiveView(this)
        callLogAdapter = CallLogAdapter(_activity, ::onItemClick, ::onVoiceCallClick, ::onVideoCallClick)
        rclCallLog.setAdapter(callLogAdapter)
        rclCallLog.setLayoutManager(LinearLayoutManager(_activity))
        rclCallLog.setOnAppRefresh {
            presenter.refreshList(api, TAKE)
        }
        rclCallLog.setOnAppScrollListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.loadData(api, TAKE)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseCallLogPresenter = BaseCallLogPresenter()
        presenter.onCreate(savedInstanceState)
        presenter.getArguments(arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView(api)
    }

}
