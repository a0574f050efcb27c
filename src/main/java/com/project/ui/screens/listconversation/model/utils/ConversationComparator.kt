package com.project.ui.screens.listconversation.model.utils

import com.project.ui.screens.listconversation.model.response.ConversationItem

/**
 * Orders conversations newest first by the time of their last message. The times share one
 * format, so they compare as text; a row without a time goes last.
 */
object ConversationComparator : Comparator<ConversationItem> {
    override fun compare(first: ConversationItem, second: ConversationItem): Int {
        return (second.sentTime ?: "").compareTo(first.sentTime ?: "")
    }
}
