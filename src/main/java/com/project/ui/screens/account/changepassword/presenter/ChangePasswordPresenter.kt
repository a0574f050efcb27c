/*
 * Runs a screen that sets or changes an account's email and password, with behaviour that depends
 * on the user's info and on whether the screen was opened from profile registration. initData
 * stores that entry flag and fetches user info. The response picks one of two view handlers, which
 * validates input and builds the request, so submitting does nothing useful until that fetch has
 * succeeded. Submitting sends a change-email or change-password call depending on the request
 * type. On success the handler's success step runs, login restarts through LinphoneService, and
 * the view navigates. onDestroy clears the view reference, so callbacks that arrive later skip all
 * view calls.
 */
package com.project.ui.screens.account.changepassword.presenter

import android.os.Bundle

import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.screens.account.changepassword.models.ChangeEmailRequest
import com.project.ui.screens.account.changepassword.models.ChangePasswordRequest
import com.project.ui.screens.account.changepassword.passiveView.IChangePasswordView
import com.project.ui.screens.backstage.models.UserInfoRequest
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.call.org.linphone.LinphoneService
import unnamed.ApiService

class ChangePasswordPresenter(private val api: ApiService?) : IChangePasswordPresenter {
    private var iChangePasswordView: IChangePasswordView? = null
    private var mChangePasswordViewHandler: ChangePasswordViewHandler? = null
    /**
     * Set only in handleUserInfo, which runs only when the code is 0. It is passed to the error
     * dialog when submit is pressed before a handler exists.
     */
    private var mResponseCode: Int = 0

    /**
     * Set by initData. It decides which handler and layout are used, which title is shown, and
     * where navigation goes after success.
     */
    private var isFromRegisterProfile = false

    /**
     * The registration flow goes on to the main activity, and any other entry just returns to the
     * previous screen.
     */
    override fun changePasswordSuccess() {
        if (isFromRegisterProfile) {
            iChangePasswordView?.goToMainActivity()
        } else {
            iChangePasswordView?.goBack()
        }
    }

    override fun initData(isFromRegisterProfile: Boolean) {
        // This must be stored before getUserInfo, because handleUserInfo and
        // setChangePasswordHandler read it when the response arrives.
        this.isFromRegisterProfile = isFromRegisterProfile

        if (this.isFromRegisterProfile) {
            // Shows the registration layout immediately, before user info arrives.
            // setChangePasswordHandler calls it again for this flow.
            iChangePasswordView?.initFirstRegisterEmail()
        }

        getUserInfo()
    }

    override fun onChangeEmailPassword() {
        // A missing handler means user info has not loaded successfully yet, so the request cannot
        // be validated or built.
        if (isChangePasswordViewNull()) {
            iChangePasswordView?.showErrorDialog(mResponseCode)
            return
        }

        // Returns null when the input is valid, or otherwise an error code for the invalid-input
        // dialog.
        val code: Int? = mChangePasswordViewHandler?.validParams()

        // not valid
        if (code != null) {
            iChangePasswordView?.showInvalidDialog(code)
        }

        // valid
        else {
            requestChangeEmailPassword()
        }
    }

    override fun onDestroy() {
        // Only the view is dropped. A handler built earlier keeps the view it was given.
        iChangePasswordView = null
    }

    override fun initPassiveView(passiveView: IChangePasswordView) {
        iChangePasswordView = passiveView
    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }


    // --------------------------------------------------------------------------------------------
    // Action function ----------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    private fun getUserInfo() {
        val request = UserInfoRequest(UserPrefs.get().token)

