/*
 * Runs the wrapped callback when invoked and adds nothing else.
 */
package com.project.ui.screens.chat.passiveViews

class ConfirmAudioRecordAction(private val callback: () -> Unit) :
  () -> Unit {
  override fun invoke() {
    callback()
  }
}
