/*
 * Backs the settings screen by reading ranking preferences into the view, sending
 * ranking-participation changes to the server, opening the app's store listing and formatting the
 * version label. The view is attached by initPassiveView and dropped in onDestroyView. Every view
 * call goes through the nullable settingsView, so calls made while no view is attached, including
 * late network callbacks, do nothing. The stored participation flag changes only after the server
 * answers with code 0.
 */
package com.project.ui.screens.settings.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.project.BuildConfig
import com.project.MyApplication
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.settings.model.UpdateParticipationRankingRequest
import com.project.ui.screens.settings.view.ISettingsView
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class SettingsPresenter(val api: ApiService?) : ISettingsPresenter {

  /**
   * Set by initPassiveView and cleared by onDestroyView, so it is null before attach and after the
   * view is destroyed.
   */
  private var settingsView: ISettingsView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    TODO("not implemented")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // A null value leaves the menu visibility untouched. For a female user with the flag false,
    // isVisibility is false and the menu is shown; for any male user, or when the flag is true, it
    // is hidden.
    val isTurnOffShowRanking = AppPrefs.get().isTurnOffShowRanking
    if (isTurnOffShowRanking != null) {
      val isVisibility = !UserPrefs.get().isFemale || isTurnOffShowRanking
      settingsView?.apply {
        setUpMenuRankingVisibility(!isVisibility)
      }
    }

    // A null value leaves the switch as the view already has it.
    val isSettingParticipationRanking = UserPrefs.get().isParticipationRanking
    isSettingParticipationRanking?.let { participationRanking ->
      settingsView?.apply {
        checkSettingRanking(participationRanking)
      }
    }
  }

  override fun onDestroyView() {
    settingsView = null
  }

  override fun onSavedInstanceState(outState: Bundle?) {
    TODO("not implemented")
  }

  override fun onDestroy() {
    TODO("not implemented")
  }

  override fun rateApp(packageName: String) {
    val intentGoogle = Intent(Intent.ACTION_VIEW)
    try {
      intentGoogle.data = Uri.parse("market://details?id=$packageName")
      // The web fallback runs only if goToGoogleStore throws ActivityNotFoundException; a failure
      // there too is only printed.
      settingsView?.goToGoogleStore(intentGoogle)
    } catch (e: ActivityNotFoundException) {
      // No store app: open the store's web page instead.
      try {
        settingsView?.goToGoogleStore(Intent(Intent.ACTION_VIEW, Uri.parse(KeyboardHelper.getWebUri(packageName))))
      } catch (e2: ActivityNotFoundException) {
        e2.printStackTrace()
      }
    }
  }

  override fun setServerVersionName(packageInfo: PackageInfo) {
    val versionName = MyApplication.get().getString(R.string.settings_terms_of_service_version)
    // The PRODUCT flavor takes the version from KeyboardHelper.getVersionName; other flavors use
    // packageInfo.versionName. Either value fills the same format string.
    val serverVersionName = when (BuildConfig.FLAVOR) {
      "PRODUCT" -> String.format(versionName, KeyboardHelper.getVersionName(MyApplication.get()))
      else  -> String.format(versionName, packageInfo.versionName)
    }
    settingsView?.setServerVersionName(serverVersionName)
  }

  override fun updateParticipationRanking(participationRanking: Boolean) {
    // Both callbacks hide this dialog before doing anything else.
    settingsView?.showProgressDialog()
    val updateParticipationRankingRequest = UpdateParticipationRankingRequest(participationRanking)
    // On failure, the progress dialog is hidden and an error is shown, and the stored preference
    // keeps its old value. The switch is not set back: its listener would send the update again.
    api?.updateParticipationRanking("update_participation_ranking", updateParticipationRankingRequest, { _, _ ->
      settingsView?.hideProgressDialog()
      settingsView?.showDialogError(R.string.common_error, R.string.msg_network_error)
    }, { successMessage, apiResponse ->
      settingsView?.hideProgressDialog()
      // 60: the user is blocked from the ranking
      if (apiResponse.code == 60) {
        settingsView?.showDialogError(R.string.ranking_error_is_blocked, DialogHelper.getErrorMessage(apiResponse.code))
      } else if (apiResponse.code == 0) {
        // The preference is written only here, so codes other than 0 and 60 leave it unchanged and
        // show a generic error.
        UserPrefs.get().isParticipationRanking = participationRanking
      } else {
        settingsView?.showDialogError(R.string.common_error, DialogHelper.getErrorMessage(apiResponse.code))
      }
    })
  }

  /**
   * Must run before onViewCreated, or the preference values read there never reach the view.
   */
  override fun initPassiveView(view: ISettingsView) {
    this.settingsView = view
  }

}
