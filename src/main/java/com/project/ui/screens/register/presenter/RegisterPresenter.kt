/*
 * Drives the sign-up screen: the user's birthday comes from a date picker and the gender from a
 * context menu, both written into mUser. register checks these and sends the sign-up request. It
 * then acts on the response code, and on success writes the returned data to UserPrefs and
 * ReviewPrefs and opens the next screen. initPassiveView, getActivity and getArgument must run
 * before the other methods, because those read the view, the lateinit api, registerActivity and
 * mUser. mBirthdaySelected and isGenderSelected carry the user's choices between calls.
 */
package com.project.ui.screens.register.presenter

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.project.Const
import com.project.R
import com.project.adjust.AdjustSdk
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.User
import com.project.ui.screens.register.model.SignUpRequest
import com.project.ui.screens.register.model.SignUpResponse
import com.project.ui.screens.register.view.IRegisterView
import com.project.ui.screens.register.view.RegisterActivity
import com.project.ui.screens.register.view.RegisterFragment
import com.project.ui.screens.registerprofile.view.RegisterProfileActivity
import com.project.ui.screens.webview.view.WebViewActivity

import io.repro.android.user.UserProfileGender

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import unnamed.ApiService
import unnamed.AppLogger
import unnamed.KeyboardHelper

class RegisterPresenter : IRegisterPresenter {

    /**
     * Set in getArgument, then updated as the user picks a birthday and a gender.
     */
    lateinit var mUser: User
    lateinit var api: ApiService
    lateinit var registerActivity: RegisterActivity
    /**
     * Passed as the first argument of api.signUp.
     */
    val SIGN_UP = "sign.up"

    var isGenderSelected = false //This value will help to check checked checkbox in menu

    /**
     * Cleared in onDestroyView; every view call goes through ?., so callbacks that arrive after
     * that do nothing.
     */
    private var iRegisterView: IRegisterView? = null
    /**
     * Set only by setBirthdayToDisplay; register stops while it is null.
     */
    var mBirthdaySelected: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun onDestroyView() {
        iRegisterView = null
    }

    override fun getActivity(activity: Activity) {
        // The cast throws ClassCastException for any activity other than RegisterActivity.
        registerActivity = activity as RegisterActivity
        api = registerActivity.api
    }

    override fun getArgument(bundle: Bundle?) {
        // Falls back to a new User when the bundle is null or holds no user under the key.
        mUser = bundle?.getParcelable<User>(RegisterFragment.USER_KEY) ?: User()
    }

    override fun chooseBirthday(mode: Int, text: String, mDatePickerDialog: DatePickerDialog?) {
        val year: Int
        val month: Int
        val day: Int

        // With mode > 0 the picker starts from the date parsed from text, or today if parsing
        // fails. Otherwise it starts at 1 January 1995, since Calendar months are zero-based.
        if (mode > 0) {
            val selectedDate = getBirthDayFromText(text)

            val mCurrentCalendar = Calendar.getInstance()
            selectedDate?.run { mCurrentCalendar.time = this }

            year = mCurrentCalendar.get(Calendar.YEAR)
            day = mCurrentCalendar.get(Calendar.DAY_OF_MONTH)
            month = mCurrentCalendar.get(Calendar.MONTH)
        } else {
            val mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar.set(Calendar.YEAR, 1995)
            mCurrentCalendar.set(Calendar.MONTH, 0)
            mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1)

            year = mCurrentCalendar.get(Calendar.YEAR)
            day = mCurrentCalendar.get(Calendar.DAY_OF_MONTH)
            month = mCurrentCalendar.get(Calendar.MONTH)
        }

