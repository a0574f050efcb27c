/*
 * A shared callback that takes a view holder, a position and a message, ignores all three and does
 * nothing.
 */
package com.project.ui.screens.chat.passiveViews

import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder

object MessageActionCallback :
  Function3<ChatViewHolder, Int, ChatMessage, Unit> {
  override fun invoke(chatViewHolder: ChatViewHolder, pos: Int, message: ChatMessage) {
    // do nothing
  }
}
