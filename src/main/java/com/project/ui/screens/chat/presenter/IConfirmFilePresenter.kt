/*
 * Declares the presenter contract for a confirm-before-send screen bound to an
 * IConfirmFileBeforeSend view: it takes media items, text and a caption, follows view lifecycle
 * calls, restores saved state and controls video playback.
 */
package com.project.ui.screens.chat.presenter

import android.net.Uri
import android.os.Bundle
import com.cyremex.model.MediaItem
import com.project.ui.screens.IPresenter
import com.project.ui.screens.chat.view.IConfirmFileBeforeSend

interface IConfirmFilePresenter : IPresenter<IConfirmFileBeforeSend> {
  fun setConfirmData(items: ArrayList<MediaItem>? = null, text: String? = null, caption: String)
  fun onPause()
  fun onResume()
  fun onViewCreated()
  fun onDestroyView()
  fun onRestoreSavedInstanceState(savedState: Bundle?)
  // Video
  fun playPauseButtonOnclick()
  fun getPositionFileUri(position: Int): Uri
}
