/*
 * Presenter for a screen that lists people to meet. It loads that list page by page from the API,
 * using either the saved search settings or a saved name search, and passes each page to a passive
 * view. It also rotates banners, shows the screen's dialogs and tutorial one at a time, stores
 * attention counters and toggles call waiting. isLoading keeps list loads from overlapping, and
 * mCurrentState decides in onViewCreated whether to reload the list or re-append the view's older
 * list. listBanner and bannerPosition are shared with the AutoChangeAds timer task.
 * initPassiveView must come first; onDestroyView nulls the view and cancels the banner and list
 * requests.
 */
package com.project.ui.screens.meetpeople

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.extensions.appContext
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.connection.model.response.GetAttentionNumberResponse
import com.project.ui.screens.connection.model.request.GetAttentionNumberRequest
import com.project.ui.screens.meetpeople.model.request.ListBannerRequest
import com.project.ui.screens.meetpeople.model.request.MeetPeopleRequest
import com.project.ui.screens.meetpeople.model.request.UpdateWarningStatusRequest
import com.project.ui.screens.meetpeople.model.response.Banner
import com.project.ui.screens.meetpeople.model.response.MeetPeople
import com.project.ui.screens.meetpeople.model.response.MeetPeopleSetting
import com.project.ui.screens.meetpeople.model.response.Warning
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils
import com.project.ui.screens.notification.model.request.ListNewsRequest
import com.project.ui.screens.searchbyname.model.request.SearchByNameRequest
import com.project.ui.screens.tutorial.AccessedPagesRequest
import com.project.ui.screens.tutorialmale.model.AddPointTutorialRequest
import unnamed.ApiService
import unnamed.AppLogger
import unnamed.DialogHelper
import java.util.Timer
import java.util.TimerTask

/**
 * Each API call takes a loader id string, an error callback and a success callback. Callbacks
 * reach the view only through safe calls, so a response that arrives after onDestroyView changes
 * no UI, though it can still write to UserPrefs.
 */
