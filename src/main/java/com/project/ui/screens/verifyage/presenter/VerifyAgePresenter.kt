/*
 * Drives an age-verification screen: it checks the name fields the user types, loads saved
 * confirmation data from the server, and submits the finished form. A view must be attached with
 * initPassiveView before any call has a visible effect, because every view call goes through a
 * nullable reference that onDestroy clears. getConfirmationInfo and postVerifyAge both write the
 * shared confirmationInfo field, send the UserPrefs token (an empty string when it is null),
 * toggle the loading indicator, and map server result codes to view methods.
 */
package com.project.ui.screens.verifyage.presenter

import android.os.Bundle
import com.base.api.errors.BaseError
import com.project.api.RetrofitWebApi
import com.project.extensions.isKanjiAndKatakana
import com.project.extensions.isKatakana
import com.project.prefers.UserPrefs
import com.project.ui.screens.verifyage.VerifyAgeContract
import com.project.ui.screens.verifyage.model.ConfirmationInfo
import com.project.ui.screens.verifyage.model.MessageVerifyAgeResponse
import com.project.ui.screens.verifyage.model.VerifyAgeResponse
import unnamed.ApiResponse
import unnamed.WebApi

class VerifyAgePresenter : VerifyAgeContract.Presenter {
    private var view: VerifyAgeContract.View? = null
    /**
     * Holds the data last loaded or submitted; both request paths replace it rather than change it
     * in place.
     */
    private var confirmationInfo: ConfirmationInfo = ConfirmationInfo()
    private var verifyAgeApi: WebApi? = RetrofitWebApi()
    private var REQUEST_GET_VERIFY_AGE = "request.get.verify.age"
    private var REQUEST_VERIFY_AGE = "request.verify.age"

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun initPassiveView(view: VerifyAgeContract.View) {
        this.view = view
    }

    /**
     * Only reports invalid input; valid input makes no view call, so clearing an error already
     * shown is left to the view.
     */
    override fun checkValidKanjiAndKata(charSequence: CharSequence) {
        if (!charSequence.isKanjiAndKatakana()) {
            view?.showInvalidKanji()
        }
    }

    override fun checkValidKata(charSequence: CharSequence) {
        if (!charSequence.isKatakana()) {
            view?.showInvalidKata()
        }
    }

    /**
     * Both kanji fields are checked with isKanjiAndKatakana and both kana fields with isKatakana;
     * any single failure disables the send button.
     */
    override fun checkValidRealName(firstameKanji: CharSequence,lastNameKanji: CharSequence,firstNameKata: CharSequence,lastNameKata: CharSequence) {
        if (firstameKanji.isKanjiAndKatakana()
            && lastNameKanji.isKanjiAndKatakana()
            && firstNameKata.isKatakana()
            && lastNameKata.isKatakana()
        ){
            view?.setBtnSendState(true)
        } else {
            view?.setBtnSendState(false)
        }
    }

    override fun getConfirmationInfo() {
        view?.showLoading(true)
        // On a request error the loading indicator is hidden and a generic error is shown.
        verifyAgeApi?.getVerifyAge(REQUEST_GET_VERIFY_AGE
            ,UserPrefs.get().getToken() ?: ""
            ,{ requestId: String, error: BaseError ->
                view?.showLoading(false)
                view?.showUnknownError()
            },{ requestId: String, response: ApiResponse<VerifyAgeResponse> ->
                view?.showLoading(false)
                // A nonzero code only hides the loading indicator and shows nothing else.
                if (response.code == 0) {
                    // A null or empty first kanji name is taken as no saved record, so the name
                    // entry layout is shown instead of prefilled data.
                    if (response.data?.firstNameKanji.isNullOrEmpty()) {
                        view?.showLayoutRealName()
                    } else {
                        response.data?.let { data ->
                            this@VerifyAgePresenter.confirmationInfo = ConfirmationInfo().apply {
                                this.firstNameKanji = data.firstNameKanji
                                this.lastNameKanji = data.lastNameKanji
                                this.firstNameKata = data.firstNameKata
                                this.lastNameKata = data.lastNameKata
                                // Built from the raw parts, so year "1990", month "5" and day "3"
                                // give "1990/5/3".
                                this.birthday = "${data.year}/${data.month}/${data.day}"
                                // Only text that parses to 1 counts as Japanese; "0", an empty
                                // string or non-numeric text gives false.
                                this.isJapanese = data.isJapan.toIntOrNull() == 1
                                this.year = data.year
                                this.month = data.month
                                this.day = data.day
                                // Non-numeric status text keeps the default status of a new
                                // ConfirmationInfo.
                                this.status = data.status.toIntOrNull() ?: this.status
                            }
                            this@VerifyAgePresenter.view?.updateData(this@VerifyAgePresenter.confirmationInfo)
                        }
                    }
                }
            })
    }

    override fun onPickerComplete() {
        view?.showComplete()
    }

    override fun postVerifyAge(confirmationInfo: ConfirmationInfo) {
        // Stored before the request, so the presenter keeps the submitted data whatever the
        // outcome.
        this.confirmationInfo = confirmationInfo
        view?.showLoading(true)
        verifyAgeApi?.verifyAge(REQUEST_VERIFY_AGE
            ,UserPrefs.get().getToken() ?: ""
            ,confirmationInfo.imagePath,confirmationInfo.firstNameKanji,confirmationInfo.lastNameKanji, confirmationInfo.firstNameKata, confirmationInfo.lastNameKata
            ,confirmationInfo.day ,confirmationInfo.month ,confirmationInfo.year ,confirmationInfo.isJapanese
            ,{requestId: String, error: BaseError ->
                view?.showLoading(false)
                view?.showUnknownError()

            },
            {requestId: String, response: ApiResponse<MessageVerifyAgeResponse> ->
                view?.showLoading(false)
                // Code 0 shows the reward, 1 a generic error, 2 the server message when data is
                // present, 11 the duplicate account dialog; any other code only hides the loader.
                when(response.code){
                    0 -> { view?.showReward() }
                    1 -> { view?.showUnknownError() }
                    2 -> { response.data?.let { view?.showError(it.msg) } }
                    11 -> { view?.showDuplicateAccountDialog() }
                }
            })
    }

    override fun onDestroy() {
        // Once the view is cleared, callbacks that arrive later update nothing.
        view = null
    }
}
