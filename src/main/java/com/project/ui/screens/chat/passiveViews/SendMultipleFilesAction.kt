/*
 * When invoked, calls showProgressViewUpload and then passes the media list, the picker's
 * typeSelected value and the fragment's userId to the presenter's sendMutipleFile. The fragment's
 * view must still exist, since view!! throws otherwise.
 */
package com.project.ui.screens.chat.passiveViews

import com.cyremex.model.MediaItem
import com.project.R
import com.project.ui.screens.chat.view.mediapicker.CustomMediaPickFileChat

import java.util.ArrayList

class SendMultipleFilesAction(
  private val fragment: ChatFragment,
  private val list: ArrayList<MediaItem>
) : () -> Unit {
  override fun invoke() {
    fragment.showProgressViewUpload()
    fragment.presenter.sendMutipleFile(
      list, fragment.view!!.findViewById<CustomMediaPickFileChat>(R.id.filePickerChat).typeSelected,
      fragment.userId
    )
  }
}
