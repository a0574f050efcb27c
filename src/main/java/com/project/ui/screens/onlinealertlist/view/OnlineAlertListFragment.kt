/*
 * Shows the online alert list in a pull-to-refresh list and acts as the presenter's passive view.
 * onCreate builds the presenter, onViewCreated attaches this fragment and the adapter, and
 * onActivityCreated starts the first load with the stored token. A pull gesture reloads the list
 * the same way. Tapping a row opens the user profile or that friend's alert settings through
 * navigationManager, and the right action-bar button opens the notification page. Presenter
 * results come back through appendData, showRefreshing and the top-line methods.
 */
package com.project.ui.screens.onlinealertlist.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.onlinealertlist.adapter.OnlineAlertListAdapter
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem
import com.project.ui.screens.onlinealertlist.presenter.IOnlineAlertListPresenter
import com.project.ui.screens.onlinealertlist.presenter.OnlineAlertListPresenter
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider

class OnlineAlertListFragment : BaseAppFragment(), OnlineAlertListView,ActionBarLayoutProvider,ActionBarControllerHost,ActionBarButtonProvider,ActionBarEventListener {
    /**
     * Assigned in init from onCreate, so any use before onCreate throws.
     */
    private lateinit var mPresenter: OnlineAlertListPresenter
    private lateinit var mOnlineAlertListAdapter: OnlineAlertListAdapter
    private val actionBarController: ActionBarHomeController = ActionBarHomeController()
    override fun getActionBarController() = actionBarController
    override fun getActionbarTitle(): String = resources.getString(R.string.profile_online_alert)
    override fun getActionBarLayoutRes() = R.layout.actionbar_call_log

    override fun getLayoutRes() = R.layout.fragment_online_alert_list

    /**
     * The presenter property used in onViewCreated and onDestroyView resolves through this getter,
     * so it depends on init having run.
     */
    override fun getPresenter(): IOnlineAlertListPresenter = mPresenter

    fun init() {
        mPresenter = OnlineAlertListPresenter(api)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the view is already attached when loading starts; with no
        // stored token nothing is requested and the list stays empty.
        UserPrefs.get().token?.let { currentUser ->
            mPresenter.getData(currentUser)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment so that responses arriving later do not reach showRefreshing,
        // which needs a live view.
        presenter.onDestroyView()
    }


    override fun onRightHandled(): Boolean {
        val fragment = BuzzNotificationFragment.newInstance()
        navigationManager?.popPage(fragment)
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede any load, otherwise the presenter's calls to the view are silently skipped.
        presenter.initPassiveView(this)
        // The first callback receives a friend id for the profile page; the second receives the id
        // and display name for the settings page.
        mOnlineAlertListAdapter = OnlineAlertListAdapter(activity, { resultFriendId ->
            onItemOnlineAlertListClick(resultFriendId)
        }, { friendId, name ->
            onChangeOnlineAlertSetting(friendId,name)
        })

        view.findViewById<AppPullRefreshLayout>(R.id.online_alert_list).setAdapter(mOnlineAlertListAdapter)
        view.findViewById<AppPullRefreshLayout>(R.id.online_alert_list).setLayoutManager(LinearLayoutManager(activity))
        view.findViewById<AppPullRefreshLayout>(R.id.online_alert_list).setOnAppRefresh {
            // Reads the token on every pull, so a token cleared since the first load makes the
            // gesture request nothing.
            UserPrefs.get().token?.let { currentUser ->
                mPresenter.refreshList(currentUser)
            }
        }

        actionBarController.updateNumberUnreadMessage(this)
    }


    private fun onChangeOnlineAlertSetting(friendId: String, name:String) {
        navigationManager?.popPage(OnlineAlertSettingFragment.newInstance(friendId, name))
    }

    private fun onItemOnlineAlertListClick(friendId: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(friendId))
    }

    override fun showRefreshing(isRefreshing: Boolean) {
        // view!! throws if called without a view; the presenter avoids this only because its
        // reference is nulled in onDestroyView.
        view!!.findViewById<AppPullRefreshLayout>(R.id.online_alert_list).setRefreshing(isRefreshing)
    }

    override fun appendData(listData: ArrayList<OnlineAlertListItem>) {
        // Appends to existing rows; the presenter clears the adapter before each load to avoid
        // duplicates.
        mOnlineAlertListAdapter.appendList(listData)
        mPresenter.updateTopLine(listData)
    }

    override fun clearAllDataAdapter() {
        mOnlineAlertListAdapter.removeAllConversation()
    }

    override fun showTopLine() {
    }

    override fun hideTopLine() {

    }

    /**
     * Returning false leaves the back button's handling to the host.
     */
    override fun onLeftHandled() = false

    override fun getLeftResource(): Int =R.mipmap.ic_back

    override fun getRightResource(): Int = R.mipmap.ic_notification_timeline

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back
}
