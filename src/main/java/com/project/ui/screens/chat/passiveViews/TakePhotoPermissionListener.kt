/*
 * Answers a single Dexter permission request. On grant it finds the media picker in the fragment's
 * view, which must still exist, and calls takePhotoOrVideo with the fragment. A denial is ignored.
 * A rationale prompt only continues the request through the token, without showing anything of its
 * own.
 */
package com.project.ui.screens.chat.passiveViews

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.project.R
import com.project.ui.screens.chat.view.mediapicker.CustomMediaPickFileChat

class TakePhotoPermissionListener(private val fragment: ChatFragment) :
  PermissionListener {
  override fun onPermissionGranted(response: PermissionGrantedResponse?) {
    fragment.view!!.findViewById<CustomMediaPickFileChat>(R.id.filePickerChat).takePhotoOrVideo(fragment)
  }

  override fun onPermissionDenied(response: PermissionDeniedResponse?) = Unit

  override fun onPermissionRationaleShouldBeShown(
    request: PermissionRequest?,
    token: PermissionToken?
  ) {
    token?.continuePermissionRequest()
  }
}
