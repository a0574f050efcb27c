/*
 * Sends a photo through the fragment's chatPresenter and then calls collapseMediaPicker, but only
 * when name and file are both non-null. A null caption is sent as an empty string.
 */
package com.project.ui.screens.chat.passiveViews

import java.io.File

class SendPhotoAction(
  private val name: String?,
  private val caption: String?,
  private val file: File?,
  private val fragment: ChatFragment
) : () -> Unit {
  override fun invoke() {
    if (name != null && file != null) {
      fragment.chatPresenter.sendPhoTo(name, caption.orEmpty(), file)
      fragment.collapseMediaPicker()
    }
  }
}
