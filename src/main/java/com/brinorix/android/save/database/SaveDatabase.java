package com.brinorix.android.save.database;

import androidx.room.Database;

import com.brinorix.android.room.RoomDatabase;

/**
 * 配置数据库
 */
@Database(entities = {SaveEntity.class}, version = 1, exportSchema = false)
public abstract class SaveDatabase extends RoomDatabase {

    public abstract SaveDao getUserDao();
}
