/*
 * Drives the profile-edit screen by holding an editable UserProfileInfo and pushing its values to
 * an IEditProfileView. The model comes from the arguments bundle, or is fetched from the server
 * when the bundle has none. Each update or choose method reads or changes the model, and most of
 * them set isChangeUserInfo. That flag and a picked local avatar path decide whether leaving the
 * screen shows a warning. onSave checks the name and free-text fields against banned-word lists,
 * then sends the update; on success it may send the appeal comment separately, uploads the picked
 * avatar if there is one, and finally either goes back or navigates on, depending on isSaveOnBack.
 */
package com.project.ui.screens.editprofile.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.cyremex.ActivityPicker
import com.cyremex.model.MediaItem
import com.project.CircleImageRequest
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.customview.RoundedAvatarDrawable
import com.project.extensions.appContext
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadImageResponse
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.editprofile.view.EditProfileFragment
import com.project.ui.screens.editprofile.view.IEditProfileView
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentRequest
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentResponse
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRequest
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone
import com.project.ui.screens.registerprofile.model.UserProfileInfo
import com.project.ui.screens.user.profile.model.UserInfoV2Request
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Calendar
import unnamed.ApiService
import unnamed.AppLogger
import unnamed.ImageUploader
import unnamed.KeyboardHelper
import unnamed.BannedWords
import unnamed.TimeFormatter

/**
 * Every network call goes through api with a safe call, so a null api silently skips loading,
 * saving, and appeal-comment updates.
 */
class EditProfilePresenter(var api: ApiService?) : IEditProfilePresenter {

    /**
     * The model being edited. It is null until getBundle or the server response fills it, and
     * while it is null every field write below is a no-op.
     */
    private var userProfileInfo: UserProfileInfo? = null

    private var iEditProfileView: IEditProfileView? = null

    // url of avatar from local.
    private var mImagePath: String = ""

    /**
     * Set by edits and never reset in this class; checkChangeUserProfile reads it to decide
     * whether leaving needs a warning.
     */
    private var isChangeUserInfo = false

    private var drawableAvatar: RoundedAvatarDrawable? = null

    /**
     * Holds the most recent upload task started by uploadAvatarToServer; it is replaced on each
     * upload.
     */
    private var imageUploader: ImageUploader? = null

    /**
     * Copied from onSave and read by the asynchronous handlers: when true, review dialogs are
     * suppressed and every successful path ends in goBack instead of navigating on or showing the
     * preview dialog.
     */
    private var isSaveOnBack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun initPassiveView(view: IEditProfileView) {
        iEditProfileView = view
    }

    /**
     * An empty value is replaced by the localized placeholder string, so the view never shows a
     * blank field.
     */
    override fun getDefaultText(value: String): String {
        if (TextUtils.isEmpty(value)) {
            return MyApplication.get().getString(R.string.profile_empty_content)
        } else {
            return value
        }
    }

    /**
     * A null bundle leaves the model as it is. A bundle without KEY_USER_INFO sets it to null,
     * which makes onActivityCreated fetch it from the server.
     */
    override fun getBundle(bundle: Bundle?) {
        bundle?.let {
            userProfileInfo = it.getParcelable<UserProfileInfo>(KEY_USER_INFO)
        }
    }

    /**
     * Limits the name to 14 bytes in Shift_JIS, where ASCII characters take one byte and
     * full-width Japanese characters take two. So 14 ASCII characters pass, and 8 full-width ones
     * (16 bytes) are rejected.
     */
    override fun updateName(name: String, cursor: Int) {
        if (userProfileInfo?.name != name) {
            isChangeUserInfo = true
        }

        try {
            val data = name.toByteArray(Charset.forName("Shift_JIS"))
            if (data.size > 14) {
                iEditProfileView?.showDialogNameTooLong()
                val oldName = userProfileInfo?.name ?: ""

                // The caret is moved back by the number of characters the rejected edit added. For
                // example, old length 12, new length 15 and cursor 15 give 12; that is not below
                // 12, so the caret becomes 11. Old length 3, new length 16 and cursor 10 give -3,
                // which is clamped to 0.
                val cursorSelection = cursor - (name.length - oldName.length)

                iEditProfileView?.apply {
                    setTextName(oldName)

                    val clampedSelection = if (cursorSelection < 0) 0 else cursorSelection
                    val cursorPosition = if (clampedSelection >= oldName.length) {
                        oldName.length - 1
                    } else {
                        clampedSelection
                    }

                    setCursorEdtName(cursorPosition)
                }
                return
            }

            userProfileInfo?.name = name
        } catch (e: UnsupportedEncodingException) {
            userProfileInfo?.name = name
            e.printStackTrace()
        }
    }

