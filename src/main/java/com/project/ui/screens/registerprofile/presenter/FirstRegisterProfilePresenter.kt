/*
 * Acts as the presenter for the first profile-registration screen. It keeps one UserProfileInfo
 * that the view edits through chooser dialogs and free-text input screens, and it pushes each
 * value back to a passive view. onCreate must run first because it sets up the lateinit userInfo
 * and listApiCalling; initPassiveView then attaches the view and fills it. registerProfile checks
 * the text fields for banned words and sends the profile update; on a non-review success it saves
 * flags to UserPrefs and uploads an avatar, gallery image before Facebook image, before moving to
 * the email registration screen. Callbacks go through the nullable profileView, so view calls
 * after onDestroy do nothing.
 */
package com.project.ui.screens.registerprofile.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import com.base.api.errors.BaseError
import com.cyremex.model.MediaItem
import com.project.CircleImageRequest
import com.project.Const
import com.project.R
import com.project.customview.RoundedAvatarDrawable
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadImageResponse
import com.project.ui.models.User
import com.project.ui.screens.registerprofile.FirstRegisterProfileContract
import com.project.ui.screens.registerprofile.model.LoadBitmapAsync
import com.project.ui.screens.registerprofile.model.LoadFBAvatarTask
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRequest
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone
import com.project.ui.screens.registerprofile.model.UserProfileInfo
import java.io.File
import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.AppLogger
import unnamed.BannedWords
import unnamed.ImageUploadTask
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

/**
 * When api is null, registerProfile still validates and calls showUploadingDialog, but no update
 * request is sent.
 */
class FirstRegisterProfilePresenter(val api: ApiService?) : FirstRegisterProfileContract.Presenter {
    /**
     * Null before initPassiveView and after onDestroy; every view call uses ?. so calls made in
     * those periods are dropped.
     */
    private var profileView: FirstRegisterProfileContract.View? = null
    /**
     * Set in onCreate; any method reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: UserProfileInfo

    /**
     * Local path of the gallery-picked image, empty when none was picked; it takes precedence over
     * mFbImagePath in fillData and in validateDataUserInfoUpdate.
     */
    private var mImagePath = ""
    /**
     * Filled by the LoadFBAvatarTask callback with the downloaded file path; only used when
     * mImagePath is empty.
     */
    private var mFbImagePath = ""

    /**
     * Kept so that a new Facebook load can clear the file from the previous task before starting.
     */
    private var mLoadFBAvatarTask: LoadFBAvatarTask? = null
    /**
     * Names of uploads in progress: UPDATE_AVARTAR is added when the upload starts and removed on
     * success or failure.
     */
    private lateinit var listApiCalling: ArrayList<String>
    private var isTracking = true
    /**
     * One of the INPUT_* codes saved by handleInputResult, so the next fillData can focus that
     * field; fillData resets it to null.
     */
    private var focusView: Int? = 0


    override fun onSavedInstanceState(outState: Bundle?) {

    }

    /**
     * Copies gender, name, region and birthday from the User in the bundle; with no bundle or no
     * user, those fields keep their UserProfileInfo defaults.
     */
    override fun onCreate(bundle: Bundle?) {
        userInfo = UserProfileInfo()
        listApiCalling = arrayListOf()
        val user = bundle?.getParcelable<User>(Const.EXTRA_USER_DATA)

        user?.let {
            userInfo.gender = it.gender
            userInfo.name = it.userName
            userInfo.region = it.region
            it.birthday?.let {
                // The birthday is stored as text in birthdayFormat, not as the original value.
                userInfo.birthday = TimeFormatter.formatDate(it, TimeFormatter.birthdayFormat())
            }
        }
    }


    override fun onDestroy() {
        this.profileView = null
    }

    override fun registerProfile() {
        // appealComment is checked against its own banned-word field, the rest against
        // FIELD_PROFILE; && stops at the first failing field, so only one dirty word is shown.
        if (validateOtherInput(userInfo.appealComment, BannedWords.FIELD_APPEAL_COMMENT)
                && validateOtherInput(userInfo.message)
                && validateOtherInput(userInfo.fetish)
                && validateOtherInput(userInfo.addiction)
                && validateOtherInput(userInfo.hobby)
                && validateOtherInput(userInfo.typeMan)) {

            profileView?.showUploadingDialog()
            // The error callback only hides the dialog; a response whose isSuccess is false shows
            // its code in an error dialog instead.
            api?.updateUserInfo(UPDATE_USER_INFO,
                    UserInfoUpdateRequest.newInstance(UserPrefs.get().token, userInfo),
                    { _: String, _: BaseError ->
                        profileView?.hideUploadingDialog()
                    }, { _: String, respone: ApiResponse<UserInfoUpdateRespone?> ->
                profileView?.hideUploadingDialog()
                if (respone.isSuccess) {
                    handleUpdateUserProfile(respone)
                } else {
                    profileView?.showErrorDialog(respone.code)
                }
            })
        }
    }

