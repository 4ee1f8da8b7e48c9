package com.brinorix.android.behavior.database;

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
 * DAO for `Behavior`, written by hand in the form Room's processor generates, like
 * WorkConfigDao_Impl. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BehaviorDao_Impl extends BehaviorDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BehaviorEntity> __insertionAdapterOfBehaviorEntity;

    private final EntityDeletionOrUpdateAdapter<BehaviorEntity> __deletionAdapterOfBehaviorEntity;

    private final EntityDeletionOrUpdateAdapter<BehaviorEntity> __updateAdapterOfBehaviorEntity;

    public BehaviorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 becomes NULL, so SQLite generates one.
        __insertionAdapterOfBehaviorEntity = new EntityInsertionAdapter<BehaviorEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Behavior` (`id`,`action`,`detail`,`view`,`createTime`,`modifyTime`,`extendColumns`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BehaviorEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
            }
        };
        __deletionAdapterOfBehaviorEntity = new EntityDeletionOrUpdateAdapter<BehaviorEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Behavior` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BehaviorEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfBehaviorEntity = new EntityDeletionOrUpdateAdapter<BehaviorEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Behavior` SET `id` = ?,`action` = ?,`detail` = ?,`view` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BehaviorEntity value) {
                stmt.bindLong(1, value.getId());
                bindColumns(stmt, value);
                stmt.bindLong(8, value.getId());
            }
        };
    }

    // Binds parameters 2 to 7, in the column order of the statements above.
    private static void bindColumns(SupportSQLiteStatement stmt, BehaviorEntity value) {
        bindString(stmt, 2, value.getAction());
        bindString(stmt, 3, value.getDetail());
        bindString(stmt, 4, value.getView());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getModifyTime());
        bindString(stmt, 7, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final BehaviorEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfBehaviorEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<BehaviorEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfBehaviorEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final BehaviorEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBehaviorEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final BehaviorEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfBehaviorEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<BehaviorEntity> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfBehaviorEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final BehaviorEntity obj) {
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
    protected List<BehaviorEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<BehaviorEntity> _result = new ArrayList<BehaviorEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidBehaviorDatabaseBehaviorEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected BehaviorEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final BehaviorEntity _result;
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidBehaviorDatabaseBehaviorEntity(_cursor);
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
    private BehaviorEntity __entityCursorConverter_comBrinorixAndroidBehaviorDatabaseBehaviorEntity(Cursor cursor) {
        final BehaviorEntity _entity = new BehaviorEntity();
        final int _columnIndexOfId = cursor.getColumnIndex("id");
        if (_columnIndexOfId != -1) {
            _entity.setId(cursor.getLong(_columnIndexOfId));
        }
        _entity.setAction(getString(cursor, "action", null));
        _entity.setDetail(getString(cursor, "detail", null));
        _entity.setView(getString(cursor, "view", null));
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
