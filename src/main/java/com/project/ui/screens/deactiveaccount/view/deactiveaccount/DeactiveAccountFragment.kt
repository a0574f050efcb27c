/*
 * Screen that collects a deactivation comment and acts as the passive view for
 * DeactiveAccountPresenter. The presenter is created in onCreate with the fragment's api, bound in
 * onViewCreated and unbound in onDestroyView. Tapping the button shows a progress dialog and hands
 * the comment field to the presenter. Each of the three view callbacks hides that dialog before it
 * shows an alert or navigates. On success the host's logout task runs, and FirstScreenActivity
 * replaces the current activity.
 */
package com.project.ui.screens.deactiveaccount.view.deactiveaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.deactiveaccount.model.OnLogoutTask
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccount.DeactiveAccountPresenter
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccount.IDeactiveAccountPresenter
import com.project.ui.screens.first.view.FirstScreenActivity
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class DeactiveAccountFragment : BaseAppFragment(), ActionBarLayoutProvider, ActionBarControllerHost, ActionBarEventListener, DeactiveAccountView {

    private lateinit var mPresenter: DeactiveAccountPresenter

    /**
     * The host activity must implement OnLogoutTask, because the cast in onAttach throws a
     * ClassCastException otherwise.
     */
    private lateinit var onLogoutTask: OnLogoutTask

    override fun getActionBarController(): ActionBarController {
        return ActionBarDefaultController()
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_default
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_deactive_account
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onLogoutTask = activity as OnLogoutTask
    }

    override fun getActionbarTitle(): String {
        return resources.getString(R.string.settings_account_deactivate)
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun onLeftHandled(): Boolean {
        return false
    }

    /**
     * Exposes mPresenter through its interface type. Calling this before onCreate throws, since
     * the lateinit field is not yet set.
     */
    override fun getPresenter(): IDeactiveAccountPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = DeactiveAccountPresenter(api)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached here so that API callbacks arriving later no longer reach this
        // fragment.
        hideSoftKeyboard()
        getPresenter().onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.initPassiveView(this)
        showKeyboard()
        init()
    }

    private fun showKeyboard() {
        // view!! requires the fragment view to exist, so this helper may only run from
        // onViewCreated onward.
        KeyboardHelper.showKeyboard(view!!.findViewById<EditText>(R.id.edtDeactivateAccountComment), 100)
    }

    fun hideSoftKeyboard() {
        KeyboardHelper.hideKeyboard(activity)
    }

    fun init() {
        // The listener is set on each view creation, because views are rebuilt after
        // onDestroyView.
        view!!.findViewById<TextView>(R.id.btnDeactive).setOnClickListener { deactivePerform() }
    }

    private fun deactivePerform() {
        // If the comment is empty, the presenter calls commentDeactiveAccountEmpty before
        // returning, which hides this dialog again.
        showProgressDialog()
        getPresenter().deactiveAccountPerform(view!!.findViewById<EditText>(R.id.edtDeactivateAccountComment), activity as Activity)
    }

    override fun commentDeactiveAccountEmpty() {
        hideSoftKeyboard()
        hideProgressDialog()
        DialogHelper.showAlertDialog(activity as Activity, getString(R.string.alert), getString(R.string.settings_account_deactivate_alert))
    }

    override fun transitionToFirstScreen() {
        hideProgressDialog()
        // The logout task runs first, then FirstScreenActivity is started and the current activity
        // is finished.
        onLogoutTask.executeLogoutTask()
        hideSoftKeyboard()
        val intent = Intent(activity, FirstScreenActivity::class.java)
        startActivity(intent)
        activity?.finish()
    }

    override fun showPopUpDeactiveFail() {
        hideSoftKeyboard()
        hideProgressDialog()
        DialogHelper.showAlertDialog(activity as Activity, getString(R.string.common_error), getString(R.string.common_yes))
    }
}
