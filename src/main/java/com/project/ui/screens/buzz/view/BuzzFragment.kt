/*
 * Hosts the three-page buzz screen: a ViewPager fed by BuzzPageAdapter, a tab strip whose tabs get
 * custom title views, a create-status bar and a photo button. The fragment is the passive view of
 * a BuzzPresenter created in onCreate. It forwards lifecycle, page-selection, activity-result and
 * image-picking events to the presenter, which calls back through IBuzzView methods such as
 * selectTab, changePage and openShareMyStatusView. The presenter must exist before onViewCreated
 * binds it, and createTabView must fill tabs before selectTab runs. Vertical swipes hide or show
 * the tab strip together with the host activity's bottom menu.
 */
package com.project.ui.screens.buzz.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.base.fragments.BaseAppFragment
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.R
import com.project.UserConst
import com.project.prefers.UserPrefs
import com.project.services.DataFetcherService
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buzz.BuzzPageAdapter
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.buzz.presenter.BuzzPresenter
import com.project.ui.screens.buzz.presenter.IBuzzPresenter
import com.project.ui.screens.buzz.sharestatusbuzz.view.ShareStatusBuzzFragment
import com.project.ui.screens.main.passiView.MainActivity
import kotlinx.android.synthetic.main.custom_tab_layout_buzz.view.*
import kotlinx.android.synthetic.main.fragment_buzz.view.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.KeyboardHelper
import unnamed.SwipeGestureListener

class BuzzFragment : BaseAppFragment(), IBuzzView, ViewPager.OnPageChangeListener, View.OnFocusChangeListener, ActionBarLayoutProvider, ActionBarEventListener, ActionBarButtonProvider, ActionBarControllerHost {
    /**
     * One controller instance is kept so that onViewCreated and onDestroyView register and
     * unregister the unread count on the same object.
     */
    private val actionBarController = ActionBarHomeController()
    override fun getActionBarController(): ActionBarHomeController = actionBarController

    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_home

    override fun getActionbarTitle(): String
        = getString(R.string.buzz_screen_title)

    /**
     * Tab positions in the order the adapter's pages are bound to the TabLayout; createTabView
     * attaches views at these indices and selectTab relies on the same order in tabs.
     */
    private val ALL_INDEX = 0
    private val FAVORITE_INDEX = 1
    private val MY_INDEX = 2

    lateinit var buzzPageAdapter: BuzzPageAdapter
    lateinit var mTab: View
    lateinit var allTabView: View
    lateinit var favoriteTabView: View
    lateinit var mineTabView: View
    private var mInputMethodManager: InputMethodManager? = null
    /**
     * Runs the delayed page switches; onDestroyView clears every pending callback so a switch
     * cannot call requireView after the view is gone.
     */
    private val pageChangeHandler = Handler()
    /**
     * Filled by createTabView in the order all, favorite, mine, so an array index equals its tab
     * position.
     */
    lateinit var tabs: Array<View>
    lateinit var buzzPresenter:IBuzzPresenter
    override fun getPresenter(): IBuzzPresenter
        = buzzPresenter
    override fun isShowTabBottomMenu(): Boolean
        = true
    override fun getLeftEmptyResource(): Int
        = R.mipmap.ic_back
    override fun getLeftResource(): Int
        = R.mipmap.ic_back
    override fun getRightResource(): Int
        = R.mipmap.ic_notification_timeline

    // Swiping up hides the tabs and the bottom menu, swiping down shows them again
    private val velocityGesture = object : SwipeGestureListener() {
        override fun onSwipeTop() {
            hidePanelWhenScrollerTop()
        }

        override fun onSwipeBottom() {
            showPanelWhenScrollerTop()
        }
    }
    private val gestureDetector = GestureDetector(context, velocityGesture)

    /**
     * The stored notification count is reset to zero before the notification page opens; returning
     * true marks the tap as handled.
     */
    override fun onRightHandled(): Boolean {
        UserPrefs.get().setNumberNoty(0)
        val fragment = BuzzNotificationFragment.newInstance()
        navigationManager?.popPage(fragment)
        return true
    }

    override fun getLayoutRes(): Int
        = R.layout.fragment_buzz

