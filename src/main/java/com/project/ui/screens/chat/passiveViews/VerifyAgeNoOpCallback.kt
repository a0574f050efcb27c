/*
 * A callback that does nothing when invoked and returns Unit.
 */
package com.project.ui.screens.chat.passiveViews

object VerifyAgeNoOpCallback : () -> Unit {
  override fun invoke() = Unit
}