    override fun chooseAvatar() {
        profileView?.openAvatarChooser()
    }

    override fun chooseJob() {
        profileView?.showChooserListDialog(CHOOSE_JOB, R.string.profile_job, R.array.job_female, userInfo.job)
    }

    override fun chooseCute() {
        profileView?.showChooserListDialog(CHOOSE_CUTE1, R.string.profile_cute_1,
                R.array.cub_type, userInfo.cuteType)
    }

    override fun chooseCuteTwo() {
        profileView?.showChooserListDialog(CHOOSE_CUTE2, R.string.profile_cute_2,
                R.array.cub_type, userInfo.cuteTypeTwo)
    }

    override fun chooseClothesType() {
        profileView?.showChooserListDialog(CHOOSE_CLOTHES_TYPE, R.string.profile_clothes_type,
                R.array.clothes_type, userInfo.clothesType)
    }

    override fun chooseOnlineTime() {
        profileView?.showChooserListDialog(CHOOSE_ONLINE_TIME, R.string.profile_online,
                R.array.join_hours, userInfo.joinHours)
    }

    /**
     * Each item overwrites mImagePath, so with several items the last one wins; a path that does
     * not decode leaves the avatar as it was, though mImagePath still holds that path.
     */
    override fun handleMediaSelected(listSelected: ArrayList<MediaItem>?, context: Context) {
        if (listSelected != null) {
            listSelected.forEach {
                mImagePath = it.getFilePath(context) ?: ""
                var bmp: Bitmap? = BitmapFactory.decodeFile(mImagePath)
                bmp?.let {
                    val circularBitmapDrawable = RoundedAvatarDrawable(it)
                    profileView?.setResourceAvatar(circularBitmapDrawable)
                }
            }

        } else {
            AppLogger.logError("Error to get media, NULL")
        }
    }

    override fun onConfirmedPreviewAvatar() {
        profileView?.goToRegisterEmailScreen()
    }

    override fun skip() {
        // Marks registration finished as 1 without sending any profile data.
        UserPrefs.get().finishRegister = 1
        profileView?.goToRegisterEmailScreen()
    }

    override fun editCharm() {
        profileView?.startInputScreen(INPUT_FETISH, userInfo.fetish)
    }

    override fun editHobby() {
        profileView?.startInputScreen(INPUT_HOBBY, userInfo.hobby)
    }

    override fun editAddiction() {
        profileView?.startInputScreen(INPUT_ADDICTION, userInfo.addiction)
    }

    override fun editMenType() {
        profileView?.startInputScreen(INPUT_MEN_TYPE, userInfo.typeMan)
    }

    override fun setTracking(isTrack: Boolean) {
        this.isTracking = isTrack
    }

    override fun initPassiveView(view: FirstRegisterProfileContract.View) {
        this.profileView = view
        fillData()
    }

    /**
     * Unknown codes are stored but change no field; a null result is stored as an empty string.
     */
    override fun handleInputResult(focusView: Int?, result: String?) {
        this.focusView = focusView

        when (focusView) {
            INPUT_FETISH -> {
                userInfo.fetish = result ?: ""
            }

            INPUT_HOBBY -> {
                userInfo.hobby = result ?: ""
            }
            INPUT_ADDICTION -> {
                userInfo.addiction = result ?: ""
            }
            INPUT_MEN_TYPE -> {
                userInfo.typeMan = result ?: ""
            }
        }

    }

    override fun handleInputAboutMe(about: String) {
        userInfo.message = about
    }