    /**
     * Returning false leaves the left-button tap to the default handling.
     */
    override fun onLeftHandled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buzzPresenter = BuzzPresenter()
        // The page index from newInstance reaches the presenter before any view exists; if the key
        // is missing, getInt returns 0, the all tab.
        arguments?.let {
            val pageToSelect = it.getInt(PAGE_SELECT)
            buzzPresenter.setSelectedTab(pageToSelect)
        }
        DataFetcherService.serviceGetDirtyWord(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results, such as those started by openChooserMediaFile, go to the presenter
        // together with the activity and api.
        presenter.onActivityResult(requestCode, resultCode, data, requireActivity(), api)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds this fragment as the presenter's view before presenter.onViewCreated runs below,
        // since that call may drive selectTab or changePage.
        presenter.initPassiveView(this)
        buzzPageAdapter = BuzzPageAdapter(childFragmentManager)
        mTab = requireView().tab
        requireView().gestureTouchRelativeLayoutBuzz.setMGestureDetector(gestureDetector)
        requireView().vpListBuzz.adapter = buzzPageAdapter
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls in
        // createTabView only find tabs after this line.
        requireView().tabTypeBuzz.setupWithViewPager(requireView().vpListBuzz)
        requireView().vpListBuzz.addOnPageChangeListener(this)
        // Keeping up to three pages alive on each side means none of the three lists is destroyed
        // while swiping between them.
        requireView().vpListBuzz.offscreenPageLimit = 3
        createTabView()
        presenter.onViewCreated()
        requireView().tv_buzz_input_a_status.setOnClickListener {
            openShareMyStatusView(null)
        }
        requireView().ib_buzz_take_a_photo.setOnClickListener {
            closeShareMyStatusView()
            presenter.selectImageHandler(this)
        }
        requireView().ib_buzz_take_a_photo.setOnClickListener {
            closeShareMyStatusView()
            presenter.selectImageHandler(this)
        }

        actionBarController.updateNumberUnreadMessage(this)
    }

