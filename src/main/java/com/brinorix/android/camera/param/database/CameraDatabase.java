package com.brinorix.android.camera.param.database;

import androidx.room.Database;

import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.room.RoomDatabase;

/**
 * 摄像头参数数据库
 */
@Database(entities = {CameraParam.class}, version = 1, exportSchema = false)
public abstract class CameraDatabase extends RoomDatabase {

    public abstract CameraParamDao getParamDao();
}
