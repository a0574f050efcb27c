/*
 * Acts as the passive view of FirstRegisterProfilePresenter. onCreate builds the presenter and
 * hands it the arguments. onViewCreated attaches this view and forwards every row click, and the
 * presenter calls back the set, focus, show and start methods here to render the profile and open
 * inputs. Results come back by two routes: text pages and the image picker return through
 * onActivityResult, told apart by request code, while the chooser and review dialogs call the
 * presenter from their listeners.
 */
package com.project.ui.screens.registerprofile.view

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.CircleImageRequest
import com.project.Const
import com.project.R
import com.project.customview.RoundedAvatarDrawable
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.models.User
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.registerprofile.FirstRegisterProfileContract
import com.project.ui.screens.registerprofile.customview.ListChooserView
import com.project.ui.screens.registerprofile.customview.ListInputView
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone
import com.project.ui.screens.registerprofile.presenter.FirstRegisterProfilePresenter
import kotlinx.android.synthetic.main.fragment_first_register_profile.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.PermissionHelper

/**
 * Profile set-up right after sign-up: avatar, about me, job, charm points and free texts. The
 * right action-bar button saves the profile, skip leaves it for later; both go on to the e-mail
 * registration page.
 */
class FirstRegisterProfileFragment : BaseAppFragment(), FirstRegisterProfileContract.View,
        ActionBarLayoutProvider, ActionBarEventListener, ActionBarControllerHost, ActionBarButtonProvider {

    /**
     * Set in onCreate; reading presenter earlier throws UninitializedPropertyAccessException, so
     * nothing that reaches it may run before onCreate.
     */
    private lateinit var mPresenter: FirstRegisterProfilePresenter

    /**
     * Each edit hands the whole current text to the presenter, and a null Editable is sent as an
     * empty string.
     */
    private val aboutMeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            presenter.handleInputAboutMe(s?.toString() ?: "")
        }
    }

    /**
     * The presenter name used across this class resolves to this getter, so every call goes to
     * mPresenter.
     */
    override fun getPresenter(): FirstRegisterProfileContract.Presenter = mPresenter

    override fun getLayoutRes(): Int = R.layout.fragment_first_register_profile

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_right_button

    override fun getActionbarTitle(): String = getString(R.string.setup_profile)

    override fun getActionBarController(): ActionBarController = ActionBarRightButtonController()

    override fun getLeftEmptyResource(): Int = 0

    override fun getLeftResource(): Int = 0

    override fun getRightResource(): Int = R.string.common_done

    override fun onLeftHandled(): Boolean = true

    /**
     * The done button hands saving to the presenter and returns true whether or not the save goes
     * through.
     */
    override fun onRightHandled(): Boolean {
        presenter.registerProfile()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with the fragment's api before onCreate(arguments), which needs the instance to
        // exist.
        mPresenter = FirstRegisterProfilePresenter(api)
        // The presenter reads the User that newInstance put in the arguments.
        presenter.onCreate(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching the view fills every field from the presenter's profile.
        presenter.initPassiveView(this)
        // Each tap is only forwarded; this fragment keeps no profile state of its own, so the
        // presenter decides what the tap does.
        ivAvatar.setOnClickListener { presenter.chooseAvatar() }
        lvJob.setOnClickListener { presenter.chooseJob() }
        lvCute.setOnClickListener { presenter.chooseCute() }
        lvCuteTwo.setOnClickListener { presenter.chooseCuteTwo() }
        lvClothesType.setOnClickListener { presenter.chooseClothesType() }
        lvOnlineTime.setOnClickListener { presenter.chooseOnlineTime() }
        lvFetish.setOnClickListener { presenter.editCharm() }
        lvHobby.setOnClickListener { presenter.editHobby() }
        lvAddiction.setOnClickListener { presenter.editAddiction() }
        lvMenType.setOnClickListener { presenter.editMenType() }
        btnSkip.setOnClickListener { presenter.skip() }
        // Added after initPassiveView, so text the presenter fills in does not echo back through
        // handleInputAboutMe.
        edAboutMe.addTextChangedListener(aboutMeWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released with the view, not with the fragment, so a rebuilt view runs
        // initPassiveView on the same presenter that onDestroy was already called on.
        presenter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled text page or picker changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The fragment type tells the presenter which text row the result is for; when data is
            // null both values arrive as null, and when only the type extra is missing it arrives
            // as 0.
            Const.REQUEST_TEXT -> presenter.handleInputResult(
                    data?.getIntExtra(ProfileInputFragment.KEY_FRAGMENT_TYPE, 0),
                    data?.getStringExtra(ProfileInputFragment.KEY_DATA))
            // Skipped while detached, since handleMediaSelected takes a non-null Context.
            REQUEST_IMAGE -> context?.let {
                presenter.handleMediaSelected(ActivityPicker.getSelectedMedia(data), it)
            }
        }
    }

    override fun goToRegisterEmailScreen() {
        navigationManager?.removePage(ChangePasswordFragment.newInstance(true), false)
    }

    override fun startMainActivity() {
        activity?.let {
            it.startActivity(Intent(it, MainActivity::class.java))
            // Finishing the current activity keeps back from returning to registration.
            it.finish()
        }
    }

    override fun showUploadingDialog() {
        showProgressDialog()
    }

    override fun hideUploadingDialog() {
        hideProgressDialog()
    }

    override fun showErrorDialog() {
        // This overload shows the fixed registration-failure text; the one below takes a string
        // resource id.
        DialogHelper.showAlertDialog(activity, getString(R.string.common_error), getString(R.string.msg_common_registed_fail))
    }

    override fun showErrorDialog(message: Int) {
        DialogHelper.showDialog(activity, getString(R.string.common_error), message)
    }

    override fun openAvatarChooser() {
        // The picker opens once the storage permission is held; the cropped image comes back under
        // REQUEST_IMAGE.
        if (PermissionHelper.checkPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)) {
            val builder = MediaOptionsFilePicker.Builder().build()
            builder.crop = true
            ActivityPicker.openFromFragment(this, REQUEST_IMAGE, builder)
        }
    }

    override fun showAvatarWhenUpdated(circleImageRequest: CircleImageRequest, avatarId: Int?) {
        // Returns when no view is attached; a null avatarId is passed on as 0.
        val imageView = view?.findViewById<ImageView>(R.id.ivAvatar) ?: return
        ImageUtil.loadCircleAvatar(imageView.context, circleImageRequest.toURL(), avatarId ?: 0, imageView)
    }

    override fun setResourceAvatar(drawable: RoundedAvatarDrawable) {
        view?.findViewById<ImageView>(R.id.ivAvatar)?.apply {
            // Made visible again after hiddenCircleAvatar, which leaves the image INVISIBLE.
            visibility = View.VISIBLE
            setImageDrawable(drawable)
        }
    }

    override fun setResourceAvatar(resourceId: Int) {
        view?.findViewById<ImageView>(R.id.ivAvatar)?.apply {
            visibility = View.VISIBLE
            setImageResource(resourceId)
        }
    }

    override fun hiddenCircleAvatar() {
        // INVISIBLE rather than GONE keeps the avatar's space, so the rows below do not shift.
        view?.findViewById<ImageView>(R.id.ivAvatar)?.visibility = View.INVISIBLE
    }

    override fun startInputScreen(inputType: Int, text: String) {
        // The input page gets the et_max_length_profile integer and targets this fragment under
        // Const.REQUEST_TEXT, so its result reaches onActivityResult above.
        val fragment = ProfileInputFragment.newInstance(text, inputType, resources.getInteger(R.integer.et_max_length_profile))
        fragment.setTargetFragment(this, Const.REQUEST_TEXT)
        navigationManager?.popPage(fragment)
    }

    /**
     * titleScreenId is the title string, id the string array listed and valueId the preselected
     * index, while valuesScreenId is only echoed back: tapping the third entry dismisses the
     * dialog and calls handleDialogChooser(valuesScreenId, 2).
     */
    override fun showChooserListDialog(valuesScreenId: Int, titleScreenId: Int, id: Int, valueId: Int) {
        val values = resources.getStringArray(id)
        context?.let { context ->
            DialogHelper.showSingleChoiceDialog(context, getString(titleScreenId), values, valueId) { dialog, which ->
                dialog.dismiss()
                presenter.handleDialogChooser(valuesScreenId, which)
            }
        }
    }

    override fun hideUserProfileInfoFromServer() {
        // GONE removes the whole llProfileDetail block from the layout.
        view?.findViewById<View>(R.id.llProfileDetail)?.visibility = View.GONE
    }

    override fun showDialogReviewProfileInfo(response: UserInfoUpdateRespone) {
        // Only Yes passes the response on to validateDataUserInfoUpdate; closing the dialog any
        // other way drops it.
        DialogHelper.showAlertDialog(activity, message = getString(R.string.profile_update_dialog_review),
                positiveText = getString(R.string.common_yes),
                positiveListener = DialogInterface.OnClickListener { _, _ -> presenter.validateDataUserInfoUpdate(response) })
    }

    override fun showDirtyWordError(dirtyWord: String) {
        DialogHelper.showAlertDialog(activity, getString(R.string.setup_profile), dirtyWord)
    }

    override fun showPreviewAvatarDialog() {
        // activity!! throws if the fragment is detached when this is called.
        DialogHelper.showMessageDialog(activity!!, getString(R.string.unapproved_image_dialog_title),
                getString(R.string.unapproved_image_dialog_content)) {
            presenter.onConfirmedPreviewAvatar()
        }
    }

    override fun showCuteDialogAlert() {
        DialogHelper.showAlertDialog(activity, message = getString(R.string.cute_alert_content))
    }

    /**
     * Shows the entry of arrayId at index: with job 2 the row shows the third job_female entry,
     * while null, the UserProfileInfo default of -1 or an index past the end empties the summary
     * and shows the not_set hint.
     */
    private fun setChoice(rowId: Int, arrayId: Int, index: Int?) {
        val row = view?.findViewById<ListChooserView>(rowId) ?: return
        val values = resources.getStringArray(arrayId)
        // A missing or out-of-range index shows the "not set" hint.
        if (index != null && index >= 0 && index < values.size) {
            row.setSummary(values[index])
        } else {
            row.setSummary("")
            row.setHint(getString(R.string.not_set))
        }
    }

    /**
     * Null shows as an empty summary; the hint is set again on every call.
     */
    private fun setInput(rowId: Int, text: String?) {
        val row = view?.findViewById<ListInputView>(rowId) ?: return
        row.setSummary(text ?: "")
        row.setHint(getString(R.string.feel_free_to_fill_in))
    }

    /**
     * The job list is always job_female, whatever the profile's gender.
     */
    override fun setJob(job: Int?) = setChoice(R.id.lvJob, R.array.job_female, job)

    /**
     * Both cute rows read the same cub_type array, so their indexes share one range.
     */
    override fun setCute(cute: Int?) = setChoice(R.id.lvCute, R.array.cub_type, cute)

    override fun setCuteTwo(cuteTwo: Int?) = setChoice(R.id.lvCuteTwo, R.array.cub_type, cuteTwo)

    override fun setClothesType(clothesType: Int?) = setChoice(R.id.lvClothesType, R.array.clothes_type, clothesType)

    override fun setOnlineTime(onlineTime: Int?) = setChoice(R.id.lvOnlineTime, R.array.join_hours, onlineTime)

    override fun setMenType(menType: String?) = setInput(R.id.lvMenType, menType)

    override fun setFetish(fetish: String?) = setInput(R.id.lvFetish, fetish)

    override fun setHobby(hobby: String?) = setInput(R.id.lvHobby, hobby)

    override fun setAddiction(addiction: String?) = setInput(R.id.lvAddiction, addiction)

    /**
     * The focus methods only move focus to a row; they open nothing.
     */
    override fun focusFetish() {
        view?.findViewById<View>(R.id.lvFetish)?.requestFocus()
    }

    override fun focusHobby() {
        view?.findViewById<View>(R.id.lvHobby)?.requestFocus()
    }

    override fun focusAddiction() {
        view?.findViewById<View>(R.id.lvAddiction)?.requestFocus()
    }

    override fun focusMenType() {
        view?.findViewById<View>(R.id.lvMenType)?.requestFocus()
    }

    companion object {
        /**
         * Must differ from Const.REQUEST_TEXT, since both results arrive in onActivityResult.
         */
        const val REQUEST_IMAGE = 203

        /**
         * user may be null and is stored as it is under Const.EXTRA_USER_DATA.
         */
        fun newInstance(user: User?): FirstRegisterProfileFragment {
            val fragment = FirstRegisterProfileFragment()
            fragment.arguments = Bundle().apply { putParcelable(Const.EXTRA_USER_DATA, user) }
            return fragment
        }
    }
}
