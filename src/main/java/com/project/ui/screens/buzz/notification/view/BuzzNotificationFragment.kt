/*
 * Shows a scrollable list of buzz notifications and acts as the passive view of a presenter that
 * loads the data and decides what a tap does. The Android lifecycle sets the order: onCreate
 * builds the presenter, restores its state and attaches this fragment. onViewCreated then wires
 * the list, its click callbacks, scroll forwarding and pull-to-refresh, and onActivityCreated asks
 * for the first load. The presenter reports back through the view methods. These fill or clear the
 * adapter, toggle the refresh spinner, progress dialog and empty text, and open detail, post or
 * profile screens through navigationManager.
 */
package com.project.ui.screens.buzz.notification.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.project.R
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.notification.presenter.BuzzNotificationPresenter
import com.project.ui.screens.buzz.notification.presenter.IBuzzNotificationPresenter
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.notification.model.NotificationItem
import com.project.ui.screens.user.profile.view.UserProfileFragment
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.KeyboardHelper

class BuzzNotificationFragment : BaseAppFragment(), IBuzzNotificationView,
        ActionBarControllerHost,
        ActionBarEventListener,
        ActionBarLayoutProvider {

    /**
     * Null until onViewCreated builds it, so every view method that touches the list uses a safe
     * call and does nothing before then.
     */
    private var buzzNotificationAdapter: BuzzNotificationAdapter? = null


    /**
     * Assigned in onCreate; getPresenter and the list callbacks read it later, so reaching it
     * before onCreate throws an uninitialized-property error.
     */
    private lateinit var mBuzzNotificationPresenter: BuzzNotificationPresenter


    override fun getPresenter(): IBuzzNotificationPresenter {
        return mBuzzNotificationPresenter
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_default
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_buzz_notification
    }


    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun onLeftHandled(): Boolean {
        return false
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.buzz)
    }

    override fun getActionBarController(): ActionBarController {
        return ActionBarDefaultController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.rcListBuzzNotification).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The first callback hands the tapped notification to the presenter. The second opens
            // a user profile built from whatever value the adapter passes back.
            buzzNotificationAdapter = BuzzNotificationAdapter(
                    activity,
                    { notifiItem ->
                        this@BuzzNotificationFragment.mBuzzNotificationPresenter.performClickNotificationView(notifiItem)
                    },
                    {
                        navigationManager?.popPage(UserProfileFragment.newInstance(it))
                    }
            )

            adapter = buzzNotificationAdapter
            // Every scroll event forwards the first visible index, visible count and total count
            // to the presenter, which owns any follow-up loading decision.
            addOnScrollListener(object : OnAppRecyclerScrollListener() {
                override fun onScroll(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    super.onScroll(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount)
                    presenter.onScroll(firstVisibleItem, visibleItemCount, totalItemCount)
                }
            })
        }

        // Pull-to-refresh reuses the same first-load call that onActivityCreated makes.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeListBuzzNotification)?.apply {
            setOnRefreshListener {
                presenter.loadListNotificationFirst()
            }
        }
    }

    /**
     * Runs after onViewCreated, so the adapter that appendData and clearAllDataAdapter rely on
     * already exists when loading starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.loadListNotificationFirst()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBuzzNotificationPresenter = BuzzNotificationPresenter(api)


        // Saved state takes precedence over arguments. With neither present, presenter.onCreate is
        // not called at all. Instances from newInstance always carry a Bundle, so at least the
        // arguments branch runs.
        when {
            savedInstanceState != null -> presenter.onCreate(savedInstanceState)
            arguments != null -> presenter.onCreate(arguments)
        }

        // Attached only after the presenter has received its state, so it starts with restored
        // values.
        mBuzzNotificationPresenter.initPassiveView(this)
    }


    /**
     * The layout is looked up on each call, and nothing happens once the fragment's view is gone.
     */
    override fun setStateSwipeLayout(isRefreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeListBuzzNotification)?.apply {
            this.isRefreshing = isRefreshing
        }
    }

    override fun showDialogLoading(isShow: Boolean) {
        if (isShow) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Falls back to 0 when the adapter has not been built yet, so callers get a number even though
     * the type allows null.
     */
    override val countFromAdapter: Int? get() {
        return buzzNotificationAdapter?.countFromAdapter ?: 0
    }

    override val adapterNotification: BuzzNotificationAdapter? get() {
        return buzzNotificationAdapter
    }

    override fun clearAllDataAdapter() {
        buzzNotificationAdapter?.removeAllConverstation()
    }

    override fun appendData(data: ArrayList<NotificationItem>) {
        buzzNotificationAdapter?.appendList(data)
    }

    override fun showBuzzDetail(notificationMessage: NotificationItem, isCommentsOpen: Boolean) {
        // A null buzzId is passed on as an empty string.
        navigationManager?.popPage(BuzzDetailFragment.newInstance(notificationMessage.buzzId
                ?: "", ""))
    }

    override fun showEmptyText() {
        view?.findViewById<TextView>(R.id.tvEmptyListBuzzNotification)?.visibility = View.VISIBLE
    }

    override fun hideEmptyText() {
        view?.findViewById<TextView>(R.id.tvEmptyListBuzzNotification)?.visibility = View.GONE
    }

    override fun hideKeyboard() {
        KeyboardHelper.hideSoftKeyboard(activity)
    }

    override fun showMyPost(notificationMessage: NotificationItem) {
        navigationManager?.popPage(BuzzFragment.newInstance(2, true))
    }

    companion object {
        /**
         * Sets an empty arguments Bundle so the arguments branch in onCreate is taken on a fresh
         * start.
         */
        fun newInstance(): BuzzNotificationFragment {
            return BuzzNotificationFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
