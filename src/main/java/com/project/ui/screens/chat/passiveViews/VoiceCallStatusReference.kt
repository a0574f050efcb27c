/*
 * Forwards a call's id and its success, lock and unlock flags unchanged to the fragment's
 * updateStatusCall.
 */
package com.project.ui.screens.chat.passiveViews

class VoiceCallStatusReference(private val fragment: ChatFragment) :
  Function4<String, Boolean, Boolean, Boolean, Unit> {
  override fun invoke(id: String, success: Boolean, lock: Boolean, unlock: Boolean) {
    fragment.updateStatusCall(id, success, lock, unlock)
  }
}
