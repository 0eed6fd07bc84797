/*
 * Persists and loads a Host through Room. setHost writes one row with INSERT OR REPLACE inside a
 * transaction, so a conflicting existing row is replaced. getHost maps the first row of the host
 * table to a Host, or returns null if the table is empty. The RoomDatabase and an insertion
 * adapter built in the constructor are shared by both calls, and each call first asserts that no
 * suspending transaction is active.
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
public final class HostDao_Impl implements HostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Host> __insertionAdapterOfHost;

  public HostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder 1 takes primaryId and placeholder 2 takes the host string. A null host becomes
    // SQL NULL instead of reaching bindString.
    this.__insertionAdapterOfHost = new EntityInsertionAdapter<Host>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `host` (`primaryId`,`host`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Host value) {
        stmt.bindLong(1, value.getPrimaryId());
        if (value.getHost() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHost());
        }
      }
    };
  }

  @Override
  public void setHost(Host host) {
    __db.assertNotSuspendingTransaction();
    // The commit depends on setTransactionSuccessful being reached. An exception from insert skips
    // it, and endTransaction then closes the transaction without the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHost.insert(host);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Host getHost() {
    final String _sql = "SELECT * FROM host";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks either column. The indices are
      // resolved once before any row is read.
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final Host _result;
      // Rows after the first are never read. If there are no rows, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result = new Host(_tmpPrimaryId,_tmpHost);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including exceptions thrown
      // while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
