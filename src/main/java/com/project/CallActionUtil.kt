/*
 * Runs an outgoing voice or video call from a confirm dialog through to the call screen.
 * excuteCall asks the user to confirm, then restartRequestBasicUserInfo fetches the callee's basic
 * info and handlerCheckRequestCall picks a dialog or checkCall from the callee's busy, online and
 * waiting flags. checkCall asks the server whether the call may go ahead, and handleCheckCall
 * routes its result code to the permission step, a buy-points dialog or an alert. Only when Dexter
 * reports all three permissions granted does checkPermissionCall store call-notice settings in
 * UserPrefs, send a ping message and open CallOutgoingActivity. The UserPrefs singleton is shared
 * state throughout, and results reach the caller through updateStatusCall and onCancel.
 */
package com.project

import android.Manifest
import android.app.Activity
import com.base.fragments.BaseAppFragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.ui.models.CallUserInfo
import com.project.ui.models.CheckCallRequest
import com.project.ui.models.CheckCallResponse
import com.project.ui.models.GetBasicInfoRequest
import com.project.ui.models.GetBasicInfoResponse
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.call.org.call.CallOutgoingActivity
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import unnamed.CallRequestHelper
import unnamed.DialogHelper
import unnamed.PageNavigator

/**
 * updateStatusCall receives the callee id and the busy, voice-waiting and video-waiting flags
 * whenever basic info comes back with code 0. onCancel is optional and runs when the user declines
 * a dialog, or in the tutorial case under code 70.
 */
