/*
 * Backs the call-waiting settings screen: it loads the call setting and appeal comment from the
 * API, lets the view edit a working copy, and saves changes back. The working copy sits beside a
 * backup taken at load time, and comparing the two decides whether saving needs a call-setting
 * request or only a comment update. Waiting hours live in two shapes: a list of hours in the
 * request and a list of hour ranges for the view, and every edit rebuilds the hour list from the
 * ranges. initPassiveView must run before onCreate, and after onDestroyView pending callbacks no
 * longer reach any view.
 */
package com.project.ui.screens.callsetting.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.project.prefers.UserPrefs
import com.project.ui.models.AppealCommentRequest
import com.project.ui.screens.callsetting.model.CallTimeZone
import com.project.ui.screens.callsetting.model.request.GetCallSettingRequest
import com.project.ui.screens.callsetting.model.request.SetCallSettingRequest
import com.project.ui.screens.callsetting.view.CallSettingFragment
import com.project.ui.screens.callsetting.view.ICallSettingView
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentRequest
import com.project.ui.screens.tutorial.AccessedPagesRequest
import unnamed.ApiService
import unnamed.KeyboardHelper
import unnamed.ReviewSettings

class CallSettingPresenter(val api: ApiService?) : ICallSettingPresenter {
    private var mCallSettingView: ICallSettingView? = null
    /**
     * Working copy edited by the view's callbacks and sent on save.
     */
    private var mCallSetting: SetCallSettingRequest = SetCallSettingRequest()
    /**
     * Snapshot of the loaded setting, used only to detect edits in requestUpdateCallSetting.
     */
    private var mBackupCallSetting: SetCallSettingRequest = SetCallSettingRequest()
    /**
     * Ranges shown by the view, start inclusive and end exclusive, where an end of 0 means
     * midnight; each edit writes them back into mCallSetting.onCallTimes.
     */
    private val mTimeZones: ArrayList<CallTimeZone> = ArrayList()

    /**
     * Returns the live list, so the view reads whatever the presenter last wrote.
     */
    override fun getMTimeZones(): ArrayList<CallTimeZone> = mTimeZones

    override fun isVoiceWaiting(): Boolean =
        mCallSetting.isVoiceWaiting

    override fun isVideoWaiting(): Boolean =
        mCallSetting.isVideoWaiting

    override fun initPassiveView(view: ICallSettingView) {
        mCallSettingView = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mCallSettingView?.showDataLoading()
        requestCallSetting()
        requestAppealComment()
        mCallSettingView?.updateAppealCommentCount(40)
    }

    override fun onDestroy() {}

    override fun onSavedInstanceState(outState: Bundle?) {}

    /**
     * Dropping the view makes later API callbacks skip their view updates.
     */
    override fun onDestroyView() {
        mCallSettingView = null
    }

    override fun onPause() {
        mCallSettingView?.hideDataLoading()
    }

    override fun onResume() {}

