package com.brinorix.android.http.download_file.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;
import com.brinorix.android.room.ExtendColumnTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for `HttpDownload`, written by hand in the form Room's processor generates, like
 * WorkConfigDao_Impl. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpDownloadDao_Impl extends HttpDownloadDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;

    private final EntityDeletionOrUpdateAdapter<DownloadEntity> __deletionAdapterOfDownloadEntity;

    private final EntityDeletionOrUpdateAdapter<DownloadEntity> __updateAdapterOfDownloadEntity;

    public HttpDownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 becomes NULL, so SQLite generates one; an entity that has an id replaces its
        // row.
        __insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HttpDownload` (`id`,`url`,`name`,`path`,`tempPath`,`contentLength`,`downloadLength`,`completeTime`,`status`,`createTime`,`modifyTime`,`extendColumns`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
            }
        };
        __deletionAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HttpDownload` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `HttpDownload` SET `id` = ?,`url` = ?,`name` = ?,`path` = ?,`tempPath` = ?,`contentLength` = ?,`downloadLength` = ?,`completeTime` = ?,`status` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
                stmt.bindLong(13, value.getId());
            }
        };
    }

    // Binds parameters 2 to 12, in the column order of the statements above.
    private static void bindColumns(SupportSQLiteStatement stmt, DownloadEntity value) {
        bindString(stmt, 2, value.getUrl());
        bindString(stmt, 3, value.getName());
        bindString(stmt, 4, value.getPath());
        bindString(stmt, 5, value.getTempPath());
        stmt.bindLong(6, value.getContentLength());
        stmt.bindLong(7, value.getDownloadLength());
        stmt.bindLong(8, value.getCompleteTime());
        bindString(stmt, 9, value.getStatus() == null ? null : value.getStatus().name());
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getModifyTime());
        bindString(stmt, 12, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final DownloadEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfDownloadEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<DownloadEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfDownloadEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final DownloadEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownloadEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final DownloadEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDownloadEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<DownloadEntity> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfDownloadEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final DownloadEntity obj) {
        __db.beginTransaction();
        try {
            int _result = super.delete(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final SqLiteSelection sqLiteSelection) {
        __db.beginTransaction();
        try {
            int _result = super.delete(sqLiteSelection);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected Cursor __queryCursor(final SupportSQLiteQuery query) {
        return __db.query(query);
    }

    @Override
    protected List<DownloadEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidHttpDownloadFileDownloadEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected DownloadEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final DownloadEntity _result;
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidHttpDownloadFileDownloadEntity(_cursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected int __queryInt(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // As in WorkConfigDao_Impl: the statement runs when the cursor is first moved.
    @Override
    protected int __delete(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Columns missing from the projection keep the entity's defaults.
    private DownloadEntity __entityCursorConverter_comBrinorixAndroidHttpDownloadFileDownloadEntity(Cursor cursor) {
        final DownloadEntity _entity = new DownloadEntity();
        final int _columnIndexOfId = cursor.getColumnIndex("id");
        if (_columnIndexOfId != -1) {
            _entity.setId(cursor.getLong(_columnIndexOfId));
        }
        _entity.setUrl(getString(cursor, "url", _entity.getUrl()));
        _entity.setName(getString(cursor, "name", _entity.getName()));
        _entity.setPath(getString(cursor, "path", _entity.getPath()));
        _entity.setTempPath(getString(cursor, "tempPath", _entity.getTempPath()));
        final int _columnIndexOfContentLength = cursor.getColumnIndex("contentLength");
        if (_columnIndexOfContentLength != -1) {
            _entity.setContentLength(cursor.getLong(_columnIndexOfContentLength));
        }
        final int _columnIndexOfDownloadLength = cursor.getColumnIndex("downloadLength");
        if (_columnIndexOfDownloadLength != -1) {
            _entity.setDownloadLength(cursor.getLong(_columnIndexOfDownloadLength));
        }
        final int _columnIndexOfCompleteTime = cursor.getColumnIndex("completeTime");
        if (_columnIndexOfCompleteTime != -1) {
            _entity.setCompleteTime(cursor.getLong(_columnIndexOfCompleteTime));
        }
        final String _tmpStatus = getString(cursor, "status", null);
        if (_tmpStatus != null) {
            _entity.setStatus(DownloadStatus.valueOf(_tmpStatus));
        }
        final int _columnIndexOfCreateTime = cursor.getColumnIndex("createTime");
        if (_columnIndexOfCreateTime != -1) {
            _entity.setCreateTime(cursor.getLong(_columnIndexOfCreateTime));
        }
        final int _columnIndexOfModifyTime = cursor.getColumnIndex("modifyTime");
        if (_columnIndexOfModifyTime != -1) {
            _entity.setModifyTime(cursor.getLong(_columnIndexOfModifyTime));
        }
        _entity.setExtendColumns(ExtendColumnTypeConverter.fromStringToEntity(getString(cursor, "extendColumns", null)));
        return _entity;
    }

    private static String getString(Cursor cursor, String column, String missing) {
        final int index = cursor.getColumnIndex(column);
        if (index == -1) {
            return missing;
        }
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
