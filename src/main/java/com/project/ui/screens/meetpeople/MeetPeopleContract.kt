/*
 * Declares the paired contract for the meet-people screen as two nested interfaces: View lists the
 * operations the UI side must provide, such as list adapter access, dialogs, banners, tutorials
 * and navigation, and Presenter lists the entry points that drive that UI. Each interface is
 * parameterized by its counterpart, through IView<Presenter> and IPresenter<View>, so the two
 * implementations are typed against each other.
 */
package com.project.ui.screens.meetpeople

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.meetpeople.model.response.Banner
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import com.project.ui.screens.meetpeople.model.response.Warning
import com.project.ui.screens.notification.model.News

interface MeetPeopleContract {
    /**
     * Inside this contract, Presenter in the type argument resolves to the nested Presenter
     * interface below, not to any other type of that name.
     */
    interface View : IView<Presenter> {
        fun onCompleteRefresh()
        /**
         * The default lets callers write setStateSwipeLayout() to pass false.
         */
        fun setStateSwipeLayout(state: Boolean = false)
        fun getListMeetPeopleFromAdapter(): ArrayList<MeetPeople>
        fun appendListMeetPeople(list: ArrayList<MeetPeople>): Boolean
        fun smoothScrollToPosition(position: Int)
        /**
         * The return type is nullable, so callers must handle a null list.
         */
        fun getOlderListMeetPeople(): ArrayList<MeetPeople>?
        fun getCountFromAdapter(): Int?
        fun showloadingDialog()

        fun hideLoadingDialog()
        fun showDialogError()
        fun isMissionShowing(): Boolean
        fun showMissionDialog()
        fun showDialogVideoWarning()
        fun findFragmentByTag(tag: String): androidx.fragment.app.Fragment?
        fun updateCallSettingAll()
        fun updateTeLop()
        fun checkShowLoginBounus(): Boolean
        fun openCallSetting()
        fun openMissionPage()
        fun setUpStateGrid()
        fun setUpStateList()
        fun openFavorite()
        fun hidenLoadingBottom()
        fun openFootprint()
        fun updateViewGroupFilter(filter: Int)
        fun openUserProfile(userId: Int)

        fun showLastTutorial(isLastItem: Boolean?)

        fun clearUnreadMessageWithID(id: String?)
        fun clearAllUnreadMessage()
        fun showBannerPage(url: String)
        fun setDataBannerTop(banners: ArrayList<Banner>?)
        fun getCurrentDuplicatedFromAdapter(): Int
        fun getBannerPager(): ViewPager?
        fun setShowOrHideBanner(isHidden: Boolean)
        fun showLoginBonusDialog()
        fun checkShowLogicDialog()
        fun removeWarning()
        fun clearAllDataAdapter()
        fun showVerifiedAgeDialog()
        /**
         * The nullable Boolean gives three outcomes, so callers must decide how to treat null as
         * well as true and false.
         */
        fun isShowDialogNews(): Boolean?
        fun showDialogError(point: Int, total_point: Int)
        fun openSearchSetting()
        fun showPopupNews(news: ArrayList<News>)
        fun showToolTip()
        fun showLoadingBottom()
        fun showFirstTutorial()
    }

    interface Presenter : IPresenter<View> {
        fun updateAccessPages()
        fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
        fun setStateMeetPeople(state: Int)
        fun requestUpdateStatusWarning(data: Warning?)

        fun upDataTabFilterState()

        fun changeTab(tab: Int)

        fun apiGetBanner(type: Int)
        fun loadMoreListMeetPeople(isLoadContinue: Boolean, listContinue: Boolean, last_id: Int)

        /**
         * The defaulted isForceRefresh comes before the required genderType, so a caller that
         * omits it must name the argument, as in loadingListMeetPeopleFirst(genderType = 1).
         */
        fun loadingListMeetPeopleFirst(isForceRefresh: Boolean = false, genderType: Int)

        fun onTabBanner(position: Int)
        fun checkBanner(): Boolean
        fun switchGridOrList(gridState: Boolean)
        fun setUpStateGridOrList(state: Boolean)
        fun checkShowLoginBonus()
        fun checkLogicShowDialog()
        fun goUserProfile(userId: Int)
        fun checkShowNews()
        fun actionSearchSetting()
        fun actionCallSetting()
        fun actionShowFavorite()
        fun actionShowFootprint()
        fun checkBannerIsAvailable(): Boolean
        fun onPageSelected(i: Int)
        fun checkGenderToShowTutorial()
        fun updateEnableCallAll()
        /**
         * The parameter is fully qualified as android.view.View because the bare name View here
         * would resolve to the nested contract interface.
         */
        fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?)
        fun onDestroyView()
        fun startBannerAds()
        fun stopBannerAds()
    }
}
