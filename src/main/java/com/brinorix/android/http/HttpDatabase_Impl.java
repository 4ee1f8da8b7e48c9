package com.brinorix.android.http;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brinorix.android.http.download_file.database.HttpDownloadDao;
import com.brinorix.android.http.download_file.database.HttpDownloadDao_Impl;
import com.brinorix.android.http.http_logger.HttpLogDao;
import com.brinorix.android.http.http_logger.HttpLogDao_Impl;
import com.brinorix.android.http.http_test.database.HttpTestDao;
import com.brinorix.android.http.http_test.database.HttpTestDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's processor generates, like WorkConfigDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpDatabase_Impl extends HttpDatabase {
  private volatile HttpDownloadDao _httpDownloadDao;

  private volatile HttpLogDao _httpLogDao;

  private volatile HttpTestDao _httpTestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must equal the @Database version, 2; HttpTools supplies the 1 to 2
    // migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HttpDownload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `name` TEXT, `path` TEXT, `tempPath` TEXT, `contentLength` INTEGER NOT NULL, `downloadLength` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, `status` TEXT, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HttpLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `request` TEXT, `response` TEXT, `tag` TEXT, `url` TEXT, `code` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HttpTest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `count` TEXT, `tag` TEXT, `requestType` TEXT, `date` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0687be0bce2a8cd191619878f26a7f9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HttpDownload`");
        _db.execSQL("DROP TABLE IF EXISTS `HttpLog`");
        _db.execSQL("DROP TABLE IF EXISTS `HttpTest`");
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
        final HashMap<String, TableInfo.Column> _columnsHttpDownload = new HashMap<String, TableInfo.Column>(12);
        _columnsHttpDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("tempPath", new TableInfo.Column("tempPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("downloadLength", new TableInfo.Column("downloadLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("completeTime", new TableInfo.Column("completeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpDownload.put("extendColumns", new TableInfo.Column("extendColumns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHttpDownload = new TableInfo("HttpDownload", _columnsHttpDownload, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHttpDownload = TableInfo.read(_db, "HttpDownload");
        if (! _infoHttpDownload.equals(_existingHttpDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "HttpDownload(com.brinorix.android.http.download_file.DownloadEntity).\n"
                  + " Expected:\n" + _infoHttpDownload + "\n"
                  + " Found:\n" + _existingHttpDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsHttpLog = new HashMap<String, TableInfo.Column>(13);
        _columnsHttpLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("request", new TableInfo.Column("request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpLog.put("extendColumns", new TableInfo.Column("extendColumns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHttpLog = new TableInfo("HttpLog", _columnsHttpLog, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHttpLog = TableInfo.read(_db, "HttpLog");
        if (! _infoHttpLog.equals(_existingHttpLog)) {
          return new RoomOpenHelper.ValidationResult(false, "HttpLog(com.brinorix.android.http.http_logger.HttpLogEntity).\n"
                  + " Expected:\n" + _infoHttpLog + "\n"
                  + " Found:\n" + _existingHttpLog);
        }
        final HashMap<String, TableInfo.Column> _columnsHttpTest = new HashMap<String, TableInfo.Column>(9);
        _columnsHttpTest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("requestType", new TableInfo.Column("requestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHttpTest.put("extendColumns", new TableInfo.Column("extendColumns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHttpTest = new TableInfo("HttpTest", _columnsHttpTest, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHttpTest = TableInfo.read(_db, "HttpTest");
        if (! _infoHttpTest.equals(_existingHttpTest)) {
          return new RoomOpenHelper.ValidationResult(false, "HttpTest(com.brinorix.android.http.http_test.model.HttpTestModel).\n"
                  + " Expected:\n" + _infoHttpTest + "\n"
                  + " Found:\n" + _existingHttpTest);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0687be0bce2a8cd191619878f26a7f9e", "4ecba673002b4495c99fa8d9655942d4");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HttpDownload","HttpLog","HttpTest");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HttpDownload`");
      _db.execSQL("DELETE FROM `HttpLog`");
      _db.execSQL("DELETE FROM `HttpTest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HttpDownloadDao.class, HttpDownloadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HttpLogDao.class, HttpLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HttpTestDao.class, HttpTestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HttpDownloadDao getHttpDownloadDao() {
    if (_httpDownloadDao != null) {
      return _httpDownloadDao;
    } else {
      synchronized(this) {
        if(_httpDownloadDao == null) {
          _httpDownloadDao = new HttpDownloadDao_Impl(this);
        }
        return _httpDownloadDao;
      }
    }
  }

  @Override
  public HttpLogDao getHttpLogDao() {
    if (_httpLogDao != null) {
      return _httpLogDao;
    } else {
      synchronized(this) {
        if(_httpLogDao == null) {
          _httpLogDao = new HttpLogDao_Impl(this);
        }
        return _httpLogDao;
      }
    }
  }

  @Override
  public HttpTestDao getHttpTestDao() {
    if (_httpTestDao != null) {
      return _httpTestDao;
    } else {
      synchronized(this) {
        if(_httpTestDao == null) {
          _httpTestDao = new HttpTestDao_Impl(this);
        }
        return _httpTestDao;
      }
    }
  }
}
