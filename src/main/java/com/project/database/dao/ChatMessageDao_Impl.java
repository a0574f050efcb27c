/*
 * Stores and reads chat message rows in the tblChatMessage table of a Room database. It turns
 * DbMessage objects into bound statement values, and cursor rows back into DbMessage objects. The
 * constructor builds one insertion adapter, one update adapter and a set of reusable
 * single-statement writers. Each write method runs its statement in its own transaction, which
 * commits only if the statement returns without throwing. Each read compiles a pooled
 * RoomSQLiteQuery, maps the cursor column by column and then releases the query. The two Flowable
 * reads instead keep their query bound and rerun it whenever tblChatMessage changes; several
 * lookups pick a toId/fromId pair's rows whose status is 0, 1, 5 or 6.
 */
package com.project.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.project.database.entities.DbMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

/**
 * All fields are final and set in the constructor, so the database handle and statement holders
 * stay fixed for the life of the instance.
 */
public final class ChatMessageDao_Impl implements ChatMessageDao {
    /**
     * Database that every method runs against: it supplies the transactions and the not-suspending
     * check, and it is the connection the adapters and shared statements compile on.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the 18-column INSERT used by insert and insertAll.
     */
    private final EntityInsertionAdapter<DbMessage> __insertionAdapterOfDbMessage;

    /**
     * Binds the same 18 columns plus the id a second time for the WHERE clause; only update uses
     * it.
     */
    private final EntityDeletionOrUpdateAdapter<DbMessage> __updateAdapterOfDbMessage;

