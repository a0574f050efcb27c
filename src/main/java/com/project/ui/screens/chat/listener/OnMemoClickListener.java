/*
 * Callback that hands over the memo text when the user saves it.
 */
package com.project.ui.screens.chat.listener;

import org.jetbrains.annotations.NotNull;

public interface OnMemoClickListener {

    void memoSave(@NotNull String memoText);

}