    private fun requestCallSetting() {
        val request = GetCallSettingRequest()
        // The first callback shows the voice and video flags cached in UserPrefs; the trailing one
        // applies the server's response.
        api?.getCallSetting(GET_CALL_SETTING, request, { _, _ ->
            mCallSettingView?.hideDataLoading()
            UserPrefs.get().apply {
                mCallSettingView?.showIsCallWaiting(isEnableVoiceCall ?: false, isEnableVideoCall ?: false)
            }
        }) { _, apiResponse ->
            mCallSettingView?.hideDataLoading()
            if (apiResponse.isSuccess) {
                apiResponse.data?.let { data ->
                    data.let {
                        // With both kinds of waiting off, the appeal values are reset to 0 so the
                        // working copy, the backup and the selection all start from the first
                        // TIME_APPEAL entry.
                        if (data.isVoiceWaiting || data.isVideoWaiting) {

                        } else {
                            data.appealCallWaiting = 0
                            data.appealCallWaitingTime = 0
                        }
                        mCallSetting = SetCallSettingRequest(data)
                        // The backup gets its own hour list, so sorting or replacing the working
                        // list later cannot change the snapshot.
                        mBackupCallSetting = mCallSetting.copy(onCallTimes = ArrayList(mCallSetting.onCallTimes))
                    }

                    // Picks the selection position whose TIME_APPEAL value equals the loaded
                    // value; if none matches, the view's selection is left as it was.
                    for (i in TIME_APPEAL.indices) {
                        val appealTime = TIME_APPEAL[i]
                        if (appealTime == data.appealCallWaiting) {
                            mCallSettingView?.updateAppealTimeSelection(i)
                            break
                        }
                    }

                    mTimeZones.clear()
                    mTimeZones.addAll(convertToCallTimeZones(mCallSetting.onCallTimes))
                    mCallSettingView?.updateTimeZones()

                    UserPrefs.get().apply {
                        setShowEnableCall(false)
                        data.let { saveCallSetting(it.isVoiceWaiting, it.isVideoWaiting, it.onCallNow) }
                    }

                    mCallSettingView?.showIsCallWaiting(data.isVoiceWaiting, data.isVideoWaiting)
                    mCallSettingView?.checkShowView()
                }
                mCallSettingView?.hideDataLoading()
                if (UserPrefs.get().isShouldShowTooltipsIncomingSetting) mCallSettingView?.showToolTip()
            }
            // Checked apart from isSuccess, so this code flags the enable prompt and shows the
            // video warning whatever the success flag says.
            if (apiResponse.code == 77) {
                UserPrefs.get().setShowEnableCall(true)
                mCallSettingView?.showDialogVideoWarning()
            }
        }
    }

