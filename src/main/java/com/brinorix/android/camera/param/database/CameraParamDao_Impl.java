package com.brinorix.android.camera.param.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.room.ExtendColumnTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for `CameraParam`, keyed by cameraId. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CameraParamDao_Impl extends CameraParamDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CameraParam> __insertionAdapterOfCameraParam;

    private final EntityDeletionOrUpdateAdapter<CameraParam> __deletionAdapterOfCameraParam;

    private final EntityDeletionOrUpdateAdapter<CameraParam> __updateAdapterOfCameraParam;

    public CameraParamDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR REPLACE: saving a camera's param again replaces its row.
        __insertionAdapterOfCameraParam = new EntityInsertionAdapter<CameraParam>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CameraParam` (`cameraId`,`width`,`height`,`previewOrientation`,`previewFlip`,`dataOrientation`,`dataFlip`,`createTime`,`modifyTime`,`extendColumns`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraParam value) {
                bindAll(stmt, value);
            }
        };
        __deletionAdapterOfCameraParam = new EntityDeletionOrUpdateAdapter<CameraParam>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CameraParam` WHERE `cameraId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraParam value) {
                stmt.bindLong(1, value.getCameraId());
            }
        };
        __updateAdapterOfCameraParam = new EntityDeletionOrUpdateAdapter<CameraParam>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `CameraParam` SET `cameraId` = ?,`width` = ?,`height` = ?,`previewOrientation` = ?,`previewFlip` = ?,`dataOrientation` = ?,`dataFlip` = ?,`createTime` = ?,`modifyTime` = ?,`extendColumns` = ? WHERE `cameraId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CameraParam value) {
                bindAll(stmt, value);
                stmt.bindLong(11, value.getCameraId());
            }
        };
    }

    // Parameters 1 to 10 in the column order of the statements above; booleans as 1 or 0.
    private static void bindAll(SupportSQLiteStatement stmt, CameraParam value) {
        stmt.bindLong(1, value.getCameraId());
        stmt.bindLong(2, value.getWidth());
        stmt.bindLong(3, value.getHeight());
        stmt.bindLong(4, value.getPreviewOrientation());
        stmt.bindLong(5, value.isPreviewFlip() ? 1 : 0);
        stmt.bindLong(6, value.getDataOrientation());
        stmt.bindLong(7, value.isDataFlip() ? 1 : 0);
        stmt.bindLong(8, value.getCreateTime());
        stmt.bindLong(9, value.getModifyTime());
        final String _tmp = ExtendColumnTypeConverter.fromEntityToString(value.getExtendColumns());
        if (_tmp == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, _tmp);
        }
    }

    @Override
    protected long __insert(final CameraParam obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCameraParam.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected long[] __insert(final List<CameraParam> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfCameraParam.insertAndReturnIdsArray(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __delete(final CameraParam obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCameraParam.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void __update(final CameraParam obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCameraParam.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected int __update(final List<CameraParam> objList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = __updateAdapterOfCameraParam.handleMultiple(objList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final CameraParam obj) {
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
    protected List<CameraParam> __queryList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<CameraParam> _result = new ArrayList<CameraParam>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comBrinorixAndroidCameraParamCameraParam(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected CameraParam __query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            return _cursor.moveToFirst()
                    ? __entityCursorConverter_comBrinorixAndroidCameraParamCameraParam(_cursor) : null;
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
    private CameraParam __entityCursorConverter_comBrinorixAndroidCameraParamCameraParam(Cursor cursor) {
        final CameraParam.Builder _builder = CameraParam.create();
        final int _cameraId = cursor.getColumnIndex("cameraId");
        final int _width = cursor.getColumnIndex("width");
        final int _height = cursor.getColumnIndex("height");
        final int _previewOrientation = cursor.getColumnIndex("previewOrientation");
        final int _previewFlip = cursor.getColumnIndex("previewFlip");
        final int _dataOrientation = cursor.getColumnIndex("dataOrientation");
        final int _dataFlip = cursor.getColumnIndex("dataFlip");
        final int _createTime = cursor.getColumnIndex("createTime");
        final int _modifyTime = cursor.getColumnIndex("modifyTime");
        final int _extendColumns = cursor.getColumnIndex("extendColumns");
        if (_cameraId != -1) {
            _builder.cameraId(cursor.getInt(_cameraId));
        }
        if (_width != -1) {
            _builder.width(cursor.getInt(_width));
        }
        if (_height != -1) {
            _builder.height(cursor.getInt(_height));
        }
        if (_previewOrientation != -1) {
            _builder.previewOrientation(cursor.getInt(_previewOrientation));
        }
        if (_previewFlip != -1) {
            _builder.previewFlip(cursor.getInt(_previewFlip) != 0);
        }
        if (_dataOrientation != -1) {
            _builder.dataOrientation(cursor.getInt(_dataOrientation));
        }
        if (_dataFlip != -1) {
            _builder.dataFlip(cursor.getInt(_dataFlip) != 0);
        }
        final CameraParam _entity = _builder.build();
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
