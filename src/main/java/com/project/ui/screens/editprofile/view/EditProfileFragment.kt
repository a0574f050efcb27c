/*
 * Screen for editing the signed-in user's profile, acting as the passive view of an
 * EditProfilePresenter. onCreate builds the presenter from the API and hands it the fragment
 * arguments. onViewCreated binds this view to it and routes every click, text edit and avatar
 * change to presenter methods. The presenter answers through the IEditProfileView callbacks, which
 * fill fields, open pickers and show dialogs. Choices from single-choice dialogs go back to the
 * presenter as indexes into string-array resources, and lifecycle events and activity results are
 * forwarded to it as well.
 */
package com.project.ui.screens.editprofile.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.screens.editprofile.presenter.EditProfilePresenter
import com.project.ui.screens.editprofile.presenter.IEditProfilePresenter
import com.project.ui.screens.region.view.ChooseRegionFragment
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone
import com.project.ui.screens.registerprofile.model.UserProfileInfo
import com.project.ui.screens.registerprofile.view.ProfileInputFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import java.text.ParseException
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.PermissionHelper
import unnamed.RegionFormatter
import unnamed.TimeFormatter

/**
 * The fragment itself is the TextWatcher for the appeal comment field, while the name field uses
 * the separate nameTextWatcher.
 */
class EditProfileFragment : BaseAppFragment(), IEditProfileView, ActionBarLayoutProvider, ActionBarEventListener, ActionBarControllerHost, ActionBarButtonProvider, TextWatcher {

    /**
     * Assigned in onCreate; any presenter call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editProfilePresenter: EditProfilePresenter

    /**
     * Starts false, so hints are hidden on first display; held on the fragment, so the choice
     * outlives view recreation.
     */
    private var isShowingHint = false

    /**
     * Loaded from the application's resources at construction time, before the fragment is
     * attached; fillUserInfoData indexes these arrays with values from UserProfileInfo.
     */
    private val jobFemale: Array<String> = MyApplication.get().resources.getStringArray(R.array.job_female)
    private val cubTypes: Array<String> = MyApplication.get().resources.getStringArray(R.array.cub_type)
    private val clothesTypes: Array<String> = MyApplication.get().resources.getStringArray(R.array.clothes_type)
    private val joinHours: Array<String> = MyApplication.get().resources.getStringArray(R.array.join_hours)

    /**
     * Observing with viewLifecycleOwner removes the observer when the view is destroyed, so this
     * must run after the view exists; each emitted avatar id goes to the presenter.
     */
    fun updateAvataUser() {
        UserPrefs.get().avatarIdLive.observe(viewLifecycleOwner, Observer { avataId ->
            getPresenter().checkShowAvatar(avataId)
        })
    }