        //Listener to listen when birthday selected
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // These year, month and dayOfMonth are the picker's lambda parameters, not the outer
            // values; month is zero-based, as Calendar expects.
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            setBirthdayToDisplay(calendar.time) //Set date selected to display
        }

        // The dialog is only created once with the initial date; later calls show the existing
        // dialog again, so the start date is not recomputed.
        if (mDatePickerDialog == null) {
            iRegisterView?.createAndShowDatePickerDialog(dateSetListener, year, month, day)
        } else
            iRegisterView?.showShowDatePickerDialog()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?,
        inflater: MenuInflater
    ) {
        // Gender 0 maps to the male item, 1 to female, and any other value to male. A check mark
        // is only shown after the user has picked a gender.
        inflater.inflate(R.menu.menu_gender, menu)
        val mItem: MenuItem?
        when (mUser.gender) {
            0 -> mItem = menu?.findItem(R.id.gender_male)
            1 -> mItem = menu?.findItem(R.id.gender_female)
            else -> mItem = menu?.findItem(R.id.gender_male)
        }

        if (isGenderSelected) mItem?.run { isChecked = true }
    }

    /**
     * Returns true for the two gender items; any other id returns the caller's result unchanged.
     */
    override fun onContextItemSelected(id: Int, result: Boolean): Boolean {
        when (id) {
            R.id.gender_male -> {
                mUser.gender = 0
                iRegisterView?.setTextGender(0)
                isGenderSelected = true
                return true
            }
            R.id.gender_female -> {
                mUser.gender = 1
                iRegisterView?.setTextGender(1)
                isGenderSelected = true
                return true
            }
        }
        return result
    }

    override fun register(birthDay: String, gender: String) {
        // The birthday is checked through mBirthdaySelected, while the gender is checked through
        // the displayed gender text passed in.
        if (mBirthdaySelected == null) { //Display dialog notify birthday not valid
            iRegisterView?.showBirthdayInvalidDialog()
            return
        }

        if (TextUtils.isEmpty(gender)) { //Display dialog notify gender not valid
            iRegisterView?.showGenderInvalidDialog()
            return
        }

        // Locale.US keeps the server date string the same on every device locale; it formats
        // mUser.birthday, which setBirthdayToDisplay sets along with mBirthdaySelected.
        val mBirthdaySignUp = SimpleDateFormat(
            Const.DATE_FORMAT_SEND_TO_SERVER,
            Locale.US
        ).format(mUser.birthday)

        val mRequestParams = SignUpRequest(
            mUser.anotherSystemId,
            mBirthdaySignUp,
            mUser.gender,
            KeyboardHelper.getSignUpInfo(registerActivity)
        )

        // Both callbacks below hide this loading view again.
        iRegisterView?.showLoadingView()

        // The first callback only hides the loading view; the second also branches on
        // response.code.
        api.signUp(SIGN_UP, mRequestParams, { _, _ ->
            iRegisterView?.hiddenLoadingView()
        }, { _, response ->
            iRegisterView?.hiddenLoadingView()
            when (response.code) {
                // Code 0 saves and navigates only when data is present; with null data nothing
                // further happens.
                0 -> {
                    response.data?.run { handleSignUpResponse(this) }

                    val mGender = when (mUser.gender) {
                        0 -> UserProfileGender.MALE
                        1 -> UserProfileGender.FEMALE
                        else -> UserProfileGender.OTHER
                    }
                }

                2 ->
                    iRegisterView?.showDialogWrongDataFormat()

                // Code 12 opens the profile screen and also shows the error dialog with the code.
                12 -> {
                    val mIntent = Intent(registerActivity, RegisterProfileActivity::class.java)
                    registerActivity.startActivity(mIntent)
                    iRegisterView?.showDialogCallApiError(response.code)
                }

                else -> iRegisterView?.showDialogCallApiError(response.code)
            }
        })
    }

    private fun handleSignUpResponse(response: SignUpResponse) {
        // Saves the login data, the password (empty when the response has none) and a tutorial
        // status of -1.
        UserPrefs.get().apply {
            newlyAccount = true
            saveSuccessLoginData(response.executeData(), true)
            password = response.passWord ?: ""
            saveTutorialStatus(-1)
        }

        ReviewPrefs.get().apply {
            turnOffVersion = response.switchBrowserAndroidVersion
            enableGetFreePoint = response.getFreePointAndroid
            turnOffUserInfo = response.turnOffUserInfoAndroid
        }

        // Read back from UserPrefs after the saves above, not from mUser.gender, so the next
        // screen follows the stored value.
        val mGender = UserPrefs.get().getGender()
        // The other-system id and avatar are stored only when an id is present and it is not a
        // famu/mocom id.
        if (!mUser.anotherSystemId.isNullOrEmpty() &&
            mUser.anotherSystemId != UserPrefs.get().famuId &&
            mUser.anotherSystemId != UserPrefs.get().mocomId
        ) {
            UserPrefs.get().apply {
                facebookId = mUser.anotherSystemId
                facebookAvatar = mUser.avatar
            }
        }
        val mIntent: Intent
        // Gender 1 opens the web view with a page_type extra; any other value opens the profile
        // screen with mUser.
        if (mGender == 1) { // This is female
            mIntent = Intent(registerActivity, WebViewActivity::class.java)
            mIntent.putExtra("page_type", 7)
        } else {
            mIntent = Intent(registerActivity, RegisterProfileActivity::class.java)
            mIntent.putExtra(Const.EXTRA_USER_DATA, mUser)
        }

        //Track event adjust when success
        AdjustSdk.trackEvent(AdjustSdk.TRACK_REGISTER_GLASS)
        // The activity finishes after starting the next screen, so it is not left on the back
        // stack.
        registerActivity.startActivity(mIntent)
        registerActivity.finish()
    }

    override fun initPassiveView(view: IRegisterView) {
        iRegisterView = view
    }

    fun setBirthdayToDisplay(mDate: Date?) {
        // A null date is ignored and the previous selection stays.
        if(mDate == null) return
        try {
            // Only after formatting succeeds are the display, mBirthdaySelected and mUser.birthday
            // updated. On an exception none of them change.
            val mDateTextToDisplay = SimpleDateFormat(
                Const.DATE_FORMAT_DISPLAY,
                Locale.getDefault()
            ).format(mDate)

            iRegisterView?.displayBirthDay(mDateTextToDisplay)
            mBirthdaySelected = mDate
            mUser.birthday = mBirthdaySelected
        } catch (ex: NullPointerException) {
            AppLogger.logError(ex.message.toString())
        } catch (ex: IllegalArgumentException) {
            AppLogger.logError(ex.message.toString())
        }
    }

    private fun getBirthDayFromText(mInput: String): Date? {
        // Uses the same display pattern and default locale as setBirthdayToDisplay, so text it
        // produced parses back; on failure the method returns null.
        val simpleDateFormat = SimpleDateFormat(Const.DATE_FORMAT_DISPLAY, Locale.getDefault())
        var mDate: Date? = null
        try {
            mDate = simpleDateFormat.parse(mInput)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return mDate
    }
}
