/*
 * Implements the Room database for the work_config table. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates the table with its task_name index, records the schema identity hash, and
 * checks the live table against the expected columns and index. The delegate also forwards create,
 * open and destructive-migration events to registered callbacks, while the platform helper itself
 * comes from the configured factory. The DAO is created lazily, once per database instance, and
 * clearAllTables empties the table and then compacts the file.
 */
package com.brinorix.android.work_manager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkConfigDatabase_Impl extends WorkConfigDatabase {
  // volatile so that a DAO published by one thread in getWorkConfigDao is seen fully built by
  // other threads reading it without the lock.
  private volatile WorkConfigDao _workConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must equal the @Database version, 2.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the (task_name, app_id) pair, which the DAO's delete and update
        // statements match on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `work_config` (`task_name` TEXT NOT NULL, `app_id` TEXT NOT NULL, `delay` INTEGER NOT NULL, `period` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `prohibit_time_range` TEXT, `allow_time_range` TEXT, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT, PRIMARY KEY(`task_name`, `app_id`))");
        // The index on task_name is not unique: the same task name may be stored under each app id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_work_config_task_name` ON `work_config` (`task_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps the schema identity hash in the row with id 42. It must equal the identity
        // hash passed to RoomOpenHelper below, or opening the database is treated as a schema
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd9b29142092cf2e12a4befe0c5d55a1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on destructive migration: the table is dropped before callbacks are told, and
        // createAllTables then rebuilds it.
        _db.execSQL("DROP TABLE IF EXISTS `work_config`");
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
        // The open database and the invalidation tracker are set up before user callbacks run, so
        // onOpen callbacks can already use them.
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

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, not-null flag and position in the primary key (1
        // and 2 for the key columns, 0 otherwise). Any change to the entity or to the CREATE
        // statement above must be mirrored here.
        final HashMap<String, TableInfo.Column> _columnsWorkConfig = new HashMap<String, TableInfo.Column>(10);
        _columnsWorkConfig.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("prohibit_time_range", new TableInfo.Column("prohibit_time_range", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("allow_time_range", new TableInfo.Column("allow_time_range", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkConfig.put("extendColumns", new TableInfo.Column("extendColumns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkConfig = new HashSet<TableInfo.Index>(1);
        _indicesWorkConfig.add(new TableInfo.Index("index_work_config_task_name", false, Arrays.asList("task_name")));
        final TableInfo _infoWorkConfig = new TableInfo("work_config", _columnsWorkConfig, _foreignKeysWorkConfig, _indicesWorkConfig);
        // TableInfo.read gathers the columns, foreign keys and indices that SQLite reports for the
        // live table, and these must equal the expected ones exactly.
        final TableInfo _existingWorkConfig = TableInfo.read(_db, "work_config");
        // A mismatch is returned as a failed result carrying the expected and found descriptions,
        // and the database then fails to open.
        if (! _infoWorkConfig.equals(_existingWorkConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "work_config(com.brinorix.android.work_manager.database.WorkConfigEntity).\n"
                  + " Expected:\n" + _infoWorkConfig + "\n"
                  + " Found:\n" + _existingWorkConfig);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fd9b29142092cf2e12a4befe0c5d55a1", "e06b4e30070e4d3b17556912cd9481fe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so work_config is the only table watched for
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "work_config");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, as this deletes every row and may vacuum the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `work_config`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint writes the deletion into the main database file.
      // VACUUM then runs only when no outer transaction is still open, as SQLite refuses VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the converters it needs, an empty list here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WorkConfigDao.class, WorkConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WorkConfigDao getWorkConfigDao() {
    // Double-checked locking: the unlocked read returns an existing DAO quickly, and the second
    // check under the lock keeps two racing threads from each creating one.
    if (_workConfigDao != null) {
      return _workConfigDao;
    } else {
      synchronized(this) {
        if(_workConfigDao == null) {
          _workConfigDao = new WorkConfigDao_Impl(this);
        }
        return _workConfigDao;
      }
    }
  }
}
