package com.brinorix.android.http.http_test.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.http.http_test.model.HttpTestModel;
import com.brinorix.android.room.ExtendColumnTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for `HttpTest`, written by hand in the form Room's processor generates, like
 * WorkConfigDao_Impl. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpTestDao_Impl extends HttpTestDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HttpTestModel> __insertionAdapterOfHttpTestModel;

    private final EntityDeletionOrUpdateAdapter<HttpTestModel> __deletionAdapterOfHttpTestModel;

    private final EntityDeletionOrUpdateAdapter<HttpTestModel> __updateAdapterOfHttpTestModel;

    public HttpTestDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 becomes NULL, so SQLite generates one; an entity that has an id replaces its
        // row.
        __insertionAdapterOfHttpTestModel = new EntityInsertionAdapter<HttpTestModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HttpTest` (`id`,`url`,`count`,`tag`,`requestType`,`date`,`createTime`,`modifyTime`,`extendColumns`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpTestModel value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
            }
        };
        __deletionAdapterOfHttpTestModel = new EntityDeletionOrUpdateAdapter<HttpTestModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HttpTest` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpTestModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfHttpTestModel = new EntityDeletionOrUpdateAdapter<HttpTestModel>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `HttpTest` SET `id` = ?,`url` = ?,`count` = ?,`tag` = ?,`requestType` = ?,`date` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpTestModel value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
                stmt.bindLong(10, value.getId());
            }
        };
    }

    // Binds parameters 2 to 9, in the column order of the statements above.
    private static void bindColumns(SupportSQLiteStatement stmt, HttpTestModel value) {
        bindString(stmt, 2, value.getUrl());
        bindString(stmt, 3, value.getCount());
        bindString(stmt, 4, value.getTag());
        bindString(stmt, 5, value.getRequestType());
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getModifyTime());
        bindString(stmt, 9, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final HttpTestModel obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfHttpTestModel.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<HttpTestModel> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfHttpTestModel.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final HttpTestModel obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfHttpTestModel.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final HttpTestModel obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfHttpTestModel.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<HttpTestModel> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfHttpTestModel.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final HttpTestModel obj) {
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
    protected List<HttpTestModel> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<HttpTestModel> _result = new ArrayList<HttpTestModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidHttpHttpTestModelHttpTestModel(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected HttpTestModel __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final HttpTestModel _result;
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidHttpHttpTestModelHttpTestModel(_cursor);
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
    private HttpTestModel __entityCursorConverter_comBrinorixAndroidHttpHttpTestModelHttpTestModel(Cursor cursor) {
        final HttpTestModel _entity = new HttpTestModel();
        final int _columnIndexOfId = cursor.getColumnIndex("id");
        if (_columnIndexOfId != -1) {
            _entity.setId(cursor.getLong(_columnIndexOfId));
        }
        _entity.setUrl(getString(cursor, "url", _entity.getUrl()));
        _entity.setCount(getString(cursor, "count", _entity.getCount()));
        _entity.setTag(getString(cursor, "tag", _entity.getTag()));
        _entity.setRequestType(getString(cursor, "requestType", _entity.getRequestType()));
        final int _columnIndexOfDate = cursor.getColumnIndex("date");
        if (_columnIndexOfDate != -1) {
            _entity.setDate(cursor.getLong(_columnIndexOfDate));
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
