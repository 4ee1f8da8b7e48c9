package com.brinorix.android.camerax.database;

import androidx.room.Database;

import com.brinorix.android.room.RoomDatabase;

/**
 * 摄像头名称与摄像头ID的对应关系
 */
@Database(entities = {CameraXEntity.class}, version = 1, exportSchema = false)
public abstract class CameraXDatabase extends RoomDatabase {

    public abstract CameraXDao getCameraXDao();
}