    /**
     * After every edit, sends the whole name text and the current cursor position to the
     * presenter.
     */
    val nameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val s1 = s.toString()
            val startCursor = edNameEditProfile.selectionStart
            getPresenter().updateName(s1, startCursor)
        }
    }

    /**
     * Registered only on the appeal comment field; forwards the text only when the Editable's hash
     * equals that of the field's current text, and a null s never matches.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s?.hashCode() == edAppealCommentEditProfile.text.hashCode()) {
            getPresenter().updateAppealComment(s.toString())
        }
    }

    override fun getPresenter(): IEditProfilePresenter = editProfilePresenter

    /**
     * Lets the presenter read the cursor position of the name field on demand.
     */
    override fun getStartCursorEdtName(): Int = edNameEditProfile.selectionStart

    /**
     * Returns a new controller instance on each call.
     */
    override fun getActionBarController(): ActionBarController = ActionBarRightButtonController()

    override fun getActionbarTitle(): String {
        return getString(R.string.edit_my_profile_title)
    }

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_right_button

    override fun getLayoutRes() = R.layout.fragment_edit_profile

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getRightResource(): Int = R.string.common_done
    private fun showHint() {
        tvCuteTypeHint.visibility = View.VISIBLE
        tvAboutMeHint.visibility = View.VISIBLE
        tvClothesTypeHint.visibility = View.VISIBLE
        tvChamPointHint.visibility = View.VISIBLE
        tvHobbyHint.visibility = View.VISIBLE
        tvAddictionHint.visibility = View.VISIBLE
        tvTypeMenHint.visibility = View.VISIBLE
    }

    private fun hidenHint() {
        tvCuteTypeHint.visibility = View.GONE
        tvAboutMeHint.visibility = View.GONE
        tvClothesTypeHint.visibility = View.GONE
        tvChamPointHint.visibility = View.GONE
        tvHobbyHint.visibility = View.GONE
        tvAddictionHint.visibility = View.GONE
        tvTypeMenHint.visibility = View.GONE
    }

    /**
     * Applies the stored flag to the hint views after the view is (re)created, so visibility
     * matches isShowingHint.
     */
    private fun checkShowHint() {
        if (isShowingHint) showHint() else hidenHint()
    }

    /**
     * Opens the cropping image picker only when the storage write permission check with request
     * code 4 returns true; otherwise nothing opens from this call. The picked image comes back
     * through onActivityResult with REQUEST_IMAGE.
     */
    private fun chooseCamera() {
        if (PermissionHelper.checkPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)) {
            val builder = MediaOptionsFilePicker.Builder().build()
            builder.crop = true
            ActivityPicker.openFromFragment(this, REQUEST_IMAGE, builder)
        }
    }

    /**
     * initPassiveView runs before the presenter's onViewCreated, so callbacks the presenter makes
     * from there already have a view to reach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPresenter().initPassiveView(this)
        getPresenter().onViewCreated()

        tvAgeEditProfile.setOnClickListener { getPresenter().chooseAge() }

        tvRegionEditProfile.setOnClickListener { getPresenter().chooseRegion() }

        tvJobEditProfile.setOnClickListener { getPresenter().chooseJob() }

        rlCuteType.setOnClickListener { getPresenter().chooseCuteType() }

        rlCuteTypeTwo.setOnClickListener { getPresenter().chooseCuteTypeTwo() }

        rlClothesType.setOnClickListener { getPresenter().chooseClothesType() }

        rlJoinHours.setOnClickListener { getPresenter().chooseJoinHours() }

        // The four list rows and the about-me text open the shared input screen; the Const field
        // id tells the presenter which value is being edited.
        llFetish.setOnClickListener { getPresenter().openInputScreen(Const.FIELD_FETISH) }

        llHobby.setOnClickListener { getPresenter().openInputScreen(Const.FIELD_HOBBY) }

        llAddiction.setOnClickListener { getPresenter().openInputScreen(Const.FIELD_ADDICTION) }

        llTypeOfMan.setOnClickListener { getPresenter().openInputScreen(Const.FIELD_TYPE_OF_MAN) }

        edNameEditProfile.addTextChangedListener(nameTextWatcher)

        edAppealCommentEditProfile.addTextChangedListener(this)
        tvAboutMeEditProfile.setOnClickListener { getPresenter().openInputScreen(Const.FIELD_MESSAGE) }

        ivAvatarEditProfile.setOnClickListener { chooseCamera() }
        btnEditAvatar.setOnClickListener { chooseCamera() }
        updateAvataUser()
        // Moves the cursor to the end of the appeal comment, focuses it and opens the keyboard
        // with no delay.
        btnEditAppealCommentEditProfile.setOnClickListener {
            edAppealCommentEditProfile.setSelection(edAppealCommentEditProfile.text.length)
            edAppealCommentEditProfile.requestFocus()
            KeyboardHelper.showKeyboard(edAppealCommentEditProfile, 0L)
        }

        // Brings the hint views in line with isShowingHint before the toggle becomes usable.
        checkShowHint()

        tvShowHidenHint.setOnClickListener {
            changeStatusHint()
        }
    }

    /**
     * Flips the flag and the label together; the label names what the next tap will do, e.g. when
     * hints are hidden it reads hint_show.
     */
    private fun changeStatusHint() {
        if (isShowingHint) {
            hidenHint()
            tvShowHidenHint.setText(R.string.hint_show)
            isShowingHint = false
        } else {
            showHint()
            isShowingHint = true
            tvShowHidenHint.setText(R.string.hint_hiden)
        }
    }

    /**
     * typeCute indexes the cub_type array; cuteNumber 1 updates the first field, 2 the second, and
     * any other value changes nothing.
     */
    override fun updateTypeCute(typeCute: Int, cuteNumber: Int) {
        val cuteType = resources.getStringArray(R.array.cub_type)[typeCute]
        when (cuteNumber) {
            1 -> setCuteType(cuteType)
            2 -> setCuteTypeTwo(cuteType)
        }
    }

    private fun setCuteType(typeCute: String) {
        tvCuteType.text = typeCute
    }

    private fun setCuteTypeTwo(typeCute: String) {
        tvCuteTypeTwo.text = typeCute
    }

    /**
     * The presenter exists before any view; arguments are null when the no-argument newInstance
     * was used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editProfilePresenter = EditProfilePresenter(getApi())
        getPresenter().getBundle(arguments)
    }

    /**
     * Back does not navigate directly; the presenter's change check decides, and returning true
     * marks the event consumed.
     */
    override fun onLeftHandled(): Boolean {
        getPresenter().checkChangeUserProfile()
        return true
    }

    /**
     * Done saves with the flag false; the confirmation in showWarringChangeUserInfo saves with it
     * true.
     */
    override fun onRightHandled(): Boolean {
        getPresenter().onSave(requireActivity(), false)
        return true
    }


    /**
     * Positive saves with the flag true; negative leaves the screen through goBack without saving.
     */
    override fun showWarringChangeUserInfo() {
        val message = getString(R.string.confirm_update_user_profile)
        val yes = getString(R.string.ok)
        val no = getString(R.string.common_no)
        DialogHelper.showAlertDialog(activity, message = message, positiveText = yes, positiveListener = { dialog, _ -> getPresenter().onSave(requireActivity(), true) }, negativeText = no, negativeListener = { dialog, _ ->
            goBack()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getPresenter().onActivityCreated(savedInstanceState)
    }

    /**
     * The presenter is notified before the superclass on both start and stop.
     */
    override fun onStart() {
        getPresenter().onStart()
        super.onStart()
    }

    override fun onStop() {
        getPresenter().onStop()
        super.onStop()
    }

    /**
     * The presenter's onDestroy is tied to the view, not the fragment; the same presenter instance
     * is bound again by initPassiveView if a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }

    /**
     * Every result is forwarded: the image picker (REQUEST_IMAGE) and the target fragments for
     * text input (REQUEST_TEXT) and region (REQUEST_REGION).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getPresenter().onActivityResult(requestCode, resultCode, data, this)
    }

    /**
     * The argument is not used; yes opens the user's profile page, no goes back.
     */
    override fun goToOtherScreen(it: String) {
        val activity = activity!!
        val title = getString(R.string.edit_my_profile_title)
        val confirmMessage = getString(R.string.profile_reg_ask_jumpto_profile)
        val yes = getString(R.string.profile_reg_ask_jumpto_profile_yes)
        val no = getString(R.string.profile_reg_ask_jumpto_profile_no)
        DialogHelper.showAlertDialog(activity, title, confirmMessage, yes, DialogInterface.OnClickListener { dialog, which -> goToMyProfile() }, no,
                DialogInterface.OnClickListener { dialog, which -> backToMyPage() })
    }

    /**
     * Writes every field from the profile; indexes -1 (NOT_SET_VALUE) and empty strings get
     * placeholder text instead of values.
     */
    override fun fillUserInfoData(userProfileInfo: UserProfileInfo) {
        edNameEditProfile.setText(userProfileInfo.name)

        var job: String = getString(R.string.profile_empty_content)
        // The job index is range-checked, so -1 or any index past the array end leaves the
        // profile_empty_content text.
        val jobIndex = userProfileInfo.job
        if (jobIndex >= 0 && jobIndex < jobFemale.size) {
            job = getPresenter().getDefaultText(jobFemale[jobIndex])
        }

        val regionFormatted: String = RegionFormatter().formatRegion(userProfileInfo.region)

        val age = (getString(R.string.age_edit_profile).format(userProfileInfo.age.toString()))
        tvAgeEditProfile.text = age
        tvRegionEditProfile.text = regionFormatted
        tvJobEditProfile.text = job
        edAppealCommentEditProfile.setText(userProfileInfo.appealComment)

        // An empty message leaves whatever text the about-me field already shows.
        if (userProfileInfo.message.length > 0) {
            tvAboutMeEditProfile.text = userProfileInfo.message
        }

        if (userProfileInfo.isWaitingVoiceCall) {
            btnVoiceCallEditProfile.setBackgroundResource(R.mipmap.bg_button_voice_call_active)
        } else {
            btnVoiceCallEditProfile.setBackgroundResource(R.mipmap.ic_btn_voice_call_disabled)
        }

        if (userProfileInfo.isWaitingVideoCall) {
            btnVideoCallEditProfile.setBackgroundResource(R.mipmap.bg_button_video_call_active)
        } else {
            btnVideoCallEditProfile.setBackgroundResource(R.mipmap.ic_btn_video_call_disabled)
        }

        // NOT_SET_VALUE is the only special case; any other value is used directly as an index
        // into the array, e.g. 2 shows cubTypes[2].
        if (userProfileInfo.cuteType == NOT_SET_VALUE)
            tvCuteType.setText(R.string.not_set)
        else
            tvCuteType.text = cubTypes[userProfileInfo.cuteType]

        if (userProfileInfo.cuteTypeTwo == NOT_SET_VALUE)
            tvCuteTypeTwo.setText(R.string.not_set)
        else
            tvCuteTypeTwo.text = cubTypes[userProfileInfo.cuteTypeTwo]

        if (userProfileInfo.clothesType == NOT_SET_VALUE)
            tvClothesType.setText(R.string.not_set)
        else
            tvClothesType.text = clothesTypes[userProfileInfo.clothesType]

        if (userProfileInfo.joinHours == NOT_SET_VALUE)
            tvJoinHours.setText(R.string.not_set)
        else
            tvJoinHours.text = joinHours[userProfileInfo.joinHours]

        if (userProfileInfo.fetish.isEmpty())
            tvFetish.setText(R.string.feel_free_to_fill_in)
        else
            tvFetish.text = userProfileInfo.fetish

        if (userProfileInfo.hobby.isEmpty())
            tvHobby.setText(R.string.feel_free_to_fill_in)
        else
            tvHobby.text = userProfileInfo.hobby

        if (userProfileInfo.addiction.isEmpty())
            tvAddiction.setText(R.string.feel_free_to_fill_in)
        else
            tvAddiction.text = userProfileInfo.addiction

        if (userProfileInfo.typeMan.isEmpty())
            tvTypeOfMan.setText(R.string.feel_free_to_fill_in)
        else
            tvTypeOfMan.text = userProfileInfo.typeMan


        // A null last login time is passed as an empty string; on ParseException the label becomes
        // INVISIBLE, keeping its layout space.
        try {
            tvLastLoginTimeEditProfile.text = TimeFormatter.formatTime(userProfileInfo.lastLoginTime ?: "")
        } catch (ex: ParseException) {
            tvLastLoginTimeEditProfile.visibility = View.INVISIBLE
        }
    }

    /**
     * The divider is made INVISIBLE rather than GONE, so its space remains while the other
     * sections collapse.
     */
    override fun hideUserProfileInfoFromServer() {
        tvTitleAboutMeEditProfile.visibility = View.GONE
        tvAboutMeEditProfile.visibility = View.GONE
        frDetailProfileInfo.visibility = View.GONE
        llUserInfo.visibility = View.GONE
        tvShowHidenHint.visibility = View.GONE
        dividerAboutMe.visibility = View.INVISIBLE
    }

    override fun showUploadingDialog() {
        showProgressDialog()
    }

    override fun hideUploadingDialog() {
        hideProgressDialog()
    }

    /**
     * The input screen gets the current text, the field id and the maximum length from resources;
     * as target fragment with REQUEST_TEXT, its result returns through onActivityResult.
     */
    override fun openInputFragment(data: String, fieldType: Int) {
        val fragment = ProfileInputFragment.newInstance(data, fieldType, resources.getInteger(R.integer.et_max_length_profile))
        fragment.setTargetFragment(this, Const.REQUEST_TEXT)
        navigationManager?.popPage(fragment)
    }

    /**
     * Confirming passes the same update response back to the presenter for validation.
     */
    override fun showDialogReviewProfileInfo(userInfoUpdateResponse: UserInfoUpdateRespone) {
        val activity = activity!!

        val confirmMessage = getString(R.string.profile_update_dialog_review)

        val okClickListener = DialogInterface.OnClickListener { _, _ ->
            getPresenter().validateDataUserInfoUpdate(userInfoUpdateResponse)
        }
        DialogHelper.showAlertDialog(activity, message = confirmMessage, positiveText = getString(R.string.common_yes), positiveListener = okClickListener)
    }

    override fun hideKeyBoard() {
        KeyboardHelper.hideKeyboard(activity)
    }

    /**
     * Show dlg review appeal comment
     */
    override fun showDialogReviewAppealComment() {
        val activity = activity!!
        val confirmMessage = getString(R.string.appeal_comment_update_dialog_review)
        DialogHelper.showMessageDialog(activity, null, confirmMessage)
    }

    override fun showHintAppealComment() {
        edAppealCommentEditProfile.setHint(R.string.appeal_comment_hint_my_page)
    }

    override fun hideHintAppealComment() {
        edAppealCommentEditProfile.hint = ""
    }

    /**
     * The count text arrives already formatted from the presenter.
     */
    override fun changeCountAppealComment(count: String) {
        tvCountCharacter.text = count
    }

    override fun showPopupCuteTypeEqualCuteTypeTwo() {
        DialogHelper.showAlertDialog(activity, message = activity!!.getString(R.string.cute_alert_content))
    }

    /**
     * When no user id is stored, nothing happens.
     */
    private fun goToMyProfile() {
        val userId = UserPrefs.get().userId
        userId?.apply { navigationManager?.showPage(UserProfileFragment.newInstance(this), true, true, true, true) }
    }

    /**
     * Does the same as backToMyPage; both pop one page when a navigation manager exists.
     */
    override fun goBack() {
        navigationManager?.apply { goBack() }
    }

    private fun backToMyPage() {
        navigationManager?.apply { goBack() }
    }

    /**
     * The count is wrapped in a one-element array for the single-choice region screen, whose
     * result returns with REQUEST_REGION.
     */
    override fun goToChooseRegionFragment(choiceCount: Int) {
        val userProfileFragment = ChooseRegionFragment.newInstance(intArrayOf(choiceCount), ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE)
        userProfileFragment.setTargetFragment(this, Const.REQUEST_REGION)
        navigationManager?.popPage(userProfileFragment)
    }

    /**
     * Runs only while attached; the picked year, month and day go straight to the presenter.
     */
    override fun showDatePickerDialog(year: Int, month: Int, day: Int) {
        context?.let { context ->
            DialogHelper.showDatePicker(context, year, month, day) { _, y, m, d ->
                editProfilePresenter.updateBirthday(y, m, d)
            }
        }
    }

    /**
     * Show dialog choose job
     * @param choice
     */
    override fun showFemaleJobDialog(choice: Int) {
        // Sets the job label at once from the chosen string, then reports the chosen index to the
        // presenter.
        val jobs = resources.getStringArray(R.array.job_female)
        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(R.string.profile_reg_job), jobs, choice) { dialog, which ->
                dialog.dismiss()
                val regionSelection = jobs[which]
                setJob(regionSelection)
                getPresenter().updateJob(which) //Update job
            }
        }
    }

    /**
     * Set job
     *
     * @param jobString
     */
    private fun setJob(jobString: String) {
        tvJobEditProfile.text = jobString
    }

    /**
     * Unlike the job dialog, no label is set here; tvCuteType changes only when the presenter
     * calls updateTypeCute.
     */
    override fun showCuteTypeDialog(choice: Int) {
        val cuteTypes = resources.getStringArray(R.array.cub_type)

        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(R.string.profile_cute_type), cuteTypes, choice) { dialog, which ->
                dialog.dismiss()
                getPresenter().updateCuteType(which)
            }
        }
    }

    /**
     * Same as showCuteTypeDialog but reports to updateCuteTypeTwo; the label again waits for
     * updateTypeCute.
     */
    override fun showCuteTypeTwoDialog(choice: Int) {
        val cuteTypes = resources.getStringArray(R.array.cub_type)
        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(R.string.profile_cute_type_two), cuteTypes, choice) { dialog, which ->
                dialog.dismiss()
                getPresenter().updateCuteTypeTwo(which)
            }
        }
    }

    /**
     * Updates the label locally from the chosen string before reporting the index.
     */
    override fun showClothesTypeDialog(choice: Int) {
        val clothesTypes = resources.getStringArray(R.array.clothes_type)

        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(R.string.profile_clothes_type), clothesTypes, choice) { dialog, which ->
                dialog.dismiss()
                setClothesType(clothesTypes[which])
                getPresenter().updateClothesType(which)
            }
        }
    }

    /**
     * Set clothes type
     *
     * @param clothesType
     */
    private fun setClothesType(clothesType: String) {
        tvClothesType.text = clothesType
    }

    /**
     * Updates the label locally from the chosen string before reporting the index.
     */
    override fun showJoinHoursDialog(choice: Int) {
        val joinHours = resources.getStringArray(R.array.join_hours)

        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(R.string.profile_join_hours), joinHours, choice) { dialog, which ->
                dialog.dismiss()
                setJoinHours(joinHours[which])
                getPresenter().updateJoinHours(which)
            }
        }
    }

    private fun setJoinHours(joinHours: String) {
        tvJoinHours.text = joinHours
    }

    /**
     * Setting text fires nameTextWatcher, which sends the new text back to updateName.
     */
    override fun setTextName(name: String) {
        edNameEditProfile.setText(name)
    }

    override fun setCursorEdtName(startCursor: Int) {
        edNameEditProfile.setSelection(startCursor)
    }

    override fun setAppealComment(appealComment: String) {
        edAppealCommentEditProfile.setText(appealComment)
    }

    /**
     * Not cancelable, so the user has to press the OK button to close it.
     */
    override fun showDialogNameTooLong() {
        DialogHelper.showAlertDialog(activity, getString(R.string.edit_my_profile_title), getString(R.string.profile_name_too_long), getString(R.string.common_ok), cancelable = false)
    }

    override fun setAge(userAge: Int) {
        val age = (getString(R.string.age_edit_profile).format(userAge.toString()))
        tvAgeEditProfile.text = age
    }

    override fun showPreviewAvatarDialog() {
        val title = getString(R.string.unapproved_image_dialog_title)
        val message = getString(R.string.unapproved_image_dialog_content)
        // The presenter is told through onConfirmedPreviewAvatar when the dialog's callback runs.
        DialogHelper.showMessageDialog(activity!!, title, message) {
            getPresenter().onConfirmedPreviewAvatar()
        }
    }

    override fun showAvatar(imageUri: Uri) {
        ImageUtil.loadAvatarFromUri(requireActivity(), imageUri, imageView = ivAvatarEditProfile)
    }

    /**
     * The error code is mapped to a string resource by DialogHelper; nothing is shown when
     * detached.
     */
    override fun showErrorDialog(error: Int) {
        context?.let { context ->
            val errorMessageId = DialogHelper.getErrorMessageRes(error)
            DialogHelper.showAlertDialog(context, getString(R.string.common_error), getString(errorMessageId))
        }
    }

    /**
     * Clearing the field fires nameTextWatcher with an empty string.
     */
    override fun showInvalidNameDialog() {
        DialogHelper.showAlertDialog(activity, getString(R.string.edit_my_profile_title), getString(R.string.name_is_empty))
        edNameEditProfile.setText("")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * REQUEST_IMAGE is the picker request code; NOT_SET_VALUE marks an unset index field in
     * UserProfileInfo.
     */
    companion object {
        const val REQUEST_IMAGE = 202

        const val NOT_SET_VALUE = -1


        /**
         * The profile is stored under "KEY_USER_INFO", and onCreate passes the bundle to the
         * presenter's getBundle.
         */
        fun newInstance(userProfileInfo: UserProfileInfo): EditProfileFragment {
            val args = Bundle()
            args.putParcelable("KEY_USER_INFO", userProfileInfo)
            val fragment = EditProfileFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Leaves arguments null, so the presenter's getBundle receives null.
         */
        fun newInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }
}
