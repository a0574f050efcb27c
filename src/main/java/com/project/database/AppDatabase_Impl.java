/*
 * Implements the abstract database for Room: it creates, validates and clears the tables
 * tblChatMessage and tblStickers, and lazily creates one DAO of each kind per database object.
 * createOpenHelper wires a RoomOpenHelper delegate at schema version 2, whose callbacks run as
 * SQLite opens the file. createAllTables runs on a fresh file; on an upgrade, onPreMigrate, the
 * migrations and onValidateSchema run. onOpen runs last, storing the handle and starting
 * invalidation tracking. The identity hash written into room_master_table is compared by the
 * helper with the hashes passed to it.
 */
package com.project.database;

import com.project.database.dao.ChatMessageDao;
import com.project.database.dao.ChatMessageDao_Impl;
import com.project.database.dao.StickerDao;
import com.project.database.dao.StickerDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO. It is volatile so the unlocked check in messageDao sees a fully built instance.
  private volatile ChatMessageDao _chatMessageDao;

  private volatile StickerDao _stickerDao;

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so setTransactionSuccessful is reached only if neither
      // throws, and a failure leaves both tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tblChatMessage`");
      _db.execSQL("DELETE FROM `tblStickers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended: a full WAL checkpoint copies the log back into the
      // main file before the file is rebuilt.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the two real
    // tables are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tblChatMessage","tblStickers");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 here is the schema version. It must be the version that MIGRATION_1_2 ends at, or Room
    // finds no path from version 1.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Creates the schema
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A fresh file gets the version 2 layout directly, template columns included, so
        // MIGRATION_1_2 only ever runs on files created at version 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tblChatMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `fromId` TEXT NOT NULL, `toId` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT, `status` INTEGER NOT NULL, `upload_id` INTEGER NOT NULL, `is_unlock` INTEGER NOT NULL, `file_id` TEXT, `file_type` TEXT, `file_path` TEXT, `audio_time` INTEGER NOT NULL, `template_id` TEXT, `template_file_id` TEXT, `upload_percent` INTEGER NOT NULL, `is_uploading` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tblStickers` (`cat_id` TEXT NOT NULL, `cat_name` TEXT NOT NULL, `stk_num` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`cat_id`))");
        // room_master_table keeps the schema identity hash in the single row with id 42; INSERT OR
        // REPLACE keeps it to that one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec1d213197530f51148f38a8166d4632')");
      }

      // Drops the schema and notifies the callbacks
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before any callback is told, and each registered callback then
        // gets onDestructiveMigration in list order.
        _db.execSQL("DROP TABLE IF EXISTS `tblChatMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `tblStickers`");
        // mCallbacks may be null, so every notify loop checks it before iterating by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Notifies the callbacks that the database was created
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database and notifies the callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up and before user callbacks
        // run, so anything they start finds an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room uses to keep FTS tables in sync, before any migration alters
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the existing tables against the expected schema
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns mirror the CREATE TABLE above. In each Column the boolean means NOT
        // NULL and the number is the position in the primary key, with 0 meaning not part of it.
        // Here id has 1 and every other column has 0, so id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsTblChatMessage = new HashMap<String, TableInfo.Column>(18);
        _columnsTblChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTblChatMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsTblChatMessage.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("fromId", new TableInfo.Column("fromId", "TEXT", true, 0, null, 1));
        _columnsTblChatMessage.put("toId", new TableInfo.Column("toId", "TEXT", true, 0, null, 1));
        _columnsTblChatMessage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsTblChatMessage.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("upload_id", new TableInfo.Column("upload_id", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("is_unlock", new TableInfo.Column("is_unlock", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("file_id", new TableInfo.Column("file_id", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("audio_time", new TableInfo.Column("audio_time", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("template_id", new TableInfo.Column("template_id", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("template_file_id", new TableInfo.Column("template_file_id", "TEXT", false, 0, null, 1));
        _columnsTblChatMessage.put("upload_percent", new TableInfo.Column("upload_percent", "INTEGER", true, 0, null, 1));
        _columnsTblChatMessage.put("is_uploading", new TableInfo.Column("is_uploading", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblChatMessage = new TableInfo("tblChatMessage", _columnsTblChatMessage, _foreignKeysTblChatMessage, _indicesTblChatMessage);
        // TableInfo.read inspects the table actually on disk. Any difference in columns, types,
        // nullability or key makes equals false, and the open fails with both descriptions in the
        // message.
        final TableInfo _existingTblChatMessage = TableInfo.read(_db, "tblChatMessage");
        if (!_infoTblChatMessage.equals(_existingTblChatMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "tblChatMessage(com.project.database.entities.DbMessage).\n"
                  + " Expected:\n" + _infoTblChatMessage + "\n"
                  + " Found:\n" + _existingTblChatMessage);
        }
        // The same check for stickers, where cat_id, at key position 1, is the only primary key
        // column.
        final HashMap<String, TableInfo.Column> _columnsTblStickers = new HashMap<String, TableInfo.Column>(4);
        _columnsTblStickers.put("cat_id", new TableInfo.Column("cat_id", "TEXT", true, 1, null, 1));
        _columnsTblStickers.put("cat_name", new TableInfo.Column("cat_name", "TEXT", true, 0, null, 1));
        _columnsTblStickers.put("stk_num", new TableInfo.Column("stk_num", "INTEGER", true, 0, null, 1));
        _columnsTblStickers.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblStickers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblStickers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblStickers = new TableInfo("tblStickers", _columnsTblStickers, _foreignKeysTblStickers, _indicesTblStickers);
        final TableInfo _existingTblStickers = TableInfo.read(_db, "tblStickers");
        if (!_infoTblStickers.equals(_existingTblStickers)) {
          return new RoomOpenHelper.ValidationResult(false, "tblStickers(com.project.database.entities.StickerCategory).\n"
                  + " Expected:\n" + _infoTblStickers + "\n"
                  + " Found:\n" + _existingTblStickers);
        }
        // Reached only when both tables match what is expected.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ec1d213197530f51148f38a8166d4632", "84ee9f6baae41ad04f3ae75d836a1967");
    // The helper is built with the configured file name and the callback above; the factory from
    // the configuration chooses the SQLite implementation behind it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
      .name(config.name)
      .callback(_openCallback)
      .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its generated implementation reports
    // needing.
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StickerDao.class, StickerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChatMessageDao messageDao() {
    // Double-checked creation. The unlocked read is the fast path, and the second check inside the
    // lock keeps two threads from each constructing a DAO.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public StickerDao stickerDao() {
    // Same double-checked pattern as messageDao, on the sticker DAO field.
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }
}
