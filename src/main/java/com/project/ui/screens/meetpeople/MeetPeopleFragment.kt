/*
 * Shows a list or grid of people with a banner carousel, filter tabs and action bar, and acts as
 * the passive view for MeetPeoplePresenter. onCreate creates the presenter, and the fragment
 * forwards lifecycle calls, scrolls, tab clicks and banner taps to it. The presenter calls back
 * through the contract methods to fill the adapter, switch layouts, toggle loading rows and open
 * other screens through navigationManager. On each resume a dialog chain runs: queued warnings
 * first, then a one-time female end-call warning, then the presenter's own dialog logic. When the
 * view is destroyed, the adapter's list is kept in olderListMeetPeople so the presenter can read
 * it back through getOlderListMeetPeople.
 */
package com.project.ui.screens.meetpeople

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.fragments.BaseAppFragment
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.project.Const
import com.project.R
import com.project.toPx
import com.project.chat.message.Message
import com.project.customview.FilterTabMPP
import com.project.extensions.setNumberBage
import com.project.prefers.AppPrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarMeetPeopleController
import com.project.ui.screens.callsetting.view.CallSettingFragment
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.connection.view.ConnectionFragment
import com.project.ui.screens.dialog.WarningFamaleEndCallDiaLog
import com.project.ui.screens.loginbonus.view.LoginBonusDialog
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.meetpeople.adapter.MeetPeopleAdapter
import com.project.ui.screens.meetpeople.adapter.SlideBannerAdapter
import com.project.ui.screens.meetpeople.model.response.Banner
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import com.project.ui.screens.meetpeople.model.response.Warning
import com.project.ui.screens.meetpeople.utils.DividerItemDecoration
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils
import com.project.ui.screens.mission.dialog.NewMissionDialog
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.news.view.NewsDialog
import com.project.ui.screens.notification.model.News
import com.project.ui.screens.searchsetting.view.SearchSettingFragment
import com.project.ui.screens.tutorial.TutorialHandle
import com.project.ui.screens.tutorialmale.TopScreenTutorial
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.project.ui.screens.webview.view.WebViewFragment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_meetpeople.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DeepLinkRouter
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.GridSpacingItemDecoration
import unnamed.KeyboardHelper
import unnamed.SwipeGestureListener
import unnamed.WarningDialog

/**
 * Implements the contract's View side plus the action bar and tutorial hooks, so the presenter and
 * the host activity drive it only through these overrides.
 */
