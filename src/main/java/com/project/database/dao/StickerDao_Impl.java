/*
 * Implements StickerDao with Room against the tblStickers table. Writes go through an insertion
 * adapter, an update adapter or a shared delete statement, each run inside a transaction that is
 * marked successful only after the statement returns, so a thrown exception rolls the write back.
 * Reads acquire a RoomSQLiteQuery, run it through DBUtil.query, map columns by name into
 * StickerCategory and close the cursor and release the query in finally. The adapters and the
 * shared statement are built once in the constructor and reused by every call.
 */
package com.project.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.database.entities.StickerCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerDao_Impl implements StickerDao {
    // Every statement and transaction in this class runs against this database.
    private final RoomDatabase __db;

    // Because the insert uses OR REPLACE, a row that conflicts on a unique constraint is replaced
    // rather than making the insert fail.
    private final EntityInsertionAdapter<StickerCategory> __insertionAdapterOfStickerCategory;

    // The update matches rows by cat_id, and OR ABORT aborts the statement on a constraint
    // violation.
    private final EntityDeletionOrUpdateAdapter<StickerCategory> __updateAdapterOfStickerCategory;

    // Acquired and released on each delete so one compiled statement is reused across calls.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCatId;

    public StickerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerCategory = new EntityInsertionAdapter<StickerCategory>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind positions 1 to 4 in bind below.
                return "INSERT OR REPLACE INTO `tblStickers` (`cat_id`,`cat_name`,`stk_num`,`version`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerCategory value) {
                // A null string is bound with bindNull so that bindString is never given null.
                if (value.getCatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCatId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The int fields num and version are widened to long for bindLong.
                stmt.bindLong(3, value.getNum());
                stmt.bindLong(4, value.getVersion());
            }
        };
        this.__updateAdapterOfStickerCategory = new EntityDeletionOrUpdateAdapter<StickerCategory>(__db) {
            @Override
            public String createQuery() {
                // Position 5 receives the same cat_id as position 1, so the SET leaves cat_id
                // unchanged and an update can never rename a category.
                return "UPDATE OR ABORT `tblStickers` SET `cat_id` = ?,`cat_name` = ?,`stk_num` = ?,`version` = ? WHERE `cat_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerCategory value) {
                if (value.getCatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCatId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getNum());
                stmt.bindLong(4, value.getVersion());
                // WHERE clause key
                if (value.getCatId() == null) {
                    // In SQL, cat_id = NULL is never true, so an entity with a null id updates no
                    // row and handle returns 0.
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCatId());
                }
            }
        };
        this.__preparedStmtOfDeleteByCatId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tblStickers WHERE cat_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(StickerCategory stickerCategory) {
        // Every public method calls this guard first, so none of them runs inside a Room
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfStickerCategory.insertAndReturnId(stickerCategory);
            // This is reached only if the insert did not throw; endTransaction then commits,
            // otherwise it rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(StickerCategory stickerCategory) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is 0 when no row has this cat_id.
            _total += __updateAdapterOfStickerCategory.handle(stickerCategory);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByCatId(String value) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and is released in finally after
        // endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCatId.acquire();
        int _argIndex = 1;
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        __db.beginTransaction();
        try {
            // Returns the number of deleted rows, 0 when cat_id matches nothing or a null id was
            // bound.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByCatId.release(_stmt);
        }
    }

    @Override
    public long[] insertAll(StickerCategory[] stickerCategories) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows are inserted in one transaction, so one failure rolls back the whole batch;
            // ids come back in input order.
            long[] _result = __insertionAdapterOfStickerCategory.insertAndReturnIdsArray(stickerCategories);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StickerCategory> selectAll() {
        final String _sql = "SELECT * FROM tblStickers";
        // The second argument is the bind-argument count, 0 here because the query has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Run with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name because SELECT * fixes no order; a missing column
            // throws instead of returning -1.
            final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "stk_num");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            // Presized to the row count so the list does not grow while rows are added.
            final List<StickerCategory> _result = new ArrayList<StickerCategory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StickerCategory _item;
                final String _tmpCatId;
                // Nullable text columns are checked with isNull so a SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfCatId)) {
                    _tmpCatId = null;
                } else {
                    _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpNum;
                _tmpNum = _cursor.getInt(_cursorIndexOfNum);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item = new StickerCategory(_tmpCatId, _tmpName, _tmpNum, _tmpVersion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StickerCategory selectByCatId(String value) {
        final String _sql = "SELECT * FROM  tblStickers WHERE cat_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (value == null) {
            // A null id binds NULL, which cat_id = ? never matches, so the method returns null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, value);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "stk_num");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final StickerCategory _result;
            // Only the first row is mapped; if several rows shared a cat_id, the rest would be
            // ignored.
            if(_cursor.moveToFirst()) {
                final String _tmpCatId;
                if (_cursor.isNull(_cursorIndexOfCatId)) {
                    _tmpCatId = null;
                } else {
                    _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpNum;
                _tmpNum = _cursor.getInt(_cursorIndexOfNum);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _result = new StickerCategory(_tmpCatId,_tmpName,_tmpNum,_tmpVersion);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM tblStickers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even on an empty table, so this normally reads 0 from it;
            // the else branch is only a fallback.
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

    // Returns an empty list because every mapped column is a plain string or int.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
