package com.brinorix.android.save.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
 * DAO for `SaveEntity`, written by hand in the form Room's processor generates, like
 * WorkConfigDao_Impl. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaveDao_Impl extends SaveDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SaveEntity> __insertionAdapterOfSaveEntity;

    private final EntityDeletionOrUpdateAdapter<SaveEntity> __deletionAdapterOfSaveEntity;

    private final EntityDeletionOrUpdateAdapter<SaveEntity> __updateAdapterOfSaveEntity;

    public SaveDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 becomes NULL, so SQLite generates one. OR REPLACE makes a second write of a
        // module's key replace the first (unique index on module, dataKey).
        __insertionAdapterOfSaveEntity = new EntityInsertionAdapter<SaveEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SaveEntity` (`id`,`module`,`dataKey`,`dataType`,`dataValue`,`createTime`,`modifyTime`,`extendColumns`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SaveEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
            }
        };
        __deletionAdapterOfSaveEntity = new EntityDeletionOrUpdateAdapter<SaveEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SaveEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SaveEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfSaveEntity = new EntityDeletionOrUpdateAdapter<SaveEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SaveEntity` SET `id` = ?,`module` = ?,`dataKey` = ?,`dataType` = ?,`dataValue` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SaveEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
                stmt.bindLong(9, value.getId());
            }
        };
    }

    // Binds parameters 2 to 8, in the column order of the statements above.
    private static void bindColumns(SupportSQLiteStatement stmt, SaveEntity value) {
        bindString(stmt, 2, value.getModule());
        bindString(stmt, 3, value.getDataKey());
        bindString(stmt, 4, value.getDataType() == null ? null : value.getDataType().name());
        bindString(stmt, 5, value.getDataValue());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getModifyTime());
        bindString(stmt, 8, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final SaveEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSaveEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<SaveEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfSaveEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final SaveEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSaveEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final SaveEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSaveEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<SaveEntity> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfSaveEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final SaveEntity obj) {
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
    protected List<SaveEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<SaveEntity> _result = new ArrayList<SaveEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidSaveDatabaseSaveEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected SaveEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final SaveEntity _result;
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidSaveDatabaseSaveEntity(_cursor);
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

    @Override
    public List<SaveEntity> queryByModule(final String module) {
        final String _sql = "SELECT * FROM `SaveEntity` WHERE `module` = ? ORDER BY `id`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        bindString(_statement, 1, module);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<SaveEntity> _result = new ArrayList<SaveEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidSaveDatabaseSaveEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SaveEntity queryByKey(final String module, final String dataKey) {
        final String _sql = "SELECT * FROM `SaveEntity` WHERE `module` = ? AND `dataKey` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        bindString(_statement, 1, module);
        bindString(_statement, 2, dataKey);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? __entityCursorConverter_comBrinorixAndroidSaveDatabaseSaveEntity(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Columns missing from the projection keep the entity's defaults.
    private SaveEntity __entityCursorConverter_comBrinorixAndroidSaveDatabaseSaveEntity(Cursor cursor) {
        final SaveEntity _entity = new SaveEntity();
        final int _columnIndexOfId = cursor.getColumnIndex("id");
        if (_columnIndexOfId != -1) {
            _entity.setId(cursor.getLong(_columnIndexOfId));
        }
        _entity.setModule(getString(cursor, "module", _entity.getModule()));
        _entity.setDataKey(getString(cursor, "dataKey", _entity.getDataKey()));
        final String _tmpDataType = getString(cursor, "dataType", null);
        if (_tmpDataType != null) {
            _entity.setDataType(DataType.valueOf(_tmpDataType));
        }
        _entity.setDataValue(getString(cursor, "dataValue", _entity.getDataValue()));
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
