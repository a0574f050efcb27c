/*
 * A passive view for changing or registering an email and password, driven by a presenter. The
 * presenter is created in onCreate, bound to this view in onViewCreated, and then given the
 * register-profile flag from the arguments. It calls back into this view to pick one of three
 * layouts, set the title, show dialogs and navigate. It reads the user's input through the
 * getters. The Done button in the action bar starts the submit through the presenter, and the OK
 * button of the success dialog finishes it.
 */
package com.project.ui.screens.account.changepassword.passiveView

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.screens.account.changepassword.presenter.ChangePasswordPresenter
import com.project.ui.screens.account.changepassword.presenter.IChangePasswordPresenter
import com.project.ui.screens.main.passiView.MainActivity
import kotlinx.android.synthetic.main.fragment_change_password.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper

class ChangePasswordFragment : BaseAppFragment(),
                               IChangePasswordView,
                               ActionBarLayoutProvider,
                               ActionBarEventListener,
                               ActionBarControllerHost,
                               ActionBarButtonProvider {
    /**
     * Assigned in onCreate. Any presenter call made before that throws, because the property is
     * lateinit.
     */
    private lateinit var mPresenter: IChangePasswordPresenter

    /**
     * Kept only so onStop can dismiss the success dialog. Only showChangePasswordSuccessDialog
     * assigns it.
     */
    private var mChangeEmailPassDialog: AlertDialog? = null

    /**
     * Starts empty and is set to the register title in onViewCreated. The changeTitle methods can
     * replace it later, and getActionbarTitle returns whatever it holds.
     */
    private var title: String = ""

    override fun getPresenter(): IChangePasswordPresenter = mPresenter

    override fun getActionBarController(): ActionBarController = ActionBarRightButtonController()

    /**
     * These getters read the field text fresh on each call, so the presenter always sees the
     * current input. An empty field gives an empty string.
     */
    override fun getConfirmPassword(): String = etChangePasswordConfirmPassword.text.toString()

    override fun getNewEmail(): String = etChangePasswordNewEmail.text.toString()

    override fun getNewPassword(): String = etChangePasswordNewPassword.text.toString()

    override fun getOldPassword(): String = etChangePasswordOldPassword.text.toString()

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_right_button

    override fun getActionbarTitle(): String = title

    override fun getLayoutRes(): Int = R.layout.fragment_change_password

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getRightResource(): Int = R.string.common_done

    override fun isHasActionbar(): Boolean = true

    /**
     * Stores the title as well as showing it, so getActionbarTitle stays in step. If actionBar is
     * null, only the stored value changes.
     */
    override fun changeTitleEditEmail() {
        title = getString(R.string.change_email_password_title)
        actionBar?.title = title
    }

    override fun changeTitleRegisterEmail() {
        title = getString(R.string.register_email_title)
        actionBar?.title = title
    }

    override fun goBack() {
        navigationManager?.goBack()
    }

    /**
     * CLEAR_TASK with NEW_TASK makes MainActivity the root of a fresh task, so Back cannot return
     * here. finish also ends the host activity.
     */
    override fun goToMainActivity() {

        val intent = Intent(activity, MainActivity::class.java)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)

        activity?.finish()
    }

    override fun hideLoadingDialog() = hideProgressDialog()

    /**
     * First-time layout: hides the old-email rows and header, and shows new email, password and
     * confirm with first-time hints. Nothing happens while the fragment has no context.
     */
    override fun initChangePasswordViewFirst() {
        context?.let {
            tv_change_email_password.visibility = View.GONE
            rl_tv_change_password_old_email.visibility = View.GONE
            etChangePasswordNewEmail.visibility = View.VISIBLE
            tv_change_password_new_email.text = it.getString(R.string.email_hint_first)
            rl_change_password_old_email.visibility = View.GONE
            etChangePasswordNewPassword.visibility = View.VISIBLE
            tv_change_password_new_password.text = it.getString(R.string.first_password_hint)
            etChangePasswordConfirmPassword.visibility = View.VISIBLE
        }
    }

    /**
     * Edit layout: shows the old-email row filled from the email saved in UserPrefs. The hint
     * texts are left as they were.
     */
    override fun initChangePasswordViewSecond() {
        context?.let {
            tv_change_email_password.visibility = View.VISIBLE
            rl_tv_change_password_old_email.visibility = View.VISIBLE
            etChangePasswordNewEmail.visibility = View.VISIBLE
            rl_change_password_old_email.visibility = View.VISIBLE
            etChangePasswordNewPassword.visibility = View.VISIBLE
            etChangePasswordConfirmPassword.visibility = View.VISIBLE
            tvChangePasswordOldEmail.text = UserPrefs.get()
                    .email
        }
    }

    /**
     * Like the first-time layout, but it also shows the Skip button and the header. It does not
     * check the context.
     */
    override fun initFirstRegisterEmail() {
        btnSkip.visibility = View.VISIBLE
        tv_change_email_password.visibility = View.VISIBLE
        rl_tv_change_password_old_email.visibility = View.GONE
        etChangePasswordNewEmail.visibility = View.VISIBLE
        tv_change_password_new_email.text = getString(R.string.email_hint_first)
        rl_change_password_old_email.visibility = View.GONE
        etChangePasswordNewPassword.visibility = View.VISIBLE
        tv_change_password_new_password.text = getString(R.string.first_password_hint)
        etChangePasswordConfirmPassword.visibility = View.VISIBLE
    }

    /**
     * The presenter is built before the view exists and gets its view only later, in
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ChangePasswordPresenter(api)
        presenter.onCreate(savedInstanceState)
    }

    /**
     * Tied to the view, not the fragment. If the view is recreated from the back stack,
     * onViewCreated binds the same presenter again without a new onCreate.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    /**
     * Returning false means this fragment does not consume the left-button event.
     */
    override fun onLeftHandled(): Boolean {
        return false
    }

    /**
     * Validation and submission are left to the presenter. Returning true marks the Done tap as
     * consumed.
     */
    override fun onRightHandled(): Boolean {
        presenter.onChangeEmailPassword()
        return true
    }

    /**
     * Closes the success dialog and the keyboard when the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (mChangeEmailPassDialog?.isShowing == true) {
            mChangeEmailPassDialog?.dismiss()
        }
        KeyboardHelper.hideKeyboard(activity)
    }

    /**
     * The default title is set before the presenter is bound, so its changeTitle calls can
     * override it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(R.string.register_email_title)
        presenter.initPassiveView(this)
        // A missing argument reads as false, so the presenter gets initData(false).
        presenter.initData(arguments?.getBoolean(KEY_IS_FROM_REGISTER_PROFILE, false) == true)
        btnSkip.setOnClickListener { goToMainActivity() }
    }

    /**
     * Not cancelable, so OK, which calls changePasswordSuccess, is the only way out of this
     * dialog.
     */
    override fun showChangePasswordSuccessDialog() {
        context?.let {
            mChangeEmailPassDialog = DialogHelper.showDialog(it,
                                                                         getString(R.string.change_email_password_title),
                                                                         getString(R.string.change_email_password_success),
                                                                         getString(R.string.ok),
                                                                         { _, _ -> presenter.changePasswordSuccess() },
                                                                         cancelable = false)
        }
    }

    override fun showErrorDialog(messageRes: Int) {
        context?.let {
            DialogHelper.showMessageDialog(it,
                                                                 getString(R.string.change_email_password_title),
                                                                     messageRes)
        }
    }

    /**
     * The dialog title is looked up from the message resource. The dialog is not stored, so onStop
     * leaves it open.
     */
    override fun showInvalidDialog(messageRes: Int) {
        context?.let {
            DialogHelper.showDialog(it,
                                                                 getString(DialogHelper.getTitleRes(messageRes)),
                                                                     getString(messageRes))
        }
    }

    override fun showLoadingDialog() = showProgressDialog()

    /**
     * Fills in the new-email field with the given text.
     */
    override fun showNewEmail(newEmail: String) {
        etChangePasswordNewEmail.setText(newEmail)
    }

    companion object {
        const val KEY_IS_FROM_REGISTER_PROFILE = "key.is.from.register.profile"

        /**
         * Without an argument the flag is false, which reaches the presenter as initData(false).
         */
        fun newInstance(isFromRegisterProfile: Boolean = false): Fragment {
            val f = ChangePasswordFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_FROM_REGISTER_PROFILE, isFromRegisterProfile)
            f.arguments = bundle
            return f
        }
    }
}
