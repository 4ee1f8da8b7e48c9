/*
 * Room database holding only the work_config table at schema version 2; its DAO is reached through
 * getWorkConfigDao.
 */
package com.brinorix.android.work_manager.database;

import androidx.room.Database;

import com.brinorix.android.room.RoomDatabase;

/**
 * 任务的配置数据库
 */
@Database(entities = {WorkConfigEntity.class}, version = 2, exportSchema = false)
public abstract class WorkConfigDatabase extends RoomDatabase {

    public abstract WorkConfigDao getWorkConfigDao();
}
