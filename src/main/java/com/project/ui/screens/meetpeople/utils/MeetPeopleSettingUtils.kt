/*
 * Holds the integer codes and defaults for meet-people search settings and turns a
 * MeetPeopleSetting plus paging values into a MeetPeopleRequest. buildMeetPeopleRequest reads the
 * user token from UserPrefs and coordinates from LocationPrefs. It then adjusts the page count and
 * parses the comma-separated region string into an int array through getRegion.
 */
package com.project.ui.screens.meetpeople.utils

import com.project.prefers.LocationPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.meetpeople.model.request.MeetPeopleRequest
import com.project.ui.screens.meetpeople.model.response.MeetPeopleSetting
import java.util.StringTokenizer

object MeetPeopleSettingUtils {

    /**
     * Sorted condition
     */
    val NEAR_VALUE = 0
    val CITY_VALUE = 1
    val REGION_VALUE = 2
    val COUNTRY_VALUE = 3
    val WORLD_VALUE = 4

    /**
     * Sorted filter
     */
    val SORT_LOGIN_TIME = 1
    val SORT_REGISTER_TIME = 2

    val FILTER_ALL = 0
    val FILTER_NONE = -1
    val FILTER_NEW_REGISTER = 1
    val FILTER_CALL_WAITING = 2
    val FILTER_NEVER_SEND = 3

    val IS_NEW_LOGIN_DEFAULT = false

    // Min default value is 18, and max is 120
    val MIN_AGE_DEFAULT = 18
    val MAX_AGE_DEFAULT = 120

    // Default distance value
    val DISTANCE_DEFAULT = WORLD_VALUE

    // Default filter value
    val FILTER_DEFAULT = FILTER_CALL_WAITING

    // Default sorted filter
    val SORT_DEFAULT = SORT_LOGIN_TIME

    /**
     * Splits on commas and parses each token with Integer.valueOf, so "3,7" gives [3, 7]. An empty
     * string gives an empty array, StringTokenizer skips empty tokens, and any non-numeric or
     * space-padded token throws NumberFormatException.
     */
    private fun getRegion(region: String): IntArray {
        val regions: MutableList<String> = mutableListOf()
        val tokenizer = StringTokenizer(region, ",")
        while (tokenizer.hasMoreElements()) {
            regions.add(tokenizer.nextElement() as String)
        }

        val regionInt = IntArray(regions.size)
        var index = 0
        regions.forEach { regionInt[index++] = Integer.valueOf(it) }

        return regionInt
    }

    fun buildMeetPeopleRequest(setting: MeetPeopleSetting, pageIndex: Int, pageSize: Int, pageCount: Int): MeetPeopleRequest? {
        val tokenId = UserPrefs.get().token
        val region = setting.region
        val sortType = setting.sortType
        val sortFilter = setting.filter
        val isNewLogin = setting.isNewLogin
        val distance = setting.distance
        val minAge = setting.minAge
        val maxAge = setting.maxAge
        val longitude = LocationPrefs.get().longitude
        val latitude = LocationPrefs.get().latitude
        // The first page loads twice the usual count
        val adjustedPageCount = if (pageIndex < 1) pageCount * 2 else pageCount
        // Round the count up so that count + index is a multiple of the page size
        val newPageCount = (adjustedPageCount + pageIndex).let { newPageOffset ->
            newPageOffset % pageSize
        }.let { remainder ->
            if (remainder == 0) {
                adjustedPageCount
            } else {
                // For example, pageIndex 0, pageCount 10 and pageSize 15 give an adjusted count of
                // 20 and a remainder of 5, so the count becomes 30. A pageSize of zero makes the
                // modulo throw.
                adjustedPageCount + (pageSize - remainder)
            }
        }
        // Without a token the result is null. The page count is still computed, and the region
        // string is parsed only when a token exists.
        return if (tokenId != null) {
            val regionAry = getRegion(region)
            MeetPeopleRequest(minAge, maxAge, longitude, latitude, distance,
                    pageIndex, newPageCount, isNewLogin, sortType, sortFilter, regionAry)
        } else {
            null
        }
    }

    fun saveRegion(regions: IntArray) {
        val stringRegion = StringBuffer()
        regions.let {
            it.forEach { s ->
                stringRegion.append(s).append(",")
            }
        }
    }
}
