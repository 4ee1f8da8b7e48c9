/*
 * Implements the work config DAO over the work_config table. Three statement adapters, for
 * insert-or-replace, delete and update, bind an entity's fields by position and find rows by the
 * task_name and app_id pair. Each write runs in its own transaction, which commits only when the
 * adapter returns without throwing. Queries built elsewhere arrive as SupportSQLiteQuery, and one
 * cursor converter turns their rows into entities, filling only the columns present. All work goes
 * through the one RoomDatabase given to the constructor.
 */
package com.brinorix.android.work_manager.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.room.ExtendColumnTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkConfigDao_Impl extends WorkConfigDao {
    // The database that every adapter and query uses; its transaction calls wrap each write below.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WorkConfigEntity> __insertionAdapterOfWorkConfigEntity;

    private final EntityDeletionOrUpdateAdapter<WorkConfigEntity> __deletionAdapterOfWorkConfigEntity;

    private final EntityDeletionOrUpdateAdapter<WorkConfigEntity> __updateAdapterOfWorkConfigEntity;



    public WorkConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR REPLACE removes the row that conflicts on the (task_name, app_id) key, so saving a
        // config again replaces it; the same task name under another app id is a row of its own.
        __insertionAdapterOfWorkConfigEntity = new EntityInsertionAdapter<WorkConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `work_config` (`task_name`,`app_id`,`delay`,`period`,`disabled`,`prohibit_time_range`,`allow_time_range`,`createTime`,`modifyTime`,`extendColumns`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 10 follow the column list in createQuery. The schema declares
            // task_name and app_id NOT NULL with no default, so an entity lacking either makes the
            // insert fail rather than store a null key.
            @Override
            public void bind(SupportSQLiteStatement stmt, WorkConfigEntity value) {
                if (value.getTaskName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTaskName());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }
                stmt.bindLong(3, value.getDelay());
                stmt.bindLong(4, value.getPeriod());
                final int _tmp;
                // disabled is stored as the integer 1 for true and 0 for false.
                _tmp = value.isDisabled() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                if (value.getProhibitTimeRange() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProhibitTimeRange());
                }
                if (value.getAllowTimeRange() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAllowTimeRange());
                }
                stmt.bindLong(8, value.getCreateTime());
                stmt.bindLong(9, value.getModifyTime());
                // extendColumns is stored as one string made by ExtendColumnTypeConverter; a null
                // result binds SQL NULL, which the nullable column allows.
                final String _tmp_1 = ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
            }
        };
        // Matches the row by its key alone and ignores every other field of the entity; an entity
        // with no stored row deletes nothing.
        __deletionAdapterOfWorkConfigEntity = new EntityDeletionOrUpdateAdapter<WorkConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `work_config` WHERE `task_name` = ? AND `app_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkConfigEntity value) {
                if (value.getTaskName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTaskName());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }
            }
        };
        // OR ABORT makes a constraint failure undo this statement and throw. An entity whose key
        // matches no row changes nothing.
        __updateAdapterOfWorkConfigEntity = new EntityDeletionOrUpdateAdapter<WorkConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `work_config` SET `task_name` = ?,`app_id` = ?,`delay` = ?,`period` = ?,`disabled` = ?,`prohibit_time_range` = ?,`allow_time_range` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `task_name` = ? AND `app_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkConfigEntity value) {
                if (value.getTaskName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTaskName());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }
                stmt.bindLong(3, value.getDelay());
                stmt.bindLong(4, value.getPeriod());
                final int _tmp;
                _tmp = value.isDisabled() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                if (value.getProhibitTimeRange() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProhibitTimeRange());
                }
                if (value.getAllowTimeRange() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAllowTimeRange());
                }
                stmt.bindLong(8, value.getCreateTime());
                stmt.bindLong(9, value.getModifyTime());
                final String _tmp_1 = ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                // Positions 11 and 12 repeat the key for the WHERE clause, and the same values
                // fill the SET of task_name and app_id, so this update can never move a row to
                // another key.
                if (value.getTaskName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTaskName());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAppId());
                }
            }
        };
    }

    @Override
    protected long __insert(final WorkConfigEntity obj) {
        // Throws when this blocking call is made while a suspending transaction holds the
        // database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR REPLACE, a clash on the key deletes the old row first, so the id returned is
            // the rowid of the newly written row.
            long _result = __insertionAdapterOfWorkConfigEntity.insertAndReturnId(obj);
            // Marking success before endTransaction is what commits; if the adapter throws, this
            // step is skipped and the finally block rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<WorkConfigEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfWorkConfigEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final WorkConfigEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfWorkConfigEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final WorkConfigEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfWorkConfigEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the total number of rows changed. Entities whose key matches no row add nothing, and
    // an empty list returns 0.
    @Override
    protected int __update(final List<WorkConfigEntity> objList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfWorkConfigEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Wraps the superclass delete in a transaction so whatever statements it issues commit or roll
    // back together; its count is returned unchanged.
    @Override
    public int delete(final WorkConfigEntity obj) {
        __db.beginTransaction();
        try {
            int _result = super.delete(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Uses the same transaction wrapping as delete(WorkConfigEntity), for rows chosen by a
    // selection.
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

    // Returns the open cursor without reading it; the caller owns it and must close it. No
    // suspending-transaction check is made here.
    @Override
    protected Cursor __queryCursor(final SupportSQLiteQuery query) {
        return __db.query(query);
    }

    @Override
    protected List<WorkConfigEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // Passing false to DBUtil.query means the cursor is not copied into memory first, and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // The list is sized by the row count; no rows gives an empty list, never null.
            final List<WorkConfigEntity> _result = new ArrayList<WorkConfigEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkConfigEntity _item;
                _item = __entityCursorConverter_comBrinorixAndroidWorkManagerDatabaseWorkConfigEntity(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected WorkConfigEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final WorkConfigEntity _result;
            // Only the first row is mapped and any others are ignored; no rows gives null.
            if(_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comBrinorixAndroidWorkManagerDatabaseWorkConfigEntity(_cursor);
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
                // Reads column 0 of the first row, so a query such as SELECT COUNT(*) returns its
                // count; with no row the result is 0.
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
    protected int __delete(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _result;
            // Runs the query as a read and returns the int in column 0 of its first row, or 0 when
            // there is none; the number is whatever the query itself selects.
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

    // Empty because ExtendColumnTypeConverter is called statically here rather than supplied as a
    // converter instance.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private WorkConfigEntity __entityCursorConverter_comBrinorixAndroidWorkManagerDatabaseWorkConfigEntity(
            Cursor cursor) {
        // getColumnIndex gives -1 for a column the query did not select. Each block below then
        // skips that field and leaves the entity's own default, so queries that select only some
        // columns still map.
        final int _columnIndexOfTaskName = cursor.getColumnIndex("task_name");
        final int _columnIndexOfAppId = cursor.getColumnIndex("app_id");
        final int _columnIndexOfDelay = cursor.getColumnIndex("delay");
        final int _columnIndexOfPeriod = cursor.getColumnIndex("period");
        final int _columnIndexOfDisabled = cursor.getColumnIndex("disabled");
        final int _columnIndexOfProhibitTimeRange = cursor.getColumnIndex("prohibit_time_range");
        final int _columnIndexOfAllowTimeRange = cursor.getColumnIndex("allow_time_range");
        final int _columnIndexOfCreateTime = cursor.getColumnIndex("createTime");
        final int _columnIndexOfModifyTime = cursor.getColumnIndex("modifyTime");
        final int _columnIndexOfExtendColumns = cursor.getColumnIndex("extendColumns");
        final WorkConfigEntity _entity = new WorkConfigEntity();
        final String _tmpTaskName;
        if(_columnIndexOfTaskName != -1) {
            if(cursor.isNull(_columnIndexOfTaskName)) {
                _tmpTaskName = null;
            } else {
                _tmpTaskName = cursor.getString(_columnIndexOfTaskName);
            }
            _entity.setTaskName(_tmpTaskName);
        }
        final String _tmpAppId;
        if(_columnIndexOfAppId != -1) {
            if(cursor.isNull(_columnIndexOfAppId)) {
                _tmpAppId = null;
            } else {
                _tmpAppId = cursor.getString(_columnIndexOfAppId);
            }
            _entity.setAppId(_tmpAppId);
        }
        final long _tmpDelay;
        if(_columnIndexOfDelay != -1) {
            _tmpDelay = cursor.getLong(_columnIndexOfDelay);
            _entity.setDelay(_tmpDelay);
        }
        final long _tmpPeriod;
        if(_columnIndexOfPeriod != -1) {
            _tmpPeriod = cursor.getLong(_columnIndexOfPeriod);
            _entity.setPeriod(_tmpPeriod);
        }
        final boolean _tmpDisabled;
        if(_columnIndexOfDisabled != -1) {
            final int _tmp;
            _tmp = cursor.getInt(_columnIndexOfDisabled);
            // Any non-zero value reads as true: 1 gives true, 0 gives false, and 2 also gives
            // true.
            _tmpDisabled = _tmp != 0;
            _entity.setDisabled(_tmpDisabled);
        }
        final String _tmpProhibitTimeRange;
        if(_columnIndexOfProhibitTimeRange != -1) {
            if(cursor.isNull(_columnIndexOfProhibitTimeRange)) {
                _tmpProhibitTimeRange = null;
            } else {
                _tmpProhibitTimeRange = cursor.getString(_columnIndexOfProhibitTimeRange);
            }
            _entity.setProhibitTimeRange(_tmpProhibitTimeRange);
        }
        final String _tmpAllowTimeRange;
        if(_columnIndexOfAllowTimeRange != -1) {
            if(cursor.isNull(_columnIndexOfAllowTimeRange)) {
                _tmpAllowTimeRange = null;
            } else {
                _tmpAllowTimeRange = cursor.getString(_columnIndexOfAllowTimeRange);
            }
            _entity.setAllowTimeRange(_tmpAllowTimeRange);
        }
        final long _tmpCreateTime;
        if(_columnIndexOfCreateTime != -1) {
            _tmpCreateTime = cursor.getLong(_columnIndexOfCreateTime);
            _entity.setCreateTime(_tmpCreateTime);
        }
        final long _tmpModifyTime;
        if(_columnIndexOfModifyTime != -1) {
            _tmpModifyTime = cursor.getLong(_columnIndexOfModifyTime);
            _entity.setModifyTime(_tmpModifyTime);
        }
        if(_columnIndexOfExtendColumns != -1) {
            final String _tmpExtendColumns_1;
            if(cursor.isNull(_columnIndexOfExtendColumns)) {
                _tmpExtendColumns_1 = null;
            } else {
                _tmpExtendColumns_1 = cursor.getString(_columnIndexOfExtendColumns);
            }
            // A NULL column is passed to the converter as null, so the entity's extendColumns is
            // whatever the converter makes of null.
            _entity.setExtendColumns(ExtendColumnTypeConverter.fromStringToEntity(_tmpExtendColumns_1));
        }
        return _entity;
    }
}
