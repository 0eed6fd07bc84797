/*
 * Saves and fetches a LogConfig through Room. The object holds a primaryId, a floating-point
 * timestamp and an integer counter. setLogConfig runs an INSERT OR REPLACE inside a transaction.
 * getLogConfig maps the first row of logConfig to a LogConfig, or returns null if no row exists.
 * Both calls share the RoomDatabase from the constructor, and inserts reuse one adapter built
 * there. Each call asserts it is not inside a suspending transaction.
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
public final class LogConfigDao_Impl implements LogConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogConfig> __insertionAdapterOfLogConfig;

  public LogConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // All three values are primitives, so no null checks are made. The timestamp is bound with
    // bindDouble, so a value such as 1.5 keeps its fraction. The int counter is widened to long
    // for bindLong.
    this.__insertionAdapterOfLogConfig = new EntityInsertionAdapter<LogConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `logConfig` (`primaryId`,`timestamp`,`counter`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogConfig value) {
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindDouble(2, value.getTimestamp());
        stmt.bindLong(3, value.getCounter());
      }
    };
  }

  @Override
  public void setLogConfig(LogConfig logConfig) {
    __db.assertNotSuspendingTransaction();
    // Only a normal return from insert reaches setTransactionSuccessful. Otherwise endTransaction
    // in the finally block leaves the write uncommitted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogConfig.insert(logConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LogConfig getLogConfig() {
    final String _sql = "SELECT * FROM logConfig";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Each of the three columns must exist, or getColumnIndexOrThrow throws before any row is
      // read.
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final LogConfig _result;
      // A table with several rows yields only the first. An empty table yields null.
      if(_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final double _tmpTimestamp;
        // These are read without isNull checks, unlike the string columns in the other tables,
        // because the target fields are primitive.
        _tmpTimestamp = _cursor.getDouble(_cursorIndexOfTimestamp);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result = new LogConfig(_tmpPrimaryId,_tmpTimestamp,_tmpCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are cleaned up on every exit, including when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