    override fun reloadBuzzList() {
        // Only a BuzzContentFragment page has a list to reload; any other page type is ignored.
        val buzzContentFragment = buzzPageAdapter.getCurrentPage()
        if (buzzContentFragment is BuzzContentFragment) {
            buzzContentFragment.reloadBuzzList()
        }
    }
    @SuppressLint("ObjectAnimatorBinding")
    fun hidePanelWhenScrollerTop() {
        mTab.visibility = View.GONE
        (activity as MainActivity).hideTabBottomMain()
        // The bottom padding is dropped while the bottom menu is hidden so content fills the freed
        // space; showPanelWhenScrollerTop restores it to the bottom tab height.
        requireView().gestureTouchRelativeLayoutBuzz.setPadding(0, 0, 0, 0)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showPanelWhenScrollerTop() {
        mTab.visibility = View.VISIBLE
        (activity as MainActivity).showTabBottomMain()
        requireView().gestureTouchRelativeLayoutBuzz.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.height_tab_bottom_home))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any changePage or changePageReload runnable still waiting out its delay.
        pageChangeHandler.removeCallbacksAndMessages(null)
        presenter.onDestroyView()
        actionBarController.unregisterNumberUnreadTimeline(this)
    }

    override fun onPageSelected(position: Int) {
        // Only the new position is passed on; the presenter decides how the tabs are restyled.
        presenter.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    private fun createTabView() {
        allTabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout_buzz, null)
        allTabView.tvTabTitle.setText(R.string.timeline_all)

        favoriteTabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout_buzz, null)
        favoriteTabView.tvTabTitle.setText(R.string.timeline_favorites)

        mineTabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout_buzz, null)
        mineTabView.tvTabTitle.setText(R.string.timeline_my_post)

        // The safe calls skip an index that has no tab, for example when the adapter supplies
        // fewer than three pages.
        requireView().tabTypeBuzz.getTabAt(ALL_INDEX)?.customView = allTabView
        requireView().tabTypeBuzz.getTabAt(FAVORITE_INDEX)?.customView = favoriteTabView
        requireView().tabTypeBuzz.getTabAt(MY_INDEX)?.customView = mineTabView
        tabs = listOf(allTabView, favoriteTabView, mineTabView).toTypedArray()
    }

    /**
     * Selected style is white text on the selected background; unSeletedTab restores the
     * unselected text colour on a white background.
     */
    fun selectedTab(view: View) {
        view.tvTabTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        view.tvTabTitle.setBackgroundResource(R.drawable.bg_timeline_tab_selected)
    }

    fun unSeletedTab(view: View) {
        view.tvTabTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tab_text_timeline_unselected))
        view.tvTabTitle.setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Losing focus hides the keyboard for that view's window; gaining focus requests focus and
        // shows the keyboard implicitly.
        if (!hasFocus) {
            hideSoftKey(v)
        } else {
            showSoftKey(v)
        }
    }

    private fun hideSoftKey(view: View) {
        // The InputMethodManager is looked up from the activity once and cached for later calls.
        if (mInputMethodManager == null) {
            mInputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (mInputMethodManager != null) {
            mInputMethodManager!!.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun showSoftKey(view: View) {
        view.requestFocus()
        if (mInputMethodManager == null) {
            mInputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (mInputMethodManager != null) {
            mInputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun selectTab(position: Int) {
        // Every tab is visited, so only the tab at position gets the selected style; a position
        // outside 0 to 2 leaves all three unselected.
        for (i in tabs.indices) {
            if (i == position)
                selectedTab(tabs[i])
            else
                unSeletedTab(tabs[i])
        }
        presenter.setSelectedTab(position)
    }
    override fun openShareMyStatusView(prefilledContent: String?) {
        val fragment = ShareStatusBuzzFragment.newInstance(prefilledContent)
        // Registering this fragment as target with REQUEST_SHARE_STATUS_FRAGMENT lets the share
        // page report its result back here.
        fragment.setTargetFragment(this, REQUEST_SHARE_STATUS_FRAGMENT)
        navigationManager?.showPage(fragment, true, true, false, true)
    }

    override fun changePage(position: Int) {
        // The switch waits 100 ms on pageChangeHandler, so it can be cancelled in onDestroyView.
        pageChangeHandler.postDelayed({
            val buzzViewPager = requireView().vpListBuzz
            buzzViewPager?.let {
                it.currentItem = position
            }
        }, 100)
    }

    override fun changePageReload(position: Int) {
        // After the same 100 ms delay, the page is switched first and then the list of whatever
        // page the adapter reports as current is reloaded.
        pageChangeHandler.postDelayed({
            requireView().vpListBuzz.currentItem = position
            reloadBuzzList()
        }, 100)
    }

    override fun closeShareMyStatusView() {
        // The keyboard is hidden and the presenter told before the create-buzz bar is shown again.
        KeyboardHelper.hideKeyboard(requireActivity())
        presenter.onCloseShareMyStatusView()
        requireView().llCreateBuzz.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 4) {
            openChooserMediaFile()
        }
    }

    override fun openChooserMediaFile() {
        val fileBuilder = MediaOptionsFilePicker.Builder()
        // Cropping is enabled on the picker options; the chosen file comes back through
        // onActivityResult under UserConst.REQUEST_CODE_GET_IMAGE.
        val fileOptions = fileBuilder.build().also {
            it.crop = true
        }
        ActivityPicker.openFromFragment(this, UserConst.REQUEST_CODE_GET_IMAGE, fileOptions)
    }

    override fun hideDimCreateBuzzView() {
        // Hides the dimming overlay over the create-buzz area; showDimCreateBuzzView makes it
        // visible again.
        requireView().ib_buzz_freezed_create_buzz.visibility = View.GONE
    }

    override fun showDimCreateBuzzView() {
        requireView().ib_buzz_freezed_create_buzz.visibility = View.VISIBLE
    }

    override fun showLoadingUploadImage() {
        showProgressDialog()
    }

    override fun hiddenLoadingUploadImage() {
        hideProgressDialog()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // The back icon stays hidden when the flag is absent.
            val showIconBack =  it.getBoolean(SHOW_ICON_BACK,false)
            actionBarController.setShowLeftIcon(showIconBack)
        }
    }

    companion object {
        /**
         * Argument keys written by newInstance and read in onCreate and onActivityCreated.
         */
        const val PAGE_SELECT = "page.select"
        private const val SHOW_ICON_BACK = "BuzzFragment.shown_icon_back"
        const val REQUEST_SHARE_STATUS_FRAGMENT = 5

        /**
         * Example: newInstance(2) opens on the mine tab, MY_INDEX, with the back icon hidden
         * because showIconBack defaults to false.
         */
        fun newInstance(page: Int, showIconBack:Boolean = false) : BuzzFragment {
            val bundle = Bundle()
            bundle.putInt(PAGE_SELECT, page)
            bundle.putBoolean(SHOW_ICON_BACK, showIconBack)
            val fragment = BuzzFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
