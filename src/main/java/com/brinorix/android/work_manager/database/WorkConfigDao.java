/*
 * Room DAO for work config rows, with its shared operations inherited from RoomDao and its table
 * named work_config.
 */
package com.brinorix.android.work_manager.database;

import androidx.room.Dao;

import com.brinorix.android.room.RoomDao;

@Dao
public abstract class WorkConfigDao extends RoomDao<WorkConfigEntity> {

    @Override
    public String getTableName() {
        return "work_config";
    }
}