    /**
     * The month is zero-based, as Calendar expects. The time of day stays at the current time, and
     * only the date fields are replaced before the date is formatted and the age is computed.
     */
    override fun updateBirthday(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        userProfileInfo?.birthday = TimeFormatter.format(calendar.time, TimeFormatter.birthdayFormat())
        userProfileInfo?.age = TimeFormatter.calculateAge(calendar.time)
        iEditProfileView?.setAge(TimeFormatter.calculateAge(calendar.time))
        isChangeUserInfo = true
    }

    /**
     * The old value is compared before it is overwritten, so retyping the same text does not mark
     * the profile as changed. The counter and the hint are refreshed on every call.
     */
    override fun updateAppealComment(appealComment: String) {
        if (userProfileInfo?.appealComment != appealComment) {
            isChangeUserInfo = true
        }
        userProfileInfo?.appealComment = appealComment
        changeCountAppealComment(appealComment)
        // show hint when appealComment empty
        if (appealComment.isEmpty()) {
            iEditProfileView?.showHintAppealComment()
        } else {
            iEditProfileView?.hideHintAppealComment()
        }
    }

    override fun updateAbout(aboutText: String) {
        userProfileInfo?.message = aboutText
    }

    override fun updateJoinHours(joinHoursType: Int) {
        userProfileInfo?.joinHours = joinHoursType
        isChangeUserInfo = true
    }

    override fun updateJob(jobType: Int) {
        userProfileInfo?.job = jobType
        isChangeUserInfo = true
    }

    /**
     * Refuses a value equal to the second slot unless it is NOT_SET_VALUE, so both slots may be
     * unset but can never hold the same real choice. The view is told which slot changed with
     * index 1.
     */
    override fun updateCuteType(cuteType: Int) {
        if (cuteType != NOT_SET_VALUE && cuteType == userProfileInfo?.cuteTypeTwo) {
            iEditProfileView?.showPopupCuteTypeEqualCuteTypeTwo()
            return
        }

        iEditProfileView?.updateTypeCute(cuteType, 1)
        userProfileInfo?.cuteType = cuteType
        isChangeUserInfo = true
    }

    /**
     * Mirror of updateCuteType for slot 2, checked against the first slot.
     */
    override fun updateCuteTypeTwo(cuteTypeTwo: Int) {
        if (cuteTypeTwo != NOT_SET_VALUE && cuteTypeTwo == userProfileInfo?.cuteType) {
            iEditProfileView?.showPopupCuteTypeEqualCuteTypeTwo()
            return
        }

        iEditProfileView?.updateTypeCute(cuteTypeTwo, 2)
        userProfileInfo?.cuteTypeTwo = cuteTypeTwo
        isChangeUserInfo = true
    }

