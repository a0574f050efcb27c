/*
 * Runs the first screen as the passive view of FirstScreenPresenter. onCreate builds the presenter
 * from api, attaches this activity and restores saved state; after that, clicks, name edits,
 * lifecycle calls and activity results are forwarded to the presenter, which answers through the
 * display, show and start methods below. A region choice comes back through the headless
 * RegionResultFragment, which hands the region page's result to the presenter. Facebook results
 * pass through callbackManager before the presenter sees them, and errors and waiting go through
 * DialogHelper or one cached ProgressDialog.
 */
package com.project.ui.screens.first.view

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.base.activities.BaseAppActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.project.Const
import com.project.R
import com.project.ui.models.User
import com.project.ui.screens.first.FirstScreenContract
import com.project.ui.screens.first.presenter.FirstScreenPresenter
import com.project.ui.screens.loginemail.LoginEmailActivity
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.region.view.ChooseRegionFragment
import com.project.ui.screens.registerprofile.view.RegisterProfileActivity
import com.project.ui.screens.webview.WebConst
import com.project.ui.screens.webview.view.WebViewActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_first_screen.*
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.PermissionHelper

/**
 * First screen: quick sign-up with a name, a birthday and a region, or a way to log in (e-mail,
 * Facebook, the other system's web page). The presenter drives it through FirstScreenContract.View.
 */
class FirstScreenActivity : BaseAppActivity(), FirstScreenContract.View {

