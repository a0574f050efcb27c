/*
 * Shows and edits notification settings: an alert switch, a buzz switch and a chat option chosen
 * from a single-choice list. The fragment is the passive view of NotificationSettingPresenter;
 * onViewCreated attaches it, registers listeners and asks for the server settings, which arrive
 * through saveSettingToClient and the fill methods. Switch and picker changes update the client
 * fields, and the right action bar button runs onSave, which sends changed values, stores
 * unchanged ones locally without a request, or just goes back. The checkout value is kept as
 * loaded and never edited here.
 */
package com.project.ui.screens.notificationsetting.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarTextRightController
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.notificationsetting.presenter.INotificationSettingPresenter
import com.project.ui.screens.notificationsetting.presenter.NotificationSettingPresenter
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.fragment_notification_settings.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog

class NotificationSettingsFragment : BaseAppFragment(),
        SwitchButton.OnCheckedChangeListener,
        INotificationSettingView,
        View.OnClickListener,
        ActionBarLayoutProvider,
        ActionBarEventListener,
        ActionBarButtonProvider,
        ActionBarControllerHost {
    /**
     * Built in onCreate from R.array.option_notify; each position equals a chat value plus one,
     * through the presenter's mapping.
     */
    private lateinit var listOptions: ArrayAdapter<String>
    private lateinit var notificationSettingPresenter: INotificationSettingPresenter
    /**
     * Assigned only by showDialogLoading, which the presenter calls before any
     * dismissDialogLoading; each show replaces the reference.
     */
    private lateinit var progressDialog: ProgressDialog

    // Setting của client được sử dụng khi lưu lại trên server
    private var alertSettingClient = -1
    /**
     * Overwritten by saveSettingToClient after a load; alert and buzz then change through the
     * switches as 1 or 0, chat through the picker.
     */
    private var buzzSettingClient = -1
    private var checkoutSettingClient = -1
    private var chatSettingClient = -1
    // Set once the server's settings are copied in; -1 can't mean "not loaded", as it is the chat
    // option "Off".
    private var settingsLoaded = false

    /**
     * Unchanged settings skip the request and go straight to savePreferenceSuccess, which still
     * writes chat and alert to UserPrefs and goes back.
     */
    private fun onSave() {
        if (!settingsLoaded) {
            // Settings were never loaded, so there is nothing valid to send or keep.
            navigationManager?.goBack()
        } else if (presenter.isChange(alertSettingClient, buzzSettingClient, checkoutSettingClient, chatSettingClient)) {
            presenter.saveSettingToServer(alertSettingClient, buzzSettingClient, checkoutSettingClient, chatSettingClient)
        } else {
            savePreferenceSuccess()
        }
    }



    private fun registerListener() {
        settingChatMessage.setOnClickListener(this)
        alertSetting.setOnCheckedChangeListener(this)
        buzzSetting.setOnCheckedChangeListener(this)
    }

    private fun showDialogPickerOptionsChatMessage() {
        val builder = AlertDialog.Builder(activity!!)
        // index starts at the current chat position and follows the tapped row, but it is written
        // back only on OK, so cancelling leaves chatSettingClient as it was; e.g. tapping row 3
        // then OK sets chat to 2.
        var index = presenter.getPositionInAdapter(chatSettingClient)
        builder.setSingleChoiceItems(listOptions, index) { _, which ->
            index = which
        }
        builder.setPositiveButton(getString(R.string.common_ok)) { _, _ ->
            chatSettingClient = presenter.getValueInServer(index)
            settingMode(index)
        }
        builder.setCancelable(true)
        builder.show()


    }
    override fun dismissDialogLoading() {
        progressDialog.dismiss()
    }

    override fun fillAlertSetting(value: Boolean) {
        alertSetting.setChecked(value)
    }

    override fun fillBuzzSetting(value: Boolean) {
        buzzSetting.setChecked(value)
    }

    override fun getActionBarController(): ActionBarController {
        return ActionBarTextRightController()
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.common_save)
    }
    /**
     * Switches store 1 for on and 0 for off, the same encoding the presenter reads with == 1; any
     * other button is ignored.
     */
    override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
        when (button?.id) {
            alertSetting.id -> alertSettingClient = if (isChecked) 1 else 0
            buzzSetting.id -> buzzSettingClient = if (isChecked) 1 else 0
        }
    }
    override fun onClick(view: View?) {
        when (view) {
            settingChatMessage -> showDialogPickerOptionsChatMessage()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Created before onViewCreated starts the load, so settingMode can look items up when the
        // response arrives.
        listOptions = ArrayAdapter(activity, android.R.layout.select_dialog_singlechoice,
                resources.getStringArray(R.array.option_notify))

        // Created once per fragment instance; getPresenter returns this same instance.
        notificationSettingPresenter = NotificationSettingPresenter(api)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this view so late API responses stop touching the fragment's views.
        presenter.onDestroyView()
    }

    override fun onLeftHandled(): Boolean = false

    /**
     * Returning true marks the right button as handled after onSave runs.
     */
    override fun onRightHandled(): Boolean {
        onSave()
        return true
    }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        super.onViewCreated(v, bundle)

        // Order matters: the view is attached before the request so the loading dialog and results
        // reach it, and listeners are set before the results fill the switches.
        presenter.initPassiveView(this)
        registerListener()
        presenter.getNotificationSetting()
    }

    override fun savePreferenceSuccess() {
        // Only chat and alert are written locally here; buzz and checkout are not.
        UserPrefs.get().chatNotificationType = chatSettingClient
        UserPrefs.get().notifyFromTsubaki = alertSettingClient
        navigationManager?.goBack()
    }

    override fun saveSettingToClient(alertSettingClient: Int, buzzSettingClient: Int, checkoutSettingClient: Int,
                                     chatSettingClient: Int) {
        this.alertSettingClient = alertSettingClient
        this.buzzSettingClient = buzzSettingClient
        this.checkoutSettingClient = checkoutSettingClient
        this.chatSettingClient = chatSettingClient
        // Marks that the client fields now hold server values, which lets onSave compare and send
        // them.
        settingsLoaded = true
    }
    override fun settingMode(position: Int) {
        // position must lie within the option list; the presenter passes the chat value plus one.
        val item = listOptions.getItem(position)
        notificationSettingName.text = item
    }
    override fun showDialogLoading() {
        // Not cancelable, so the user waits until the presenter dismisses it.
        progressDialog = ProgressDialog.show(activity,
                "",
                getString(R.string.loading),
                true,
                false)
    }
    override fun showErrorDialog(errorCode: Int) {
        DialogHelper.showError(activity, R.string.common_error, errorCode)

    }
    override fun updateTeLop() {
        // Only a MainActivity host refreshes the telop; any other host ignores the request.
        activity?.also {
            if (it is MainActivity) {
                it.requestTeLop()
            }
        }
    }
    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_call_setting

    override fun getLayoutRes(): Int = R.layout.fragment_notification_settings

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getPresenter(): INotificationSettingPresenter = notificationSettingPresenter

    override fun getRightResource(): Int = R.string.common_done

}
