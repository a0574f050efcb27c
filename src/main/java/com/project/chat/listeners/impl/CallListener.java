/*
 * Records which call-signal message started a call, then rebroadcasts every call message. For
 * SVIDEO or SVOICE messages, the stored started-call id is set when no call is active, or when the
 * message comes from the user already being called. When the broadcast succeeds and the message is
 * a CALLREQ, ChatNotify is asked to notify the user of a call request.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.ICallListener;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.chat.notify.ChatNotify;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.call.org.linphone.LinphoneManager;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class CallListener implements ICallListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when CallListener =" + message.getValue() + ",type" +
                message.getMsgType());
        if ((message.getMsgType() == MessageType.SVIDEO) ||
                (message.getMsgType() == MessageType.SVOICE)) {
            UserPrefs prefs = UserPrefs.Companion.get();
            if (!LinphoneManager.checkIsInCall()) {
                prefs.setStartedCallMessageId(message.getId());
            } else {
                String callingUserId = prefs.getCallingUserId();
                if (Intrinsics.areEqual(message.getFrom(), callingUserId)) {
                    prefs.setStartedCallMessageId(message.getId());
                }
            }
        }
        ChatNotify.Companion companion = ChatNotify.Companion;
        // The notification is gated on the broadcast returning true; a false result skips it.
        if (companion.get().sendBroadcastMessage("action.chat.call", message)) {
            if (message.getMsgType() == MessageType.CALLREQ) {
                companion.get().checkUserInfoBeforeNotify(message.getFrom(),
                        "notification_call_request");
            }
        }
    }
}
