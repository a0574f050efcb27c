/*
 * Shows the notification list in a pull-to-refresh RecyclerView and acts as the passive view of a
 * NotificationPresenter. onCreate builds the presenter, passes it the saved state or the
 * arguments, attaches this fragment and sets the title. onViewCreated builds the adapter and sends
 * taps, scrolls and pull-to-refresh to the presenter, and onActivityCreated starts the first load.
 * Most view methods open another page through navigationManager, or change the adapter, title,
 * empty text or refresh state when the presenter asks. The right action-bar button opens settings.
 */
package com.project.ui.screens.notification.notificationfrg

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter.Companion.PICTURE_TYPE
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.mymenu.view.MyMenuFragment
import com.project.ui.screens.notification.adapter.NotificationAdapter
import com.project.ui.screens.notification.model.NotificationItem
import com.project.ui.screens.settings.view.SettingsFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.project.ui.screens.webview.view.WebViewFragment
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider

class NotificationFragment : BaseAppFragment(), NotificationContract.View, ActionBarLayoutProvider,
    ActionBarEventListener, ActionBarButtonProvider {
    private val actionBarController: ActionBarController = ActionBarHomeController()
    override fun getActionBarController() = actionBarController
    override fun getLayoutRes(): Int = R.layout.fragment_notification_list
    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_connection
    override fun getRightResource(): Int = R.mipmap.ic_setting
    /**
     * Returned by getActionbarTitle; it stays empty until setNotificationTitle or setLikeTitle
     * sets it.
     */
    private var currentTitle: String = ""
    /**
     * Built in onCreate; reading it before then, directly or through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPagePresenter: NotificationPresenter
    /**
     * Null until onViewCreated has built the adapter.
     */
    override val adapterNotification get() = notificationAdapter


    /**
     * Does nothing before onViewCreated has built the adapter.
     */
    override fun clearAllDataAdapter() {
        notificationAdapter?.removeAllConverstation()
    }
    override fun showDialogError() {

    }

    override fun showNotiWarningVideo(buzzItem: NotificationItem) {
        // Every navigation in this class goes through navigationManager with a safe call, so
        // nothing opens while it is null.
        val webviewFragment = WebViewFragment.newInstance(17)
        navigationManager?.popPage(webviewFragment)
    }

    override fun getPresenter(): NotificationContract.Presenter = mPagePresenter

    override fun appendData(listData: ArrayList<NotificationItem>) {
        notificationAdapter?.appendList(listData)
    }

    /**
     * Created in onViewCreated; until then the null-safe adapter calls in this class are skipped.
     */
    private var notificationAdapter: NotificationAdapter? = null

    /**
     * Returns 0 while no adapter exists, otherwise the adapter's own count.
     */
    override val countFromAdapter: Int get() {
        notificationAdapter?.let {
            return it.getCountFromAdapter()
        }
        return 0;
    }

    override fun goBuyPointActivity() {
        val webviewFragment = WebViewFragment.newInstance(13)
        navigationManager?.popPage(webviewFragment)
    }
    override fun showWebViewWithLink(it: NotificationItem) {
        // A missing url becomes an empty string instead of skipping the page.
        val webviewFragment = WebViewFragment.newInstance(it.url ?: "")
        navigationManager?.popPage(webviewFragment)
    }

    override fun showChatWithUserId(it: NotificationItem) {
        // Without a user id nothing opens; the !! is reached only after the null check.
        if (it.userId != null) {
            val chatFragment = ChatFragment.newInstance(it.userId!!, false, false)
            navigationManager?.popPage(chatFragment)
        }
    }

    override fun showListBackstage(it: NotificationItem) {
        // The menu page opens only when the item carries a user id.
        if (it.userId != null) {
            val myMenuFragment = MyMenuFragment.newInstance(3)
            navigationManager?.popPage(myMenuFragment)
        }
    }

    override fun showMyPost(it: NotificationItem) {
        navigationManager?.popPage(BuzzFragment.newInstance(2, true))
    }

    override fun showBuzzDetail(it: NotificationItem, jump_after_save: Boolean) {
        // A missing buzz id becomes an empty string.
        navigationManager?.popPage(BuzzDetailFragment.newInstance(it.buzzId?: "", ""))
    }

    override fun goDetailPictureScreen(it: NotificationItem) {
        // One-image list holding just the tapped item's image.
        val images = ArrayList<Image>()
        images.add(
            Image(
                imgId = it.imageId
            )
        )
        // The viewer gets the backstage picture type and the signed-in user's id, or an empty
        // string when the preferences hold none.
        val detailPictureFragment = DetailPictureFragment.newInstance(
            PICTURE_TYPE.BACKSTAGE,
            list = images,
            userId = UserPrefs.get().getUserId() ?: ""
        )

        navigationManager?.popPage(detailPictureFragment)
    }

    override fun showProfile(it: NotificationItem) {
        if (it.userId != null) {
            navigationManager?.popPage(UserProfileFragment.newInstance(it.userId!!))
        }
    }

    override fun showDialogLoading(isLoading: Boolean) {
        // True shows the base fragment's progress dialog and false hides it.
        if (isLoading) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * requireView throws when the fragment has no view, so this and the other requireView callers
     * must run between onViewCreated and onDestroyView.
     */
    override fun hideEmptyText() {
        requireView().findViewById<TextView>(R.id.tvEmptyListLike)?.visibility = View.GONE
    }

    override fun showEmptyText() {
        requireView().findViewById<TextView>(R.id.tvEmptyListLike)?.visibility = View.VISIBLE

    }

    override fun showMyPage() {
        // When another page is current, removePage is called with a new MyMenuFragment; when the
        // menu page is already current, it is switched to its first tab instead.
        if (navigationManager?.currentPage !is MyMenuFragment) {
            navigationManager?.removePage(MyMenuFragment(), false)
        } else {
            (navigationManager?.currentPage as MyMenuFragment).onTabSelected(0)
        }

    }

    override fun showVerifyAge() {
        navigationManager?.popPage(VerifyAgeFragment.newInstance())
    }

    override fun showPageListMission() {
        navigationManager?.popPage(MissionFragment())
    }

    /**
     * Opens settings, and returning true reports the tap as handled.
     */
    override fun onRightHandled(): Boolean {
        navigationManager?.popPage(SettingsFragment())
        return true
    }

    override fun getActionbarTitle(): String {
        return currentTitle
    }

    /**
     * Does nothing if the layout has no swipe layout with this id; the contract's default of false
     * stops the spinner.
     */
    override fun setStateSwipeLayout(isRefreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeListNotification)?.also {
            it.isRefreshing = isRefreshing
        }
    }

    override fun setNotificationTitle() {
        currentTitle = getString(R.string.notifications)
    }

    override fun setLikeTitle() {
        currentTitle = getString(R.string.mypage_likes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets the API and the host activity from the base fragment.
        mPagePresenter = NotificationPresenter(api, activity)
        // Saved state wins over arguments; newInstance always sets an arguments bundle, so for
        // fragments made there one of the branches runs.
        if (savedInstanceState != null) {
            presenter.onCreate(savedInstanceState)
        } else if (arguments != null) {
            presenter.onCreate(arguments)
        }
        // The view is attached only after presenter.onCreate, so the presenter does not hold this
        // fragment while its onCreate runs.
        mPagePresenter.initPassiveView(this)
        // Runs after the view is attached, so the presenter can set the title on this fragment.
        mPagePresenter.initTitle()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load starts here, after onViewCreated has made the adapter, so appended rows
        // have somewhere to go.
        presenter.loadListNotificationFirst()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycleViewListNotification).layoutManager =
            LinearLayoutManager(activity)
        // Item taps go to the presenter, while the second callback passes its value straight to
        // UserProfileFragment.newInstance and opens that profile without the presenter.
        notificationAdapter =
            NotificationAdapter(requireActivity(), {
                mPagePresenter.performClickNotificationView(it)
            }, {
                navigationManager?.popPage(UserProfileFragment.newInstance(it))
            })
        requireView().findViewById<RecyclerView>(R.id.recycleViewListNotification).adapter =
            notificationAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleViewListNotification)
            .addOnScrollListener(
                object : OnAppRecyclerScrollListener() {
                    override fun onScroll(
                        recyclerView: RecyclerView,
                        firstVisibleItem: Int,
                        visibleItemCount: Int,
                        totalItemCount: Int
                    ) {
                        // The base listener's onScroll runs first, then the same three positions
                        // go to the presenter.
                        super.onScroll(
                            recyclerView,
                            firstVisibleItem,
                            visibleItemCount,
                            totalItemCount
                        )
                        presenter.onScroll(firstVisibleItem, visibleItemCount, totalItemCount)
                    }
                }
            )
        // Pull-to-refresh reruns the same first load that onActivityCreated starts.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeListNotification)
            ?.setOnRefreshListener {
                presenter.loadListNotificationFirst()
            }
    }

    companion object {
        /**
         * Sets an empty arguments bundle, so onCreate passes that bundle to presenter.onCreate
         * when there is no saved state.
         */
        fun newInstance(): NotificationFragment {
            val fragment = NotificationFragment()
            val args = Bundle()

            fragment.arguments = args

            return fragment
        }
    }
}
