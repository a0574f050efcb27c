/*
 * Declares the presenter's screen contract: initial setup with an optional registration flag that
 * defaults to false, submit, and navigation after success.
 */
package com.project.ui.screens.account.changepassword.presenter

import com.project.ui.screens.IPresenter
import com.project.ui.screens.account.changepassword.passiveView.IChangePasswordView

interface IChangePasswordPresenter : IPresenter<IChangePasswordView> {
    fun initData(isFromRegisterProfile: Boolean = false)
    fun onChangeEmailPassword()
    fun changePasswordSuccess()
}
