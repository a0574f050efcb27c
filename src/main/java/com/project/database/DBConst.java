/*
 * Holds constant names for the database file and tables. DB_NAME and TABLE_CHAT_MESSAGE feed the
 * Room builder and the migration SQL.
 */
package com.project.database;

import org.jetbrains.annotations.NotNull;

public final class DBConst {
  @NotNull
  public static final DBConst INSTANCE = new DBConst();

  private DBConst() {
  }

  @NotNull
  public static final String DB_NAME = "database.db";

  @NotNull
  public static final String TABLE_CHAT_MESSAGE = "tblChatMessage";

  @NotNull
  public static final String TABLE_CHAT_MESSAGE_ID = "messageId";

  @NotNull
  public static final String TABLE_STICKER = "tblStickers";
}
