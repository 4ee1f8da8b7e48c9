package com.brinorix.android.camera.param.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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

@SuppressWarnings("deprecation")
public final class CameraDatabase_Impl extends CameraDatabase {
  private volatile CameraParamDao _cameraParamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The identity hash written into room_master_table must equal the
    // first hash passed after this delegate, or the open is rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types, nullability and primary key here must match onValidateSchema
        // exactly, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CameraParam` (`cameraId` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `previewOrientation` INTEGER NOT NULL, `previewFlip` INTEGER NOT NULL, `dataOrientation` INTEGER NOT NULL, `dataFlip` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT, PRIMARY KEY(`cameraId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps room_master_table at one row however often
        // this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b6a5e95af5262bec07fb7fcb3fbebfb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: the table is dropped before callbacks are told, so they
        // see an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `CameraParam`");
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
        // mDatabase is set before the invalidation tracker and callbacks run, because both may use
        // the open database.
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
        final HashMap<String, TableInfo.Column> _columnsCameraParam = new HashMap<String, TableInfo.Column>(10);
        // The fourth argument is the position in the primary key: 1 for cameraId, 0 for columns
        // outside the key.
        _columnsCameraParam.put("cameraId", new TableInfo.Column("cameraId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("previewOrientation", new TableInfo.Column("previewOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("previewFlip", new TableInfo.Column("previewFlip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("dataOrientation", new TableInfo.Column("dataOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("dataFlip", new TableInfo.Column("dataFlip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraParam.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // extendColumns is the only nullable column, matching the TEXT column without NOT NULL.
        _columnsCameraParam.put("extendColumns", new TableInfo.Column("extendColumns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCameraParam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCameraParam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCameraParam = new TableInfo("CameraParam", _columnsCameraParam, _foreignKeysCameraParam, _indicesCameraParam);
        final TableInfo _existingCameraParam = TableInfo.read(_db, "CameraParam");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails the open, and the message lists both schemas.
        if (! _infoCameraParam.equals(_existingCameraParam)) {
          return new RoomOpenHelper.ValidationResult(false, "CameraParam(com.brinorix.android.camera.param.CameraParam).\n"
                  + " Expected:\n" + _infoCameraParam + "\n"
                  + " Found:\n" + _existingCameraParam);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2b6a5e95af5262bec07fb7fcb3fbebfb", "11d797eebc1899aa6e61db7e69097e26");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CameraParam is observed; there are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CameraParam");
  }

  @Override
  public void clearAllTables() {
    // Blocking work: the delete, checkpoint and VACUUM must not run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CameraParam`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deletions are written from the WAL
      // into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped if an outer transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CameraParamDao.class, CameraParamDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations, so version changes rely on migrations set in the configuration or on
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public CameraParamDao getParamDao() {
    // Double-checked lazy init: the volatile field publishes the DAO to other threads, and the
    // lock ensures only one instance is created.
    if (_cameraParamDao != null) {
      return _cameraParamDao;
    } else {
      synchronized(this) {
        if(_cameraParamDao == null) {
          _cameraParamDao = new CameraParamDao_Impl(this);
        }
        return _cameraParamDao;
      }
    }
  }
}
