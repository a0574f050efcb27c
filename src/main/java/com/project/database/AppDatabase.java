/*
 * Holds one process-wide Room database and exposes its chat message and sticker DAOs. The database
 * is built lazily on the first getInstance call, from the application context, with the version 1
 * to 2 migration registered. The static getInstance and the Companion both read and write the same
 * volatile INSTANCE field, which switchToInMemory can overwrite.
 */
package com.project.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.project.MyApplication;
import com.project.database.dao.ChatMessageDao;
import com.project.database.dao.StickerDao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;

public abstract class AppDatabase extends RoomDatabase {
  @Nullable
  private static volatile AppDatabase INSTANCE;

  @NotNull
  public static final Companion Companion = new Companion();

  // Adds the template columns to the chat message table
  private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override
    public void migrate(@NotNull SupportSQLiteDatabase database) {
      // Each ALTER adds a nullable TEXT column, so existing rows get null and no default is
      // needed. The names must match the template_id and template_file_id columns that the
      // generated schema check expects.
      database.execSQL("ALTER TABLE " + DBConst.TABLE_CHAT_MESSAGE + " ADD COLUMN template_id TEXT");
      database.execSQL("ALTER TABLE " + DBConst.TABLE_CHAT_MESSAGE + " ADD COLUMN template_file_id TEXT");
    }
  };

  @NotNull
  public abstract ChatMessageDao messageDao();

  @NotNull
  public abstract StickerDao stickerDao();

  /**
   * Later getInstance calls return this in-memory database, which is built without the migration.
   * DAOs already taken from the previous instance, such as those held by a ChatDBManager, keep
   * using the previous database.
   */
  public final void switchToInMemory(@NotNull Context context) {
    INSTANCE = (AppDatabase) Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
  }

  /**
   * Static access for Kotlin callers, the same instance as Companion.getInstance().
   */
  @NotNull
  public static AppDatabase getInstance() {
    return Companion.getInstance();
  }

  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final AppDatabase getInstance() {
      // Double-checked locking. The volatile read skips the lock once the database exists, and the
      // second read under the lock stops two threads that both saw null from building two
      // databases.
      AppDatabase database = INSTANCE;
      if (database == null) {
        synchronized (this) {
          database = INSTANCE;
          if (database == null) {
            database = buildDatabase(MyApplication.Companion.get());
            INSTANCE = database;
          }
        }
      }
      return database;
    }

    private AppDatabase buildDatabase(Context context) {
      // The application context is passed, not the caller's context. Only MIGRATION_1_2 is
      // registered and no destructive fallback is set, so Room fails to open a file whose version
      // has no migration path to 2.
      return (AppDatabase) Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DBConst.DB_NAME)
        .addMigrations(MIGRATION_1_2)
        .build();
    }
  }
}
