package com.brinorix.android.camerax.database;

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

/**
 * DAO for `CameraX`, keyed by camera_name. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CameraXDao_Impl extends CameraXDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CameraXEntity> __insertionAdapterOfCameraXEntity;

    private final EntityDeletionOrUpdateAdapter<CameraXEntity> __deletionAdapterOfCameraXEntity;

    private final EntityDeletionOrUpdateAdapter<CameraXEntity> __updateAdapterOfCameraXEntity;

    public CameraXDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR REPLACE: saving a camera name again replaces its row.
        __insertionAdapterOfCameraXEntity = new EntityInsertionAdapter<CameraXEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CameraX` (`camera_name`,`camera_id`,`createTime`,`modifyTime`,`extendColumns`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraXEntity value) {
                bindAll(stmt, value);
            }
        };
        __deletionAdapterOfCameraXEntity = new EntityDeletionOrUpdateAdapter<CameraXEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CameraX` WHERE `camera_name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraXEntity value) {
                bindText(stmt, 1, value.getCameraName());
            }
        };
        __updateAdapterOfCameraXEntity = new EntityDeletionOrUpdateAdapter<CameraXEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `CameraX` SET `camera_name` = ?,`camera_id` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `camera_name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraXEntity value) {
                bindAll(stmt, value);
                bindText(stmt, 6, value.getCameraName());
            }
        };
    }

    // Parameters 1 to 5 in the column order of the statements above.
    private static void bindAll(SupportSQLiteStatement stmt, CameraXEntity value) {
        bindText(stmt, 1, value.getCameraName());
        bindText(stmt, 2, value.getCameraId());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getModifyTime());
        bindText(stmt, 5, ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns()));
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected long __insert(final CameraXEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCameraXEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<CameraXEntity> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfCameraXEntity.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final CameraXEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCameraXEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final CameraXEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCameraXEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<CameraXEntity> objList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = __updateAdapterOfCameraXEntity.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final CameraXEntity obj) {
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

    // Returns an open cursor that the caller must close.
    @Override
    protected Cursor __queryCursor(final SupportSQLiteQuery query) {
        return __db.query(query);
    }

    @Override
    protected List<CameraXEntity> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<CameraXEntity> _result = new ArrayList<CameraXEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidCameraxDatabaseCameraXEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected CameraXEntity __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            return _cursor.moveToFirst()
                    ? __entityCursorConverter_comBrinorixAndroidCameraxDatabaseCameraXEntity(_cursor) : null;
        } finally {
            _cursor.close();
        }
    }

    // The first column of the first row as an int, such as a COUNT result; 0 with no row.
    @Override
    protected int __queryInt(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected int __delete(final SupportSQLiteQuery query) {
        return __queryInt(query);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Columns missing from the projection keep the entity's defaults.
    private CameraXEntity __entityCursorConverter_comBrinorixAndroidCameraxDatabaseCameraXEntity(Cursor cursor) {
        final CameraXEntity _entity = new CameraXEntity();
        final int _cameraName = cursor.getColumnIndex("camera_name");
        final int _cameraId = cursor.getColumnIndex("camera_id");
        final int _createTime = cursor.getColumnIndex("createTime");
        final int _modifyTime = cursor.getColumnIndex("modifyTime");
        final int _extendColumns = cursor.getColumnIndex("extendColumns");
        if (_cameraName != -1) {
            _entity.setCameraName(cursor.isNull(_cameraName) ? null : cursor.getString(_cameraName));
        }
        if (_cameraId != -1) {
            _entity.setCameraId(cursor.isNull(_cameraId) ? null : cursor.getString(_cameraId));
        }
        if (_createTime != -1) {
            _entity.setCreateTime(cursor.getLong(_createTime));
        }
        if (_modifyTime != -1) {
            _entity.setModifyTime(cursor.getLong(_modifyTime));
        }
        if (_extendColumns != -1) {
            _entity.setExtendColumns(ExtendColumnTypeConverter.fromStringToEntity(
                    cursor.isNull(_extendColumns) ? null : cursor.getString(_extendColumns)));
        }
        return _entity;
    }
}
