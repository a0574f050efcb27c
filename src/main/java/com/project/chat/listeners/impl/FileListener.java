/*
 * Wraps each file message in a FileMessage and broadcasts it. A notification follows only when the
 * broadcast succeeds and ChatUtils judges the value a confirmation message. The notification key
 * depends on the one-letter file type, and a null or unrecognized type sends none.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IFileListener;
import com.project.chat.message.FileMessage;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;
import com.project.ui.screens.chat.ChatUtils;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class FileListener implements IFileListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when FileListener =" + message.getValue() + ",type" +
                message.getMsgType());
        // The same FileMessage instance is broadcast and later queried for its file type.
        FileMessage fileMessage = new FileMessage(message);
        ChatNotify.Companion companion = ChatNotify.Companion;
        if (companion.get().sendBroadcastMessage("action.chat.file", fileMessage)) {
            // A file message that is not a confirmation is still broadcast, but never produces a
            // notification.
            if (ChatUtils.INSTANCE.isConfirmMessage(message.getValue())) {
                String fileType = fileMessage.getFileType();
                // A switch on a null String would throw a NullPointerException, so a missing type
                // is skipped here.
                if (fileType != null) {
                    // "p" = photo, "v" = video, "a" = audio
                    switch (fileType) {
                        case "p":
                            companion.get().checkUserInfoBeforeNotify(message.getFrom(),
                                    "noti_new_chat_msg_photo");
                            break;
                        case "v":
                            companion.get().checkUserInfoBeforeNotify(message.getFrom(),
                                    "noti_new_chat_msg_video");
                            break;
                        case "a":
                            companion.get().checkUserInfoBeforeNotify(message.getFrom(),
                                    "noti_new_chat_msg_audio");
                            break;
                    }
                }
            }
        }
    }
}