    override fun updateClothesType(clothesType: Int) {
        userProfileInfo?.clothesType = clothesType
        isChangeUserInfo = true
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    /**
     * Only fetches when no model came from the bundle. Failures are ignored, and a response is
     * applied only when it has data and code 0.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (userProfileInfo == null) {
            val request = UserInfoV2Request(UserPrefs.get().userId)
            api?.userInfoV2(
                LOADER_ID_USER_INFO,
                request,
                { _, _ ->
                },
                { _, apiResponse ->
                    apiResponse.data?.let {
                        if (apiResponse.code == 0) {
                            handleUserInfo(it)
                        }
                    }
                }
            )
        }
    }

    /**
     * Re-shows a locally picked avatar when the screen returns, for example from the picker.
     * checkShowAvatar skips the server image in that case.
     */
    override fun onStart() {
        // keep avatar image was choose.
        if (mImagePath.isNotEmpty()) {
            val uri = Uri.fromFile(File(mImagePath))
            iEditProfileView?.showAvatar(uri)
        }
    }

    override fun onStop() {

    }

    override fun onDestroy() {
        iEditProfileView = null
    }

    /**
     * The server avatar URL is built from the stored user token and the given token, but only when
     * no local image is pending.
     */
    override fun checkShowAvatar(token: String?) {
        if (mImagePath.isEmpty()) {
            val circleImageRequest = CircleImageRequest(UserPrefs.get().token, token)
            iEditProfileView?.let {
                val uri = Uri.parse(circleImageRequest.toURL())
                it.showAvatar(uri)
            }
        }
    }

    /**
     * Runs both from the view lifecycle and again from handleUserInfo once a fetched model
     * arrives, so it must be safe to repeat. The review flag is compared with true, which makes a
     * null flag count as off.
     */
    override fun onViewCreated() {
        userProfileInfo?.let {
            iEditProfileView?.fillUserInfoData(it)
            changeCountAppealComment(it.appealComment)

            // show hint when appealComment empty
            if (it.appealComment.isEmpty()) {
                iEditProfileView?.showHintAppealComment()
            } else {
                iEditProfileView?.hideHintAppealComment()
            }
        }

        if (ReviewPrefs.get().isTurnOffUserInfo == true) {
            iEditProfileView?.hideUserProfileInfoFromServer()
        }
    }

    /**
     * Each chooser passes the current value, or NOT_SET_VALUE when the model or the field is
     * missing, so the dialog can preselect it.
     */
    override fun chooseCuteType() {
        iEditProfileView?.showCuteTypeDialog(userProfileInfo?.cuteType ?: NOT_SET_VALUE)
    }

    override fun chooseCuteTypeTwo() {
        iEditProfileView?.showCuteTypeTwoDialog(userProfileInfo?.cuteTypeTwo ?: NOT_SET_VALUE)
    }

    override fun chooseClothesType() {
        iEditProfileView?.showClothesTypeDialog(userProfileInfo?.clothesType ?: NOT_SET_VALUE)
    }

    override fun chooseJoinHours() {
        iEditProfileView?.showJoinHoursDialog(userProfileInfo?.joinHours ?: NOT_SET_VALUE)
    }

    override fun chooseJob() {
        iEditProfileView?.showFemaleJobDialog(userProfileInfo?.job ?: NOT_SET_VALUE)
    }

    override fun chooseRegion() {
        iEditProfileView?.goToChooseRegionFragment(userProfileInfo?.region ?: NOT_SET_VALUE)
    }

    /**
     * When the birthday is missing or cannot be parsed, the calendar keeps today's date, and the
     * picker opens on today.
     */
    override fun chooseAge() {
        val calendar = Calendar.getInstance()
        val birthday = userProfileInfo?.birthday ?: ""
        val dateOfBirthday = TimeFormatter.parse(birthday, TimeFormatter.birthdayFormat())
        dateOfBirthday?.let {
            calendar.time = it
        }
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        iEditProfileView?.showDatePickerDialog(year, month, day)
    }

    /**
     * Handles three results: region selection, text input for one free-text field, and media
     * picked through ActivityPicker under request code 202.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, editProfileFragment: EditProfileFragment) {
        when {
            requestCode == Const.REQUEST_REGION && resultCode == Activity.RESULT_OK -> {
                data?.let {
                    val listRegionSelected = it.getIntArrayExtra(Const.EXTRA_REGION_SELECTED)
                    // Only the first selected region is kept. A missing or empty array leaves the
                    // region unchanged, but the profile is still marked as changed.
                    val regionSelected = if (listRegionSelected != null && !listRegionSelected.isEmpty()) listRegionSelected[0] else NOT_SET_VALUE
                    if (regionSelected != NOT_SET_VALUE) {
                        userProfileInfo?.region = regionSelected
                    }
                    isChangeUserInfo = true
                }
            }
            requestCode == Const.REQUEST_TEXT && resultCode == Activity.RESULT_OK -> data?.let {
                val result = it.getStringExtra("key_data")
                // The target type defaults to 0 and is matched against the same field constants
                // that openInputScreen sends. A type that matches none stores nothing, though the
                // change flag is already set.
                val targetType = it.getIntExtra("key_target_type", 0)
                isChangeUserInfo = true
                when {
                    targetType == Const.FIELD_ADDICTION -> userProfileInfo?.addiction = result!!
                    targetType == Const.FIELD_FETISH -> userProfileInfo?.fetish = result!!
                    targetType == Const.FIELD_HOBBY -> userProfileInfo?.hobby = result!!
                    targetType == Const.FIELD_TYPE_OF_MAN -> userProfileInfo?.typeMan = result!!
                    targetType == Const.FIELD_MESSAGE -> userProfileInfo?.message = result!!
                }
            }
            requestCode == 202 && resultCode == Activity.RESULT_OK -> {
                val selectedMedia: ArrayList<MediaItem>? = ActivityPicker.getSelectedMedia(data)
                if (selectedMedia != null) {
                    // Each item overwrites mImagePath, so the last item's path wins, and a null
                    // path clears the pending avatar. The image itself is shown later by onStart.
                    for (mediaItem in selectedMedia) {
                        val path = mediaItem.getFilePath(editProfileFragment.context)
                        mImagePath = path ?: ""
                    }
                } else {
                    AppLogger.log("Error to get media, NULL")
                }
            }
        }
    }

    /**
     * Change count can input of appeal comment
     */
    private fun changeCountAppealComment(appealComment: String) {
        // Shows the remaining characters as the configured maximum minus the current length; for
        // example, a maximum of 100 and 30 characters gives "70".
        val lengthAppealComment = appContext.resources.getInteger(R.integer.length_appeal_comment)
        iEditProfileView?.changeCountAppealComment((lengthAppealComment - appealComment.length).toString())
    }

    override fun onConfirmedPreviewAvatar() {
        goToOtherScreen(UserPrefs.get().userId)
    }

    /**
     * Runs with the result of the main profile update. On code 0 it saves the name, and it sends
     * the trimmed appeal comment separately only when it differs from the stored one. Any other
     * code shows an error dialog with that code.
     */
    private fun handleUpdateUserInfo(
        code: Int, data: UserInfoUpdateRespone?,
        appealComment: String,
        name: String
    ) {
        if (code == 0) {
            UserPrefs.get().userName = name
            // save data when update successful
            if (appealComment.trim() != UserPrefs.get().appealComment) {
                requestUpdateAppealComment(appealComment.trim())
            }

            // A response flagged for review shows the review dialog instead of going on to
            // validateDataUserInfoUpdate, unless saving on back. With null data neither branch
            // runs, so no avatar upload starts.
            if (data != null && data.isReview && !isSaveOnBack) {
                iEditProfileView?.showDialogReviewProfileInfo(data)
            } else {
                data?.let {
                    validateDataUserInfoUpdate(it)
                }
            }

            data?.let {
                UserPrefs.get().finishRegister = it.finishRegisterFlag
                UserPrefs.get().ageVerification = it.verificationFlag
                UserPrefs.get().loginBonusImageId = it.loginBonusImgId
                UserPrefs.get().haveCmCode = it.haveCmCode
                UserPrefs.get().showWarningPopup = it.flagWarningPopup

                val regDate = TimeFormatter.parse(it.regDate, TimeFormatter.serverDateFormat())
                regDate?.let { date -> TimeFormatter.format(date, TimeFormatter.displayDateFormat()) }
            }
        } else {
            iEditProfileView?.showErrorDialog(code)
        }
    }

    /**
     * A pending local avatar counts as an unsaved change even when no field was edited.
     */
    override fun checkChangeUserProfile() {
        if (isChangeUserInfo || mImagePath.isNotEmpty()) {
            iEditProfileView?.showWarringChangeUserInfo()
        } else {
            iEditProfileView?.goBack()
        }
    }

    private fun isValidName(name: String, activityContext: Context): Boolean {
        // Full-width ideographic spaces are turned into ASCII spaces, and then every character up
        // to ' ' is trimmed. A name made only of spaces or control characters is therefore
        // rejected as empty.
        if (TextUtils.isEmpty(name.replace("\u3000", " ").trim { it <= ' ' })) {
            iEditProfileView?.showInvalidNameDialog()
            return false
        }
        return !KeyboardHelper.containsBannedWords(BannedWords.profileWords(),
            name, activityContext, UserPrefs.get().isBannedWordsReviewMode)
    }

    /**
     * Returns false when the text contains banned words from the given list. The general profile
     * list is used unless a caller passes another one, as the appeal comment does.
     */
    private fun validateOtherInput(otherText: String, activityContext: Context, whiteListWord: MutableList<String> = BannedWords.profileWords()): Boolean {
        return !KeyboardHelper.containsBannedWords(whiteListWord, otherText, activityContext,
            UserPrefs.get().isBannedWordsReviewMode)
    }

    /**
     * Stores the registration and age flags, then hands off to uploadAvatarToServer. With no
     * picked image, that call just finishes with navigation.
     */
    override fun validateDataUserInfoUpdate(data: UserInfoUpdateRespone) {
        UserPrefs.get().finishRegister = data.finishRegisterFlag
        UserPrefs.get().ageVerification = data.verificationFlag
        uploadAvatarToServer(mImagePath)
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one problem
     * at a time; null fields are checked as empty strings. Nothing is sent when the model is null.
     */
    override fun onSave(activityContext: Context, isSaveOnBack: Boolean) {
        this.isSaveOnBack = isSaveOnBack

        if (!isValidName(userProfileInfo?.name ?: "", activityContext)) {
            return
        } else if (!validateOtherInput(userProfileInfo?.appealComment ?: "", activityContext, BannedWords.appealCommentWords())) {
            return
        } else if (!validateOtherInput(userProfileInfo?.message ?: "", activityContext)) {
            return
        } else if (!validateOtherInput(userProfileInfo?.fetish ?: "", activityContext)) {
            return
        } else if (!validateOtherInput(userProfileInfo?.addiction ?: "", activityContext)) {
            return
        } else if (!validateOtherInput(userProfileInfo?.hobby ?: "", activityContext)) {
            return
        } else if (!validateOtherInput(userProfileInfo?.typeMan ?: "", activityContext)) {
            return
        }

        userProfileInfo?.let {
            val request = UserInfoUpdateRequest.newInstance(UserPrefs.get().token, it)
            iEditProfileView?.showUploadingDialog()
            api?.updateUserInfo(
                "update.user.info",
                request,
                { _, _ ->
                    iEditProfileView?.hideUploadingDialog()
                    iEditProfileView?.hideKeyBoard()
                },
                { _, apiResponse ->
                    iEditProfileView?.hideUploadingDialog()
                    iEditProfileView?.hideKeyBoard()

                    // The model is read again when the response arrives, so edits made while the
                    // request was in flight are the values used for the name and appeal-comment
                    // follow-up.
                    handleUpdateUserInfo(apiResponse.code, apiResponse.data, userProfileInfo?.appealComment
                            ?: "", userProfileInfo?.name ?: "")
                }
            )
        }
    }

    /**
     * Opens the text input for one free-text field with its current value. The same constants
     * identify the field again when the REQUEST_TEXT result comes back.
     */
    override fun openInputScreen(targetType: Int) {
        when {
            targetType == Const.FIELD_FETISH -> iEditProfileView?.openInputFragment(userProfileInfo?.fetish
                    ?: "", Const.FIELD_FETISH)
            targetType == Const.FIELD_ADDICTION -> iEditProfileView?.openInputFragment(userProfileInfo?.addiction
                    ?: "", Const.FIELD_ADDICTION)
            targetType == Const.FIELD_HOBBY -> iEditProfileView?.openInputFragment(userProfileInfo?.hobby
                    ?: "", Const.FIELD_HOBBY)
            targetType == Const.FIELD_TYPE_OF_MAN -> iEditProfileView?.openInputFragment(userProfileInfo?.typeMan
                    ?: "", Const.FIELD_TYPE_OF_MAN)
            targetType == Const.FIELD_MESSAGE -> iEditProfileView?.openInputFragment(userProfileInfo?.message
                    ?: "", Const.FIELD_MESSAGE)
        }
    }

    /**
     * A null user id means nothing happens, which leaves the user on the current screen.
     */
    private fun goToOtherScreen(userID: String?) {
        if (userID != null) {
            iEditProfileView?.goToOtherScreen(userID)
        }
    }

    /**
     * Failures are ignored. On a response with data, the view is updated with the sent text
     * whatever the result code was, and the hint comes back when that text is empty.
     */
    private fun requestUpdateAppealComment(updateData: String) {
        val request = UpdateAppealCommentRequest(updateData)
        api?.updateAppealComment(
            UPDATE_APPEAL_COMMENT,
            request,
            { _, _ -> /*nothing*/ },
            { _, apiResponse ->
                apiResponse.data?.let {
                    handleUpdateAppealComment(apiResponse.code, it)
                    if (updateData.isEmpty()) {
                        iEditProfileView?.showHintAppealComment()
                    }
                    iEditProfileView?.setAppealComment(updateData.trim())
                }
            }
        )
    }

    /**
     * Only a comment that is not under review is written to preferences. A reviewed comment
     * therefore still differs from the stored value, so the next save sends it again. Under
     * review, the dialog is skipped for an empty comment or when saving on back.
     */
    private fun handleUpdateAppealComment(code: Int, data: UpdateAppealCommentResponse) {
        if (code == 0) {
            when {
                !data.isReviewed -> UserPrefs.get().appealComment = data.appealComment
                TextUtils.isEmpty(data.appealComment) || isSaveOnBack -> return
                else -> iEditProfileView?.showDialogReviewAppealComment()
            }
        }
    }

    /**
     * With a picked image, the upload runs asynchronously, and the uploading dialog is hidden in
     * every callback outcome. Without one, the same end-of-save navigation runs at once.
     */
    private fun uploadAvatarToServer(filePath: String) {
        if (filePath.isNotEmpty()) {
            imageUploader = ImageUploader(
                {},
                { response ->
                    iEditProfileView?.hideUploadingDialog()
                    when {
                        response.isSuccess -> {
                            // Clearing the path on success stops onStart and
                            // checkChangeUserProfile from treating the image as still pending.
                            mImagePath = ""
                            val isApprove = response.data?.isApproved == Const.IS_APPROVED
                            // An approved image stores its id as the new avatar. An unapproved one
                            // shows the preview dialog instead, unless saving on back, in which
                            // case the screen simply closes.
                            if (isApprove) {
                                val imgId = response.data?.imgId
                                UserPrefs.get().avatarId = imgId

                                if (isSaveOnBack) {
                                    iEditProfileView?.goBack()
                                } else {
                                   goToOtherScreen(UserPrefs.get().userId)
                                }
                            } else {
                                if (isSaveOnBack) {
                                    iEditProfileView?.goBack()
                                } else {
                                    iEditProfileView?.showPreviewAvatarDialog()
                                }
                            }
                        }
                    }
                },
                {
                    iEditProfileView?.hideUploadingDialog()
                })
            val file = File(filePath)
            val mimeType = KeyboardHelper.getFileMimeType(file)
            // The request is built from the stored token, the file and its detected MIME type, and
            // is null when no token is stored.
            val request = UserPrefs.get().token?.let { UploadImageRequest(it, 3, file, mimeType) }
            imageUploader?.execute(request)
        } else {
            iEditProfileView?.hideUploadingDialog()
            if (isSaveOnBack) {
                iEditProfileView?.goBack()
            } else {
               goToOtherScreen(UserPrefs.get().userId)
            }
        }
    }

    /**
     * Replaces any existing model with the fetched data and re-runs onViewCreated so the view is
     * filled.
     */
    private fun handleUserInfo(data: UserInfoResponse) {
        userProfileInfo = UserProfileInfo.newInstance(data)
        onViewCreated()
    }

    companion object {
        const val LOADER_ID_USER_INFO = "load.user.info"
        const val UPDATE_APPEAL_COMMENT = "update.appeal.comment"
        const val KEY_USER_INFO = "KEY_USER_INFO"
        /**
         * Marks a choice field with no selection. It is used as the dialog fallback and is exempt
         * from the duplicate cute-type check.
         */
        const val NOT_SET_VALUE = -1
    }
}
