/*
 * Holds the meet-people search filter in a MeetPeopleRequest while the user edits it. The request
 * is loaded from AppPrefs in onCreate, changed by view clicks and by dialog and activity-result
 * callbacks, and saved back as a MeetPeopleSetting on SEARCH. onCreate must run first. If no
 * setting is stored, the request stays uninitialized and any later handler that reads it throws.
 * The view reference is cleared in onPause and onDestroyView, and every view call is a safe call,
 * so updates made while no view is bound are skipped.
 */
package com.project.ui.screens.searchsetting.presenter

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.project.Const
import com.project.R
import com.project.extensions.AppContext
import com.project.prefers.AppPrefs
import com.project.ui.screens.meetpeople.model.request.MeetPeopleRequest
import com.project.ui.screens.meetpeople.model.response.MeetPeopleSetting
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils
import com.project.ui.screens.region.model.Region
import com.project.ui.screens.searchsetting.view.ISearchSettingView
import com.project.ui.screens.searchsetting.view.SearchSettingFragment
import unnamed.ApiService
import unnamed.RegionFormatter

class SearchSettingPresenter(var api: ApiService?, var context: Context?) : ISearchSettingPresenter {
    /**
     * SORT_LOGIN and SORT_REGISTER are item indices in the sort dialog. They match the order of
     * the sorts array built in the SORT branch: 0 is login time and 1 is signup time.
     */
    var SORT_LOGIN = 0
        private set
    val SORT_REGISTER = 1
    private var mSearchSettingView: ISearchSettingView? = null
    private lateinit var mMeetPeopleRequest: MeetPeopleRequest

    override fun initPassiveView(view: ISearchSettingView) {
        mSearchSettingView = view
    }