class MeetPeoplePresenter(val api: ApiService?, private val activity: Activity?) :
        MeetPeopleContract.Presenter {
    /**
     * Nothing happens here; setup is done in initPassiveView and onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

    }

    /**
     * Last banner list from apiGetBanner, null until the first successful response; checkBanner,
     * onTabBanner and AutoChangeAds read it.
     */
    private var listBanner: ArrayList<Banner>? = null
    private var meetPeopleView: MeetPeopleContract.View? = null
    private val LOADER_GET_BANNER = "loader_get_banner"
    private val LOADER_GET_LIST_MEET_PEOPLE = "loader_get_list_meet_people"
    private val LOADER_GET_ATENTION_NUMBER = "loader_get_attention_number"
    private val LOADER_GET_TOTAL_UNREAD_NUMBER = "loader_get_total_unread_number"
    /**
     * Index of the banner page on screen; set by onPageSelected and advanced by AutoChangeAds,
     * wrapping to 0.
     */
    private var bannerPosition: Int = 0
    /**
     * Grid column count, used both in request building and in the auto-load threshold (3 * 2 = 6
     * items in grid mode).
     */
    private val numberColumn = 3
    /**
     * Page size for both settings-based and name-search requests, read from resources in init.
     */
    private val take: Int
    private val LOAD_LIST_NEWS = "load.list.news"
    private val SEARCH_BY_NAME = "search_by_name"
    private val TAKE = 20
    /**
     * Holds STATE_FIRST_LOADING or STATE_BACK_FROM_USER_PROFILE; onViewCreated branches on it.
     */
    var mCurrentState: Int = STATE_FIRST_LOADING
    /**
     * Set true at each first load and false when a page comes back empty; onScroll loads more only
     * while it is true.
     */
    var isMoreData = true
    /**
     * Last tab filter passed to changeTab; reused for scroll-triggered and first loads.
     */
    private var filter: Int = 0
    /**
     * Set by a restarting first load; handleDataMeetPeople scrolls to the top once and clears it.
     */
    private var isRestartMeetPeople: Boolean = false

    /**
     * Reset to 0 on every first load and added into the skip offset when loading more after
     * duplicates.
     */
    private var countDuplicated: Int = 0
    /**
     * One-shot timer, replaced on each startBannerAds call after the old one is cancelled.
     */
    private var mTimer: Timer? = null
    /**
     * Offset of the next page, taken from the adapter count.
     */
    private var mSkip = 0
    /**
     * True while the tutorial check is deferred until the list has data; cleared by
     * checkShowTutorialType and onDestroyView.
     */
    private var isWaitCheckShowTutorial: Boolean = false

    init {
        // Reads the page size through the application instance, so MyApplication must already
        // exist when the presenter is built.
        take = MyApplication.get().resources.getInteger(R.integer.take_meetpeople)
    }

    override fun actionCallSetting() {
        meetPeopleView?.openCallSetting()
    }

    override fun actionSearchSetting() {
        // Marks the state as back-from-profile so that returning from search settings can reuse
        // the older list instead of reloading.
        setStateMeetPeople(STATE_BACK_FROM_USER_PROFILE)
        meetPeopleView?.openSearchSetting()
    }

    override fun actionShowFavorite() {
        meetPeopleView?.openFavorite()
    }

    override fun actionShowFootprint() {
        meetPeopleView?.openFootprint()
    }

    override fun apiGetBanner(gender: Int) {
        val request = ListBannerRequest(UserPrefs.get().token, gender)
        // Errors are ignored. On success the banner is hidden first and shown again only for code
        // 0 with a non-empty list, so any other code leaves it hidden.
        api?.loaderListBanner(
                LOADER_GET_BANNER,
                request,
                { loaderId, errorResponse -> },
                { loaderId, response ->
                    meetPeopleView?.setShowOrHideBanner(false)
                    when (response.code) {
                        0 -> {
                            if (response.updateTelop) {
                                meetPeopleView?.updateTeLop()
                            }
                            // Replaced even when data is null; AutoChangeAds then stops the timer
                            // on its next tick.
                            listBanner = response.data
                            if (listBanner?.size ?: 0 > 0) {
                                meetPeopleView?.setDataBannerTop(listBanner)
                                meetPeopleView?.setShowOrHideBanner(true)
                            } else {
                                meetPeopleView?.setShowOrHideBanner(false)
                            }
                        }
                    }
                })

    }

    /**
     * filter is stored even while a load runs, but prefs, view and reload are touched only when no
     * load is in flight, so a tab change during a load is not reloaded.
     */
    override fun changeTab(tabFilter: Int) {
        filter = tabFilter
        if (!isLoading) {
            val meetPeopleSetting = AppPrefs.get().meetPeopleSetting
            // With no saved setting this writes null back, and the first load then stops after
            // clearing the adapter unless a name search is set.
            meetPeopleSetting?.filter = tabFilter
            AppPrefs.get().meetPeopleSetting = meetPeopleSetting
            meetPeopleView?.updateViewGroupFilter(tabFilter)
            loadingListMeetPeopleFirst(true, tabFilter)
        }
    }

    /**
     * Needs two or more banners: one banner gives false here but true from checkBannerIsAvailable.
     */
    override fun checkBanner(): Boolean {
        return listBanner?.size ?: 0 >= 2
    }

    override fun checkBannerIsAvailable(): Boolean {
        return listBanner?.size ?: 0 > 0
    }

    override fun checkGenderToShowTutorial() {
        // Only for women the tooltip flag is saved off; the tutorial checks below also require the
        // man gender.
        if (UserPrefs.get().gender == UserConst.GENDER_TYPE_WOMAN) {
            UserPrefs.get().saveShowTooltipsMeetPeople(false)
        }
    }

    /**
     * Shows at most one thing per call, in this order: nothing while the tutorial shows, then the
     * mission popup, nothing during a progress dialog, then login bonus, then news.
     * checkShowMissionPopup shows its dialog as a side effect of being evaluated.
     */
    override fun checkLogicShowDialog() {
        if (isTutorialShowing()) return
        val isMissionShowing = meetPeopleView?.isMissionShowing() ?: false
        if (isMissionShowing
                || checkShowMissionPopup()
                || UserPrefs.get().isProgressDialog) {
            return
        }
        checkShowLoginBonus()
    }

    override fun checkShowLoginBonus() {
        // Goes on only when the view answers false; a null view gives null, which also returns.
        if (meetPeopleView?.checkShowLoginBounus() != false) {
            return
        }
        // Needs a non-empty image id and an out-of-date bonus; the current time is saved before
        // the dialog is shown.
        if (!TextUtils.isEmpty(UserPrefs.get().loginBonusImageId)
                && UserPrefs.get().isOutOfDateLoginBounus) {
            UserPrefs.get().timeUpdateLoginBounus = System.currentTimeMillis()
            meetPeopleView?.showLoginBonusDialog()
        } else {
            checkShowNews()
        }
    }

    override fun checkShowNews() {
        //show dialog news
        val shown = meetPeopleView?.isShowDialogNews() ?: true
        if (shown) return
        // Cleared before requestListNews, whether or not that method sends a request.
        UserPrefs.get().newlyAccount = false
        requestListNews()
    }

    override fun goUserProfile(position: Int) {
        // 5 equals STATE_BACK_FROM_USER_PROFILE, so coming back from the profile re-appends the
        // older list.
        setStateMeetPeople(5)
        meetPeopleView?.openUserProfile(position)
    }

    private var isLoading: Boolean = false

    /**
     * Skip is the adapter count, plus countDuplicated and the adapter's duplicated count when
     * addingDuplicated. Example: 40 items, 3 duplicates, countDuplicated 0 gives skip 43. A saved
     * name search takes priority over settings. A missing setting falls back to a default
     * MeetPeopleSetting.
     */
    override fun loadMoreListMeetPeople(addingDuplicated: Boolean, isShowLoading: Boolean, filter: Int) {
        if (isLoading) {
            return
        }
        val meetPeopleSetting = AppPrefs.get().meetPeopleSetting ?: MeetPeopleSetting()
        val nameString = AppPrefs.get().meetPeopleSearchByName
        mSkip = meetPeopleView?.getCountFromAdapter() ?: 0
        if (addingDuplicated) {
            meetPeopleView?.let {
                mSkip += countDuplicated + it.getCurrentDuplicatedFromAdapter()
            }
        }
        if (!nameString.isNullOrEmpty()) {
            loadingListSearchByName(nameString, mSkip, filter)
            return
        }
        // A null request stops here, before the bottom loader is shown.
        val requestLoadList =
                MeetPeopleSettingUtils.buildMeetPeopleRequest(meetPeopleSetting, mSkip, numberColumn, take)
                        ?: return
        if (isShowLoading) {
            meetPeopleView?.showLoadingBottom()
        }
        loadingListMeetingPeople(requestLoadList, false)
    }

    /**
     * Only sets isRestartMeetPeople true, never false; handleDataMeetPeople clears it. The adapter
     * is emptied before any request. filterType reaches only the name search; the settings request
     * uses the filter inside the saved setting.
     */
    override fun loadingListMeetPeopleFirst(isRestartMeetPeople: Boolean, filterType: Int) {
        if (isRestartMeetPeople) {
            this.isRestartMeetPeople = isRestartMeetPeople
        }
        countDuplicated = 0
        meetPeopleView?.clearAllDataAdapter()
        val meetPeopleSetting = AppPrefs.get().meetPeopleSetting
        val nameString = AppPrefs.get().meetPeopleSearchByName

        if (!nameString.isNullOrEmpty()) {
            isMoreData = true
            loadingListSearchByName(nameString, 0, filterType, true)
            return
        }
        if (meetPeopleSetting == null) return
        val request = MeetPeopleSettingUtils.buildMeetPeopleRequest(meetPeopleSetting, 0, numberColumn, take)
                ?: return
        isMoreData = true
        loadingListMeetingPeople(request, true)
    }

    /**
     * Clears the chat-detail return flag.
     */
    override fun onDestroy() {
        UserPrefs.get().isInChatDetailGoback = false
    }

    /**
     * Resets to first loading unless the state is back-from-profile. Even then it resets when a
     * load was running with an empty adapter, since there is no list to restore. Only the banner
     * and list loader ids are cancelled; other callbacks still run and find the view null.
     */
    override fun onDestroyView() {
        UserPrefs.get().isProgressDialog = false
        val countAdapter = meetPeopleView?.getCountFromAdapter() ?: 0
        if (mCurrentState != STATE_BACK_FROM_USER_PROFILE) {
            mCurrentState = STATE_FIRST_LOADING
        } else if (isLoading && countAdapter == 0) {
            mCurrentState = STATE_FIRST_LOADING
        }
        api?.cancelRequest(LOADER_GET_BANNER)
        api?.cancelRequest(LOADER_GET_LIST_MEET_PEOPLE)
        meetPeopleView = null
        isWaitCheckShowTutorial = false
    }

    override fun onPageSelected(position: Int) {
        // Restarts the timer, so the next automatic advance comes 3 seconds after a page change.
        bannerPosition = position
        startBannerAds()
    }

    override fun onSavedInstanceState(outState: Bundle?) {
        if (outState != null) {
            val isGridView = AppPrefs.get().isGridView
            // A null grid preference is saved as true.
            outState.putBoolean(KEY_IS_GRID_VIEW, isGridView ?: true)
        }
    }

    /**
     * Loads the next page without duplicate skipping, showing the bottom loader.
     */
    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (isCanAutoLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)
                && !isLoading && isMoreData) {
            loadMoreListMeetPeople(false, true, filter)
        }
    }

    override fun onTabBanner(position: Int) {
        // Only banners with a url open a page.
        val link = listBanner?.get(position)?.url
        if (link != null) {
            meetPeopleView?.showBannerPage(link)
        }
    }

    /**
     * Runs in order: attention counters, tutorial check, banners, then the list according to
     * mCurrentState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingAttentionNumber()
        checkShowTutorialGetPoint()
        apiGetBanner(UserPrefs.get().gender)

        when (mCurrentState) {
            STATE_FIRST_LOADING -> loadingListMeetPeopleFirst(filterType = filter)
            STATE_BACK_FROM_USER_PROFILE -> {
                // With no older list in the view there is nothing to restore, so it reloads.
                if (meetPeopleView?.getOlderListMeetPeople() == null) {
                    loadingListMeetPeopleFirst(filterType = filter)
                } else {
                    // Returning from chat detail forces a reload and consumes the flag.
                    if (UserPrefs.get().isInChatDetailGoback == true) {
                        loadingListMeetPeopleFirst(filterType = filter)
                        UserPrefs.get().isInChatDetailGoback = false
                    } else {
                        // Runs the deferred tutorial check, then appends the older list to the
                        // adapter again through handleDataMeetPeople.
                        checkShowTutorialFirst()
                        handleDataMeetPeople(meetPeopleView?.getOlderListMeetPeople())
                    }
                }

            }
        }
    }

    /**
     * The warning is removed only after a successful update; errors are ignored.
     */
    override fun requestUpdateStatusWarning(warning: Warning?) {
        warning?.let {
            val requestStatusWarning = UpdateWarningStatusRequest(warning.popupId)
            api?.updateWarningPopupStatus(
                    "updateWarningPopupStatus",
                    requestStatusWarning,
                    { s, e -> }
            ) { s, response ->
                if (response.isSuccess) {
                    meetPeopleView?.removeWarning()
                }
            }
        }
    }

    override fun setStateMeetPeople(mCurrentState: Int) {
        this.mCurrentState = mCurrentState
    }

    override fun setUpStateGridOrList(gridView: Boolean) {
        if (gridView) {
            meetPeopleView?.setUpStateGrid()
        } else {
            meetPeopleView?.setUpStateList()
        }
    }

    /**
     * schedule runs the task once after 3000 ms. Another advance happens only when startBannerAds
     * is called again, for example from onPageSelected.
     */
    override fun startBannerAds() {
        stopBannerAds()
        mTimer = Timer()
        val timerTask = AutoChangeAds()
        mTimer?.schedule(timerTask, 3000)
    }

    override fun stopBannerAds() {
        // A cancelled Timer cannot be scheduled again, which is why startBannerAds creates a new
        // one.
        mTimer?.cancel()
    }

    override fun switchGridOrList(isGrid: Boolean) {
        if (isGrid) {
            meetPeopleView?.setUpStateGrid()
        } else {
            meetPeopleView?.setUpStateList()
        }
    }

    override fun upDataTabFilterState() {
        val meetPeopleSetting = AppPrefs.get().meetPeopleSetting
        // Falls back to FILTER_CALL_WAITING when no setting is saved.
        val tabFilter = meetPeopleSetting?.filter ?: MeetPeopleSettingUtils.FILTER_CALL_WAITING
        meetPeopleView?.updateViewGroupFilter(tabFilter)
    }

    override fun updateAccessPages() {
        val request = AccessedPagesRequest(1)

        // On success the meet-people tooltips are saved off; errors are ignored.
        api?.updateAccessPage(UPDATE_ACCESS_PAGE,
                request,
                { s, e -> },
                { s, response ->
                    if (response.isSuccess) {
                        UserPrefs.get().saveShowTooltipsMeetPeople(false)
                    }
                })
    }

    /**
     * Only an explicit false age flag blocks; null proceeds. While on a call, both waiting flags
     * turn off. Otherwise, if either old flag is false, both turn on. In the restore branch
     * neither old value is false, so each is true or null, and both again end up true.
     */
    override fun updateEnableCallAll() {
        val isVerifiedAge = UserPrefs.get().isVerifiedAge
        if (isVerifiedAge == false) {
            meetPeopleView?.showVerifiedAgeDialog()
            return
        }
        val request = UserPrefs.get().settingCallSettingRequest
        request.token = UserPrefs.get().token
        //if is on call now => turn off all, else turn on
        if (UserPrefs.get().isOnCallNow) {
            request.videoWaiting = false
            request.voiceWaiting = false
        } else {
            val isEnableVideoAlreadyOff = UserPrefs.get().oldIsEnableVideoCall == false
            val isEnableVoiceAlreadyOff = UserPrefs.get().oldIsEnableVoiceCall == false

            if (isEnableVideoAlreadyOff || isEnableVoiceAlreadyOff) {
                //an old call type is off
                request.videoWaiting = true
                request.voiceWaiting = true
            } else {
                //restore old setting
                request.videoWaiting = UserPrefs.get().oldIsEnableVideoCall ?: true
                request.voiceWaiting = UserPrefs.get().oldIsEnableVoiceCall ?: true
            }
        }
        meetPeopleView?.showloadingDialog()

        // A network error hides the loader and shows the error dialog. On success the returned
        // setting is saved when present. Code 77 sets showEnableCall and shows the video warning.
        // Any other code shows a dialog carrying that code.
        api?.updateCallSetting("update_call_setting",
                request,
                { s, e ->
                    meetPeopleView?.hideLoadingDialog()
                    meetPeopleView?.showDialogError(R.string.common_error, R.string.msg_network_error)
                },
                { s, response ->
                    if (response.isSuccess) {
                        val data = response.data
                        if (data != null) {
                            UserPrefs.get().saveCallSetting(
                                    data.isVoiceWaiting,
                                    data.isVideoWaiting,
                                    data.onCallNow
                            )
                        }
                        meetPeopleView?.hideLoadingDialog()
                        meetPeopleView?.updateCallSettingAll()
                    } else {
                        if (response.code == 77) {
                            UserPrefs.get().showEnableCall = true
                            meetPeopleView?.hideLoadingDialog()
                            meetPeopleView?.showDialogVideoWarning()
                            meetPeopleView?.updateCallSettingAll()
                        } else {
                            meetPeopleView?.hideLoadingDialog()
                            activity?.let {
                                DialogHelper.showDialog(it, appContext.getString(R.string.common_error), response.code)
                            }
                        }
                    }
                })

    }

    /**
     * Until this is called every view call is a no-op, so it must precede the other calls.
     */
    override fun initPassiveView(view: MeetPeopleContract.View) {
        meetPeopleView = view
    }

    /**
     * Error saves tutorial status 6 and shows an error. Success on a new device keeps an existing
     * numberPoint, else uses addPoint, else 0: null numberPoint with addPoint 50 gives 50. The
     * last tutorial shows only if the status was still 5, and status 7 is saved on any API
     * response.
     */
    private fun addPointRequest(addPointTutorialRequest: AddPointTutorialRequest) {
        api?.addPoint("addPointDialog",
                addPointTutorialRequest,
                { s, e ->
                    UserPrefs.get().saveTutorialStatus(6)
                    meetPeopleView?.showDialogError()
                },
                { s, response ->
                    if (response.isSuccess) {
                        if (response.data?.isNewDevice == true) {
                            val numberPoint = UserPrefs.get().numberPoint ?: response.data?.addPoint ?: 0
                            UserPrefs.get().numberPoint = numberPoint
                        }
                        if (UserPrefs.get().tutorialStatus == 5) {
                            meetPeopleView?.showLastTutorial(response.data?.isNewDevice)
                        }
                        UserPrefs.get().saveTutorialStatus(7)
                    } else {
                        UserPrefs.get().saveTutorialStatus(7)
                        meetPeopleView?.showDialogError()
                    }
                })
    }

    /**
     * Shows the mission dialog and clears the flag, so it appears once per flag set.
     */
    private fun checkShowMissionPopup(): Boolean {
        if (UserPrefs.get().isShowMissionPopup) {
            meetPeopleView?.showMissionDialog()
            UserPrefs.get().isShowMissionPopup = false
            return true
        }

        return false
    }

    /**
     * Acts only if checkShowTutorialGetPoint deferred the check.
     */
    private fun checkShowTutorialFirst() {
        if (isWaitCheckShowTutorial) {
            checkShowTutorialType()
        }


    }

    private fun checkShowTutorialGetPoint() {
        // isTutorialShowing already excludes 6 and 7, so the check is deferred only for a status
        // other than 5, 6 and 7. Status 5 runs at once.
        if (isTutorialShowing() && UserPrefs.get().tutorialStatus != 5) {
            isWaitCheckShowTutorial = true
        } else {
            isWaitCheckShowTutorial = false
            checkShowTutorialType()
        }
    }

    /**
     * Needs the tooltip flag and the man gender. Status 5 or 6 sends the add-point request, status
     * 7 does nothing, and any other status shows the first tutorial.
     */
    private fun checkShowTutorialType() {
        isWaitCheckShowTutorial = false
        val isShouldShowTooltipsMeetPeople = UserPrefs.get().isShouldShowTooltipsMeetPeople
                && UserPrefs.get().gender == UserConst.GENDER_TYPE_MAN
        if (!isShouldShowTooltipsMeetPeople) {
            return
        }
        val tutorialStatus = UserPrefs.get().tutorialStatus
        when {
            tutorialStatus == 5
                    || tutorialStatus == 6 -> {
                val request = AddPointTutorialRequest()
                addPointRequest(request)
            }
            tutorialStatus != 7 -> {
                meetPeopleView?.showFirstTutorial()
            }
        }
    }

    /**
     * Callers clear isLoading first, so the duplicate load-more below is not blocked. Null leaves
     * isMoreData unchanged; an empty page sets it false.
     */
    private fun handleDataMeetPeople(listMeetPeople: ArrayList<MeetPeople>?) {
        if (listMeetPeople == null) {
            return
        }
        if (listMeetPeople.size == 0) {
            isMoreData = false
        }

        val currentListMeetPeople = meetPeopleView?.appendListMeetPeople(listMeetPeople)

        //If duplicated users were found, call api get more data
        if (currentListMeetPeople == true) {
            loadMoreListMeetPeople(true, false, filter)
        }

        // Nếu không có User nào thì show dialog
        val countFromAdapter = meetPeopleView?.getCountFromAdapter() ?: 0
        if (countFromAdapter == 0) {
            meetPeopleView?.showDialogError()
        } else if (isRestartMeetPeople) { // Nếu khởi tạo lại list thì scroll top
            meetPeopleView?.smoothScrollToPosition(0)
            isRestartMeetPeople = false
        }
    }

    /**
     * Copies every counter into UserPrefs; a null response changes nothing.
     */
    private fun handleNumberData(data: GetAttentionNumberResponse?) {
        if (data != null) {
            AppLogger.debug("Share pref save: handleNumberData")
            UserPrefs.get().saveNumberFootPrint(data.myFootprintNumber, data.checkoutNumber)
            UserPrefs.get().setNumberNewFavorite(data.newFavoriteNumber)
            UserPrefs.get().setNumberFavoritedMe(data.favoriteMeNumber)
            UserPrefs.get().setNumberNewFootprint(data.newCheckoutNumber)
            UserPrefs.get().setNumberNewNotiTimeline(data.numNotiNewTimeline)
            UserPrefs.get().setNumberUnreadMessage(data.unreadNumber)
            UserPrefs.get().setNumberCommetnOrReply(data.notiNewComment_num)
            UserPrefs.get().setNumberLikeBuzz(data.notifyLikeNumber)
            UserPrefs.get().numberPoint = data.point
            UserPrefs.get().setNumberNoty(data.notifyNumber)
        }
    }

    /**
     * count is 6 in grid mode and 2 in list mode. Small lists trigger only at the very end: total
     * 10 (half 5 ≤ 6) needs first + visible == 10. Larger ones trigger near the end: total 30,
     * first 20, visible 5 gives 25 ≥ 24, true.
     */
    private fun isCanAutoLoadMore(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        val gridView = AppPrefs.get().isGridView == true
        val displayCount = if (gridView) numberColumn else 1
        val count = displayCount * 2
        // Gives false while all loaded items fit on screen.
        if ((meetPeopleView?.getCountFromAdapter() ?: 0) <= visibleItemCount) {
            return false
        }
        val middlePosition = totalItemCount / 2
        return if (middlePosition <= count) {
            firstVisibleItem + visibleItemCount == totalItemCount
        } else {
            firstVisibleItem + visibleItemCount >= totalItemCount - count
        }
    }

    /**
     * True only for a man with tooltips still due and a tutorial status other than 6 or 7.
     */
    private fun isTutorialShowing(): Boolean {
        return UserPrefs.get().isShouldShowTooltipsMeetPeople &&
                UserPrefs.get().gender == UserConst.GENDER_TYPE_MAN &&
                UserPrefs.get().tutorialStatus != 7 &&
                UserPrefs.get().tutorialStatus != 6
    }

    /**
     * Failures are only logged; success stores counters and may call updateTeLop.
     */
    private fun loadingAttentionNumber() {
        val request = GetAttentionNumberRequest()
        api?.loadNumberConnection(LOADER_GET_ATENTION_NUMBER,
                request,
                { s, e ->
                    Log.e("ConnectionPresenter", "loadNumber apiError")
                },
                { s, response ->
                    if (response.isSuccess) {
                        handleNumberData(response.data)
                        if (response.updateTelop) {
                            meetPeopleView?.updateTeLop()
                        }
                    } else {
                        Log.e("ConnectionPresenter", "loadNumber apiSuccess " + response.code)
                    }
                })
    }

    /**
     * isLoading is set before the request, and both callbacks clear it and stop the loaders before
     * handling data. The deferred tutorial check runs only on a non-empty page. Code 96 resets
     * timeUpdateNewsSetting to -1 and requests news. Any other code shows nothing.
     */
    private fun loadingListMeetingPeople(meetPeopleRequest: MeetPeopleRequest, isRefreshing: Boolean = false) {
        if (isRefreshing) {
            meetPeopleView?.setStateSwipeLayout(true)
        }
        isLoading = true
        api?.loaderListMeetPeople(LOADER_GET_LIST_MEET_PEOPLE,
                meetPeopleRequest,
                { s, e ->
                    meetPeopleView?.hidenLoadingBottom()
                    if (isRefreshing) {
                        meetPeopleView?.setStateSwipeLayout(false)
                    }
                    isLoading = false
                },
                { s, response ->
                    meetPeopleView?.hidenLoadingBottom()
                    if (isRefreshing) {
                        meetPeopleView?.setStateSwipeLayout(false)
                    }
                    isLoading = false
                    when (response.code) {
                        0 -> {
                            handleDataMeetPeople(response.data)
                            if (response.data?.isNotEmpty() == true) {
                                checkShowTutorialFirst()
                            }
                            if (response.updateTelop) {
                                meetPeopleView?.updateTeLop()
                            }
                        }
                        96 -> {
                            UserPrefs.get().timeUpdateNewsSetting = -1
                            requestListNews()
                        }
                    }
                })
    }

    /**
     * Same loader handling and isLoading rules as loadingListMeetingPeople, but every failure,
     * network or response, shows an error dialog over activity.
     */
    private fun loadingListSearchByName(name: String, skip: Int, filterType: Int, showLoading: Boolean = false) {
        if (showLoading) {
            meetPeopleView?.setStateSwipeLayout(true)
        }
        isLoading = true

        // A null token is sent as an empty string.
        val accessToken = UserPrefs.get().token ?: ""
        val request = SearchByNameRequest(accessToken, name, skip, take, filterType)
        api?.searchUserByName(SEARCH_BY_NAME,
                request,
                { s, e ->
                    meetPeopleView?.hidenLoadingBottom()
                    if (showLoading) {
                        meetPeopleView?.setStateSwipeLayout(false)
                    }
                    isLoading = false
                    DialogHelper.showDialog(activity!!, appContext.getString(R.string.common_error), 100)
                },
                { s, response ->
                    meetPeopleView?.hidenLoadingBottom()
                    if (showLoading) {
                        meetPeopleView?.setStateSwipeLayout(false)
                    }
                    isLoading = false
                    if (response.isSuccess) {
                        handleDataMeetPeople(response.data)
                    } else {
                        DialogHelper.showDialog(activity!!, appContext.getString(R.string.common_error), response.code)
                    }
                })
    }

    /**
     * Requests news only when it is out of date, the setting allows it and it is not the
     * registration day.
     */
    private fun requestListNews() {
        if (UserPrefs.get().isOutOfDateSettingNews && UserPrefs.get().isSettingShowNews == true
                && !UserPrefs.get().isFirstDayReg) {
            val request = ListNewsRequest(UserPrefs.get().gender)
            api?.getListNews(LOAD_LIST_NEWS, request,
                    { loaderId, errorResponse ->
                        //do Nothing
                    },
                    { loaderId, response ->
                        if (response.code == 0) {
                            val news = response.data
                            if (news != null && news.isNotEmpty()) {
                                // The same conditions are checked again because prefs may change
                                // while the request is in flight; the timestamp is saved before
                                // the popup.
                                if (UserPrefs.get().isOutOfDateSettingNews && UserPrefs.get().isSettingShowNews == true
                                        && !UserPrefs.get().isFirstDayReg) {
                                    UserPrefs.get().timeUpdateNewsSetting = System.currentTimeMillis()
                                    meetPeopleView?.showPopupNews(news)
                                }
                            }
                        } else {
                            AppLogger.error("Load News error: ${response.code}")
                        }
                    }
            )
        }
    }

    companion object {
        /**
         * Values stored in mCurrentState; goUserProfile passes 5 directly.
         */
        const val STATE_FIRST_LOADING: Int = 4
        const val STATE_BACK_FROM_USER_PROFILE: Int = 5
        const val UPDATE_ACCESS_PAGE = "update.access.page"
        const val KEY_IS_GRID_VIEW = "key_is_grid_view"
        const val TAG_DIALOG_LOGIN_BONUS = "tag.dialog.login.bonus"
        const val STATE_WHEN_SEARCH_BACK: Int = 3
    }

    /**
     * Runs on the timer thread and posts to the main looper, because Android views must be changed
     * on the main thread.
     */
    inner class AutoChangeAds : TimerTask() {
        override fun run() {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // Does nothing when the view or its pager is gone.
                if (meetPeopleView?.getBannerPager() == null) {
                    return@post
                }
                if (listBanner == null) {
                    stopBannerAds()
                    return@post
                }
                // Wraps to the first page: with 3 banners, position 2 becomes 3 and then 0. An
                // empty list also resets to 0.
                bannerPosition += 1
                if (bannerPosition >= (listBanner?.size ?: 0)) {
                    bannerPosition = 0
                }
                meetPeopleView?.getBannerPager()?.currentItem = bannerPosition
            }
        }
    }
}
