/*
 * Takes an email address for a password reset, hands it to ForgotPassPresenter, and shows the
 * presenter's results as progress, error, code or confirm dialogs. The presenter is built and
 * bound to this view in onCreate before the layout is set, so the send button always finds it
 * ready. A confirmed send opens CheckCodeForgotActivity and passes the account along.
 */
package com.project.ui.screens.forgotpass

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import com.base.activities.BaseAppActivity
import com.project.Const
import com.project.R
import com.project.ui.screens.checkcodeforgot.CheckCodeForgotActivity

import unnamed.DialogHelper
import unnamed.KeyboardHelper

class ForgotPassActivity : BaseAppActivity(), ForgotPassContract.View {

    /**
     * Assigned in initPresenter; reading it before onCreate has run throws because it is lateinit.
     */
    private lateinit var mPresenter: ForgotPassPresenter
    /**
     * Created on the first show and then reused for every later show and hide.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter has to exist and be bound before setUpView wires up the button that calls
        // it.
        initPresenter(savedInstanceState)
        setContentView(R.layout.activity_forgot_pass_email)
        setUpView()
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        mPresenter = ForgotPassPresenter(api, this)
        // This goes through getPresenter, which returns the mPresenter just assigned; binding lets
        // the presenter call back into the showDialog methods here.
        presenter.initPassiveView(this)
        presenter.onCreate(savedInstanceState)
    }

    private fun setUpView() {
        // The toolbar is optional in the layout; without one, no custom action bar is set up and
        // only the send button is wired.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            val actionBar: ActionBar? = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false)
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setCustomView(R.layout.actionbar_default)
                actionBar.setDisplayShowCustomEnabled(true)
                val titleTextView = actionBar.customView.findViewById<TextView>(com.popo.popo.R.id.actionbarTitle)
                titleTextView.text = getString(R.string.login_forgot_change_password)
                // The left view of the custom bar works as a back button and simply closes the
                // screen.
                actionBar.customView.findViewById<View>(com.popo.popo.R.id.actionbarLeft).setOnClickListener { finish() }
            }
        }
        findViewById<Button>(R.id.activity_forgotpassword_sendemail_btn).setOnClickListener {
            // The raw field text is passed on as it is; trimming and validation are left to the
            // presenter.
            KeyboardHelper.hideKeyboard(this)
            mPresenter.sendEmailGetCode(findViewById<EditText>(R.id.activity_forgotpassword_sendemail_edt_email).text.toString())
        }
    }

    override fun showDialogProgress(isLoading: Boolean) {
        if (isLoading) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun showDialogError(title: String?, message: String?) {
        DialogHelper.showErrorDialog(this, title, message)
    }

    /**
     * mAccount is the trimmed email the presenter kept from the request.
     */
    override fun showDialogConfirm(mAccount: String?) {
        DialogHelper.showConfirmDialog(this, "", getString(R.string.message_code_sent)) {
            // This runs inside the callback given to the confirm dialog, so the next screen opens
            // from that dialog rather than at once.
            val homeIntent = Intent(this, CheckCodeForgotActivity::class.java)
            homeIntent.putExtra(Const.KEY_INTENT_EMAIL, mAccount)
            startActivity(homeIntent)
        }
    }

    /**
     * Reached for any nonzero result code from the server, which is shown under the common error
     * title.
     */
    override fun showDialogCode(code: Int) {
        DialogHelper.showCodeDialog(
            this,
            resources.getString(R.string.common_error), code
        )
    }

    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            // Not cancellable, so the user cannot dismiss it while the request is running.
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.setMessage(getString(R.string.waiting))
        }
        mProgressDialog?.show()
    }

    fun hideProgressDialog() {
        // Dismisses only while it is showing, so a hide before any show, or a second hide, does
        // nothing.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.dismiss()
        }
    }

    override fun getPresenter(): ForgotPassContract.Presenter {
        return mPresenter
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen directly and returns true, so the default key handling does not
        // run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