class CallActionUtil(val activity: Activity,
                     val navigationManager: PageNavigator,
                     val updateStatusCall: (String?, Boolean, Boolean, Boolean) -> Unit,
                     val onCancel: (() -> Unit)? = null) {
    /**
     * Fixed ids handed to the api with every request, so each request kind reuses the same id on
     * every call.
     */
    private val REQUEST_ID_GET_BASIC_INFO = "loader.id.get.basic.info"
    private val REQUEST_ID_CHECK_CALL = "loader.id.check.call"

    private fun checkCall(userCallInfo: CallUserInfo, isVideoCall: Boolean) {
        // With no stored own user id, no request is sent and nothing is shown.
        val myUserId = UserPrefs.get().userId ?: return
        // A null callee id is sent as an empty string, and the call type is encoded as 1 for video
        // and 0 for voice.
        val request = CheckCallRequest(userCallInfo.userId ?: "", if (isVideoCall) 1 else 0, myUserId)
        MyApplication.get()
                .api.checkCall(REQUEST_ID_CHECK_CALL,
                request,
                { _,_ -> },
                { _, response ->
                    response.data?.let {
                        // handleCheckCall runs only when the response carries data. The result
                        // code is passed separately because it drives the branching there.
                        handleCheckCall(userCallInfo, isVideoCall, it, response.code)
                    }
                    // This check does not depend on data. With code 77 and data present,
                    // handleCheckCall first sets showEnableCall to false, then this line sets it
                    // back to true, so the flag ends true.
                    if (response.code == 77) {
                        UserPrefs.get().showEnableCall = true
                        DialogHelper.showEnableCallDialog(activity).show()
                    }
                })
    }

    private fun checkPermissionCall(userCallInfo: CallUserInfo, isVideoCall: Boolean, response: CheckCallResponse) {
        val userPrefs = UserPrefs.get()
        val currentPage = navigationManager.currentPage
        // The context comes from the current page and may be null. All three permissions are
        // requested together in one check.
        Dexter.withContext(currentPage?.context)
                .withPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                .withListener(object : BaseMultiplePermissionsListener() {
                    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport?) {
                        super.onPermissionsChecked(multiplePermissionsReport)
                        // A null report or any denied permission ends the flow silently: onCancel
                        // is not invoked and no call starts.
                        if (multiplePermissionsReport != null && multiplePermissionsReport.areAllPermissionsGranted()) {
                            // The server's call-notice settings are copied into prefs and onto the
                            // call info before the call screen opens.
                            val needToShowCallNoti = response.isShowDialog
                            val timeToShowNoti = response.timeToShowDialog
                            userPrefs.timeToShowNoti = timeToShowNoti
                            userPrefs.needToShowCallNoti = needToShowCallNoti
                            userCallInfo.allowSendChatInVideoCall = response.allowSendChatInVideoCall

                            // The ping is sent only when the own id is known, but the call screen
                            // opens either way.
                            val userId = UserPrefs.get().userId
                            if (userId != null) {
                                ChatService.sendPingCallMessage(activity, userId, userCallInfo.userId ?: "")
                            }

                            if (isVideoCall) {
                                CallOutgoingActivity.startVideoCall(activity, userCallInfo)
                            } else
                                CallOutgoingActivity.startVoiceCall(activity, userCallInfo)
                        }
                    }
                }).check()
    }

    private fun handleCheckCall(userCallInfo: CallUserInfo, isVideoCall: Boolean, response: CheckCallResponse, errorCode: Int) {
        val userPrefs = UserPrefs.get()
        // The enable-call flag is cleared on every check result. checkCall sets it again
        // afterwards when the code is 77.
        UserPrefs.get().showEnableCall = false
        when (errorCode) {
            0 -> {
                // Code 0 means the server allowed the call, so the runtime permissions are
                // requested next.
                checkPermissionCall(userCallInfo, isVideoCall, response)
            }
            70 -> {
                //Not enough point to call
                if (userPrefs.gender == UserConst.GENDER_TYPE_MAN && navigationManager.currentPage is BaseAppFragment && (UserPrefs.get().tutorialStatus == 4 || UserPrefs.get().tutorialStatus == 3)) {
                    onCancel?.invoke()
                    return
                }
                // Otherwise the buy-points dialog opens, with mode 3 for video and 2 for voice.
                showForNotPayPoint(isVideoCall)
            }
            71 -> {
                //User A not spend point
                showForCallRecever(activity)
            }
            else -> {

            }
        }
    }

    /**
     * Returns true only when it hands off to checkCall. Every other path returns false, including
     * a non-zero code, which does nothing.
     */
    private fun handlerCheckRequestCall(response: GetBasicInfoResponse, code: Int, typeCall: Int): Boolean {
        when (code) {
            0 -> {
                // Called before any field of the response is read.
                response.postExecute()

                // Builds the callee info that checkCall and later the call screen use. A null
                // avatar id becomes an empty string.
                val currentUser = CallUserInfo()
                currentUser.avatarId = response.avataId ?: ""
                currentUser.age = response.age
                currentUser.region = response.regionTemp
                currentUser.job = response.jobTemp
                currentUser.userId = response.userId
                currentUser.gender = response.gender
                currentUser.userName = response.userName

                val myUserId = UserPrefs.get().userId
                // Runs before the age gate, so the caller gets the callee's status even when the
                // call is then blocked.
                updateStatusCall(response.userId, response.isCalling,
                        response.isVoiceWaiting, response.isVideoWaiting)

                // A null verification state counts as verified. When unverified, the dialog's
                // positive action opens VerifyAgeFragment and the call stops here.
                val isVerifiedAge = UserPrefs.get().isVerifiedAge ?: true
                if (!isVerifiedAge) {
                    DialogHelper.showVerifyAgeDialog(activity, {
                        navigationManager?.popPage(VerifyAgeFragment.newInstance())
                    }, {})
                    return false
                }
                // A busy callee gets a yes/no dialog. Yes calls acceptCall with the requested
                // typeCall, and No invokes onCancel.
                if (response.isCalling) {
                    DialogHelper.showConfirmDialog(
                            context = activity,
                            message = activity.getString(R.string.dialog_busy),
                            positiveText = activity.getString(R.string.common_yes),
                            positiveListener = { _, _ ->
                                CallRequestHelper.acceptCall(activity, myUserId, response.userId, typeCall)
                            },
                            negativeText = activity.getString(R.string.common_no),
                            negativeListener = { _, _ ->
                                onCancel?.invoke()
                            }
                    )
                } else {
                    // When the callee is offline, the requested type is matched against the
                    // callee's waiting flags. A match goes to checkCall; otherwise the waiting
                    // dialog opens. A typeCall other than 0 or 1 does nothing in either branch.
                    if (!response.isOnline) {
                        when (typeCall) {
                            0 -> {
                                when {
                                    response.isVoiceWaiting -> {
                                        //Check Call
                                        checkCall(currentUser, false)
                                        return true
                                    }
                                    // Example: typeCall 0, isVoiceWaiting false and isVideoWaiting
                                    // true gives showWaitingDialog with third argument 1. The
                                    // video case with only voice waiting uses 2, and no waiting
                                    // flag uses 3.
                                    response.isVideoWaiting ->
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 1,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                    else ->
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 3,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                }
                            }
                            1 -> {
                                when {
                                    response.isVideoWaiting -> {
                                        //Check Call
                                        checkCall(currentUser, true)
                                        return true
                                    }
                                    response.isVoiceWaiting ->
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 2,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                    else ->
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 3,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                }
                            }
                        }
                    } else {
                        // When the callee is online but has neither waiting flag set, mode 3 is
                        // shown for either call type.
                        if (!response.isVideoWaiting && !response.isVoiceWaiting) {
                            CallRequestHelper.showWaitingDialog(activity, typeCall, 3,
                                    myUserId, response.userName, response.userId, response, onCancel)
                        } else {
                            // When at least one flag is set, the matching rule is the same as in
                            // the offline branch.
                            when (typeCall) {
                                0 -> {
                                    if (response.isVoiceWaiting) {
                                        //Check Call
                                        checkCall(currentUser, false)
                                        return true
                                    } else {
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 1,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                    }
                                }
                                1 -> {
                                    if (response.isVideoWaiting) {
                                        //Check Call
                                        checkCall(currentUser, true)
                                        return true
                                    } else {
                                        CallRequestHelper.showWaitingDialog(activity, typeCall, 2,
                                                myUserId, response.userName, response.userId, response, onCancel)
                                    }
                                }
                            }
                        }

                    }
                }
            }
            else -> {
            }
        }
        return false
    }


    private fun restartRequestBasicUserInfo(userId: String, callType: Int) {
        //Check call status
        val request = GetBasicInfoRequest(userId)
        MyApplication.get()
                .api
                .getBasicUserInfo(REQUEST_ID_GET_BASIC_INFO,
                        request,
                        { _, _ -> },
                        { _, response ->
                            response.data?.let {
                                // Only responses that carry data are handled. A response without
                                // data ends the flow with no dialog and no onCancel.
                                handlerCheckRequestCall(it, response.code, callType)
                            }
                        })
    }

    private fun showForCallRecever(activity: Activity) {
        val errMessage = activity.getString(R.string.not_enough_point_msg_call_receiver)
        showNotEnoughPointAlert(activity, errMessage)
    }

    private fun showForNotPayPoint(isVideoCall: Boolean) {
        navigationManager.currentPage?.let {
            // Mode 3 is used for video and 2 for voice, the same mapping as in handleCheckCall.
            // Nothing is shown when there is no current page.
            BuyPointUtils.showDialog(it, if (isVideoCall) 3 else 2)
        }
    }

    private fun showNotEnoughPointAlert(activity: Activity, message: String) {
        // The dialog is built while holding this instance's monitor.
        synchronized(this) {
            DialogHelper.showConfirmDialog(activity, title = activity.getString(R.string.not_enough_point_title),
                    message = message)
        }
    }

    /**
     * Public entry point. callType 1 selects the video strings and flow, and any other value
     * selects voice.
     */
    fun excuteCall(callType: Int, userId: String) {
        // The tutorial call status is reset to 0 before anything is shown, even if the user then
        // declines.
        UserPrefs.get().saveTutorialStatusCall(0)
        val title = activity.getString(if (callType == 1) R.string.video_call else R.string.voice_call)
        val message = activity.getString(if (callType == 1) R.string.voip_video_call_message else R.string.voip_voice_call_message)
        val btNo = activity.getString(R.string.voip_call_no)
        // Yes starts the basic-info fetch that drives the rest of the flow, and No only invokes
        // onCancel.
        DialogHelper.showConfirmDialog(activity, title = title,
                message = message,
                positiveText = activity.getString(R.string.voip_call_yes),
                positiveListener = { _, _ ->
                    restartRequestBasicUserInfo(userId, callType)
                },
                negativeText = btNo,
                negativeListener = { _, _ ->
                    onCancel?.invoke()
                })
    }

}
