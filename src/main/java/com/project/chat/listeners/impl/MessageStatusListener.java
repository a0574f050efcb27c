/*
 * Turns a status message into a MessageStatus and broadcasts it by kind. A read-all status is
 * broadcast on its own action and handled no further. Other statuses are broadcast as read or as
 * status; then a positive point count is saved to user prefs and the status is written to the
 * database. Finally, one of two intents is sent through sendBroadcastSendFile: a not-enough-point
 * intent after the checked message is marked with status 6, or a status-check intent carrying the
 * checked id and the server file state.
 */
package com.project.chat.listeners.impl;

import android.content.Intent;

import com.project.chat.listeners.IMessageStatusListener;
import com.project.chat.message.Message;
import com.project.chat.message.MessageStatus;
import com.project.chat.notify.ChatNotify;
import com.project.database.ChatDBManager;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class MessageStatusListener implements IMessageStatusListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when MessageStatusListener =" + message.getValue() + ",type" +
                message.getMsgType());
        ChatDBManager db = new ChatDBManager();
        MessageStatus messageStatus = new MessageStatus(message);
        ChatNotify companion = ChatNotify.Companion.get();
        // The early return skips the points update and the database write, so read-all statuses
        // never reach updateStatusMessage.
        if (messageStatus.isReadALL()) {
            companion.sendBroadcastMessage("action.chat.read.all", messageStatus);
            return;
        }
        if (messageStatus.isRead()) {
            companion.sendBroadcastMessage("action.chat.read", messageStatus);
        } else {
            companion.sendBroadcastMessage("action.chat.status", messageStatus);
        }
        int point = messageStatus.getPoint();
        // Zero or negative points leave the stored count unchanged; for example, point 0 skips
        // setNumberPoint, yet 0 is still put into a not-enough-point intent.
        if (point > 0) {
            UserPrefs prefs = UserPrefs.Companion.get();
            prefs.setNumberPoint(point);
        }
        db.updateStatusMessage(messageStatus);
        if (messageStatus.isNotEnoughPoint()) {
            Intent intent = new Intent("action.not.enough.point");
            String messageCheckedId = messageStatus.getMessageCheckedId();
            // Throws if the checked id is null, so a not-enough-point status must carry one.
            Intrinsics.checkNotNull(messageCheckedId);
            // 6 marks the message as failed for lack of points
            db.updateStatusByMsgId(messageCheckedId, 6);
            intent.putExtra("message.id", messageStatus.getMessageCheckedId());
            intent.putExtra("point.number", point);
            companion.sendBroadcastSendFile(intent);
        } else {
            Intent intent = new Intent("action.check.status.message");
            intent.putExtra("file.send.id", messageStatus.getMessageCheckedId());
            intent.putExtra("server.state", message.getFileStatus());
            companion.sendBroadcastSendFile(intent);
        }
    }
}
