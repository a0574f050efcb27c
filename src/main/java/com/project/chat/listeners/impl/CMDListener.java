/*
 * Dispatches a command message by its value. "ping" starts the call service login and stops, and
 * the terminate-call string is broadcast on a local action. Values starting with block&, unblock&,
 * voip_video_on or voip_video_off are broadcast on the cmd action, and block and unblock first add
 * or remove the sender in the stored blocked-user list. Any other value is logged and dropped.
 */
package com.project.chat.listeners.impl;

import android.content.Context;

import com.project.R;
import com.project.chat.listeners.ICMDListener;
import com.project.chat.message.CMDMessage;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.BlockPref;
import com.project.ui.screens.call.org.linphone.LinphoneService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class CMDListener implements ICMDListener {

    @Override
    public void handle(@NotNull Message message) {
        // Set only when the value starts with one of the four recognized prefixes; it alone
        // decides whether the cmd broadcast is sent.
        boolean isFourteenDays = false;
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when CMDListener =" + message.getValue() + ",type" +
                message.getMsgType());
        // Exact whole-value comparison, so "ping " or "ping&x" does not start the login and falls
        // through to the checks below.
        if (Intrinsics.areEqual("ping", message.getValue())) {
            Context context = ViewExtensionsKt.getAppContext();
            LinphoneService.startLogin(context);
            return;
        }
        ChatNotify chatNotify = ChatNotify.Companion.get();
        // The terminate command text comes from app resources, and the value must equal it
        // exactly.
        if (Intrinsics.areEqual(ViewExtensionsKt.getAppContext().getString(R.string.cmd_terminate_call), message.getValue())) {
            chatNotify.sendBroadcastMessage("action.local.chat.terminate.call", new CMDMessage(message));
            return;
        }
        BlockPref blockPref = BlockPref.Companion.get();
        // \A anchors the match at the start of the input, so find() works as a prefix test:
        // "block&42" matches, while "unblock&42" does not match here because it begins with u.
        Matcher matcher = Pattern.compile("\\Ablock&", Pattern.DOTALL)
                .matcher(message.getValue());
        Matcher unMatcher = Pattern.compile("\\Aunblock&", Pattern.DOTALL)
                .matcher(message.getValue());
        Matcher videoOnMatcher = Pattern.compile("\\Avoip_video_on", Pattern.DOTALL)
                .matcher(message.getValue());
        Matcher videoOffMatcher = Pattern.compile("\\Avoip_video_off", Pattern.DOTALL)
                .matcher(message.getValue());
        // The anchored prefixes cannot overlap, so at most one branch applies to a given value.
        if (matcher.find()) {
            // The blocked entry is always the sender of the command, not its recipient.
            blockPref.insertBlockedUser(message.getFrom());
            isFourteenDays = true;
        } else if (unMatcher.find()) {
            blockPref.removeBlockedUser(message.getFrom());
            isFourteenDays = true;
        } else if (videoOnMatcher.find() || videoOffMatcher.find()) {
            isFourteenDays = true;
        }
        if (isFourteenDays) {
            chatNotify.sendBroadcastMessage("action.chat.cmd", new CMDMessage(message));
        }
    }
}