    /**
     * Set in onCreate; getPresenter, and so every presenter call, reads it, so nothing may reach
     * the presenter before that line.
     */
    private lateinit var mPresenter: FirstScreenPresenter
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Null until connectFacebook creates it; each Facebook login replaces it, and onActivityResult
     * forwards only to the newest one.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * After each edit, sends the whole text and the cursor position to the presenter, which can
     * then put the text and cursor back through displayName and setCursorName.
     */
    private val nameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            presenter.checkInputName(s, edName.selectionStart)
        }
    }

    override fun getPresenter(): FirstScreenContract.Presenter = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_screen)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            getMDelegate().setupActionBar(this)
        }
        // Order matters here: the view is attached before onCreate restores saved state, and the
        // name watcher goes on last, so text set while checkShowData fills the form does not reach
        // checkInputName.
        mPresenter = FirstScreenPresenter(api)
        presenter.initPassiveView(this)
        presenter.onCreate(savedInstanceState)
        setUpView()
        presenter.checkShowData()
        edName.addTextChangedListener(nameWatcher)
    }

    private fun setUpView() {
        llRegion.setOnClickListener { presenter.chooseRegion() }
        llBirthday.setOnClickListener { presenter.chooseBirthday() }
        btnRegister.setOnClickListener {
            KeyboardHelper.hideKeyboard(this)
            presenter.register(edName.text.toString())
        }
        tvLoginEmail.setOnClickListener { presenter.actionLogin() }
        btnLoginFacebook.setOnClickListener {
            // The Facebook login is asked for only once the storage permission is held; otherwise
            // it goes on from onRequestPermissionsResult.
            if (PermissionHelper.checkPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)) {
                presenter.connectFacebook()
            }
        }
        btnLoginOtherSystem.setOnClickListener { presenter.loginOtherSystem() }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * super runs first, so the presenter adds its state to the bundle the activity has already
     * filled.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook's CallbackManager sees each result first, then the presenter, which also
        // receives request code 10 from loginOtherSystem here.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back leaves a region page first; on the form itself it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && navigationManager.currentPage == null) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The region page hands its choice to a target fragment, so a headless one takes it and passes
     * it to the presenter, then the chosen region is shown.
     */
    fun onRegionChosen(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
        presenter.checkShowData()
    }

    /**
     * Has no view and is found again by TAG_REGION_RESULT; when it is not attached to a
     * FirstScreenActivity, the result is dropped.
     */
    class RegionResultFragment : Fragment() {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            (activity as? FirstScreenActivity)?.onRegionChosen(requestCode, resultCode, data)
        }
    }

    override fun startChooseRegion(regionId: Int) {
        var target = supportFragmentManager.findFragmentByTag(TAG_REGION_RESULT)
        if (target == null) {
            target = RegionResultFragment()
            // commitNow adds the fragment at once, so it is attached to this FragmentManager
            // before it is set as the target below.
            supportFragmentManager.beginTransaction().add(target, TAG_REGION_RESULT).commitNow()
        }
        // A region id of 12 is passed as [12]; zero or a negative id passes null.
        val ids = if (regionId > 0) intArrayOf(regionId) else null
        val fragment = ChooseRegionFragment.newInstance(ids, ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE)
        fragment.setTargetFragment(target, Const.REQUEST_REGION)
        navigationManager.popPage(fragment)
    }

    override fun setInvalidRegion() {
        DialogHelper.showAlertDialog(this, getString(R.string.title_register), getString(R.string.region_is_not_set))
    }

    override fun displayRegion(region: String) {
        tvRegion.text = region
    }

    override fun displayNotSetRegion() {
        // The text is cleared so that the hint shows, since a TextView shows its hint only while
        // it is empty.
        tvRegion.text = ""
        tvRegion.setHint(R.string.not_set)
    }

    override fun displayBirthDay(date: Date) {
        // Formats with the device locale on each call, using Const.DATE_FORMAT_DISPLAY.
        tvBirthday.text = SimpleDateFormat(Const.DATE_FORMAT_DISPLAY, Locale.getDefault()).format(date)
    }

    override fun displayNotSetBirthday() {
        tvBirthday.text = ""
        tvBirthday.setHint(R.string.not_set)
    }

    override fun displayName(name: String?) {
        // setText runs only when the text differs. The watcher's afterTextChanged calls the
        // presenter again, so this keeps the two from looping when the presenter echoes the same
        // name. A null name counts as empty.
        if (edName.text.toString() != (name ?: "")) edName.setText(name)
    }

    override fun setCursorName(length: Int) {
        // Clamps to the text length, because setSelection throws for a position outside the text:
        // 25 on a 20-character name gives 20, and a negative value gives 0.
        edName.setSelection(length.coerceIn(0, edName.text.length))
    }

    override fun hideErrorNameTooLong() {
        tvErrorName.visibility = View.GONE
    }

    override fun showErrorNameTooLong() {
        tvErrorName.visibility = View.VISIBLE
    }

    override fun showDatePicker(year: Int, month: Int, date: Int) {
        // The presenter's onDateSelected reads year first, then month, then day.
        DialogHelper.showDatePicker(this, year, month, date) { _, y, m, d ->
            presenter.onDateSelected(y, m, d)
        }
    }

    override fun showBirthdayInvalidDialog() {
        DialogHelper.showAlertDialog(this, getString(R.string.title_register), getString(R.string.birthday_value_is_invalid))
    }

    override fun showInvalidNameDialog() {
        DialogHelper.showAlertDialog(this, getString(R.string.title_register), getString(R.string.name_is_empty))
    }

    override fun showDialogWrongDataFormat() {
        DialogHelper.showAlertDialog(this, getString(R.string.common_error), getString(R.string.msg_wrong_data_format))
    }

    override fun showDialogDirtyWord(errorMessage: String) {
        DialogHelper.showAlertDialog(this, getString(R.string.title_register), errorMessage)
    }

    override fun showErrorDialog(messageID: Int) {
        // messageID is a string resource id, handed on to DialogHelper.
        DialogHelper.showDialog(this, getString(R.string.common_error), messageID)
    }

    override fun startRegisterProfile(user: User) {
        // The user goes in the intent under EXTRA_USER_DATA, and this screen finishes so that Back
        // from the profile page does not return to it.
        val intent = Intent(this, RegisterProfileActivity::class.java)
        intent.putExtra(Const.EXTRA_USER_DATA, user)
        startActivity(intent)
        finish()
    }

    override fun startScreenLogin() {
        startActivity(Intent(this, LoginEmailActivity::class.java))
    }

    override fun startMainActivity() {
        // finishAffinity clears the sign-up screens, so Back from the main screen cannot return here.
        finishAffinity()
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun loginOtherSystem() {
        // The web page answers with the other system's id; it comes back under request code 10.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(WebConst.INTENT_PAGE_TYPE, WebConst.PAGE_TYPE_LOGIN_OTHER_SYS)
        startActivityForResult(intent, 10)
    }

    override fun connectFacebook() {
        // Each call initialises the SDK, creates a fresh CallbackManager and logs out of any
        // earlier Facebook session before asking for the public profile and e-mail.
        FacebookSdk.sdkInitialize(this)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        // The callback is registered after the login starts; the result arrives later through
        // onActivityResult, which hands it to this callback manager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Only a successful login goes on; the presenter loads the profile with the
                // returned access token.
                presenter.loadFacebookUserInfo(result.accessToken)
            }

            override fun onCancel() {}

            override fun onError(error: FacebookException) {}
        })
    }

    override fun showBtnLoginOtherSystem() {
        btnLoginOtherSystem.visibility = View.VISIBLE
    }

    override fun hideBtnLoginOtherSystem() {
        btnLoginOtherSystem.visibility = View.GONE
    }

    override fun showLoadingDialog() {
        // Built once and reused; it cannot be cancelled while a request runs.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply {
                setCancelable(false)
                setMessage(getString(R.string.waiting))
            }
        }
        mProgressDialog?.show()
    }

    override fun hideLoadingDialog() {
        // Dismisses only a dialog that is showing; nothing happens before showLoadingDialog has
        // built one.
        if (mProgressDialog?.isShowing == true) mProgressDialog?.dismiss()
    }

    companion object {
        /**
         * Lets startChooseRegion find the headless result fragment again instead of adding a
         * second one.
         */
        private const val TAG_REGION_RESULT = "first.screen.region.result"
    }
}