    private fun requestUpdateCallSetting(appealComment: String) {
        // Unchanged settings skip the call-setting request, and only the comment is checked
        // against the cached one.
        if (mCallSetting.compare(mBackupCallSetting)) {
            //Not change call setting, check appealComment change
            if (appealComment == UserPrefs.get().appealComment) {
                mCallSettingView?.onDone()
            } else {
                mCallSettingView?.showDataLoading()
                requestUpdateAppealComment(appealComment)
            }
            return
        }
        mCallSettingView?.showDataLoading()
        // The stored token is copied into the request right before sending.
        mCallSetting.token = UserPrefs.get().token
        api?.updateCallSetting(UPDATE_CALL_SETTING, mCallSetting, { _, _ ->
            mCallSettingView?.hideDataLoading()
        }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                apiResponse.data?.let {
                    UserPrefs.get().apply {
                        saveCallSetting(it.isVoiceWaiting, it.isVideoWaiting, it.onCallNow)
                        setSettingCallSettingRequest(mCallSetting)
                    }
                }
                UserPrefs.get().setShowEnableCall(false)
            }
            // Resets the view's switches and appeal selection, voice from the cached flag and
            // video off, but leaves mCallSetting as the user edited it.
            if (apiResponse.code == 77) {
                UserPrefs.get().setShowEnableCall(true)
                mCallSettingView?.showIsCallWaiting(UserPrefs.get().isEnableVoiceCall ?: false, false)
                mCallSettingView?.showDialogVideoWarning()
                mCallSettingView?.updateAppealTimeSelection(0)
            } else if (apiResponse.isSuccess) {
                // A stored setting goes on to the comment step.
                if (appealComment == UserPrefs.get().appealComment) {
                    mCallSettingView?.onDone()
                } else {
                    requestUpdateAppealComment(appealComment)
                }
            } else {
                // Any other code keeps the page, with the settings chosen, open.
                mCallSettingView?.hideDataLoading()
            }
        }
    }

    private fun requestAppealComment() {
        val request = AppealCommentRequest()
        // Only a successful response is used: it updates the cached comment and shows it, with a
        // null comment shown as empty text.
        api?.getAppealComment(GET_APPEAL_COMMENT, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                apiResponse.data?.let { data ->
                    UserPrefs.get().appealComment = data.appeal_comment
                    mCallSettingView?.updateAppealComment(data.appeal_comment.orEmpty())
                }
            }
        }
    }

    private fun requestUpdateAppealComment(appealComment: String) {
        val request = UpdateAppealCommentRequest(appealComment)
        api?.updateAppealComment(UPDATE_APPEAL_COMMENT, request, { _, _ ->
            mCallSettingView?.hideDataLoading()
        }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                mCallSettingView?.hideDataLoading()
                apiResponse.data?.let { data ->
                    if (data.isReviewed) {
                        if (!TextUtils.isEmpty(data.appealComment)) {
                            mCallSettingView?.showDialogReviewAppealComment()
                        }
                    } else {
                        mCallSettingView?.onDone()
                        UserPrefs.get().appealComment = appealComment
                    }
                }
            } else {
                mCallSettingView?.hideDataLoading()
            }
        }
    }

    /**
     * Any other view type changes nothing but still asks the view to recheck what it shows.
     */
    override fun onCheckableViewChanged(viewType: CallSettingFragment.Companion.ViewType, isChecked: Boolean) {
        when (viewType) {
            CallSettingFragment.Companion.ViewType.VOICE -> {
                mCallSetting.isVoiceWaiting = isChecked
            }

            CallSettingFragment.Companion.ViewType.VIDEO -> {
                mCallSetting.isVideoWaiting = isChecked
            }

            else -> {

            }
        }
        mCallSettingView?.checkShowView()
    }

    override fun onAppealTimeSelected(position: Int) {
        // While both kinds of waiting are off, picks are ignored, so the value stays as loaded.
        if (!mCallSetting.isVoiceWaiting && !mCallSetting.isVideoWaiting) return
        // Positions outside TIME_APPEAL are ignored.
        if (position in 0 until TIME_APPEAL.size) {
            mCallSetting.appealCallWaiting = TIME_APPEAL[position]
        }
    }

    override fun onTimeZoneRemove(index: Int) {
        if (index in 0 until mTimeZones.size) {
            mTimeZones.removeAt(index)
            mCallSettingView?.updateTimeZones()
            mCallSetting.onCallTimes = convertToOnCallTimes(mTimeZones)
        }
    }

    /**
     * An index below the size replaces a range, an index equal to the size appends one, and any
     * larger index does nothing. A new range of 0 to 0 means the whole day and is stored as the
     * two halves 0 to 12 and 12 to 0.
     */
    override fun updateTimeZone(timeZone: CallTimeZone, index: Int) {
        if (index < mTimeZones.size) {
            mTimeZones[index] = timeZone
            sortAndMergeTimeZones()
            mCallSettingView?.updateTimeZones()
            mCallSetting.onCallTimes = convertToOnCallTimes(mTimeZones)
        } else if (index == mTimeZones.size) {
            if (timeZone.startTime == 0 && timeZone.endTime == 0) {
                mTimeZones.add(CallTimeZone(0, 12))
                mTimeZones.add(CallTimeZone(12, 0))
            } else {
                mTimeZones.add(timeZone)
                sortAndMergeTimeZones()
            }

            mCallSettingView?.updateTimeZones()
            mCallSetting.onCallTimes = convertToOnCallTimes(mTimeZones)
        }
    }

    private fun sortAndMergeTimeZones() {
        // Relies on the natural ordering of CallTimeZone.
        mTimeZones.sort()
        var i = 0
        // Merges only the first adjacent run and then stops. For (1,3),(3,5),(5,7): 3 meets 3 and
        // 5 meets 5, so zone 0 becomes (1,7) and the other two are removed. At most three ranges
        // join per call.
        while (i < mTimeZones.size) {
            if (i + 1 < mTimeZones.size) {
                // Adjacent zones are merged, except a pair that would span the whole day
                var needUpdate = false
                if (mTimeZones[i].endTime == mTimeZones[i + 1].startTime) {
                    // The pair (0,12),(12,0) touches at 12 but stays split, matching the two-half
                    // form used for a whole day.
                    needUpdate = if (mTimeZones[i].startTime == 0 && mTimeZones[i + 1].endTime == 0) {
                        false
                    } else {
                        true
                    }
                }

                if (needUpdate) {
                    if (i + 2 < mTimeZones.size && mTimeZones[i + 1].endTime == mTimeZones[i + 2].startTime) {
                        mTimeZones[i].endTime = mTimeZones[i + 2].endTime
                        mTimeZones.removeAt(i + 2)
                    } else {
                        mTimeZones[i].endTime = mTimeZones[i + 1].endTime
                    }
                    mTimeZones.removeAt(i + 1)
                    break
                }
            }
            i++
        }
        validateTimeZones(mTimeZones)
    }

    private fun validateTimeZones(timeZones: ArrayList<CallTimeZone>) {
        // A single range from 0 to 0 covers the whole day and is rewritten as the two halves the
        // rest of the code expects.
        if (timeZones.size == 1 && timeZones[0].startTime == 0 && timeZones[0].endTime == 0) {
            timeZones.clear()
            timeZones.add(CallTimeZone(0, 12))
            timeZones.add(CallTimeZone(12, 0))
        }
    }

    override fun updateAccessPage() {
        // On success the tooltip flag is cleared, so the load in requestCallSetting no longer
        // shows the tooltip.
        val request = AccessedPagesRequest(3)
        api?.updateAccessPage(UPDATE_ACCESS_PAGE, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                UserPrefs.get().saveShowTooltipsIncomingSetting(false)
            }
        }
    }

    override fun save(appealComment: String, context: Context) {
        // A comment with banned words ends the save here without any view call from this method.
        if (KeyboardHelper.containsBannedWords(
                ReviewSettings.reviewKey(),
                appealComment, context,
                UserPrefs.get().isBannedWordsReviewMode
            )
        ) {
            return
        }

        if (mCallSetting.isVoiceWaiting || mCallSetting.isVideoWaiting) {
            val isVerifiedAge = UserPrefs.get().isVerifiedAge
            // Only an explicit false blocks saving; an unknown (null) status lets it go on.
            if (isVerifiedAge != null && !isVerifiedAge) {
                mCallSettingView?.showVerifiedAgeDialog()
                return
            }
        }

        // The trimmed comment is used both for the change check and for the upload.
        requestUpdateCallSetting(appealComment.trim())
    }

    /**
     * Sorts the given list in place and groups runs of consecutive hours. For 1,2,3,7,8,23: a gap
     * after 3 closes (1,4), a gap after 8 closes (7,9), and the last hour 23 closes (23,0). An
     * empty list gives no ranges, and all 24 hours give one range from 0 to 0, which is then split
     * in two.
     */
    private fun convertToCallTimeZones(onCallTimes: ArrayList<Int>): ArrayList<CallTimeZone> {
        val timeZones = ArrayList<CallTimeZone>()
        onCallTimes.sort()

        var timeZone = CallTimeZone()
        for (i in onCallTimes.indices) {
            if (i == 0) timeZone.startTime = onCallTimes[i]

            if (i >= 1 && onCallTimes[i] > onCallTimes[i - 1] + 1) {
                timeZone.endTime = onCallTimes[i - 1] + 1
                timeZones.add(timeZone)
                timeZone = CallTimeZone()
                timeZone.startTime = onCallTimes[i]
            }

            if (i == onCallTimes.size - 1) {
                if (onCallTimes[i] == 23) timeZone.endTime = 0
                else timeZone.endTime = onCallTimes[i] + 1
                timeZones.add(timeZone)
            }
        }

        validateTimeZones(timeZones)
        return timeZones
    }

    /**
     * Expands each range back into single hours, so (22,0) gives 22 and 23, and the two halves of
     * a whole day give 0 through 23. Overlapping ranges would add an hour twice.
     */
    private fun convertToOnCallTimes(timeZones: ArrayList<CallTimeZone>): ArrayList<Int> {
        val onCallTimes = ArrayList<Int>()
        for (timeZone in timeZones) {
            var startTime = timeZone.startTime
            // An end time of 0 stands for midnight
            val endTime = if (timeZone.endTime == 0) 24 else timeZone.endTime
            while (startTime < endTime) {
                onCallTimes.add(startTime)
                startTime++
            }
        }
        return onCallTimes
    }

    companion object {
        const val GET_CALL_SETTING = "get_call_setting"
        const val UPDATE_CALL_SETTING = "update_call_setting"
        const val UPDATE_ACCESS_PAGE = "update_access_page"
        const val GET_APPEAL_COMMENT = "get_appeal_comment"
        const val UPDATE_APPEAL_COMMENT = "update_appeal_comment"
        /**
         * The index into this array is the selection position the view shows; the value at that
         * index is what is sent as appealCallWaiting.
         */
        val TIME_APPEAL = arrayOf(0, 30, 60, 120, 180, 240, 300, 360)
    }
}
