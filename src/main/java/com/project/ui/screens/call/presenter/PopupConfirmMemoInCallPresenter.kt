/*
 * Presenter for an in-call memo popup that loads a user's memo through the API and sends edited
 * memo text back. getUserMemo shows a progress bar and requests basic info for userId. When the
 * response carries data, it displays the memo (an empty string if the memo is null) only if the
 * response reports success, and hides the progress bar. An error also hides the progress bar.
 * saveMemo posts the memo and hides the save button only when the response reports success.
 */
package com.project.ui.screens.call.presenter

import android.os.Bundle

import com.project.ui.models.GetBasicInfoRequest
import com.project.ui.screens.call.PopupConfirmMemoInCallContract
import com.project.ui.screens.chat.models.UpdateMemoRequest

import unnamed.ApiService

class PopupConfirmMemoInCallPresenter(val api: ApiService?, val userId: String) : PopupConfirmMemoInCallContract.Presenter {

    /**
     * Null before initPassiveView and after onDestroy; every view call uses a safe call, so a
     * callback arriving while it is null does nothing.
     */
    private var mView: PopupConfirmMemoInCallContract.View? = null

    override fun initPassiveView(view: PopupConfirmMemoInCallContract.View) {
        mView = view
    }

    override fun onCreate(data: Bundle?) {

    }

    override fun onDestroy() {
        mView = null
    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun saveMemo(memo: String) {
        val request = UpdateMemoRequest(userId, memo)
        api?.updateMemo(REPORT, request, { request, error ->

        }, { response, dataResponse ->
            if (dataResponse.isSuccess()) {
                mView?.hideSaveButton()
            }
        })

    }

    override fun getUserMemo() {
        mView?.displayProgressBar(true)
        val request = GetBasicInfoRequest(userId)
        api?.getBasicUserInfo(GET_BASIC_INFO, request , { request, error ->
            mView?.displayProgressBar(false)
        }, { response, dataResponse ->
            if (dataResponse != null) {
                dataResponse?.data?.let { result ->
                    if (dataResponse?.isSuccess() == true) {
                        mView?.displayMemo(result.memo ?: "")
                    }
                    mView?.displayProgressBar(false)
                }
            }
        })
    }

    companion object {
        private const val GET_BASIC_INFO = "get.basic.info"
        private const val REPORT: String = "report"
    }
}
