/*
 * Runs a screen where the user turns an online alert for another user on or off and picks an alert
 * time from a spinner. A presenter does the work and receives this fragment through
 * initPassiveView. It answers through the view callbacks below, which fill in the switch, the
 * spinner, the user name and the avatar. The loaded switch state and spinner position are kept as
 * a baseline. On back, an unchanged screen just closes; a changed one is saved through done(), and
 * the success dialog's confirm action then calls back().
 */
package com.project.ui.screens.onlinealertsetting.view

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.extensions.appContext
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.onlinealertsetting.presenter.IOnlineAlertSettingPresenter
import com.project.ui.screens.onlinealertsetting.presenter.OnlineAlertSettingPresenter
import com.suke.widget.SwitchButton
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_online_alert_setting.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class OnlineAlertSettingFragment : BaseAppFragment(), ActionBarLayoutProvider,
    ActionBarControllerHost, ActionBarEventListener,
    ActionBarButtonProvider, SwitchButton.OnCheckedChangeListener, OnlineAlertSettingView,
    AdapterView.OnItemSelectedListener {

    private val actionBarController = ActionBarHomeController()
    override fun getActionBarController() = actionBarController
    /**
     * Set in onCreate; because it is lateinit, calling getPresenter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnlineElertSettingPresenter: IOnlineAlertSettingPresenter
    /**
     * Baseline switch state, written only by updateCheckboxOnlineAlert. User toggles leave it
     * alone, so onLeftHandled can detect unsaved changes.
     */
    private var isChecked: Boolean = false
    /**
     * Baseline spinner position, written only by updateAppealTime. Stays 0 if no setting is
     * loaded.
     */
    private var positionSpinner: Int = 0

    override fun getPresenter(): IOnlineAlertSettingPresenter = mOnlineElertSettingPresenter

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_home

    override fun getActionbarTitle(): String = getString(R.string.fragment_manage_online_alert_title)

    override fun getLayoutRes(): Int = R.layout.fragment_online_alert_setting

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getRightResource(): Int = R.mipmap.ic_notification_timeline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mOnlineElertSettingPresenter = OnlineAlertSettingPresenter(api)
        // Every later presenter call resolves through getPresenter, so the field must be assigned
        // first, as on the line above.
        presenter.onCreate(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before displayUserInfo and getSettingAlert, whose results reach the screen
        // through this view's callbacks.
        presenter.initPassiveView(this)

        initSpinnerSettingTimeOnline()

        checkbox_online_alert_setting.setOnCheckedChangeListener(this)

        presenter.displayUserInfo()

        val prefs = UserPrefs.get()
        // Without a stored token nothing is fetched, so the switch stays off and both baselines
        // keep their defaults.
        prefs.token?.let { presenter.getSettingAlert(it) }

        actionBarController.updateNumberUnreadMessage(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        actionBarController.unregisterNumberUnreadTimeline(this)
    }

    override fun onLeftHandled(): Boolean {

        // Example: loaded as on at position 2, and the user moves the spinner to 3. The positions
        // differ, so done() saves instead of leaving, and the screen closes only through a success
        // dialog.
        if (checkbox_online_alert_setting.isChecked == this.isChecked && positionSpinner == spinnerAppealTime.selectedItemPosition) {
            navigationManager?.goBack()
        } else {
            done()
        }

        // Returning true marks the back press as handled.
        return true
    }

    override fun onRightHandled(): Boolean {
        val fragment = BuzzNotificationFragment.newInstance()
        navigationManager?.popPage(fragment)
        return true
    }

    override fun onCheckedChanged(button: SwitchButton?, checked: Boolean) {
        if(button != null){
            when(button.id){
                // Only the alert switch is handled; its id is read from com.popo.popo.R.
                com.popo.popo.R.id.checkbox_online_alert_setting -> {
                    // The isChecked baseline is not touched here, so a toggle counts as an unsaved
                    // change.
                    presenter.onCheckableViewChange(checked)
                }
            }
        }
    }

    fun initSpinnerSettingTimeOnline() {
        // addAlertSuccessful indexes this same array, so spinner positions and alert time values
        // must line up.
        val person = resources.getStringArray(R.array.online_alert_array)
        spinnerAppealTime.adapter =
            ArrayAdapter<String>(activity, R.layout.item_appeal_time, person)
        spinnerAppealTime.onItemSelectedListener = this
        // The overlay row forwards its clicks to the spinner, opening its dropdown.
        llMaskSpinnerAppealTime.setOnClickListener(
            {
                spinnerAppealTime.performClick()
            }
        )
    }

    /**
     * Colours the "when" labels as enabled or disabled.
     */
    @Suppress("DEPRECATION")
    private fun syncWhenTextColor(isEnabled: Boolean) {
        if (isEnabled) {
            // On API 23+ the theme-aware getColor(id, theme) is used with a null theme; older
            // versions use the deprecated single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvWhen.setTextColor(resources.getColor(R.color.right_button_actionbar, null))
                tvWhenTitle.setTextColor(resources.getColor(R.color.primary_text, null))
            } else {
                tvWhen.setTextColor(resources.getColor(R.color.right_button_actionbar))
                tvWhenTitle.setTextColor(resources.getColor(R.color.primary_text))
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvWhen.setTextColor(resources.getColor(R.color.disable, null))
            tvWhenTitle.setTextColor(resources.getColor(R.color.disable, null))
        } else {
            tvWhen.setTextColor(resources.getColor(R.color.disable))
            tvWhenTitle.setTextColor(resources.getColor(R.color.disable))
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Also runs when the selection is set in code, for example from updateAppealTime, so the
        // presenter sees loaded positions as well as user choices.
        spinnerAppealTime.setSelection(position)
        tvWhen.text = spinnerAppealTime.selectedItem.toString()
        presenter.positionChosedOnSpinner(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun displayUserName(userName: String) {
        // The width is only known after layout, so truncation waits for a global layout pass.
        txt_user_name_online_alert_setting.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    var availableWidth = txt_user_name_online_alert_setting.width.toFloat()
                    val textFormat =
                        getString(R.string.fragment_manage_online_alert_text_user)

                    // Formatting with an empty name gives the label text alone, whose width is
                    // taken from the space left for the name.
                    val i_NewMsg =
                        String.format(textFormat, "")
                    val paint = txt_user_name_online_alert_setting.paint
                    var textToBeRendered = userName
                    var textWidth = paint.measureText(textToBeRendered)
                    // reserve space for the surrounding label text
                    availableWidth -= paint.measureText(i_NewMsg)
                    // Example: a 300px view with a 120px label leaves 180px. A 200px name does not
                    // fit, so an assumed 15px ellipsis leaves 165px, and the loop cuts characters
                    // until the name is 165px or less.
                    val endsWithEllipsis =
                        textWidth > availableWidth // the name does not fit into the remaining width
                    if (endsWithEllipsis) // reserve space for ellipsis
                        availableWidth -= paint.measureText(getString(R.string.ellipis))

                    var modded = false // keep track if our string is indeed truncated, if so display ellipsis
                    while (textWidth > availableWidth) {
                        modded = true
                        val l = textToBeRendered.length
                        // Stops on an empty string; the result is then just the ellipsis, because
                        // modded is already true.
                        if (l < 1) break
                        textToBeRendered =
                            textToBeRendered.substring(0, l - 1) // truncate text by one character
                        textWidth = paint.measureText(textToBeRendered)
                    }
                    val finalText =
                        if (modded) textToBeRendered.trim() + getString(R.string.ellipis) else textToBeRendered
                    txt_user_name_online_alert_setting.text = String.format(textFormat, finalText)
                    // Removing the listener makes the truncation run once rather than on every
                    // later layout pass.
                    removeInfoGlobalOnLayoutListener(this)
                }
            })
    }

    override fun displayUserAvatar(imgUrl: String, placeholder: Int) {
        // The session token goes into the avatar request, and its toURL result is the address the
        // image is loaded from.
        val bodyRequest = CircleImageRequest(UserPrefs.get().token, imgUrl)
        val mUrl = bodyRequest.toURL()

        ImageUtil.loadAvatarFromUrl(requireActivity(), mUrl, placeholder, iv_avatar as CircleImageView)
    }

    /**
     * Remove GlobalOnLayoutListener
     *
     * @param infoGlobalFragment
     */
    @Suppress("DEPRECATION")
    private fun removeInfoGlobalOnLayoutListener(infoGlobalFragment: ViewTreeObserver.OnGlobalLayoutListener) {

        // Chooses removeOnGlobalLayoutListener on newer platforms and the deprecated
        // removeGlobalOnLayoutListener on older ones.
        if (KeyboardHelper.isAtLeastJellyBean()) {
            txt_user_name_online_alert_setting.viewTreeObserver
                .removeOnGlobalLayoutListener(infoGlobalFragment)
        } else {
            txt_user_name_online_alert_setting.viewTreeObserver
                .removeGlobalOnLayoutListener(infoGlobalFragment)
        }
    }

    override fun addAlertSuccessful(time: Int, userName: String){

        val title = appContext.getString(R.string.fragment_manage_online_alert_confirm_title)
        // time indexes online_alert_array, so a value outside the array throws
        // ArrayIndexOutOfBoundsException. The time label fills the first format slot and the user
        // name the second.
        val content = String.format(resources.getString(R.string.fragment_manage_online_alert_confirm_content_other), resources.getStringArray(R.array.online_alert_array).get(time), userName)

        DialogHelper.showConfirmDialog(activity, title, content) {
            // Confirming the dialog leaves the screen.
            back()
        }

    }

    override fun removeAlertSuccessful(userName: String){
        val title = appContext.getString(R.string.fragment_manage_online_alert_confirm_title)
        val content = String.format(resources.getString(R.string.fragment_manage_online_alert_confirm_content_never), userName)

        DialogHelper.showConfirmDialog(activity, title, content) {
            back()
        }

    }

    override fun back() {
        // The presenter is told about targetFragment, which may be null, before this page is
        // popped.
        presenter.goBack(targetFragment)

        val navigationManager = navigationManager
        if (navigationManager != null) {
            navigationManager.goBack()
        }
    }

    fun done() {
        val prefs = UserPrefs.get()
        // Only the switch state is passed here; the spinner position already reached the presenter
        // through positionChosedOnSpinner. Without a token nothing is saved and the screen stays
        // open.
        prefs.token?.let { presenter.saveSetting(it, checkbox_online_alert_setting.isChecked) }
    }

    override fun updateCheckboxOnlineAlert(isFlag: Boolean) {
        checkbox_online_alert_setting.isChecked = isFlag
        // Records the loaded state as the baseline for onLeftHandled.
        this.isChecked = isFlag
        // Greys out or restores the time labels to match the loaded state.
        syncWhenTextColor(isFlag)
    }

    override fun updateAppealTime(position: Int) {
        // Stores the baseline before moving the spinner, and the label mirrors the selected entry.
        positionSpinner = position
        spinnerAppealTime.setSelection(position)
        tvWhen.text = spinnerAppealTime.selectedItem.toString()
    }

    override fun enableAppealTime(position: Int) {
        // Enables the overlay row and the spinner together, so clicks on either open the dropdown.
        syncWhenTextColor(true)
        llMaskSpinnerAppealTime.isEnabled = true
        spinnerAppealTime.isEnabled = true
        // The selection is reapplied so it stays at the given position.
        spinnerAppealTime.setSelection(position)
    }

    override fun disableAppealTime(position: Int) {
        syncWhenTextColor(false)
        // Disables both the overlay row and the spinner, so clicks on the row no longer open the
        // dropdown.
        llMaskSpinnerAppealTime.isEnabled = false
        spinnerAppealTime.isEnabled = false
        spinnerAppealTime.setSelection(position)
    }


    companion object {

        /**
         * USER_ID and USER_NAME are the keys newInstance stores the arguments under; those
         * arguments are the bundle passed to presenter.onCreate.
         */
        const val USER_ID = "user.id"
        const val USER_NAME = "user.name"

        fun newInstance(userId: String, userName: String): OnlineAlertSettingFragment {
            val args = Bundle()
            args.putString(USER_ID, userId)
            args.putString(USER_NAME, userName)
            val fragment = OnlineAlertSettingFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
