package com.project.ui.screens.connection.view

/**
 * Last keyboard height in pixels that KeyboardHeightProvider measured while the keyboard was open.
 * Zero until a keyboard has been seen.
 */
object KeyboardInfo {

    var height: Int = 0
        private set

    fun setKeyboardHeight(keyboardHeight: Int) {
        height = keyboardHeight
    }
}
