/*
 * Shows a realtime telop banner and removes it when it expires. requestTeLop fetches it from the
 * api; on code 0 the reply is cached and passed to handleTeLop, which updates the view and
 * schedules a removal at the reply's endTime, and on code 66 the telop is cleared. Two flags, one
 * for the user disabling the telop and one for the tutorial, must both be false before enableTeLop
 * or enableTeLopTutorial shows it. UserPrefs holds the closed flag and the telop id beyond this
 * object. initPassiveView must come before any view update, and onDestroy cancels the pending
 * removal and drops the view.
 */
package com.project.ui.screens.telop.presenter

import android.os.Bundle
import android.os.Handler

import com.project.prefers.UserPrefs
import com.project.ui.screens.telop.RealtimeTeLopContract
import com.project.ui.screens.telop.request.RealtimeTeLopRequest
import com.project.ui.screens.telop.response.RealTimeTeLopResponse

import unnamed.ApiService
import unnamed.TimeUtils

class RealtimeTeLopPresenter(private val api: ApiService?) : RealtimeTeLopContract.Presenter {

    companion object {
        const val REQUEST_TELOP = "request_telop"
    }

    private var teLopView: RealtimeTeLopContract.View? = null
    private var isDisableTeLop = false
    private var isDisableTeLopTutorial = false
    private var response: RealTimeTeLopResponse? = null

    /**
     * Nullable and replaced on every handleTeLop call, so any removal in flight must be cancelled
     * on the old instance before it is swapped out.
     */
    private var handlerDelayEndRealTimeTeLop: Handler? = Handler()
    /**
     * Runs when the telop reaches its end time; setting the closed flag keeps showTeLop from
     * showing the cached response again.
     */
    private val runnableDelayEndRealTimeTeLop = Runnable {
        teLopView?.destroyTeLop()
        UserPrefs.get().isCloseRealtimeTeLop = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(bundle: Bundle?) {}

    override fun initPassiveView(view: RealtimeTeLopContract.View) {
        teLopView = view
    }

    override fun onDestroy() {
        handlerDelayEndRealTimeTeLop?.removeCallbacks(runnableDelayEndRealTimeTeLop)
        teLopView = null
    }

    override fun disableTeLop() {
        isDisableTeLop = true
        teLopView?.hideTeLop()
    }

    override fun enableTeLop() {
        isDisableTeLop = false
        // The telop is shown only when both flags are false; a disabled tutorial keeps it hidden
        // even after the user enables it.
        if (!isDisableTeLopTutorial) {
            teLopView?.showTeLop()
        }
    }

    override fun disableTeLopTutorial() {
        isDisableTeLopTutorial = true
        teLopView?.disableTeLopTutorial(true)
        teLopView?.hideTeLop()
    }

    override fun enableTeLopTutorial() {
        isDisableTeLopTutorial = false
        teLopView?.disableTeLopTutorial(false)
        if (!isDisableTeLop) {
            teLopView?.showTeLop()
        }
    }

    override fun handleLink(url: String) {
        disableTeLop()
        // Following a link also resets the stored screen counter to 0 and hides the telop before
        // the page opens.
        UserPrefs.get().teLopScreenCount = 0
        teLopView?.showWebPage(url)
    }

    override fun requestTeLop() {
        api?.getTeLop(
            REQUEST_TELOP, RealtimeTeLopRequest(UserPrefs.get().token),
            { _, _ -> },
            { _, apiResponse ->
                // Code 0 delivers a telop to show, code 66 clears the current one
                when (apiResponse.code) {
                    0 -> {
                        apiResponse.data?.let {
                            this.response = it
                            handleTeLop(it)
                        }
                    }

                    66 -> {
                        this.response = null
                        // Cancels the scheduled removal so it cannot run later against a telop
                        // that no longer exists.
                        handlerDelayEndRealTimeTeLop?.removeCallbacks(runnableDelayEndRealTimeTeLop)
                        teLopView?.destroyTeLop()
                    }
                }
            }
        )
    }

    override fun showTeLop() {
        // Redisplays the cached response only if the user has not closed it; with no cached
        // response nothing happens.
        if (!UserPrefs.get().isCloseRealtimeTeLop) {
            response?.let {
                handleTeLop(it)
            }
        }
    }

    override fun closeTeLop() {
        UserPrefs.get().isCloseRealtimeTeLop = true
    }

    override fun clearTeLop() {
        teLopView?.destroyTeLop()
        handlerDelayEndRealTimeTeLop?.removeCallbacks(runnableDelayEndRealTimeTeLop)
    }

    private fun handleTeLop(response: RealTimeTeLopResponse) {
        UserPrefs.get().realtimeTeLopID = response.id
        // A newly handled telop clears both the persisted closed flag and the in-memory disable
        // flag, so it shows even if an earlier one was dismissed.
        UserPrefs.get().isCloseRealtimeTeLop = false
        isDisableTeLop = false
        teLopView?.updateTeLop(response)
        // Time left until expiry, e.g. endTime 10000 minus now 4000 gives a delay of 6000 for
        // postDelayed.
        val delayEndRealTimeTeLopTime = response.endTime - TimeUtils.now()
        // Removing the callbacks first leaves at most one pending removal.
        handlerDelayEndRealTimeTeLop?.removeCallbacks(runnableDelayEndRealTimeTeLop)
        handlerDelayEndRealTimeTeLop = Handler()
        handlerDelayEndRealTimeTeLop?.postDelayed(runnableDelayEndRealTimeTeLop, delayEndRealTimeTeLopTime)
    }
}