    /**
     * Each SharedSQLiteStatement field holds one fixed SQL string. It is compiled on first acquire
     * and handed back by release, so repeated calls reuse the compiled statement instead of
     * compiling it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateStatusMessage;

    private final SharedSQLiteStatement __preparedStmtOfUpdatePercentUpload;

    /**
     * Shared by deleteAllConversation and deleteAllMsg, which run the same unfiltered DELETE and
     * differ only in whether the row count is returned.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllMsg;

    private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMessageSuccess;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageError;

    private final SharedSQLiteStatement __preparedStmtOfUpdateTimeServer;

    /**
     * Only stores the database and creates the statement holders; no SQL is compiled or run here,
     * so construction touches nothing in the database.
     */
    public ChatMessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbMessage = new EntityInsertionAdapter<DbMessage>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a message built with id 0 is
                // inserted without an explicit key and the database picks one. Any other id is
                // written as given. OR ABORT makes a constraint conflict, such as a repeated key,
                // throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `tblChatMessage` (`id`,`message_id`,`time_stamp`,`fromId`,`toId`,`type`,`value`,`status`,`upload_id`,`is_unlock`,`file_id`,`file_type`,`file_path`,`audio_time`,`template_id`,`template_file_id`,`upload_percent`,`is_uploading`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbMessage value) {
                // Placeholder numbers follow the column list above one for one, from 1 for id to
                // 18 for is_uploading. Reordering the list or these binds without the other would
                // store values in the wrong columns.
                stmt.bindLong(1, value.getId());
                // A null string is bound as SQL NULL instead of being passed to bindString, which
                // throws on a null value.
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                // Primitive fields such as the time stamp are bound directly, so these columns get
                // a number even when the object was never given one.
                stmt.bindLong(3, value.getTimeStamp());
                if (value.getSenderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSenderId());
                }
                if (value.getReceiverId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getReceiverId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getValue());
                }
                stmt.bindLong(8, value.getStatus());
                final int _tmp;
                // Booleans are stored as the integers 1 and 0; the readers below map any nonzero
                // value back to true.
                _tmp = value.getUploadId() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isUnlock() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                if (value.getFileId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFileId());
                }
                if (value.getFileType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFileType());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFilePath());
                }
                stmt.bindLong(14, value.getAudioTime());
                if (value.getTemplateId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTemplateId());
                }
                if (value.getTemplateFileId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTemplateFileId());
                }
                // upload_percent and is_uploading are written here like every other column, but on
                // reading they are applied through setters after DbMessage is constructed.
                stmt.bindLong(17, value.getPercent());
                final int _tmp_2;
                _tmp_2 = value.isUploading() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
            }
        };
        // Rewrites every column of the row whose id matches, including id itself with the same
        // value. The values come from the object, so any column that should stay as it is must
        // already hold its stored value in the object passed in.
        this.__updateAdapterOfDbMessage = new EntityDeletionOrUpdateAdapter<DbMessage>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tblChatMessage` SET `id` = ?,`message_id` = ?,`time_stamp` = ?,`fromId` = ?,`toId` = ?,`type` = ?,`value` = ?,`status` = ?,`upload_id` = ?,`is_unlock` = ?,`file_id` = ?,`file_type` = ?,`file_path` = ?,`audio_time` = ?,`template_id` = ?,`template_file_id` = ?,`upload_percent` = ?,`is_uploading` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbMessage value) {
                // Placeholders 1 to 18 follow the SET list in the same order as the insert
                // binding.
                stmt.bindLong(1, value.getId());
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                stmt.bindLong(3, value.getTimeStamp());
                if (value.getSenderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSenderId());
                }
                if (value.getReceiverId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getReceiverId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getValue());
                }
                stmt.bindLong(8, value.getStatus());
                final int _tmp;
                _tmp = value.getUploadId() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isUnlock() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                if (value.getFileId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFileId());
                }
                if (value.getFileType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFileType());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFilePath());
                }
                stmt.bindLong(14, value.getAudioTime());
                if (value.getTemplateId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTemplateId());
                }
                if (value.getTemplateFileId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTemplateFileId());
                }
                stmt.bindLong(17, value.getPercent());
                final int _tmp_2;
                _tmp_2 = value.isUploading() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                // Placeholder 19 is the WHERE id. A DbMessage whose id is not in the table changes
                // nothing, and handle then reports 0.
                stmt.bindLong(19, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByMessageId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A NULL message id bound here matches no row, since message_id = NULL is never
                // true in SQL; the same holds for every nullable WHERE argument below.
                String _query = "DELETE FROM tblChatMessage WHERE message_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatusMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new status and placeholder 2 the message id;
                // updateStatusMessage binds them in that order.
                String _query = "UPDATE tblChatMessage SET status=? WHERE message_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePercentUpload = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the percent and placeholder 2 the message id.
                String _query = "UPDATE tblChatMessage SET upload_percent=? WHERE message_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllMsg = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so it clears the whole table.
                String _query = "DELETE FROM tblChatMessage";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches one direction only, rows with this toId and this fromId; rows with the
                // two ids swapped are kept.
                String _query = "DELETE FROM tblChatMessage WHERE (toId =? AND fromId=?)";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMessageId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The first placeholder is the new id written by SET and the second is the old id
                // that selects rows, so every row holding the old id is renamed.
                String _query = "UPDATE tblChatMessage SET message_id =? Where message_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMessageSuccess = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes rows in status 3 or 4 across all conversations at once.
                String _query = "DELETE FROM tblChatMessage WHERE status = 3 OR status = 4";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMessageError = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets status 5 on every row of the table, whatever status it held.
                String _query = "UPDATE tblChatMessage SET status = 5";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTimeServer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new time stamp and placeholder 2 the message id.
                String _query = "UPDATE tblChatMessage SET time_stamp =? WHERE message_id=?";
                return _query;
            }
        };
    }

    /**
     * Runs the single insert in its own transaction and returns the row id SQLite reports for the
     * new row. If binding or inserting throws, setTransactionSuccessful is skipped and
     * endTransaction rolls back.
     */
    @Override
    public long insert(final DbMessage dbMessage) {
        // Throws IllegalStateException when the calling context carries a suspending Room
        // transaction that this thread does not hold, instead of running outside that transaction.
        // Every other blocking method here starts with the same check.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfDbMessage.insertAndReturnId(dbMessage);
            // Marking success before leaving the try block is what lets endTransaction in finally
            // commit instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insertAll(final DbMessage... dbMessages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfDbMessage.insertAndReturnIdsArray(dbMessages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the row count that handle reports: 0 when no row has the message's id, otherwise the
     * number of rows the UPDATE changed.
     */
    @Override
    public int update(final DbMessage dbMessage) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfDbMessage.handle(dbMessage);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the rows with the given message_id and returns how many went; a null id removes
     * nothing and returns 0.
     */
    @Override
    public int deleteByMessageId(final String messageId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens; release comes in
        // finally after endTransaction, so the statement returns to its holder whether the delete
        // succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageId.acquire();
        if (messageId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, messageId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of affected rows, which is passed straight
            // back to the caller.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByMessageId.release(_stmt);
        }
    }

    /**
     * Sets status on every row with the given message_id and returns how many changed; 0 means no
     * such row. For example, ("m1", 4) binds 4 to placeholder 1 and "m1" to placeholder 2. A row
     * moved to 3 or 4 becomes a target of deleteMessageSuccess, and one moved to 0, 1, 5 or 6 is
     * found by the toId/fromId lookups.
     */
    @Override
    public int updateStatusMessage(final String messageId, final int status) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusMessage.acquire();
        // The status is bound first because it is the first placeholder in the SQL, even though it
        // is the second parameter.
        _stmt.bindLong(1, status);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatusMessage.release(_stmt);
        }
    }

    /**
     * Same steps as updateStatusMessage, but the changed-row count is dropped, so the caller
     * cannot tell whether the message existed. The percent is stored as given; no range is
     * enforced here.
     */
    @Override
    public void updatePercentUpload(final String messageId, final int percent) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePercentUpload.acquire();
        _stmt.bindLong(1, percent);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is ignored; only an exception signals failure.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePercentUpload.release(_stmt);
        }
    }

    /**
     * Empties the whole table through the same shared statement as deleteAllMsg and returns the
     * number of rows removed; no conversation filter is applied.
     */
    @Override
    public int deleteAllConversation() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMsg.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllMsg.release(_stmt);
        }
    }

    /**
     * Same unfiltered delete as deleteAllConversation, with the row count discarded.
     */
    @Override
    public void deleteAllMsg() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMsg.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllMsg.release(_stmt);
        }
    }

    /**
     * toId binds to placeholder 1 and fromId to placeholder 2, matching the SQL order; a null on
     * either side binds NULL and deletes nothing.
     */
    @Override
    public void deleteConversation(final String toId, final String fromId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
        if (toId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, toId);
        }
        if (fromId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, fromId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteConversation.release(_stmt);
        }
    }

    /**
     * Parameters arrive as (oldId, newId) but bind in SQL order, newId to 1 and oldId to 2. For
     * example, ("a", "b") changes every row whose message_id is "a" to "b" and returns the count
     * of rows renamed. Nothing here checks whether "b" is already held by another row.
     */
    @Override
    public int updateMessageId(final String oldId, final String newId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageId.acquire();
        // The new id goes first because SET appears before WHERE in the statement.
        if (newId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, newId);
        }
        if (oldId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, oldId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMessageId.release(_stmt);
        }
    }

    /**
     * Returns how many rows in status 3 or 4 were removed, counting all conversations.
     */
    @Override
    public int deleteMessageSuccess() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageSuccess.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMessageSuccess.release(_stmt);
        }
    }

    /**
     * After this returns, every row reads status 5. Because 5 is one of the statuses the
     * toId/fromId lookups select, those lookups then return all of a pair's messages.
     */
    @Override
    public void updateMessageError() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageError.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMessageError.release(_stmt);
        }
    }

    /**
     * Overwrites time_stamp for the given message. Since getLastErrorMessageByUserId orders by
     * time_stamp, this can change which row that method returns.
     */
    @Override
    public void updateTimeServer(final String messageId, final long timeServer) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeServer.acquire();
        // The time is bound first because it fills the SET placeholder; the id fills the WHERE
        // placeholder.
        _stmt.bindLong(1, timeServer);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTimeServer.release(_stmt);
        }
    }

    /**
     * Returns a stream that runs the query on subscription and again after each write that
     * invalidates tblChatMessage, emitting the full list each time, even if it did not change. The
     * bound query is built once here and reused by every rerun, so toId and fromId stay fixed for
     * the life of the Flowable.
     */
    @Override
    public Flowable<List<DbMessage>> getErrorMessageByUserId(final String toId,
            final String fromId) {
        final String _sql = "SELECT * FROM tblChatMessage WHERE (toId =? AND fromId=? AND (status = 0 OR status = 1 OR status = 5 OR status = 6))";
        // Takes a pooled query object with two bind slots, one for each placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (toId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, toId);
        }
        if (fromId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, fromId);
        }
        // false means a rerun is not wrapped in a transaction. The table array names what the
        // invalidation tracker watches, so writes to other tables never cause a rerun.
        return RxRoom.createFlowable(__db, false, new String[]{"tblChatMessage"}, new Callable<List<DbMessage>>() {
            @Override
            public List<DbMessage> call() throws Exception {
                // Each run opens a fresh cursor and closes it in finally, even when a column
                // lookup throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are found by column name once per run, so the mapping does not
                    // depend on the column order of SELECT *. A missing column throws
                    // IllegalArgumentException, which ends the Flowable with that error.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
                    // Column fromId fills the sender field and column toId the receiver field.
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
                    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
                    final int _cursorIndexOfIsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
                    final int _cursorIndexOfTemplateFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_file_id");
                    final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_percent");
                    final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploading");
                    // Capacity is the row count, so the list does not grow during the loop; no
                    // matching rows still emits an empty list, never null.
                    final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpMessageId;
                        // Nullable text columns are checked with isNull first, so a stored NULL
                        // becomes a Java null instead of whatever getString would give.
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        final String _tmpSenderId;
                        if (_cursor.isNull(_cursorIndexOfSenderId)) {
                            _tmpSenderId = null;
                        } else {
                            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                        }
                        final String _tmpReceiverId;
                        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                            _tmpReceiverId = null;
                        } else {
                            _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        final int _tmpStatus;
                        // Integer and long columns are read without a null check, so a stored NULL
                        // comes back as 0.
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final boolean _tmpUploadId;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfUploadId);
                        // Any nonzero integer maps to true, matching the 1 and 0 written by the
                        // adapters.
                        _tmpUploadId = _tmp != 0;
                        final boolean _tmpIsUnlock;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlock);
                        _tmpIsUnlock = _tmp_1 != 0;
                        final String _tmpFileId;
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = null;
                        } else {
                            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        final String _tmpFileType;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmpFileType = null;
                        } else {
                            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                        }
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final long _tmpAudioTime;
                        _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                        final String _tmpTemplateId;
                        if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                            _tmpTemplateId = null;
                        } else {
                            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                        }
                        final String _tmpTemplateFileId;
                        if (_cursor.isNull(_cursorIndexOfTemplateFileId)) {
                            _tmpTemplateFileId = null;
                        } else {
                            _tmpTemplateFileId = _cursor.getString(_cursorIndexOfTemplateFileId);
                        }
                        // The constructor takes sixteen values; upload percent and the uploading
                        // flag are applied by the two setter calls that follow.
                        final DbMessage _item = new DbMessage(_tmpId,_tmpMessageId,_tmpTimeStamp,_tmpSenderId,_tmpReceiverId,_tmpType,_tmpValue,_tmpStatus,_tmpUploadId,_tmpIsUnlock,_tmpFileId,_tmpFileType,_tmpFilePath,_tmpAudioTime,_tmpTemplateId,_tmpTemplateFileId);
                        _item.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                        final boolean _tmpIsUploading;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUploading);
                        _tmpIsUploading = _tmp_2 != 0;
                        _item.setUploading(_tmpIsUploading);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Selects the row with the given message_id in any status, re-reading it after each change to
     * tblChatMessage.
     */
    @Override
    public Flowable<DbMessage> getErrorMessageById(final String messageId) {
        final String _sql = "SELECT * FROM tblChatMessage WHERE message_id=?";
        // One bind slot for the message id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"tblChatMessage"}, new Callable<DbMessage>() {
            @Override
            public DbMessage call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
                    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
                    final int _cursorIndexOfIsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
                    final int _cursorIndexOfTemplateFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_file_id");
                    final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_percent");
                    final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploading");
                    final DbMessage _result;
                    // Only the first matching row is mapped. If several rows share the message_id,
                    // which one comes first is not fixed, since the query has no ORDER BY.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        final String _tmpSenderId;
                        if (_cursor.isNull(_cursorIndexOfSenderId)) {
                            _tmpSenderId = null;
                        } else {
                            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                        }
                        final String _tmpReceiverId;
                        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                            _tmpReceiverId = null;
                        } else {
                            _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final boolean _tmpUploadId;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfUploadId);
                        _tmpUploadId = _tmp != 0;
                        final boolean _tmpIsUnlock;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlock);
                        _tmpIsUnlock = _tmp_1 != 0;
                        final String _tmpFileId;
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = null;
                        } else {
                            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        final String _tmpFileType;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmpFileType = null;
                        } else {
                            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                        }
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final long _tmpAudioTime;
                        _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                        final String _tmpTemplateId;
                        if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                            _tmpTemplateId = null;
                        } else {
                            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                        }
                        final String _tmpTemplateFileId;
                        if (_cursor.isNull(_cursorIndexOfTemplateFileId)) {
                            _tmpTemplateFileId = null;
                        } else {
                            _tmpTemplateFileId = _cursor.getString(_cursorIndexOfTemplateFileId);
                        }
                        _result = new DbMessage(_tmpId,_tmpMessageId,_tmpTimeStamp,_tmpSenderId,_tmpReceiverId,_tmpType,_tmpValue,_tmpStatus,_tmpUploadId,_tmpIsUnlock,_tmpFileId,_tmpFileType,_tmpFilePath,_tmpAudioTime,_tmpTemplateId,_tmpTemplateFileId);
                        // Percent and uploading are set after construction, as in the list reader
                        // above.
                        _result.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                        final boolean _tmpIsUploading;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUploading);
                        _tmpIsUploading = _tmp_2 != 0;
                        _result.setUploading(_tmpIsUploading);
                    } else {
                        // When no row matches, the callable returns null. RxRoom runs it through a
                        // Maybe, so that refresh emits nothing instead of a null item.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One-shot, blocking form of the pair lookup. It runs on the calling thread and returns the
     * row with the largest time_stamp, or null when none of the pair's rows has status 0, 1, 5 or
     * 6.
     */
    @Override
    public DbMessage getLastErrorMessageByUserId(final String toId, final String fromId) {
        // DESC with moveToFirst below picks the newest row; rows with equal time_stamp come out in
        // no set order. For example, matching stamps 100, 250 and 180 yield the 250 row.
        final String _sql = "SELECT * FROM tblChatMessage WHERE (toId =? AND fromId=? AND (status = 0 OR status = 1 OR status = 5 OR status = 6)) ORDER BY time_stamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (toId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, toId);
        }
        if (fromId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, fromId);
        }
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor as returned, without copying it into memory first; the null
        // leaves the query without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
            final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
            final int _cursorIndexOfIsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfTemplateFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_file_id");
            final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_percent");
            final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploading");
            final DbMessage _result;
            // Only the first, newest row is read; the rest of the cursor is ignored.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpReceiverId;
                if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                    _tmpReceiverId = null;
                } else {
                    _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final boolean _tmpUploadId;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploadId);
                _tmpUploadId = _tmp != 0;
                final boolean _tmpIsUnlock;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlock);
                _tmpIsUnlock = _tmp_1 != 0;
                final String _tmpFileId;
                if (_cursor.isNull(_cursorIndexOfFileId)) {
                    _tmpFileId = null;
                } else {
                    _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                }
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final long _tmpAudioTime;
                _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                final String _tmpTemplateId;
                if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                    _tmpTemplateId = null;
                } else {
                    _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                }
                final String _tmpTemplateFileId;
                if (_cursor.isNull(_cursorIndexOfTemplateFileId)) {
                    _tmpTemplateFileId = null;
                } else {
                    _tmpTemplateFileId = _cursor.getString(_cursorIndexOfTemplateFileId);
                }
                _result = new DbMessage(_tmpId,_tmpMessageId,_tmpTimeStamp,_tmpSenderId,_tmpReceiverId,_tmpType,_tmpValue,_tmpStatus,_tmpUploadId,_tmpIsUnlock,_tmpFileId,_tmpFileType,_tmpFilePath,_tmpAudioTime,_tmpTemplateId,_tmpTemplateFileId);
                _result.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                final boolean _tmpIsUploading;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsUploading);
                _tmpIsUploading = _tmp_2 != 0;
                _result.setUploading(_tmpIsUploading);
            } else {
                // No matching row returns null rather than throwing.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object goes back to the pool only after the cursor closes, in finally, so
            // it is released on every path including an exception.
            _statement.release();
        }
    }

    /**
     * Returns how many of the pair's rows are in status 0, 1, 5 or 6. COUNT() with no argument
     * counts rows as COUNT(*) does. The aggregate yields a single row, so LIMIT 1 does not cap the
     * number: three matching rows return 3, none return 0.
     */
    @Override
    public int checkErrorMsg(final String toId, final String fromId) {
        final String _sql = "SELECT COUNT() FROM tblChatMessage WHERE (toId =? AND fromId=? AND (status = 0 OR status = 1 OR status = 5 OR status = 6)) LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (toId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, toId);
        }
        if (fromId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, fromId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // The aggregate row is normally present; the else branch returns 0 only if the cursor
            // comes back empty.
            if (_cursor.moveToFirst()) {
                // Column 0 is the single COUNT result.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * One-shot read of the row with the given message_id in any status. Returns null when none
     * matches or messageId is null; if rows share the id, the first one SQLite returns is used.
     */
    @Override
    public DbMessage selectByMessageId(final String messageId) {
        final String _sql = "SELECT * FROM tblChatMessage  WHERE message_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread; the cursor and the pooled query are both freed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
            final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
            final int _cursorIndexOfIsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfTemplateFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_file_id");
            final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_percent");
            final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploading");
            final DbMessage _result;
            // A single row is mapped the same way as in the list readers, from sixteen constructor
            // values and then two setters.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpReceiverId;
                if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                    _tmpReceiverId = null;
                } else {
                    _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final boolean _tmpUploadId;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploadId);
                _tmpUploadId = _tmp != 0;
                final boolean _tmpIsUnlock;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlock);
                _tmpIsUnlock = _tmp_1 != 0;
                final String _tmpFileId;
                if (_cursor.isNull(_cursorIndexOfFileId)) {
                    _tmpFileId = null;
                } else {
                    _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                }
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final long _tmpAudioTime;
                _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                final String _tmpTemplateId;
                if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                    _tmpTemplateId = null;
                } else {
                    _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                }
                final String _tmpTemplateFileId;
                if (_cursor.isNull(_cursorIndexOfTemplateFileId)) {
                    _tmpTemplateFileId = null;
                } else {
                    _tmpTemplateFileId = _cursor.getString(_cursorIndexOfTemplateFileId);
                }
                _result = new DbMessage(_tmpId,_tmpMessageId,_tmpTimeStamp,_tmpSenderId,_tmpReceiverId,_tmpType,_tmpValue,_tmpStatus,_tmpUploadId,_tmpIsUnlock,_tmpFileId,_tmpFileType,_tmpFilePath,_tmpAudioTime,_tmpTemplateId,_tmpTemplateFileId);
                _result.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                final boolean _tmpIsUploading;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsUploading);
                _tmpIsUploading = _tmp_2 != 0;
                _result.setUploading(_tmpIsUploading);
            } else {
                // No row, or a null id, gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every row into memory in whatever order SQLite returns them, since there is no ORDER
     * BY; an empty table gives an empty list.
     */
    @Override
    public List<DbMessage> selectAll() {
        final String _sql = "SELECT * FROM tblChatMessage";
        // Zero bind slots, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
            final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
            final int _cursorIndexOfIsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfTemplateFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_file_id");
            final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_percent");
            final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploading");
            // Sized from the cursor count, so a large table is fully materialized before the
            // method returns.
            final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpReceiverId;
                if (_cursor.isNull(_cursorIndexOfReceiverId)) {
                    _tmpReceiverId = null;
                } else {
                    _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final boolean _tmpUploadId;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploadId);
                _tmpUploadId = _tmp != 0;
                final boolean _tmpIsUnlock;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlock);
                _tmpIsUnlock = _tmp_1 != 0;
                final String _tmpFileId;
                if (_cursor.isNull(_cursorIndexOfFileId)) {
                    _tmpFileId = null;
                } else {
                    _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                }
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final long _tmpAudioTime;
                _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                final String _tmpTemplateId;
                if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                    _tmpTemplateId = null;
                } else {
                    _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                }
                final String _tmpTemplateFileId;
                if (_cursor.isNull(_cursorIndexOfTemplateFileId)) {
                    _tmpTemplateFileId = null;
                } else {
                    _tmpTemplateFileId = _cursor.getString(_cursorIndexOfTemplateFileId);
                }
                final DbMessage _item = new DbMessage(_tmpId,_tmpMessageId,_tmpTimeStamp,_tmpSenderId,_tmpReceiverId,_tmpType,_tmpValue,_tmpStatus,_tmpUploadId,_tmpIsUnlock,_tmpFileId,_tmpFileType,_tmpFilePath,_tmpAudioTime,_tmpTemplateId,_tmpTemplateFileId);
                _item.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                final boolean _tmpIsUploading;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsUploading);
                _tmpIsUploading = _tmp_2 != 0;
                _item.setUploading(_tmpIsUploading);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows holding the message_id; a result above 0 means at least one row holds it, and a
     * null id counts 0.
     */
    @Override
    public int countID(final String messageId) {
        final String _sql = "SELECT COUNT() FROM tblChatMessage WHERE message_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 holds the count from the single aggregate row.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Total rows in the table, whatever their status or conversation.
     */
    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM tblChatMessage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports that no TypeConverter classes are needed: every DbMessage field maps straight to an
     * integer or text column through the binds and reads above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