class MeetPeopleFragment : BaseAppFragment(), ActionBarLayoutProvider, ActionBarEventListener,
        MeetPeopleContract.View, TutorialHandle, ActionBarButtonProvider {

    companion object {
        /**
         * Attaches an empty arguments bundle, so arguments is non-null for any later reads.
         */
        fun newInstance(): MeetPeopleFragment {
            val args = Bundle()
            val fragment = MeetPeopleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getActionBarLayoutRes(): Int = R.layout.meetpeople_header_bar

    /**
     * The same controller instance is returned to the base class and used directly here to hide or
     * show the bar, set the point text and register click callbacks.
     */
    val act = ActionBarMeetPeopleController()

    override fun getActionBarController(): ActionBarMeetPeopleController = act
    /**
     * Warning queue whose head, index 0, is the one on screen. removeWarning pops the head and
     * writes the remainder back through KeyboardHelper.
     */
    private var warnings: ArrayList<Warning> = ArrayList()
    private var warningDialog: WarningDialog? = null
    private var dialogHowToUseMale: AlertDialog? = null
    private var dialogHowToUseFeMale: AlertDialog? = null
    private var dialogConfirmHowToUse: AlertDialog? = null
    private var dialogLoginBonus: LoginBonusDialog? = null
    private var dialogNews: NewsDialog? = null
    private var missionDialog: NewMissionDialog? = null
    /**
     * Last filter id chosen through changeTab, or 0 before any tab click. It is reused for
     * pull-to-refresh and for the reload after search settings return.
     */
    private var filter: Int = 0

    private var warningFamaleEndCallDiaLog : WarningFamaleEndCallDiaLog? = null

    private var dialogError: AlertDialog? = null

    /**
     * Assigned in onCreate. getPresenter returns it, so any presenter access before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: MeetPeoplePresenter

    override fun getLayoutRes(): Int = R.layout.fragment_meetpeople

    private var listSpacingItem: DividerItemDecoration? = null

    lateinit var adapter: MeetPeopleAdapter

    private lateinit var slideBannerAdapter: SlideBannerAdapter

    /**
     * Passed to the adapter at creation and changed only by swithListToGrid, which flips the
     * stored preference.
     */
    private var isGridView: Boolean = false

    private lateinit var gridSpacingItem: GridSpacingItemDecoration

    /**
     * Snapshot of the adapter's list, taken in onDestroyView only when no name search is active.
     * clearAllDataAdapter sets it back to null so a stale list is not offered again.
     */
    private var olderListMeetPeople: ArrayList<MeetPeople>? = null

    private var iTutorial: TopScreenTutorial? = null

    /**
     * Debounce flag for list item clicks. It stays true for the 300 ms between a click and the
     * profile navigation.
     */
    private var isProcessGoUserProfile = false

    /**
     * Maps each filter id to its tab view. setUpView fills it, and updateViewGroupFilter needs it
     * to be filled first.
     */
    private lateinit var mlistFilterTab: HashMap<Int, FilterTabMPP>

    override fun getPresenter(): MeetPeopleContract.Presenter =
        mPresenter

    override fun getActionbarTitle(): String {
        return getString(R.string.meet_people)
    }

    override fun getOlderListMeetPeople(): ArrayList<MeetPeople>? {
        return olderListMeetPeople
    }

    override fun getListMeetPeopleFromAdapter(): ArrayList<MeetPeople> {
        return adapter.listPeoples
    }

    /**
     * Gesture handling for the banner pager only. initAdapter wires it to the pager's touch
     * events.
     */
    private val mGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Starts at the creation time of the listener, so a tap within 500 ms of creation is
        // ignored as well.
        private var lastClick = System.currentTimeMillis()

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling is passed on only when presenter.checkBanner() allows it. Otherwise false is
            // returned and the fling is not reported as handled.
            return if (presenter.checkBanner()) super.onFling(e1, e2, velocityX, velocityY) else false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps are debounced at 500 ms. For example, taps 300 ms apart trigger only once, and
            // a tap 600 ms after the last accepted one triggers again.
            if (System.currentTimeMillis() - lastClick > 500) {
                // Sends the pager's current page index, not the touch position, so the presenter
                // resolves which banner was tapped.
                presenter.onTabBanner(banner_pager.currentItem)
                lastClick = System.currentTimeMillis()
                navigationManager
            }

            return super.onSingleTapUp(e)
        }
    }

    /**
     * Swipe handling on the list container, which hides or shows the surrounding chrome.
     */
    private val velocityGesture = object : SwipeGestureListener() {
        public override fun onSwipeBottom() {
            // A null count is treated as 0, so a list at or below Const.LIMIT_ITEM_FOR_SCROLLER
            // never hides or restores the panels by swipe.
            if ((getCountFromAdapter() ?: 0) > Const.LIMIT_ITEM_FOR_SCROLLER) {
                showPanelWhenScrollerTop()
            }
        }

        public override fun onSwipeTop() {
            if ((getCountFromAdapter() ?: 0) > Const.LIMIT_ITEM_FOR_SCROLLER) {
                hidePanelWhenScrollerTop()
            }
        }
    }

    /**
     * Built when the fragment is constructed, and attached to gestureTouchRelativeLayout in
     * setUpListMeetPeople.
     */
    private val gestureDetector = GestureDetector(context, velocityGesture)

    /**
     * Does nothing while the end-call warning is already showing. Otherwise it either shows that
     * warning once or moves straight on to the presenter's dialog logic.
     */
    private fun checkShowWarningFamaleEndCall() {
        /* 女性会員のポイント不足 終話警告ダイアログ */
        if( !(warningFamaleEndCallDiaLog != null && warningFamaleEndCallDiaLog?.isShowing == true )){
            if (UserPrefs.get().isShowPopupWarningFemaleEndCall) {
                // 初回受信の警告表示
                warningFamaleEndCallDiaLog = null
                warningFamaleEndCallDiaLog = WarningFamaleEndCallDiaLog.newInstance()
                // The presenter's dialog logic runs only after this warning is closed, so later
                // dialogs never stack on top of it.
                warningFamaleEndCallDiaLog?.setListenner( object :  WarningFamaleEndCallDiaLog.ListenerClose{
                    override fun closeDialog() {
                        mPresenter.checkLogicShowDialog()
                    }
                })
                warningFamaleEndCallDiaLog?.show(childFragmentManager, WarningFamaleEndCallDiaLog.TAG_DIALOG_WARNING_FAMALE_END_CALL)

                // The flag is cleared right after show, not on close, so the warning appears at
                // most once per time the flag is set, even if the screen is left before it is
                // closed.
                UserPrefs.get().isShowPopupWarningFemaleEndCall = false
            }
            else{
                mPresenter.checkLogicShowDialog()
            }
        }
    }

    override fun updateAccessPages() {
        presenter.updateAccessPages()
        // After the presenter updates the access pages, the host's notification area is turned on.
        setShowNotification(true)
    }

    override fun checkShowLogicDialog() {
        presenter.checkLogicShowDialog()
    }

    /**
     * Returns true only when the bonus dialog fragment exists and its underlying Dialog is
     * showing. A null at any step gives false.
     */
    override fun checkShowLoginBounus() : Boolean{
        if(dialogLoginBonus != null
                && dialogLoginBonus?.dialog != null
                && (dialogLoginBonus?.dialog?.isShowing?:false)){
           return true
        }
        return false
    }

    override fun setShowOrHideBanner(isShow: Boolean) {
        // The ?. call leaves nothing to do when the view has already been torn down.
        banner_pager?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun setStateSwipeLayout(isRefreshing: Boolean) {
        swipLayoutMeetPeople?.isRefreshing = isRefreshing
    }

    override fun isShowTabBottomMenu(): Boolean {
        return true
    }

    /**
     * Hides the banner, action bar and main bottom tabs, and drops the bottom padding so the list
     * fills the freed space. The cast requires the host to be MainActivity.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun hidePanelWhenScrollerTop() {
        banner_pager.visibility = View.GONE
        act.hideActionbar()
        (activity as MainActivity).hideTabBottomMain()
        gestureTouchRelativeLayout.setPadding(0, 0, 0, 0)
    }

    /**
     * Reverses hidePanelWhenScrollerTop. The banner returns only if the presenter reports one is
     * available, and the bottom padding is set to the tab bar height so the last rows are not
     * covered.
     */
    fun showPanelWhenScrollerTop() {
        if (filterMeetPeopleTab.visibility == View.GONE) {
            filterMeetPeopleTab.visibility = View.VISIBLE
        }
        if (presenter.checkBannerIsAvailable()) banner_pager.visibility = View.VISIBLE
        act.showActionbar()
        (activity as MainActivity).showTabBottomMain()
        val paddingBottom =  resources.getDimensionPixelSize(R.dimen.height_tab_bottom_home)
        gestureTouchRelativeLayout.setPadding(0, 0, 0, paddingBottom)
    }


    /**
     * Marks exactly the tab whose key equals filterId as active and all others inactive. An
     * unknown id leaves every tab inactive.
     */
    override fun updateViewGroupFilter(filterId: Int) {
        val iterator = mlistFilterTab.entries.iterator()
        while (iterator.hasNext()) {
            val mEntry: Map.Entry<Int, FilterTabMPP> = iterator.next()
            mEntry.value.setIsActive(mEntry.key == filterId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val searchByName = AppPrefs.get().meetPeopleSearchByName
        // Reads the search-by-name preference before clearing it. A list from a name search is not
        // kept as the snapshot.
        olderListMeetPeople = if (searchByName.isNullOrBlank()) adapter.listPeoples else null
        // Clearing the search name here means a recreated view starts without the previous name
        // search.
        AppPrefs.get().meetPeopleSearchByName = null
        presenter.onDestroyView()
        // Dismisses the dialogs tracked in fields so they do not outlive the view.
        dialogHowToUseMale?.dismiss()
        dialogHowToUseFeMale?.dismiss()
        dialogConfirmHowToUse?.dismiss()
        dialogNews?.dismiss()
        dialogError?.dismiss()

        if (iTutorial != null) {
            iTutorial!!.onDestroyFragment()
        }
    }

    /**
     * Clears the search name again, which also covers a destroy that is not preceded by
     * onDestroyView in this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppPrefs.get().meetPeopleSearchByName = null
        presenter.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into the same bundle it later receives in onCreate.
        presenter.onSavedInstanceState(outState)
    }

    /**
     * Refreshes the avatar and action bar callbacks first, then starts the warning and dialog
     * chain on every resume.
     */
    override fun onResume() {
        super.onResume()
        updateAvataUser()
        checkShowWarningPopup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before presenter.onCreate is called, because getPresenter
        // returns mPresenter.
        mPresenter = MeetPeoplePresenter(api, activity)
        presenter.onCreate(savedInstanceState)
    }

    fun setShowNotification(isShow: Boolean) {
        (hostActivity as? MainActivity)?.setShowNotification(isShow)
    }

    override fun showloadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        hideLoading()
    }

    override fun getLeftEmptyResource(): Int {
        return R.drawable.nav_menu
    }

    override fun getLeftResource(): Int {
        return R.drawable.navibar_button_back
    }

    override fun showBannerPage(url: String) {
        // The || short-circuits, so the external browser is tried only when the deep-link router
        // did not handle the URL.
        val handled = DeepLinkRouter.handleUrlAction(activity, url) || DeepLinkRouter.openInExternalBrowser(hostActivity, url)
        // An in-app WebView is pushed only when neither route handled the URL.
        if (!handled) {
            val intent = WebViewFragment.newInstance(url, "")
            navigationManager?.popPage(intent)
        }
    }

    override fun getBannerPager(): ViewPager? {
        return banner_pager
    }

    override fun getCurrentDuplicatedFromAdapter(): Int {
        return adapter.countDuplicate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for REQUEST_MEET_PEOPLE, the code openSearchSetting registers,
        // triggers the state change and a full reload with the current filter.
        if (resultCode == Activity.RESULT_OK && requestCode == Const.REQUEST_MEET_PEOPLE) {
            presenter.setStateMeetPeople(3)
            presenter.loadingListMeetPeopleFirst(true, filter)
        }
    }

    override fun clearAllDataAdapter() {
        // Drops the snapshot together with the adapter data so the presenter cannot restore a list
        // that was just cleared.
        olderListMeetPeople = null
        adapter.clearAllData()
    }

    override fun smoothScrollToPosition(position: Int) {
        // scrollToPosition jumps straight to the item without animation.
        listMeetPeople?.scrollToPosition(position)
    }

    override fun appendListMeetPeople(meetPeoples: ArrayList<MeetPeople>): Boolean {
        return adapter.appendList(meetPeoples)
    }

    override fun getCountFromAdapter(): Int? {
        return adapter.itemCount
    }

    override fun showLoadingBottom() {
        // Posting runs the change on the list's message queue after the current layout or scroll
        // pass, and the null check skips it if the view is gone by then.
        listMeetPeople.post {
            if (listMeetPeople != null) {
                adapter.viewLoading()
            }
        }
    }

    override fun hidenLoadingBottom() {
        adapter.hidenLoading()
    }

    override fun setDataBannerTop(bannerTopList: ArrayList<Banner>?) {
        // A null banner list becomes an empty one. Auto-rotation is started only after the data is
        // set.
        slideBannerAdapter.setListBanner(bannerTopList ?: arrayListOf())
        presenter.startBannerAds()
    }

    override fun showVerifiedAgeDialog() {
        // The first action opens age verification, and the second is an empty lambda, so
        // cancelling only closes the dialog.
        DialogHelper.showVerifiedAge(hostActivity, {
            navigationManager?.popPage(VerifyAgeFragment.newInstance())
        }, {})
    }

    override fun showDialogVideoWarning() {
        DialogHelper.showVideoWarning(hostActivity).show()
    }

    override fun findFragmentByTag(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tutorial is created and bound to this fragment and its list before anything else, so
        // the presenter's later tutorial calls find it.
        iTutorial = TopScreenTutorial()
        iTutorial!!.setCurrentFragment(this)
        iTutorial!!.setTutorialHandle(this)

        if (iTutorial != null) {
            iTutorial!!.initGroupView(listMeetPeople)
        }

        setUpNotiMeetPeopleScreen()
        // The view is registered with the presenter before the adapters exist, so the presenter
        // holds its view reference early.
        presenter.initPassiveView(this)
        initAdapter()
        setUpView()
        // Creates adapter, which methods such as appendListMeetPeople and getCountFromAdapter
        // dereference, so it runs before initPresenter hands control to the presenter.
        setUpListMeetPeople()
        initPresenter(view, savedInstanceState)
        // When a child dialog posts "key_close_dialog", its "key_data" Warning, or a default
        // Warning when absent, goes to the presenter. The listener is bound to the view lifecycle
        // and removed with the view.
        childFragmentManager.setFragmentResultListener("key_close_dialog", viewLifecycleOwner)
        { _, data ->
            val warning = data.getParcelable<Warning>("key_data") ?: Warning()
            presenter.requestUpdateStatusWarning(warning)
        }
    }

    /**
     * The presenter is told first, and the id is then kept for later refreshes and reloads.
     */
    fun changeTab(filter: Int) {
        presenter.changeTab(filter)
        this.filter = filter
    }

    private fun setUpListMeetPeople() {
        gestureTouchRelativeLayout.setMGestureDetector(gestureDetector)

        // Three columns with a 3 dp gap. The list divider is created only when a context is
        // available, so listSpacingItem may stay null.
        gridSpacingItem = GridSpacingItemDecoration(3, toPx(3), false, context)
        context?.let {
            listSpacingItem = DividerItemDecoration(it, toPx(2), 1)
        }

        // A click shows the action bar, sets the flag and opens the profile 300 ms later. Other
        // clicks during those 300 ms are ignored.
        adapter = MeetPeopleAdapter(activity, isGridView, { position: Int ->
            if (!isProcessGoUserProfile) {
                actionBarController.showActionbar()
                isProcessGoUserProfile = true
                Handler().postDelayed({
                    isProcessGoUserProfile = false
                    mPresenter.goUserProfile(position)
                }, 300)
            }
        }) { user: MeetPeople ->
            navigationManager?.popPage(ChatFragment.newInstance(user.userId, user.avataId, user.userName, user.gender, user.isVoiceCallWaiting, user.isVideoCallWaiting, false, false))
        }
        // The presenter decides between setUpStateList and setUpStateGrid, which set the layout
        // manager used by the list.
        presenter.setUpStateGridOrList(isGridView)

        listMeetPeople.adapter = adapter


        listMeetPeople.addOnScrollListener(object : OnAppRecyclerScrollListener() {
            override fun onScroll(recyclerView: RecyclerView, dx: Int, dy: Int, dir: Int) {
                super.onScroll(recyclerView, dx, dy, dir)
                // Scroll deltas and direction are forwarded to the presenter, which drives paging
                // and the bottom loading row.
                presenter.onScroll(dx, dy, dir)
            }
        })
    }

    private fun goToChatDetail(){
        val userId = UserPrefs.get().tutorialUserId
        // An empty tutorial user id means no chat is opened.
        if( userId.isNotEmpty()){
            navigationManager?.popPage(ChatFragment.newInstance(userId, false, false))
        }
    }

    private fun goToFreePoint(){
        // Comparing with true makes a null preference count as disabled.
        if(ReviewPrefs.get().isEnableGetFreePoint == true){
            navigationManager?.popPage(WebViewFragment.newInstance(12))
        }
    }

    fun goBuyPoint() {
        val fragment = WebViewFragment.newInstance(13)
        navigationManager?.popPage(fragment)
    }

    private fun initAdapter() {
        slideBannerAdapter = SlideBannerAdapter(context)
        banner_pager.adapter = slideBannerAdapter
        // A separate detector is built for the banner. The touch listener returns its result, and
        // a true result marks the event as consumed.
        val gestureDetector = GestureDetector(context, mGestureListener)
        banner_pager.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }
    }

    private fun initPresenter(view: View, savedInstanceState: Bundle?) {
        // The presenter's view setup runs before the tab filter state is applied, and the tab
        // state call ends in updateViewGroupFilter.
        presenter.onViewCreated(view, savedInstanceState)
        presenter.upDataTabFilterState()
    }

    private fun setUpView() {
        // Keys are the same filter ids that changeTab sends to the presenter.
        mlistFilterTab = HashMap()
        mlistFilterTab[MeetPeopleSettingUtils.FILTER_ALL] = tabFilterAll
        mlistFilterTab[MeetPeopleSettingUtils.FILTER_NEVER_SEND] = tabFilterNotSend
        mlistFilterTab[MeetPeopleSettingUtils.FILTER_CALL_WAITING] = tabFilterCallWaiting
        mlistFilterTab[MeetPeopleSettingUtils.FILTER_NEW_REGISTER] = tabFilterNewMember

        banner_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only page selection is forwarded, so the presenter tracks the current banner
                // index. The other two callbacks are left empty.
                presenter.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        imgSearch.setOnClickListener { presenter.actionSearchSetting() }
        tabFilterAll.setOnClickListener { changeTab(MeetPeopleSettingUtils.FILTER_ALL) }
        tabFilterNotSend.setOnClickListener { changeTab(MeetPeopleSettingUtils.FILTER_NEVER_SEND) }
        tabFilterCallWaiting.setOnClickListener { changeTab(MeetPeopleSettingUtils.FILTER_CALL_WAITING) }
        tabFilterNewMember.setOnClickListener { changeTab(MeetPeopleSettingUtils.FILTER_NEW_REGISTER) }
        rlFootprint.setOnClickListener { presenter.actionShowFootprint() }
        // Pull-to-refresh reloads the first page with the last chosen filter.
        swipLayoutMeetPeople.setOnRefreshListener { presenter.loadingListMeetPeopleFirst(true, filter) }
        act.setOnBuyPointClick { goBuyPoint() }
    }

    private fun showTutorialStep1() {
        // The 50 ms delay lets the first tutorial view finish. Completing step 1 opens the profile
        // at position 0.
        Handler().postDelayed({
            iTutorial?.showTutorialStep1 {
                mPresenter.goUserProfile(0)
            }
        }, 50)
    }

    private fun swithListToGrid() {
        val isGridView = AppPrefs.get().isGridView
        // A null preference counts as true, so the toggle gives false. Stored true becomes false,
        // and stored false becomes true.
        this.isGridView = !(isGridView ?: true)
        AppPrefs.get().isGridView = this.isGridView
        presenter.switchGridOrList(this.isGridView)
    }

    override fun onLeftHandled(): Boolean {
        if (iTutorial != null) {
            // Back navigation happens only when the tutorial exists and does not consume the
            // press. The method returns false in every case.
            if (!iTutorial!!.onBack()) {
                navigationManager?.goBack()
            }
        }
        return false
    }

    override fun setUpStateList() {
        listMeetPeople.layoutManager = LinearLayoutManager(activity)
        // The grid spacing is removed and the adapter switches view types. notifyDataSetChanged
        // rebinds every row with the new type.
        listMeetPeople.removeItemDecoration(gridSpacingItem)
        adapter.toggleItemViewType(false)
        adapter.notifyDataSetChanged()
    }

    override fun setUpStateGrid() {
        val layoutGrid = GridLayoutManager(activity, 3)
        // Grid and list items take 1 of the 3 spans, so three fit in a row. Any other view type
        // takes all 3 spans and fills a full row.
        layoutGrid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter.getItemViewType(position)
                return when (type) {
                    MeetPeopleAdapter.GRID_ITEM -> 1
                    MeetPeopleAdapter.LIST_ITEM -> 1
                    else -> 3
                }
            }
        }
        listMeetPeople.layoutManager = layoutGrid
        listMeetPeople.addItemDecoration(gridSpacingItem)
        adapter.toggleItemViewType(true)
        adapter.notifyDataSetChanged()
    }

    override fun updateCallSettingAll() {
        act.updateCallSettingAll()
    }

    override fun onCompleteRefresh() {
    }

    override fun showFirstTutorial() {
        if (iTutorial != null && !iTutorial!!.isShow()) {
            iTutorial!!.showFirstView { showTutorialStep1() }
        }
    }

    override fun showToolTip() {
        Handler().postDelayed({ showFirstTutorial() }, 300)
    }

    override fun clickLastTutorial() {}
    override fun showLastTutorial(isSuccess: Boolean?) {

        // Only true leads to the success flow, which then opens the tutorial chat. false and null
        // lead to the failure flow, which then opens the free points page.
        if(isSuccess == true){
                iTutorial?.showTutorialGetPtsSuccess {
                    goToChatDetail()
                }
        }else{
                iTutorial?.showTutorialGetPtsFail {
                    goToFreePoint()
                }
        }
    }

    override fun openCallSetting() {
        // The presenter state is set before leaving, and the favorite and footprint openers do the
        // same before pushing ConnectionFragment.
        mPresenter.setStateMeetPeople(5)
        navigationManager?.popPage(CallSettingFragment())
    }

    override fun openSearchSetting() {

        val fragment : Fragment = SearchSettingFragment()
        // Registering the target with REQUEST_MEET_PEOPLE routes the search screen's result back
        // to onActivityResult.
        fragment.setTargetFragment(this@MeetPeopleFragment, Const.REQUEST_MEET_PEOPLE)
        navigationManager?.popPage(fragment)
    }

    override fun openUserProfile(position: Int) {
        // The profile screen receives the whole current list plus the position, not only the
        // tapped user.
        val fragment : Fragment = UserProfileFragment.newInstance(position, adapter.listPeoples)
        fragment.setTargetFragment(this@MeetPeopleFragment, 0)
        navigationManager?.popPage(fragment)
    }

    override fun openFavorite() {
        mPresenter.setStateMeetPeople(5)
        navigationManager?.popPage(ConnectionFragment.newInstance(1))
    }

    override fun openFootprint() {
        mPresenter.setStateMeetPeople(5)
        navigationManager?.popPage(ConnectionFragment.newInstance(0))
    }

    fun updateItemUnreadMessage(message: Message?) {
        // A null message is ignored.
        if (message != null) adapter.updateNotification(message)
    }

    override fun updateTeLop() {
        (hostActivity as? MainActivity)?.requestTeLop()
    }

    override fun clearAllUnreadMessage() {
        adapter.clearAllNotificationUnread()
    }

    override fun clearUnreadMessageWithID(userID: String?) {
        // A null id is passed to the adapter as an empty string.
        adapter.clearNotificationUnread(userID ?: "")
    }

    override fun isShowDialogNews(): Boolean? {
        return dialogNews != null && dialogNews?.isShowing == true
    }

    override fun showDialogError(contentResId: Int, titleResId: Int) {
        // The result is kept so onDestroyView can dismiss it.
        dialogError = DialogHelper.showDialog(hostActivity, hostActivity.getString(contentResId),
                hostActivity.resources.getString(titleResId), null, null, null, null, true, true)
    }

    override fun isMissionShowing(): Boolean {
        return missionDialog?.isShow ?: false
    }

    override fun showMissionDialog() {
        // The previous instance is dismissed first, so only one mission dialog is tracked at a
        // time.
        if (missionDialog != null) missionDialog?.dismiss()
        missionDialog = NewMissionDialog.newInstance()
        missionDialog?.show(childFragmentManager, "")
    }

    override fun showLoginBonusDialog() {
        dialogLoginBonus = LoginBonusDialog.newInstance(UserPrefs.get().loginBonusImageId)
        dialogLoginBonus?.show(childFragmentManager, "tag.dialog.login.bonus")
        // Dismissing the bonus dialog continues the chain to the news check.
        dialogLoginBonus?.setClickDimiss {
            mPresenter.checkShowNews()
        }
    }

    override fun showPopupNews(list: ArrayList<News>) {
        // Shown only while the host is a MainActivity that is not finishing.
        if (!hostActivity.isFinishing && hostActivity is MainActivity) {
            dialogNews = NewsDialog(hostActivity, list, navigationManager)
            dialogNews?.show()
            dialogNews?.setOnDismissListener { dialogNews?.dismiss() }
        }
    }

    override fun openMissionPage() {
        navigationManager?.popPage(MissionFragment())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The gender-based tutorial check runs once the activity is created.
        presenter.checkGenderToShowTutorial()
    }

    override fun showDialogError() {
        DialogHelper.showDialog(hostActivity,
                hostActivity.getString(R.string.meet_people),
                hostActivity.resources.getString(R.string.meetpeople_not_found_by_search),
                null,
                DialogInterface.OnClickListener { dialog, which -> presenter.actionSearchSetting() },
                null,
                null,
                true,
                true)
    }

    /**
     * Pops the head warning and writes the rest back. With more warnings left the next one is
     * shown, and otherwise a web page opens. An empty queue does nothing.
     */
    override fun removeWarning() {
        if (warnings.isNotEmpty()) {
            warnings.removeAt(0)
            KeyboardHelper.saveWarnings(this.warnings)
            if (warningDialog != null && warningDialog!!.isVisible) warningDialog?.dismiss()
            warningDialog = null
            if (warnings.isNotEmpty()) {
                showWarningDialog()
            } else {
                warningDialog = null
                var intent = WebViewFragment.newInstance(17)
                navigationManager?.popPage(intent)
            }
        }
    }

    fun setStateWhenBlockUser() {
        // Sets the presenter state from the block-user path, the same way the openers set it
        // before navigating.
        mPresenter.setStateMeetPeople(4)
    }

    fun checkShowWarningPopup() {
        // When the flag is set, the persisted warnings are loaded and shown. Otherwise the chain
        // skips straight to the end-call check.
        if ( UserPrefs.get().isShowWarningPopup) {
            warnings = KeyboardHelper.warnings
            showWarningDialog()
        }else{
            checkShowWarningFamaleEndCall()
        }
    }

    private fun updateAvataUser() {
        (activity as MainActivity).updateAvataImage()
        upDateSwitchEnableCallAll();
    }

    private fun upDateSwitchEnableCallAll() {
        updateCallSettingAll()
        // The callbacks are re-registered on every resume, and each registration replaces the
        // previous listener object.
        act.setCallBackMeetPeopleAction(object : ActionBarMeetPeopleController.CallBackMeetPeopleAction {
            override fun clickCallSetting() {
                presenter.actionCallSetting()
            }

            override fun clickNotyNumberFavorite() {
                // The favorite badge count is reset before the favorites screen opens.
                UserPrefs.get().numberNewFavorite = 0
                presenter.actionShowFavorite()
            }

            override fun clickSwitchEnableCall() {
                mPresenter.updateEnableCallAll()
            }
        })
    }

    fun showWarningDialog() {
        if (warnings.isNotEmpty()) {
            // An existing dialog is updated only while visible, and an existing hidden one is left
            // untouched. A new dialog is created only when none is tracked.
            if (warningDialog != null) {
                if (warningDialog!!.isVisible) warningDialog!!.updateWarning(warnings[0])
            } else {
                warningDialog = WarningDialog.create(warnings[0])
                this.warningDialog?.show(childFragmentManager, WarningDialog::class.java.simpleName)
            }
        } else {
            // An empty queue clears the flag so the next resume skips warnings, then the chain
            // continues.
            UserPrefs.get().isShowWarningPopup = false
            checkShowWarningFamaleEndCall()
        }
    }

    fun setUpNotiMeetPeopleScreen() {
        // Both observers are bound to the view lifecycle. A null count shows as a badge of 0.
        UserPrefs.get().numberNotyNewFootprintLive.observe(viewLifecycleOwner, { count ->
            numberFootPrint?.setNumberBage(count ?: 0)
        })
        actionBarController.updateNumberFavorite(this)
        UserPrefs.get().numberPointLive.observe(viewLifecycleOwner, { point ->
            hostActivity
            val pattern = resources.getString(R.string.point_leftmenu_text)
            // US symbols fix the separators whatever the device locale. For example, with a
            // pattern like #,### the value 12345 shows as 12,345, and a null point shows as 0.
            val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
            act.tvCurrentPoint?.text = format.format(point ?: 0)
        })
    }
}
