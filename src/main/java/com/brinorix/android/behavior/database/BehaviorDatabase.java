package com.brinorix.android.behavior.database;

import androidx.room.Database;

import com.brinorix.android.room.RoomDatabase;

/**
 * 行为记录数据库
 */
@Database(entities = {BehaviorEntity.class}, version = 1, exportSchema = false)
public abstract class BehaviorDatabase extends RoomDatabase {

    public abstract BehaviorDao getBehaviorDao();
}
