/*
 * Drives the first screen's sign-up and external-login flow around one draft User, mUser, which
 * starts from saved UserPrefs and is then updated by name input, the region and date pickers, and
 * external-login results. The Facebook Graph lookup and the Mocom and Famu IDs returned to
 * onActivityResult each go through ApiService and meet in handleLoginResponse. That method stores
 * IDs and session data in prefs and either opens the main screen or sets isUpdateProfile. register
 * checks birthday, name and region, then either only updates user info or signs up first and then
 * updates it, ending in startRegisterProfile. View calls only take effect between initPassiveView
 * and onDestroy.
 */
package com.project.ui.screens.first.presenter

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.project.Const
import com.project.MyApplication
import com.project.adjust.AdjustSdk
import com.project.extensions.appContext
import com.project.prefers.AppPrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.User
import com.project.ui.screens.first.FirstScreenContract
import com.project.ui.screens.first.model.LoginByFacebookVer2Request
import com.project.ui.screens.first.model.LoginByFamuRequest
import com.project.ui.screens.first.model.LoginByMocomRequest
import com.project.ui.screens.first.model.LoginResponse
import com.project.ui.screens.first.model.LoginType
import com.project.ui.screens.register.model.SignUpRequest
import com.project.ui.screens.register.model.SignUpResponse
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRequest
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.ApiService
import unnamed.KeyboardHelper
import unnamed.RegionFormatter

/**
 * When api is null, each network call is skipped and none of its callbacks run.
 */
class FirstScreenPresenter(val api: ApiService?) : FirstScreenContract.Presenter {
    /**
     * Tags passed as the first argument to each ApiService call, one per kind of request.
     */
    companion object {
        private const val SIGN_UP = "sign_up"
        private const val UPDATE_USER_INFO = "update_user_info"
        private const val LOGIN_BY_FACEBOOK = "login_by_facebook"
        private const val LOGIN_BY_MOCOM = "login_by_mocom"
        private const val LOGIN_BY_FAMU = "login_by_famu"
    }

    /**
     * Every use goes through ?. so, once onDestroy clears it, async callbacks that arrive later do
     * nothing to the view.
     */
    private var firstScreenView: FirstScreenContract.View? = null
    private var regionUtil: RegionFormatter? = RegionFormatter()
    /**
     * Set by a successful login whose account has not finished registering; it makes register skip
     * sign-up and call updateUserInfo directly.
     */
    private var isUpdateProfile = false
    private var mUser = User()

    /**
     * The external ID is the first non-null of facebookId, famuId and mocomId, in that order, so a
     * stored empty facebookId still wins over a famuId.
     */
    init {
        val prefs = UserPrefs.get()
        mUser.userName = prefs.userName ?: ""
        val anotherSystemId =
            prefs.facebookId ?: prefs.famuId ?: prefs.mocomId
        mUser.anotherSystemId = anotherSystemId
    }

    private fun checkShowHideLoginOtherSystem() {
        // Comparing with true treats a null flag as disabled.
        val isShowLoginOtherSystem = ReviewPrefs.get().isEnableLoginByAnotherSystem == true
        if (isShowLoginOtherSystem) {
            firstScreenView?.showBtnLoginOtherSystem()
        } else {
            firstScreenView?.hideBtnLoginOtherSystem()
        }
    }

    override fun initPassiveView(view: FirstScreenContract.View) {
        this.firstScreenView = view
    }

    override fun onCreate(bundle: Bundle?) {

    }

    override fun checkInputName(s: CharSequence?, start: Int) {
        // Length is counted in Shift_JIS bytes, where a full-width character takes 2 and a
        // half-width one takes 1. For example, 7 full-width characters make 14 bytes and are
        // accepted, but an 8th makes 16 and is rejected.
        val shiftJisText = s?.toString()?.toByteArray(Charset.forName("Shift_JIS"))
        val nameCount: Int = shiftJisText?.size ?: 0
        if (nameCount > 14) {
            firstScreenView?.showErrorNameTooLong()
            //set lai name cu~
            firstScreenView?.displayName(mUser.userName)
            //set cursor
            var newCursor = start - ((s?.length ?: 0) - mUser.userName.length)
            if (newCursor < 0) newCursor = 0
            if (newCursor > mUser.userName.length) newCursor = mUser.userName.length - 1
            firstScreenView?.setCursorName(newCursor)
        } else {
            // Only accepted text reaches mUser.userName, so it always holds the last value that
            // passed the byte limit.
            firstScreenView?.hideErrorNameTooLong()
            mUser.userName = s.toString()
        }
    }

