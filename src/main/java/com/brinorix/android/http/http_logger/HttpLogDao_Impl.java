package com.brinorix.android.http.http_logger;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.room.ExtendColumnTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for `HttpLog`, written by hand in the form Room's processor generates, like
 * WorkConfigDao_Impl. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpLogDao_Impl extends HttpLogDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HttpLogEntity> __insertionAdapterOfHttpLogEntity;

    private final EntityDeletionOrUpdateAdapter<HttpLogEntity> __deletionAdapterOfHttpLogEntity;

    private final EntityDeletionOrUpdateAdapter<HttpLogEntity> __updateAdapterOfHttpLogEntity;

    public HttpLogDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 becomes NULL, so SQLite generates one; an entity that has an id replaces its
        // row.
        __insertionAdapterOfHttpLogEntity = new EntityInsertionAdapter<HttpLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HttpLog` (`id`,`requestId`,`startTime`,`endTime`,`request`,`response`,`tag`,`url`,`code`,`duration`,`createTime`,`modifyTime`,`extendColumns`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpLogEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
            }
        };
        __deletionAdapterOfHttpLogEntity = new EntityDeletionOrUpdateAdapter<HttpLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HttpLog` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpLogEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfHttpLogEntity = new EntityDeletionOrUpdateAdapter<HttpLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `HttpLog` SET `id` = ?,`requestId` = ?,`startTime` = ?,`endTime` = ?,`request` = ?,`response` = ?,`tag` = ?,`url` = ?,`code` = ?,`duration` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpLogEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
                stmt.bindLong(14, value.getId());
            }
        };
    }

    // Binds parameters 2 to 13, in the column order of the statements above.
    private static void bindColumns(SupportSQLiteStatement stmt, HttpLogEntity value) {
        bindString(stmt, 2, value.getRequestId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getEndTime());
        bindString(stmt, 5, value.getRequest());
        bindString(stmt, 6, value.getResponse());
        bindString(stmt, 7, value.getTag());
        bindString(stmt, 8, value.getUrl());
        stmt.bindLong(9, value.getCode());
        stmt.bindLong(10, value.getDuration());
        stmt.bindLong(11, value.getCreateTime());
        stmt.bindLong(12, value.getModifyTime());
        bindString(stmt, 13, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final HttpLogEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfHttpLogEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<HttpLogEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfHttpLogEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final HttpLogEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfHttpLogEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final HttpLogEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfHttpLogEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<HttpLogEntity> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfHttpLogEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final HttpLogEntity obj) {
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
    protected List<HttpLogEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<HttpLogEntity> _result = new ArrayList<HttpLogEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidHttpHttpLoggerHttpLogEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected HttpLogEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final HttpLogEntity _result;
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidHttpHttpLoggerHttpLogEntity(_cursor);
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
    private HttpLogEntity __entityCursorConverter_comBrinorixAndroidHttpHttpLoggerHttpLogEntity(Cursor cursor) {
        final HttpLogEntity _entity = new HttpLogEntity();
        final int _columnIndexOfId = cursor.getColumnIndex("id");
        if (_columnIndexOfId != -1) {
            _entity.setId(cursor.getLong(_columnIndexOfId));
        }
        _entity.setRequestId(getString(cursor, "requestId", _entity.getRequestId()));
        final int _columnIndexOfStartTime = cursor.getColumnIndex("startTime");
        if (_columnIndexOfStartTime != -1) {
            _entity.setStartTime(cursor.getLong(_columnIndexOfStartTime));
        }
        final int _columnIndexOfEndTime = cursor.getColumnIndex("endTime");
        if (_columnIndexOfEndTime != -1) {
            _entity.setEndTime(cursor.getLong(_columnIndexOfEndTime));
        }
        _entity.setRequest(getString(cursor, "request", _entity.getRequest()));
        _entity.setResponse(getString(cursor, "response", _entity.getResponse()));
        _entity.setTag(getString(cursor, "tag", _entity.getTag()));
        _entity.setUrl(getString(cursor, "url", _entity.getUrl()));
        final int _columnIndexOfCode = cursor.getColumnIndex("code");
        if (_columnIndexOfCode != -1) {
            _entity.setCode(cursor.getInt(_columnIndexOfCode));
        }
        final int _columnIndexOfDuration = cursor.getColumnIndex("duration");
        if (_columnIndexOfDuration != -1) {
            _entity.setDuration(cursor.getLong(_columnIndexOfDuration));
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
