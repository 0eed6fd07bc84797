/*
 * Writes and reads the config table through Room. setConfig stores a Config with INSERT OR REPLACE
 * inside a transaction. getConfig reads the first row back as a Config, or null when the table is
 * empty. Both methods use the RoomDatabase passed to the constructor, and both assert they are not
 * inside a suspending transaction. The insertion adapter is built once and reused for every
 * insert.
 */
package com.x5.okoloapp.models;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds primaryId to placeholder 1 and deviceId to placeholder 2. A null deviceId is bound as
    // SQL NULL, so bindString never receives null.
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config` (`primaryId`,`deviceId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        stmt.bindLong(1, value.getPrimaryId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
      }
    };
  }

  @Override
  public void setConfig(Config config) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if insert returns normally. If insert throws,
    // endTransaction in the finally block ends the transaction without committing the row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Config getConfig() {
    final String _sql = "SELECT * FROM config";
    // The count is zero because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final Config _result;
      // Only the first row is mapped, and any further rows are ignored. For example, an empty
      // table skips this branch and returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result = new Config(_tmpPrimaryId,_tmpDeviceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is always closed and the acquired
      // statement released.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
