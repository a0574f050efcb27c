package com.project.ui.screens.main

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.project.R
import com.project.prefers.UserPrefs

/**
 * The count bubbles over the main screen's bottom tabs: new favorites, new timeline notifications
 * and unread messages. A bubble shows only while its count is above 0 and the tab bar is shown;
 * hideAllNotyBottom hides all of them while the tab bar slides away.
 */
class ControllerNotiTab(activity: AppCompatActivity) {
    private val llWrapperFavorite: View = activity.findViewById(R.id.llWrapperFavorite)
    private val tvNumberFavorite: TextView = activity.findViewById(R.id.tvNumberFavorite)
    private val llTimeLine: View = activity.findViewById(R.id.llTimeLine)
    private val tvNumberNotyTimeLine: TextView = activity.findViewById(R.id.tvNumberNotyTimeLine)
    private val llWrapUnReadBottomBar: View = activity.findViewById(R.id.llWrapUnReadBottomBar)
    private val tvNumberUnReadMessage: TextView = activity.findViewById(R.id.tvNumberUnReadMessage)

    private var isHiddenAll = false

    /**
     * The timeline and unread counts have no LiveData, so their prefs keys are followed. Kept in a
     * field: SharedPreferences holds its listeners weakly.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            KEY_NUMBER_NEW_NOTI_TIMELINE -> showtoolTipNotyTimeLine()
            KEY_NUMBER_UNREAD_MESSAGE -> showtoolTipNotyUnReadMessage()
        }
    }

    init {
        UserPrefs.get().numberNotyFavoritedMeLive.observe(activity, { showtoolTipNumberFavorite() })
        UserPrefs.get().setOnPreferenceChange(prefsListener)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                UserPrefs.get().unRegisterSharedPrefreenceChange(prefsListener)
            }
        })
    }

    fun showtoolTipNumberFavorite() {
        showCount(llWrapperFavorite, tvNumberFavorite, UserPrefs.get().numberNewFavorite)
    }

    fun showtoolTipNotyTimeLine() {
        showCount(llTimeLine, tvNumberNotyTimeLine, UserPrefs.get().numberNewNotiTimeline)
    }

    fun showtoolTipNotyUnReadMessage() {
        showCount(llWrapUnReadBottomBar, tvNumberUnReadMessage, UserPrefs.get().numberUnreadMessage)
    }

    fun hideAllNotyBottom() {
        isHiddenAll = true
        llWrapperFavorite.visibility = View.GONE
        llTimeLine.visibility = View.GONE
        llWrapUnReadBottomBar.visibility = View.GONE
    }

    fun showAllNotyBottom() {
        isHiddenAll = false
        showtoolTipNumberFavorite()
        showtoolTipNotyTimeLine()
        showtoolTipNotyUnReadMessage()
    }

    private fun showCount(bubble: View, number: TextView, count: Int?) {
        val value = count ?: 0
        if (!isHiddenAll && value > 0) {
            number.text = value.toString()
            bubble.visibility = View.VISIBLE
        } else {
            bubble.visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_NUMBER_NEW_NOTI_TIMELINE = "key.number.new.noti.timeline"
        private const val KEY_NUMBER_UNREAD_MESSAGE = "key.number.unread.message"
    }
}
