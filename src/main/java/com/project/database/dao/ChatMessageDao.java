/*
 * Declares storage operations on DbMessage rows: single and batch inserts that return row ids,
 * lookups by message id or by a user and partner pair, updates keyed by message id, and several
 * delete and count calls. Single-row lookups return a nullable DbMessage, while the error-message
 * lookups return a Flowable. This is a declaration only, so all behaviour comes from the
 * implementing class.
 */
package com.project.database.dao;

import com.project.database.entities.DbMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;

public interface ChatMessageDao {

    long insert(@NotNull DbMessage dbMessage);

    @NotNull
    Flowable<DbMessage> getErrorMessageById(@NotNull String messageId);

    /**
     * Both ids are required, so the result is scoped to one user and partner pair rather than to
     * one message.
     */
    @NotNull
    Flowable<List<DbMessage>> getErrorMessageByUserId(@NotNull String userId, @NotNull String partnerId);

    @Nullable
    DbMessage getLastErrorMessageByUserId(@NotNull String userId, @NotNull String partnerId);

    @Nullable
    DbMessage selectByMessageId(@NotNull String messageId);

    public int update(@NotNull DbMessage dbMessage);

    public int updateStatusMessage(@NotNull String messageId, int status);

    public void deleteConversation(@NotNull String userId, @NotNull String partnerId);

    @NotNull
    public List<DbMessage> selectAll();

    int countID(@NotNull String messageId);

    int count();

    int checkErrorMsg(@NotNull String messageId, @NotNull String time);

    public void deleteAllMsg();

    int deleteMessageSuccess();

    int deleteAllConversation();

    @NotNull
    long[] insertAll(@NotNull DbMessage[] dbMessages);

    int deleteByMessageId(@NotNull String messageId);

    int updateMessageId(@NotNull String oldMessageId, @NotNull String newMessageId);

    public void updateMessageError();

    public void updatePercentUpload(@NotNull String messageId, int percent_upload);

    public void updateTimeServer(@NotNull String messageId, long timeServer);
}