    /**
     * clickedIndex is stored as-is; -1 never counts as a clash, so both cute types can be -1
     * together. Example: with cuteTypeTwo = 3, choosing 3 for CHOOSE_CUTE1 shows the alert and
     * keeps the old cuteType.
     */
    override fun handleDialogChooser(stringType: Int, clickedIndex: Int) {
        when (stringType) {
            CHOOSE_JOB -> {
                this.userInfo.job = clickedIndex
                profileView?.setJob(clickedIndex)
            }

            CHOOSE_CUTE1 -> {
                if (clickedIndex != -1 && clickedIndex == userInfo.cuteTypeTwo) {
                    profileView?.showCuteDialogAlert()
                } else {
                    this.userInfo.cuteType = clickedIndex
                    profileView?.setCute(clickedIndex)
                }

            }
            CHOOSE_CUTE2 -> {
                if (clickedIndex != -1 && clickedIndex == userInfo.cuteType) {
                    profileView?.showCuteDialogAlert()
                } else {
                    this.userInfo.cuteTypeTwo = clickedIndex
                    profileView?.setCuteTwo(clickedIndex)
                }
            }
            CHOOSE_CLOTHES_TYPE -> {
                this.userInfo.clothesType = clickedIndex
                profileView?.setClothesType(clickedIndex)
            }

            CHOOSE_ONLINE_TIME -> {
                this.userInfo.joinHours = clickedIndex
                profileView?.setOnlineTime(clickedIndex)
            }
        }
    }


    ///Validate user input about me, fetish, hoby,
    private fun validateOtherInput(content: String?, fieldName: String = BannedWords.FIELD_PROFILE): Boolean {
        // A non-null result is the offending word; it is shown to the user and the field fails.
        val dirtyWord = KeyboardHelper.findDirtyWord(fieldName, content, UserPrefs.get().isBannedWordsReviewMode)
        dirtyWord?.let {
            profileView?.showDirtyWordError(dirtyWord)
            return false
        }
        return true
    }

    /**
     * A null data payload does nothing more, since the dialog is already hidden. In review mode
     * the review dialog is shown and no avatar is uploaded; otherwise validateDataUserInfoUpdate
     * uploads it. In both cases the registration, verification and CM-code flags are saved.
     */
    private fun handleUpdateUserProfile(respone: ApiResponse<UserInfoUpdateRespone?>) {
        respone.data?.let {
            if (it.isReview) {
                profileView?.showDialogReviewProfileInfo(it)
            } else {
                validateDataUserInfoUpdate(it)
            }
            val prefs = UserPrefs.get()
            prefs.finishRegister = it.finishRegisterFlag
            prefs.ageVerification = it.verificationFlag
            prefs.haveCmCode = it.haveCmCode

            val regDate = TimeFormatter.parseDate(it.regDate, TimeFormatter.serverDateFormat())
            regDate?.let { date -> TimeFormatter.formatDate(date, TimeFormatter.prefDateFormat()) }
        }
    }

    /**
     * Writes finishRegister and ageVerification from the response, then uploads the gallery image
     * if one was picked, otherwise the Facebook file; if both are empty, uploadAvatarToServer goes
     * straight to the email screen.
     */
    override fun validateDataUserInfoUpdate(respone: UserInfoUpdateRespone?) {
        UserPrefs.get().finishRegister = respone?.finishRegisterFlag
        UserPrefs.get().ageVerification = respone?.verificationFlag
        if (mImagePath.isEmpty()) {
            uploadAvatarToServer(mFbImagePath)
        } else {
            uploadAvatarToServer(mImagePath)
        }
    }


    /***
     * Load avatar của fb
     */

    private fun startLoadAvatarFacebook(avatar: String?) {
        // A null or blank URL leaves the current avatar and task untouched.
        if (avatar != null && !avatar.isBlank()) {
            profileView?.hiddenCircleAvatar()
            // Clears the file from the earlier download so it does not linger after the
            // replacement.
            mLoadFBAvatarTask?.clearFacebookAvata()
            mLoadFBAvatarTask = LoadFBAvatarTask { p: String ->
                this.mFbImagePath = p
                var bmpFacebook: Bitmap? = BitmapFactory.decodeFile(mFbImagePath)
                bmpFacebook?.let {
                    val circularBitmapDrawable = RoundedAvatarDrawable(it)
                    profileView?.setResourceAvatar(circularBitmapDrawable)
                }
            }
            mLoadFBAvatarTask?.execute(avatar)
        }
    }

