/*
 * Abstract base fragment that keeps a nullable ChatService reference, filled from the page host
 * when that host is an AppChatServiceHost, or set directly through changeChatService. onAttach
 * takes the host's service whenever the host qualifies, and onActivityCreated fills it only if it
 * is still null.
 */
package com.project.fragment

import android.content.Context
import android.os.Bundle

import com.base.fragments.BaseAppFragment
import com.project.services.ChatService
import com.project.ui.screens.main.passiView.MainActivity

abstract class BaseAppChatFragment : BaseAppFragment() {
    var chatService: ChatService? = null

    open fun changeChatService(chatService: ChatService) {
        this.chatService = chatService
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val host = getMPageFragmentHost()
        if (chatService == null && host is AppChatServiceHost) {
            chatService = host.chatService
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val host = getMPageFragmentHost()
        if (host is AppChatServiceHost) {
            chatService = host.chatService
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and overwrites any earlier value, including one set by
        // changeChatService; when the activity is not a MainActivity this sets the field to null.
        chatService = (activity as? MainActivity)?.chatService
    }
}