    override fun chooseRegion() {
        firstScreenView?.startChooseRegion(mUser.region)
    }

    /**
     * The picker opens at the stored birthday, or at 1 January 1995 when none is set.
     * Calendar.MONTH is zero-based, so month 0 is January and is passed unchanged to
     * showDatePicker.
     */
    override fun chooseBirthday() {
        var year: Int
        var dayOfMonth: Int
        var month: Int
        if (mUser.birthday != null) {
            val calendar = Calendar.getInstance()
            mUser.birthday?.let {
                calendar.time = it
            }
            year = calendar.get(Calendar.YEAR)
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            month = calendar.get(Calendar.MONTH)
        } else {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 1995)
            calendar.set(Calendar.MONTH, 0)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            year = calendar.get(Calendar.YEAR)
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            month = calendar.get(Calendar.MONTH)
        }
        firstScreenView?.showDatePicker(year, month, dayOfMonth)
    }

    /**
     * monthOfYear arrives zero-based, matching Calendar.MONTH. The time of day is left at the
     * current time, so the stored Date carries it.
     */
    override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        setBirthdayToDisplay(calendar.time)
    }

    override fun actionLogin() {
        firstScreenView?.startScreenLogin()
    }

    override fun connectFacebook() {
        firstScreenView?.connectFacebook()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 4 is handled. Facebook is connected only when the first permission is
        // granted; an empty results array does nothing.
        if (requestCode == 4) {
            //permission granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectFacebook()
            }
        }
    }

    /**
     * Re-renders the whole draft to the view: region, birthday or its unset state, name and the
     * other-system login button.
     */
    override fun checkShowData() {
        onRegionChooser(mUser.region)
        if (mUser.birthday == null) {
            firstScreenView?.displayNotSetBirthday()
        } else {
            mUser.birthday?.let { firstScreenView?.displayBirthDay(it) }
        }
        firstScreenView?.displayName(mUser.userName)
        checkShowHideLoginOtherSystem()
    }

    /**
     * A negative id means unset. A non-negative id whose formatted name is null or empty is also
     * shown as unset.
     */
    private fun onRegionChooser(regionId: Int) {
        mUser.region = regionId
        if (regionId < 0) {
            firstScreenView?.displayNotSetRegion()
        } else {
            val regionName = regionUtil?.formatRegion(regionId)
            if (regionName != null && regionName.isNotEmpty())
                firstScreenView?.displayRegion(regionName)
            else
                firstScreenView?.displayNotSetRegion()
        }
    }

    override fun onDestroy() {
        firstScreenView = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The first selected id is taken, or -1 when the array is missing or empty; a null Intent
        // leaves the region unchanged. The view is not updated here; checkShowData is what
        // displays the region.
        if (requestCode == Const.REQUEST_REGION) {
            if (data != null) {
                val regionResult = data.getIntArrayExtra(Const.EXTRA_REGION_SELECTED)
                mUser.region = if (regionResult != null && regionResult.isNotEmpty()) {
                    regionResult[0]
                } else
                    -1
            }
        } else if (requestCode == 10) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                val mocomId = data?.getStringExtra("mocom_id")
                val famuId = data?.getStringExtra("famu_id")
                if (mocomId != null && mocomId.isNotEmpty()) {
                    loginByMocom(mocomId)
                } else if (famuId != null && famuId.isNotEmpty()) {
                    loginByFamu(famuId)
                }
            }
        }
    }

    /**
     * loginByMocom and loginByFamu share one shape: they send the ID with the device identifier,
     * and the first callback only hides the dialog. The second builds a User holding just the ID
     * and passes the response code and data to handleLoginResponse.
     */
    private fun loginByMocom(mocomId: String) {
        firstScreenView?.showLoadingDialog()
        val requestCode = KeyboardHelper.instance.getDeviceIdentifier(MyApplication.get())
        val request = LoginByMocomRequest(mocomId, requestCode)
        api?.loginByMocom(LOGIN_BY_MOCOM, request, { _, _ ->
            firstScreenView?.hideLoadingDialog()
        }, { _, response ->
            firstScreenView?.hideLoadingDialog()
            val mocomSystem = User()
            mocomSystem.anotherSystemId = mocomId
            handleLoginResponse(response.code, response.data, mocomSystem, LoginType.LOGIN_MOCOM)
        })
    }

    private fun loginByFamu(famuId: String) {
        firstScreenView?.showLoadingDialog()
        val requestCode = KeyboardHelper.instance.getDeviceIdentifier(MyApplication.get())
        val request = LoginByFamuRequest(famuId, requestCode)
        api?.loginByFamu(LOGIN_BY_FAMU, request, { _, _ ->
            firstScreenView?.hideLoadingDialog()
        }, { _, response ->
            firstScreenView?.hideLoadingDialog()
            val famuSystem = User()
            famuSystem.anotherSystemId = famuId
            handleLoginResponse(response.code, response.data, famuSystem, LoginType.LOGIN_FAMU)
        })
    }

    override fun loginOtherSystem() {
        firstScreenView?.loginOtherSystem()
    }

    /**
     * executeAsync returns at once and the lambda runs later. A null object only hides the dialog.
     * Otherwise getInfoUser returns mUser itself, so the user sent to loginByFacebook and
     * handleLoginResponse is the same object as mUser.
     */
    override fun loadFacebookUserInfo(token: AccessToken?) {
        firstScreenView?.showLoadingDialog()
        val request =
            GraphRequest.newMeRequest(token) { `object`: JSONObject?, _: GraphResponse? ->
                if (`object` == null) {
                    firstScreenView?.hideLoadingDialog()
                    return@newMeRequest
                }
                val user = getInfoUser(`object`)
                val requestCode = KeyboardHelper.instance.getDeviceIdentifier(appContext)
                val request = LoginByFacebookVer2Request(user.anotherSystemId.orEmpty(), requestCode)
                api?.loginByFacebook(
                    LOGIN_BY_FACEBOOK,
                    request,
                    { _, _ ->
                        firstScreenView?.hideLoadingDialog()
                    },
                    { _, response ->
                        firstScreenView?.hideLoadingDialog()
                        handleLoginResponse(
                            response.code,
                            response.data,
                            user,
                            LoginType.LOGIN_FACEBOOK
                        )
                    })
            }
        // The requested fields must be set on the request before executeAsync.
        val parameters = Bundle()
        parameters.putString("fields", "name, gender, picture.type(large), birthday")
        request.parameters = parameters
        request.executeAsync()
    }


    /**
     * Writes into mUser in place and returns it. Keys are read in order, so a missing key stops
     * parsing there: with id and name present but no picture, the ID and name are set and the
     * avatar is unchanged. The name is displayed even when parsing failed.
     */
    private fun getInfoUser(`object`: JSONObject): User {
        try {
            mUser.anotherSystemId = `object`.getString("id")
            mUser.userName = `object`.getString("name")
            val picture = `object`.getJSONObject("picture")
            val data = picture.getJSONObject("data")
            val url = data.getString("url")
            mUser.avatar = url
        } catch (e: Exception) {
            /*do nothing*/
        }
        firstScreenView?.displayName(mUser.userName)
        return mUser
    }

    /**
     * A null date is ignored and leaves the stored birthday as it was.
     */
    private fun setBirthdayToDisplay(birthday: Date?) {
        if (birthday == null) return
        try {
            mUser.birthday = birthday
            val displayBirthday = mUser.birthday
            if (displayBirthday != null) {
                firstScreenView?.displayBirthDay(displayBirthday)
            }
        } catch (e: IllegalArgumentException) {
            /* do nothing */
        }
    }

    /**
     * Hides the dialog, then shows the error dialog for the server code.
     */
    private fun handleError(code: Int) {
        firstScreenView?.hideLoadingDialog()
        firstScreenView?.showErrorDialog(code)
    }

    /**
     * Only codes 0 and 10 are acted on; any other code changes nothing and shows no error. In both
     * branches, LoginType values other than the three listed store no ID.
     */
    private fun handleLoginResponse(
        code: Int,
        response: LoginResponse?,
        user: User,
        type: LoginType
    ) {
        if (code == 0) {
            when (type) {
                LoginType.LOGIN_FACEBOOK -> UserPrefs.get().facebookId =
                    user.anotherSystemId.orEmpty()

                LoginType.LOGIN_FAMU -> UserPrefs.get().famuId = user.anotherSystemId.orEmpty()

                LoginType.LOGIN_MOCOM -> UserPrefs.get().mocomId = user.anotherSystemId.orEmpty()

                else -> {}
            }
            mUser.anotherSystemId = user.anotherSystemId
            // preExcuteData runs before authenData and the flags are read. A finishRegister that
            // is null or anything but 1 sets isUpdateProfile and stays on this screen; 1 opens the
            // main screen.
            if (response != null) {
                response.preExcuteData()
                UserPrefs.get().saveSuccessLoginData(response.authenData, true)

                AppPrefs.get().turnOffVersion = response.switchBrowserAndroidVersion
                AppPrefs.get().enableGetFreePoint = response.getFreePointAndroid
                AppPrefs.get().turnOffUserInfo = response.turnOffUserInfoAndroid

                val finishRegister = UserPrefs.get().finishRegister
                if (finishRegister == null || finishRegister != 1) {
                    isUpdateProfile = true
                } else {
                    firstScreenView?.startMainActivity()
                    isUpdateProfile = false
                }
            }
        } else if (code == 10) {
            mUser.anotherSystemId = user.anotherSystemId
            when (type) {
                LoginType.LOGIN_FACEBOOK -> UserPrefs.get().facebookId =
                    user.anotherSystemId.orEmpty()

                LoginType.LOGIN_FAMU -> UserPrefs.get().famuId = user.anotherSystemId.orEmpty()

                LoginType.LOGIN_MOCOM -> UserPrefs.get().mocomId = user.anotherSystemId.orEmpty()

                else -> {}
            }
            UserPrefs.get().userName = user.userName
            UserPrefs.get().facebookAvatar = user.avatar
        }
    }

    /**
     * Checks run in order: birthday, then name, then region. Each check shows its own dialog and
     * stops. The loading dialog is shown before either branch and is hidden by the callbacks that
     * follow.
     */
    override fun register(name: String) {
        if (mUser.birthday == null) {
            firstScreenView?.showBirthdayInvalidDialog()
            return
        }
        if (isNameValid(name) && isRegionValid()) {
            mUser.userName = name
            val sdf = SimpleDateFormat(
                Const.DATE_FORMAT_SEND_TO_SERVER,
                Locale.US
            )  //format cho server
            firstScreenView?.showLoadingDialog()

            if (isUpdateProfile) {
                updateUserInfo()
                return
            }
            // An empty external ID becomes null, so sign-up sends null rather than an empty
            // string.
            if (mUser.anotherSystemId != null && mUser.anotherSystemId!!.isEmpty()) {
                mUser.anotherSystemId = null
            }
            // The birthday is formatted in Locale.US, so the date text does not follow the device
            // locale.
            val request = SignUpRequest(
                mUser.anotherSystemId,
                sdf.format(mUser.birthday),
                1,
                KeyboardHelper.instance.getDeviceIdentifier(appContext)
            )
            api?.signUp(
                SIGN_UP,
                request,
                { _, _ ->
                    firstScreenView?.hideLoadingDialog()
                }, { _, responseBodyResponse ->
                    if (responseBodyResponse.code == 0) {
                        val signUpRespone = responseBodyResponse.data
                        if (signUpRespone != null) {
                            handleSignUpResponse(signUpRespone)
                            updateUserInfo()
                        }
                    } else {
                        firstScreenView?.hideLoadingDialog()
                        handleError(responseBodyResponse.code)
                    }
                })
        }
    }

    /**
     * Takes the token from UserPrefs, so it needs a prior saveSuccessLoginData from sign-up or
     * login. Only name and region are sent. On success, the popup, name, bonus image and CM flags
     * are stored, then the profile screen opens with mUser.
     */
    private fun updateUserInfo() {
        val request =
            UserInfoUpdateRequest(UserPrefs.get().token)
        request.userName = mUser.userName
        request.region = mUser.region
        api?.updateUserInfo(
            UPDATE_USER_INFO,
            request,
            { _, _ ->
                firstScreenView?.hideLoadingDialog()
            }, { _, response ->
                firstScreenView?.hideLoadingDialog()
                if (response.isSuccess) {
                    UserPrefs.get().showMissionPopup = response.data?.isShowPopupMission ?: false
                    UserPrefs.get().userName = mUser.userName
                    UserPrefs.get().loginBonusImageId = response.data?.loginBonusImgId
                    UserPrefs.get().haveCmCode = response.data?.haveCmCode ?: false
                    firstScreenView?.startRegisterProfile(mUser)
                } else {
                    handleError(response.code)
                }
            })
    }

    /**
     * Feature flags are written to ReviewPrefs here, while handleLoginResponse writes the same
     * fields to AppPrefs. A non-empty external ID that matches neither the stored famuId nor the
     * stored mocomId is saved as the Facebook ID, together with the avatar.
     */
    private fun handleSignUpResponse(response: SignUpResponse) {
        UserPrefs.get().newlyAccount = true
        UserPrefs.get().saveSuccessLoginData(response.executeData(), true)
        UserPrefs.get().password = response.passWord.orEmpty()
        UserPrefs.get().saveTutorialStatus(-1)

        ReviewPrefs.get().turnOffVersion = response.switchBrowserAndroidVersion
        ReviewPrefs.get().enableGetFreePoint = response.getFreePointAndroid
        ReviewPrefs.get().turnOffUserInfo = response.turnOffUserInfoAndroid

        if (!mUser.anotherSystemId.isNullOrEmpty() &&
            mUser.anotherSystemId != UserPrefs.get().famuId &&
            mUser.anotherSystemId != UserPrefs.get().mocomId
        ) {
            UserPrefs.get().facebookId = mUser.anotherSystemId
            UserPrefs.get().facebookAvatar = mUser.avatar
        }
        AdjustSdk.trackEvent(AdjustSdk.TRACK_REGISTER_GLASS)
    }

    /**
     * Full-width spaces (U+3000) are turned into ASCII spaces before trimming, so a name made only
     * of full-width spaces counts as empty. The 14 limit here counts characters, not bytes, so a
     * 10-character full-width name passes. A non-null banned-word result is the word shown in the
     * dialog.
     */
    private fun isNameValid(uName: String): Boolean {
        if (TextUtils.isEmpty(uName.replace("　", " ", false).trim { it <= ' ' })) {
            firstScreenView?.showInvalidNameDialog()
            return false
        } else if (uName.length > 14) {
            firstScreenView?.showErrorNameTooLong()
            return false
        } else {
            val b =
                KeyboardHelper.instance.findBannedWord(
                    AppContextHolder.instance.context(),
                    uName,
                    UserPrefs.get().isBannedWordsReviewMode
                )
            if (b != null) {
                firstScreenView?.showDialogDirtyWord(b)
                return false
            }
        }
        return true
    }

    private fun isRegionValid(): Boolean {
        // Ids of 0 or below are rejected here, although onRegionChooser treats 0 as a set region.
        if (mUser.region <= 0) {
            firstScreenView?.setInvalidRegion()
            return false
        }
        return true
    }

    override fun onSavedInstanceState(bundle: Bundle?) {

    }
}