    override fun onCreate(instanceState: Bundle?) {
        val itemSetting = AppPrefs.get().meetPeopleSetting
        if (itemSetting != null) {
            // !! throws if the builder returns null.
            mMeetPeopleRequest = MeetPeopleSettingUtils.buildMeetPeopleRequest(itemSetting, 0, 3, 0)!!
        }
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onResume() {
        mSearchSettingView?.showAgeRange(mMeetPeopleRequest.lower_age, mMeetPeopleRequest.upper_age)
        mSearchSettingView?.showRegion(makeRegionText())
        mSearchSettingView?.changeNewLogin(mMeetPeopleRequest.is_new_login)
        mSearchSettingView?.showSortType(makeSortTypeText())
    }

    override fun onDestroyView() {
        mSearchSettingView = null
    }

    override fun onDestroy() {

    }

    override fun onPause() {
        mSearchSettingView = null
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, so the request keeps its current region.
        if (responseCode != RESULT_OK) {
            return
        }
    when(requestCode) {
        Const.REQUEST_REGION -> {
            if (data == null) {
                return
            }
            var regionID = data.getIntArrayExtra(Const.EXTRA_REGION_SELECTED)
            // A non-empty selection switches to REGION mode with those ids. A missing or empty
            // array falls back to WORLD and clears the region, so [] becomes WORLD with region
            // null.
            if (regionID != null && regionID.isNotEmpty()) {
                mMeetPeopleRequest.distance = MeetPeopleSettingUtils.REGION_VALUE
                mMeetPeopleRequest.region = regionID
            } else {
                mMeetPeopleRequest.distance = MeetPeopleSettingUtils.WORLD_VALUE
                mMeetPeopleRequest.region = null
            }
        }
        }
    }

    override fun handleViewClicked(viewName: SearchSettingFragment.VIEW_NAME, vararg data: Any) {
        when (viewName) {
            SearchSettingFragment.VIEW_NAME.AGE_RANK -> mSearchSettingView?.showAgeRangeDialog(mMeetPeopleRequest.lower_age, mMeetPeopleRequest.upper_age)
            SearchSettingFragment.VIEW_NAME.REGION -> mSearchSettingView?.goToChooseRegionFragment(mMeetPeopleRequest.region)
            SearchSettingFragment.VIEW_NAME.NEW_LOGIN -> {
                // A missing argument is ignored; a first argument that is not a Boolean throws
                // ClassCastException.
                if (data.isNotEmpty()) {
                    val isChecked: Boolean = data[0] as Boolean
                    mMeetPeopleRequest.is_new_login = isChecked
                }
            }
            SearchSettingFragment.VIEW_NAME.SORT -> {
                val sorts = arrayOf(AppContext.getString(R.string.search_setting_sort_time_login), AppContext.getString(R.string.search_setting_sort_time_signup))
                // Any sort_type other than SORT_LOGIN_TIME preselects index 1, the signup item.
                val checked = if (mMeetPeopleRequest.sort_type == MeetPeopleSettingUtils.SORT_LOGIN_TIME) SORT_LOGIN else SORT_REGISTER
                mSearchSettingView?.showSortDialog(sorts, checked)
            }
            SearchSettingFragment.VIEW_NAME.SEARCH -> {
                // Copies every edited field into a new setting. Region ids are joined with ",".
                // The setting is stored before the view is asked to go back.
                val item = MeetPeopleSetting()
                item.minAge = mMeetPeopleRequest.lower_age
                item.maxAge = mMeetPeopleRequest.upper_age
                item.distance = mMeetPeopleRequest.distance
                item.region = RegionFormatter().joinRegionIds(mMeetPeopleRequest.region, ",")
                item.filter = mMeetPeopleRequest.filter
                item.sortType = mMeetPeopleRequest.sort_type
                item.newLogin = mMeetPeopleRequest.is_new_login
                AppPrefs.get().meetPeopleSetting = item
                mSearchSettingView?.back()
            }
            else -> {
            }
        }
    }

    override fun onAgeRangeChanged(lower: Int, upper: Int) {
        // Only lower > upper is rejected, and equal bounds are allowed. (30, 25) shows the invalid
        // dialog and leaves the request unchanged, while (25, 25) is stored and shown.
        if (lower > upper) {
            mSearchSettingView?.showAgeInvalidDialog()
            return
        }
        mMeetPeopleRequest.lower_age = lower
        mMeetPeopleRequest.upper_age = upper
        mSearchSettingView?.showAgeRange(lower, upper)
    }

    private fun makeRegionText(): String {
        // In REGION mode the region list is appended to the prefix text, formatted with " (", ","
        // and ")". A distance not matched here shows the world text.
        val region = when (mMeetPeopleRequest.distance) {
            MeetPeopleSettingUtils.REGION_VALUE -> {
                val s = AppContext.getString(R.string.region_search_setting_all_region_text)
                val builder = StringBuilder(s)
                val regionIds = mMeetPeopleRequest.region
                if (regionIds != null) {
                    val regions = ArrayList<Region>()
                    val formatter = RegionFormatter()
                    // Each id is looked up one by one, so the displayed order follows the stored
                    // id order.
                    for (id in regionIds) {
                        regions.add(formatter.findRegion(id))
                    }
                    builder.append(formatter.formatRegions(regions, " (", ",", ")"))
                }
                builder.toString()
            }
            MeetPeopleSettingUtils.WORLD_VALUE -> AppContext.getString(R.string.region_search_setting_world_region_text)
            MeetPeopleSettingUtils.COUNTRY_VALUE -> AppContext.getString(R.string.region_search_setting_country_region_text)
            MeetPeopleSettingUtils.CITY_VALUE -> AppContext.getString(R.string.region_search_setting_city_region_text)
            MeetPeopleSettingUtils.NEAR_VALUE -> AppContext.getString(R.string.region_search_setting_near_region_text)
            else -> AppContext.getString(R.string.region_search_setting_world_region_text)
        }
        return region
    }

    override fun onSortTypeChanged(which: Int) {
        // Any index other than SORT_LOGIN, not only SORT_REGISTER, selects register time.
        if(which == SORT_LOGIN)                 mMeetPeopleRequest.sort_type = MeetPeopleSettingUtils.SORT_LOGIN_TIME
        else            mMeetPeopleRequest.sort_type = MeetPeopleSettingUtils.SORT_REGISTER_TIME
        mSearchSettingView?.showSortType(makeSortTypeText())
    }

    private fun makeSortTypeText(): String {
        var sortType = ""
        // Uses the same mapping as the SORT branch: only SORT_LOGIN_TIME shows the login text, and
        // every other value shows the signup text.
        sortType = if (mMeetPeopleRequest.sort_type == MeetPeopleSettingUtils.SORT_LOGIN_TIME) AppContext.getString(R.string.search_setting_sort_time_login)
        else
            AppContext.getString(R.string.search_setting_sort_time_signup)
        return sortType
    }
}
