/*
 * Wraps the chat message DAO. Many writes are followed by a DBNotify broadcast that carries the
 * row converted to a ChatMessage. The DAO and the notifier are taken once, when the manager is
 * constructed, from the shared database instance. Status and time updates write first and then
 * re-read the row, so the broadcast carries the stored values. Deletes read first, because the row
 * is gone afterwards. addCallMessage, the bulk deletes, updateMessageError and updateUploadState
 * write without any broadcast.
 */
package com.project.database;

import com.project.R;
import com.project.chat.message.MessageStatus;
import com.project.chat.notify.DBNotify;
import com.project.database.dao.ChatMessageDao;
import com.project.database.entities.DbMessage;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.chat.models.ChatMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;

public final class ChatDBManager {
    @NotNull
    private final ChatMessageDao chatDao = AppDatabase.Companion.getInstance().messageDao();
    @NotNull
    private final DBNotify dbNotify = DBNotify.Companion.get();

    public ChatDBManager() {
    }

    /**
     * Returns whatever the DAO insert returns. The insert broadcast is sent after the write,
     * whatever that value is.
     */
    public long insertMessage(@NotNull DbMessage message) {
        long insert = chatDao.insert(message);
        dbNotify.sendBroadcastMessage("action.db.insert.message", message.makeChatMessage());
        return insert;
    }

    /**
     * Stores the message with no broadcast, unlike insertMessage.
     */
    public void addCallMessage(@NotNull DbMessage message) {
        chatDao.insert(message);
    }

    public void updateMessage(@NotNull DbMessage message) {
        // A CALLREQ message is stored with status 3 whatever status it carried, and the caller's
        // object is changed as well.
        if ("CALLREQ".equals(message.getType())) {
            message.setStatus(3);
        }
        chatDao.update(message);
        dbNotify.sendBroadcastMessage("action.db.update.message", message.makeChatMessage());
    }

    public void deleteMessage(@NotNull String msgId) {
        // The row is read before it is deleted because the broadcast needs its content. Nothing is
        // broadcast when the id is unknown or when no row was removed.
        DbMessage dbMessage = chatDao.selectByMessageId(msgId);
        if (dbMessage == null) return;
        int rows = chatDao.deleteByMessageId(msgId);
        if (rows > 0) {
            dbNotify.sendBroadcastMessage("action.db.delete.message", dbMessage.makeChatMessage());
        }
    }

    public void updateMessageError() {
        chatDao.updateMessageError();
    }

    public void deleteConversation(@NotNull String receiverId, @NotNull String senderId) {
        chatDao.deleteConversation(receiverId, senderId);
    }

    public int deleteAllConversation() {
        return chatDao.deleteAllConversation();
    }

    public int deleteMessageSuccess() {
        return chatDao.deleteMessageSuccess();
    }

    @Nullable
    public DbMessage getMessageById(@NotNull String msgId) {
        return chatDao.selectByMessageId(msgId);
    }

    @NotNull
    public Flowable<DbMessage> getMessageErrorByMsgId(@NotNull String msgId) {
        return chatDao.getErrorMessageById(msgId);
    }

    @NotNull
    public Flowable<List<DbMessage>> getMessageErrorByUserId(@NotNull String receiverId, @NotNull String senderId) {
        return chatDao.getErrorMessageByUserId(receiverId, senderId);
    }

    @NotNull
    public List<DbMessage> getAllDbMessage() {
        return chatDao.selectAll();
    }

    public void updatePercentUpload(@NotNull String msgId, int percent) {
        dbNotify.sendBroadcastMessage("action.update.percent", new ChatMessage(msgId, percent));
    }

    /**
     * Maps the result to a stored status. Sent and read gives 4, and sent but unread gives 3. Not
     * sent with isNotEnoughPoint set gives 6, and any other failure stays 5.
     */
    public void updateStatusMessage(@NotNull MessageStatus msg) {
        int status = 5;
        if (msg.isSentSuccess()) {
            if (msg.isRead()) {
                status = 4;
            } else {
                status = 3;
            }
        } else {
            if (msg.isNotEnoughPoint()) {
                status = 6;
            }
        }
        String messageId = msg.getMessageCheckedId();
        // Without a checked id, nothing is written or broadcast.
        if (messageId != null) {
            chatDao.updateStatusMessage(messageId, status);
            DbMessage message = chatDao.selectByMessageId(messageId);
            if (message != null) {
                dbNotify.sendBroadcastMessage("action.db.update.message", message.makeChatMessage());
            }
        }
    }

    public void updateStatusByMsgId(@NotNull String msgId, int status) {
        // Unlike updateStatusMessage, this re-reads and broadcasts only when the update changed at
        // least one row.
        int rows = chatDao.updateStatusMessage(msgId, status);
        if (rows > 0) {
            DbMessage message = chatDao.selectByMessageId(msgId);
            if (message != null) {
                dbNotify.sendBroadcastMessage("action.db.update.message", message.makeChatMessage());
            }
        }
    }

    public void updateUploadState(@NotNull String msgId, int status) {
        // Passes status to the DAO's updatePercentUpload, with no broadcast.
        chatDao.updatePercentUpload(msgId, status);
    }

    /**
     * Moves a message from messageId1 to messageId2. The old row is deleted, which broadcasts a
     * delete, and the modified copy is inserted, which broadcasts an insert. A fileStatus of "0"
     * turns it into a PP message with the in-review text; a non-numeric fileStatus is logged and
     * otherwise ignored. In every case the status becomes 3.
     */
    public void updateConfirmMessageId(@NotNull String messageId1, @NotNull String messageId2, @NotNull String fileStatus) {
        DbMessage message = chatDao.selectByMessageId(messageId1);
        if (message == null) return;
        deleteMessage(messageId1);
        message.setMessageId(messageId2);
        try {
            if (Integer.parseInt(fileStatus) == 0) {
                message.setType("PP");
                message.setValue(ViewExtensionsKt.getAppContext().getString(R.string.file_in_review));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.setStatus(3);
        insertMessage(message);
    }

    /**
     * Same steps as updateConfirmMessageId, and additionally sets fileId before the insert.
     */
    public void updateConfirmMessageIdWithFileId(@NotNull String messageId1, @NotNull String messageId2, @NotNull String fileStatus, @NotNull String fileId) {
        DbMessage message = chatDao.selectByMessageId(messageId1);
        if (message == null) return;
        deleteMessage(messageId1);
        message.setMessageId(messageId2);
        try {
            if (Integer.parseInt(fileStatus) == 0) {
                message.setType("PP");
                message.setValue(ViewExtensionsKt.getAppContext().getString(R.string.file_in_review));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.setStatus(3);
        message.setFileId(fileId);
        insertMessage(message);
    }

    public void updateTimeServer(@NotNull String msgId, long timeServer) {
        // The row is re-read after the update so the broadcast carries the new time.
        chatDao.updateTimeServer(msgId, timeServer);
        DbMessage message = chatDao.selectByMessageId(msgId);
        if (message != null) {
            dbNotify.sendBroadcastMessage("action.db.update.message", message.makeChatMessage());
        }
    }
}