        iChangePasswordView?.showLoadingDialog()
        // The loading dialog is hidden in both callbacks. The first callback does nothing else, so
        // it shows no error.
        api?.userInfo(
            LOADER_ID_USER_INFO,
            request,
            { _id, _ ->
                iChangePasswordView?.hideLoadingDialog()
            }, { _, response ->
                iChangePasswordView?.hideLoadingDialog()

                val code = response.code
                val data = response.data

                // Only code 0 with non-null data proceeds. Any other code, including 0 with
                // missing data, goes to the error dialog.
                if (code == 0 && data != null) {
                    handleUserInfo(code, data)
                } else {
                    iChangePasswordView?.showErrorDialog(code)
                }
            })
    }

    private fun requestChangeEmailPassword() {
        // Without a handler no request can be built, so the method returns before showing the
        // loading dialog.
        val handle = mChangePasswordViewHandler ?: return
        val request = handle.buildRequest()

        iChangePasswordView?.showLoadingDialog()
        if (request is ChangeEmailRequest) {
            api?.changeEmail(
                LOADER_ID_CHANGE_EMAIL,
                request,
                { _id, _ ->
                    iChangePasswordView?.hideLoadingDialog()
                }, { _, response ->
                    iChangePasswordView?.hideLoadingDialog()

                    val code = response.code
                    if (code == 0) {
                        handleChangeEmail(handle)
                    } else {
                        iChangePasswordView?.showErrorDialog(code)
                    }
                })
        }

        else if (request is ChangePasswordRequest) {
            api?.changePassword(
                LOADER_ID_CHANGE_PASSWORD,
                request,
                { _id, _ ->
                    iChangePasswordView?.hideLoadingDialog()
                }, { _, response ->
                    iChangePasswordView?.hideLoadingDialog()

                    val code = response.code
                    if (code == 0) {
                        // Password success takes the same path as email success.
                        handleChangeEmail(handle)
                    } else {
                        iChangePasswordView?.showErrorDialog(code)
                    }
                })
        }
    }


    // --------------------------------------------------------------------------------------------
    // Handle function ----------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    fun handleUserInfo(code: Int, response: UserInfoResponse) {
        response.fullData = true
        // isUpdateEmail is read only after updateData has run on the response.
        response.updateData()

        mResponseCode = code
        // The handler and layout are chosen before the title, so the title call follows the layout
        // setup.
        setChangePasswordHandler(response.isUpdateEmail)

        // For example, isUpdateEmail false with the registration flag true still gets the
        // edit-email title, while both false gets the register-email title.
        if (response.isUpdateEmail || isFromRegisterProfile) {
            iChangePasswordView?.changeTitleEditEmail()
        } else {
            iChangePasswordView?.changeTitleRegisterEmail()
        }
    }

    private fun handleChangeEmail(handler: ChangePasswordViewHandler) {
        // The handler's success step runs before login restarts and before any navigation.
        handler.handleResponseSuccess()

        // start login again
        LinphoneService.startLogin(getAppContext())

        if (isFromRegisterProfile) {
            iChangePasswordView?.goToMainActivity()
        } else {
            iChangePasswordView?.showChangePasswordSuccessDialog()
        }
    }


    // --------------------------------------------------------------------------------------------
    // Set function -------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    private fun setChangePasswordHandler(isUpdateEmail: Boolean) {
        // The second handler is used only when isUpdateEmail is true and the flow is not
        // registration. For example, true with registration uses the first handler with the
        // registration layout.
        mChangePasswordViewHandler = if (isUpdateEmail && !isFromRegisterProfile)  {
            iChangePasswordView?.initChangePasswordViewSecond()
            // If the view is already null, the handler stays null and later submits show the error
            // dialog.
            iChangePasswordView?.let {
                ChangePasswordViewSecondHandler(it)
            }
        } else {
            if (isFromRegisterProfile) {
                iChangePasswordView?.initFirstRegisterEmail()
            } else {
                iChangePasswordView?.initChangePasswordViewFirst()
            }

            iChangePasswordView?.let {
                ChangePasswordViewFirstHandler(it)
            }
        }
    }


    // --------------------------------------------------------------------------------------------
    // Check function -----------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    private fun isChangePasswordViewNull(): Boolean {
        return mChangePasswordViewHandler == null
    }


    // --------------------------------------------------------------------------------------------
    // Companion ----------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    companion object {
        /**
         * These IDs are passed to ApiService to tag each kind of request.
         */
        const val LOADER_ID_CHANGE_EMAIL = "loader_id_change_email"
        const val LOADER_ID_CHANGE_PASSWORD = "loader_id_change_password"
        const val LOADER_ID_USER_INFO = "loader_id_user_info"
    }
}
