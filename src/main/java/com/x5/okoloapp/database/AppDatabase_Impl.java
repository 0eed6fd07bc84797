/*
 * Builds the Room database for the three tables host, config and logConfig and hands out one DAO
 * of each kind bound to it. createOpenHelper wraps a version-1 delegate in a RoomOpenHelper: the
 * delegate creates the tables on a new file, checks their shape on every open and runs the
 * registered callbacks at create, open and destructive migration. onOpen stores the connection and
 * starts the InvalidationTracker, which watches the same three tables. The DAOs are built lazily,
 * at most once each. clearAllTables empties all three tables in one transaction.
 */
package com.x5.okoloapp.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.x5.okoloapp.models.ConfigDao;
import com.x5.okoloapp.models.ConfigDao_Impl;
import com.x5.okoloapp.models.HostDao;
import com.x5.okoloapp.models.HostDao_Impl;
import com.x5.okoloapp.models.LogConfigDao;
import com.x5.okoloapp.models.LogConfigDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape that Room's compiler generates (the build runs no annotation
 * processor). The tables match the SQL of the DAO implementations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked first read in hostDAO sees an instance that another thread has fully
  // published inside the synchronized block.
  private volatile HostDao _hostDao;

  private volatile ConfigDao _configDao;

  private volatile LogConfigDao _logConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and no migrations are given here. The first hash string is the same one that
    // createAllTables writes into room_master_table, and RoomOpenHelper compares the stored value
    // with it when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column type and NOT NULL flag here must agree with the matching TableInfo.Column in
        // onValidateSchema, or opening a file created by this SQL would fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `host` (`primaryId` INTEGER NOT NULL, `host` TEXT NOT NULL, PRIMARY KEY(`primaryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`primaryId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`primaryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logConfig` (`primaryId` INTEGER NOT NULL, `timestamp` REAL NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`primaryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id means INSERT OR REPLACE keeps exactly one row, so the table holds only the
        // current identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c3f0e9a7d4c2e8f6a1b3d5c7e9f01')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `host`");
        _db.execSQL("DROP TABLE IF EXISTS `config`");
        _db.execSQL("DROP TABLE IF EXISTS `logConfig`");
        // mCallbacks is null when no callback was registered, so every callback loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised, so the tracker and any queries that
        // callbacks run in onOpen use this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table is checked in turn: the expected TableInfo is built from the entity's columns
      // and compared with what TableInfo.read finds in the file. The first mismatch returns false
      // with both descriptions, so the message names the single table that failed.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHost = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the column's position in the primary key, counting from 1, and 0
        // means the column is not part of the key. So primaryId is the whole key, and host sits
        // outside it. The true before it marks the column NOT NULL.
        _columnsHost.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHost.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHost = new TableInfo("host", _columnsHost, _foreignKeysHost, _indicesHost);
        final TableInfo _existingHost = TableInfo.read(_db, "host");
        if (! _infoHost.equals(_existingHost)) {
          return new RoomOpenHelper.ValidationResult(false, "host(com.x5.okoloapp.models.Host).\n"
                  + " Expected:\n" + _infoHost + "\n"
                  + " Found:\n" + _existingHost);
        }
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsConfig.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(_db, "config");
        if (! _infoConfig.equals(_existingConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "config(com.x5.okoloapp.models.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsLogConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsLogConfig.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL matches the fractional seconds stored as timestamp. For example, a failure at
        // 1000.5 seconds is kept with its fraction.
        _columnsLogConfig.put("timestamp", new TableInfo.Column("timestamp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogConfig.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogConfig = new TableInfo("logConfig", _columnsLogConfig, _foreignKeysLogConfig, _indicesLogConfig);
        final TableInfo _existingLogConfig = TableInfo.read(_db, "logConfig");
        if (! _infoLogConfig.equals(_existingLogConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "logConfig(com.x5.okoloapp.models.LogConfig).\n"
                  + " Expected:\n" + _infoLogConfig + "\n"
                  + " Found:\n" + _existingLogConfig);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1c3f0e9a7d4c2e8f6a1b3d5c7e9f01", "0e2d4c6b8a0f1e3d5c7b9a1f3e5d7c9b");
    // The file name comes from the builder's configuration. A null name gives an in-memory
    // database that is lost when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three tables are observed, because there are no FTS shadow tables or views to map
    // onto them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "host", "config", "logConfig");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run in one transaction, so either all three tables are emptied or, when
      // setTransactionSuccessful is never reached, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `host`");
      _db.execSQL("DELETE FROM `config`");
      _db.execSQL("DELETE FROM `logConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes the write-ahead log back into the main file before VACUUM
      // compacts it. VACUUM runs only outside a transaction because SQLite refuses to vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation reports the type converters it needs, keyed by its DAO interface.
    _typeConvertersMap.put(HostDao.class, HostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogConfigDao.class, LogConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations, which matches an empty spec set.
    return Arrays.asList();
  }

  @Override
  public HostDao hostDAO() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_hostDao != null) {
      return _hostDao;
    } else {
      synchronized(this) {
        if(_hostDao == null) {
          _hostDao = new HostDao_Impl(this);
        }
        return _hostDao;
      }
    }
  }

  @Override
  public ConfigDao configDAO() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public LogConfigDao logConfigDAO() {
    if (_logConfigDao != null) {
      return _logConfigDao;
    } else {
      synchronized(this) {
        if(_logConfigDao == null) {
          _logConfigDao = new LogConfigDao_Impl(this);
        }
        return _logConfigDao;
      }
    }
  }
}
