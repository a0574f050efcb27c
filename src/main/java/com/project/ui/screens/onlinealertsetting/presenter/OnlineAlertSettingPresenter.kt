/*
 * Loads, shows and saves one user's online-alert setting and passes the results to a passive view
 * and back to the profile screens. onCreate reads the user id and name, initPassiveView attaches
 * the view, and then displayUserInfo, getSettingAlert and saveSetting each make an ApiService call
 * whose success callback updates the view only when the response code is 0. The spinner position
 * picked by the user is held in the presenter and mapped through TIME_APPEAL to the alert-times
 * value sent to the server. isAlert records the last saved state so that goBack can hand it to the
 * profile fragment.
 */
package com.project.ui.screens.onlinealertsetting.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.onlinealertsetting.model.request.AddOnlineAlertRequest
import com.project.ui.screens.onlinealertsetting.model.request.GetOnlineAlertRequest
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingView
import com.project.ui.screens.user.profile.model.UserInfoV2Request
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.user.profile.view.UserProfilePagerFragment
import unnamed.ApiService

class OnlineAlertSettingPresenter(val api: ApiService?) : IOnlineAlertSettingPresenter {

    private lateinit var userInfoResponse: UserInfoResponse
    /**
     * Index into TIME_APPEAL. It is also used to enable or disable the appeal-time control.
     */
    private var mPositionChosedOnSpinner: Int = 0
    private var onlineAlertSettingView: OnlineAlertSettingView? = null
    private lateinit var mUserID: String
    private lateinit var mUserName: String
    /**
     * Set together with mPositionChosedOnSpinner, but it stays -1 until the spinner reports a
     * choice, so addAlertSuccessful can receive -1.
     */
    var mWhen = -1
    var isAlert: Boolean = false

    /**
     * A non-null bundle is required before any request, because mUserID and mUserName are lateinit
     * and reading them unset throws.
     */
    override fun onCreate(bundle: Bundle?) {
        bundle?.let {
            mUserID = it.getString("user.id").toString()
            mUserName = it.getString("user.name").toString()
        }
    }

    override fun onDestroyView() {
        // Any API callback that arrives after this point hits a null view through the safe calls
        // and changes nothing on screen.
        onlineAlertSettingView = null
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun positionChosedOnSpinner(position: Int) {
        mPositionChosedOnSpinner = position
        mWhen = position
    }

    /**
     * Only the two profile fragment types receive isAlert; any other fragment, or null, is
     * ignored.
     */
    override fun goBack(fragment: Fragment?) {
        fragment?.let {
            when (it) {
                is UserProfilePagerFragment -> it.updateAlert(isAlert)
                is UserProfileFragment -> it.updateAlert(isAlert)
            }

        }
    }

    override fun initPassiveView(view: OnlineAlertSettingView) {
        onlineAlertSettingView = view
    }

    override fun onCheckableViewChange(isChecked: Boolean) {
        if (isChecked) onlineAlertSettingView?.enableAppealTime(mPositionChosedOnSpinner)
        else onlineAlertSettingView?.disableAppealTime(mPositionChosedOnSpinner)

    }


    override fun displayUserInfo() {
        val userInfoRequest = UserInfoV2Request(mUserID);

        api?.userInfoV2(LOADER_ID_USER_INFO, userInfoRequest, { errorElement, message ->
        }, { response, apiResponse ->
            if (apiResponse.code == 0) {
                apiResponse.data?.let {
                    userInfoResponse = it
                    val avatarId = userInfoResponse.avataId
                    onlineAlertSettingView?.displayUserAvatar(avatarId, userInfoResponse.gender)
                    onlineAlertSettingView?.displayUserName(userInfoResponse.userName)
                }
            }
        })
    }

    override fun getSettingAlert(token: String) {
        val getOnlineAlertRequest = GetOnlineAlertRequest(token, mUserID);
        api?.getOnlineAlert(GET_ONLINE_ALERT_SETTING, getOnlineAlertRequest, { errorElement, message ->
        }, { response, apiResponse ->
            if (apiResponse.code == 0) {
                // The checkbox is set first, and that step enables or disables the appeal time
                // using the current spinner position. The spinner is then moved to the index that
                // matches the server value.
                apiResponse.data?.let { data ->
                    val alertChecked = data.isChecked()
                    updateCheckboxOnlineAlert(alertChecked)
                }
                apiResponse.data?.let { data ->
                    getAppealTimePosition(data.alertTimes)
                }
            }
        })
    }

    override fun saveSetting(token: String, isChecked: Boolean) {
        val alertChecked = getAlertChecked(isChecked)
        val alertTimes = getOnlineTimeSetting(mPositionChosedOnSpinner)
        val addOnlineAlertRequest = AddOnlineAlertRequest(token, mUserID, alertChecked, alertTimes)
        api?.addOnlineAlert(ADD_ONLINE_ALERT_SETTING, addOnlineAlertRequest, { errorElement, message ->

        }, { response, apiResponse ->
            if (apiResponse.code == 0) {
                // isAlert changes only after the server accepts the save, so goBack still reports
                // the old state if the save fails.
                isAlert=getAlertChecked(isChecked)==1
                if(isAlert)
                    onlineAlertSettingView?.addAlertSuccessful(mWhen,mUserName)
                else
                    onlineAlertSettingView?.removeAlertSuccessful(mUserName)
            }
        })
    }

    override fun getAlertChecked(isChecked: Boolean): Int {
        return if (isChecked) {
            ALERT_YES
        } else {
            ALERT_NO
        }
    }

    override fun getOnlineTimeSetting(position: Int): Int {
        val size = TIME_APPEAL.size
        // Out-of-range positions fall back to index 0. For example, position 2 gives 5, and
        // position 7 gives TIME_APPEAL[0], which is 0.
        return if (position < 0 || position >= size) TIME_APPEAL[0] else TIME_APPEAL[position]
    }

    /**
     * The TIME_APPEAL values are distinct, so at most one index matches. If the server value
     * matches none of them, the spinner is left unchanged.
     */
    private fun getAppealTimePosition(alertTimes: Int) {
        for (i in TIME_APPEAL.indices) {
            if (alertTimes == TIME_APPEAL[i]) {
                onlineAlertSettingView?.updateAppealTime(i)
            }
        }

    }

    private fun updateCheckboxOnlineAlert(status: Int) {
        val checked = status == ALERT_YES
        onlineAlertSettingView?.updateCheckboxOnlineAlert(checked)
        onCheckableViewChange(checked)
    }

    companion object {
        /**
         * These values are matched to alertType by index.
         */
        val TIME_APPEAL = arrayOf(0, 10, 5, 1)
        val alertType = arrayOf("いつも", "1日10回まで", "1日5回まで", "1日1回まで")
        const val ADD_ONLINE_ALERT_SETTING = "add_online_alert_setting"
        const val GET_ONLINE_ALERT_SETTING = "get_online_alert_setting"
        const val LOADER_ID_USER_INFO = "loader_id_user_info"
        const val ALERT_NO = 0
        const val ALERT_YES = 1
        const val ALERT_ALL_TIMES = 0
    }
}