    /**
     * Avatar order: a picked local image, decoded off the main thread; then the stored avatarId
     * fetched as a CircleImageRequest; then the Facebook avatar; then the dummy drawable.
     */
    private fun fillData() {
        val userPrefs = UserPrefs.get()

        val avatar = userPrefs.avatarId
        val fbAvatar = userPrefs.facebookAvatar
        if (TextUtils.isEmpty(mImagePath)) {
            if (!TextUtils.isEmpty(avatar)) {
                profileView?.showAvatarWhenUpdated(CircleImageRequest(UserPrefs.get().token, avatar), userInfo.gender)
            } else if (!TextUtils.isEmpty(fbAvatar)) {
                startLoadAvatarFacebook(fbAvatar)
            } else {
                profileView?.setResourceAvatar(R.drawable.dummy_avatar_female)
            }

        } else {
            LoadBitmapAsync { drawable: RoundedAvatarDrawable ->
                profileView?.setResourceAvatar(drawable)
            }.execute(mImagePath)
        }


        if (ReviewPrefs.get().isTurnOffUserInfo == true) {
            profileView?.hideUserProfileInfoFromServer()
        }

        // Pushes every stored value so that a re-attached view shows the current userInfo.
        profileView?.setFetish(userInfo.fetish)
        profileView?.setHobby(userInfo.hobby)
        profileView?.setAddiction(userInfo.addiction)
        profileView?.setMenType(userInfo.typeMan)
        profileView?.setJob(userInfo.job)
        profileView?.setCute(userInfo.cuteType)
        profileView?.setCuteTwo(userInfo.cuteTypeTwo)
        profileView?.setClothesType(userInfo.clothesType)
        profileView?.setOnlineTime(userInfo.joinHours)


        // Restores focus to the field whose input screen was last opened.
        when (focusView) {
            INPUT_FETISH -> {
                profileView?.focusFetish()
            }

            INPUT_HOBBY -> {
                profileView?.focusHobby()
            }
            INPUT_ADDICTION -> {
                profileView?.focusAddiction()
            }
            INPUT_MEN_TYPE -> {
                profileView?.focusMenType()
            }
        }
        // Cleared so the focus is applied once, not on every later fillData.
        this.focusView = null

    }


    /**
     * Gọi API để lưu avatar lên Server.
     */
    private fun uploadAvatarToServer(path: String) {
        // An empty path skips the upload and moves on with no avatar.
        if (path.isNotEmpty()) {
            val task = ImageUploadTask({
                // The first callback runs when the upload starts.
                listApiCalling.add(UPDATE_AVARTAR)
            }, { response: ApiResponse<UploadImageResponse?> ->
                listApiCalling.remove(UPDATE_AVARTAR)
                profileView?.hideUploadingDialog()
                // Only an approved image is saved as avatarId and moves straight on; otherwise the
                // preview dialog is shown, and onConfirmedPreviewAvatar continues to the email
                // screen.
                if (response.data?.isApproved == Const.IS_APPROVED) {
                    UserPrefs.get().avatarId = response.data?.imgId
                    profileView?.goToRegisterEmailScreen()
                } else {
                    profileView?.showPreviewAvatarDialog()
                }
            }, { _: Int ->
                listApiCalling.remove(UPDATE_AVARTAR)
                // On failure the dialog is hidden and the user stays on this screen.
                profileView?.hideUploadingDialog()
            })
            val file = File(path)
            val mimeType = KeyboardHelper.getMimeType(file)
            val token = UserPrefs.get().token
            // When the token is null, execute gets null instead of a request.
            task.execute(token?.let { UploadImageRequest(it, 3, file, mimeType) })
        } else {
            profileView?.hideUploadingDialog()
            profileView?.goToRegisterEmailScreen()
        }
    }

    /**
     * INPUT_* codes (10–13) and CHOOSE_* codes (20–24) use separate ranges, so an Int passed back
     * from the view maps to only one field; the two strings name the calls sent to the API or
     * tracked in listApiCalling.
     */
    companion object {
        private const val INPUT_FETISH = 10
        private const val INPUT_HOBBY = 11
        private const val INPUT_ADDICTION = 12
        private const val INPUT_MEN_TYPE = 13

        //Chooser list
        private const val CHOOSE_JOB = 20
        private const val CHOOSE_CUTE1 = 21
        private const val CHOOSE_CUTE2 = 22
        private const val CHOOSE_CLOTHES_TYPE = 23

        @JvmField
        val UPDATE_USER_INFO = "update.user.info"

        @JvmField
        val UPDATE_AVARTAR = "update.avatar"
        /**
         * Belongs with the chooser codes and continues their 20–24 range.
         */
        private const val CHOOSE_ONLINE_TIME = 24
    }
}
